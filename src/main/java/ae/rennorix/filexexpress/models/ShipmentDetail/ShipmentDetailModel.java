/*
 * Read-only record of one shipment: ids and status, piece count, money amounts, tracking and
 * barcode references, dates as text, shipper location names, recipient and driver contacts,
 * payment status and free-text notes. There are no setters or constructor, so values arrive
 * through reflection-based parsing. Each field name, with its underscores and case, is the key
 * read for it, so renaming a field stops it being filled. Missing numbers stay 0 or 0.0 and
 * missing text stays null.
 */
package ae.rennorix.filexexpress.models.ShipmentDetail;

import java.io.Serializable;

/**
 * One shipment as the tracking lookups send it. Dates are "yyyy-MM-dd'T'HH:mm:ss.SS" strings.
 */
public class ShipmentDetailModel implements Serializable {
    private int shipment_ID;
    private int trackingStatusID;
    private int no_Of_Pieces;
    /**
     * The amounts are double, so sums can carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. Format them before showing.
     */
    private double costOfGoods;
    private double serviceCharges;
    private String tracking_No;
    private String barcode;
    private String trackingStatusName;
    /**
     * Dates stay as raw strings and nothing in this class parses them, so comparing or
     * reformatting needs parsing first.
     */
    private String createdOn;
    private String updatedOn;
    private String shipment_Date;
    private String shipperAreaName;
    private String shipperCityName;
    private String shipperCountryName;
    /**
     * Recipient and driver fields are plain text, with no checks on number format.
     */
    private String recipient_Name;
    private String recipient_Address;
    private String recipientMobile1;
    private String recipientMobile2;
    private String customerPaidStatus;
    private String driverName;
    private String driverMobile;
    private String remarks;
    private String shipper_Ref;
    private String serviceTypeDesc;
    private String invoiceNo;

    /**
     * The getters return stored values unchanged, with no formatting or defaults applied.
     */
    public int getShipment_ID() {
        return shipment_ID;
    }

    public int getTrackingStatusID() {
        return trackingStatusID;
    }

    public int getNo_Of_Pieces() {
        return no_Of_Pieces;
    }

    public double getCostOfGoods() {
        return costOfGoods;
    }

    public double getServiceCharges() {
        return serviceCharges;
    }

    public String getTracking_No() {
        return tracking_No;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getTrackingStatusName() {
        return trackingStatusName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getShipment_Date() {
        return shipment_Date;
    }

    public String getShipperAreaName() {
        return shipperAreaName;
    }

    public String getShipperCityName() {
        return shipperCityName;
    }

    public String getShipperCountryName() {
        return shipperCountryName;
    }

    public String getRecipient_Name() {
        return recipient_Name;
    }

    public String getRecipient_Address() {
        return recipient_Address;
    }

    public String getRecipientMobile1() {
        return recipientMobile1;
    }

    public String getRecipientMobile2() {
        return recipientMobile2;
    }

    public String getCustomerPaidStatus() {
        return customerPaidStatus;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getShipper_Ref() {
        return shipper_Ref;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }
}

/*
 * Read-only shipper entry holding a long id, a name and a mobile number. It has no setters or
 * constructor, so values come from reflection-based parsing.
 */
package ae.rennorix.filexexpress.models.Guest;

public class ListOfMobileVerificationModel {
    private long shipper_ID;
    private String shipperName;
    private String mobileNo;

    public long getShipper_ID() {
        return shipper_ID;
    }

    public String getShipperName() {
        return shipperName;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}

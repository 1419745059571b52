/*
 * Groups one shipment's detail record with its item list, its status history list and a file path
 * string; each has a getter and a setter. TrackingDetailsFragment reads getShipment() for the
 * current status and hands the whole object to the history adapter. It is Serializable, as are all
 * three element types, so it can go into Intent or Bundle extras as long as the list objects
 * themselves are serializable, such as ArrayList.
 */
package ae.rennorix.filexexpress.models.ShipmentDetail;

import java.io.Serializable;
import java.util.List;

/**
 * One looked-up shipment with its items, its status history and the proof of delivery path.
 */
public class ShipmentViewModel implements Serializable {
    private ShipmentDetailModel shipment;
    private List<ShipmentItemDetailsModel> shipmentItem;
    private List<ShipmentTrackingDetailModel> shipmentTracking;
    private String proofFilePath;

    public ShipmentDetailModel getShipment() {
        return shipment;
    }

    public void setShipment(ShipmentDetailModel shipment) {
        this.shipment = shipment;
    }

    public List<ShipmentItemDetailsModel> getShipmentItem() {
        return shipmentItem;
    }

    public void setShipmentItem(List<ShipmentItemDetailsModel> shipmentItem) {
        this.shipmentItem = shipmentItem;
    }

    public List<ShipmentTrackingDetailModel> getShipmentTracking() {
        return shipmentTracking;
    }

    public void setShipmentTracking(List<ShipmentTrackingDetailModel> shipmentTracking) {
        this.shipmentTracking = shipmentTracking;
    }

    public String getProofFilePath() {
        return proofFilePath;
    }

    public void setProofFilePath(String proofFilePath) {
        this.proofFilePath = proofFilePath;
    }
}

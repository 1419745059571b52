/*
 * Read-only status history entry: a status name and its creation time as text, listed in
 * ShipmentViewModel.
 */
package ae.rennorix.filexexpress.models.ShipmentDetail;

import java.io.Serializable;

public class ShipmentTrackingDetailModel implements Serializable {
    private String trackingStatusName;
    private String createdOn;

    public String getTrackingStatusName() {
        return trackingStatusName;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}

/*
 * Read-only counts of shipments in total and per state. The int fields read 0 when a key is
 * missing, so a zero can mean either none or not sent.
 */
package ae.rennorix.filexexpress.models;

public class ShipmentsCountModel {
    private int totalShipment;
    private int totalDelivered;
    private int totalToBePickedUp;
    private int totalToBeDelivered;
    private int totalReturned;
    private int totalCanceled;

    public int getTotalShipment() {
        return totalShipment;
    }

    public int getTotalDelivered() {
        return totalDelivered;
    }

    public int getTotalToBePickedUp() {
        return totalToBePickedUp;
    }

    public int getTotalToBeDelivered() {
        return totalToBeDelivered;
    }

    public int getTotalReturned() {
        return totalReturned;
    }

    public int getTotalCanceled() {
        return totalCanceled;
    }
}

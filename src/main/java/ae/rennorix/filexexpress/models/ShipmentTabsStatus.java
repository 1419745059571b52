/*
 * Read-only set of six strings, one per tab: all, delivered, tobeCollected, toDelivered, rtos and
 * cancelled. Each value is kept as received; this class does not split the comma-joined ids.
 */
package ae.rennorix.filexexpress.models;

/**
 * Status ids of each dashboard tab, comma-joined when a tab covers several statuses.
 */
public class ShipmentTabsStatus {
    private String all;
    private String delivered;
    private String tobeCollected;
    private String toDelivered;
    private String rtos;
    private String cancelled;

    public String getAll() {
        return all;
    }

    public String getDelivered() {
        return delivered;
    }

    public String getTobeCollected() {
        return tobeCollected;
    }

    public String getToDelivered() {
        return toDelivered;
    }

    public String getRtos() {
        return rtos;
    }

    public String getCancelled() {
        return cancelled;
    }
}

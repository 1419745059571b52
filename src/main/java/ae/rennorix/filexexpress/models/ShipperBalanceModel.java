/*
 * Read-only money totals for a shipper: order, paid, to be collected, totalCODPending, with driver
 * and returned. All are double and read 0.0 when missing; no relation between them is enforced
 * here.
 */
package ae.rennorix.filexexpress.models;

public class ShipperBalanceModel {
    private double totalOrder;
    private double totalPaid;
    private double totalToBeCollected;
    private double totalCODPending;
    private double totalWithDriver;
    private double totalReturned;

    public double getTotalOrder() {
        return totalOrder;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public double getTotalToBeCollected() {
        return totalToBeCollected;
    }

    public double getTotalCODPending() {
        return totalCODPending;
    }

    public double getTotalWithDriver() {
        return totalWithDriver;
    }

    public double getTotalReturned() {
        return totalReturned;
    }
}

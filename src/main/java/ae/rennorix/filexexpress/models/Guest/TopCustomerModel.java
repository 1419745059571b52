/*
 * Read-only customer record with name, first mobile, address and an int shipment count.
 * TopCustomersAdapter shows these and passes the record to its click listener.
 */
package ae.rennorix.filexexpress.models.Guest;

public class TopCustomerModel {
    private String recipient_Name;
    private String recipientMobile1;
    private String recipient_Address;
    private int totalShipments;

    public String getRecipient_Name() {
        return recipient_Name;
    }

    public String getRecipientMobile1() {
        return recipientMobile1;
    }

    public String getRecipient_Address() {
        return recipient_Address;
    }

    public int getTotalShipments() {
        return totalShipments;
    }
}

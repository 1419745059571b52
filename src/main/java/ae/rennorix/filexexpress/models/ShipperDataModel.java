/*
 * Read-only shipper identity: an int id, a name and the first office contact number. DataConstants
 * keeps one for the session.
 */
package ae.rennorix.filexexpress.models;

public class ShipperDataModel {
    private int shipper_ID;
    private String shipperName;
    private String contactNo_Office1;

    public int getShipper_ID() {
        return shipper_ID;
    }

    public String getShipperName() {
        return shipperName;
    }

    public String getContactNo_Office1() {
        return contactNo_Office1;
    }
}

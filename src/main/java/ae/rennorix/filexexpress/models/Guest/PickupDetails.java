/*
 * Mutable pickup location: address text, street, latitude and longitude. The coordinates are boxed
 * Double, so an unset one is null rather than 0.0, and it must be checked before unboxing.
 * DataConstants creates one instance for the session's guest request.
 */
package ae.rennorix.filexexpress.models.Guest;

public class PickupDetails {
    private String senderAddress;
    private String senderStreet;
    private Double senderLatitude;
    private Double senderLongitude;

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderStreet() {
        return senderStreet;
    }

    public void setSenderStreet(String senderStreet) {
        this.senderStreet = senderStreet;
    }

    public Double getSenderLatitude() {
        return senderLatitude;
    }

    public void setSenderLatitude(Double senderLatitude) {
        this.senderLatitude = senderLatitude;
    }

    public Double getSenderLongitude() {
        return senderLongitude;
    }

    public void setSenderLongitude(Double senderLongitude) {
        this.senderLongitude = senderLongitude;
    }
}

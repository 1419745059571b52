package ae.rennorix.filexexpress.models.Guest;

/**
 * The order being put together by the guest screens: where it is picked up and where it goes.
 */
public class GuestRequestModel {
    public PickupDetails pickup;
    public DeliveryToDetails delivery;
}

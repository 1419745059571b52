/*
 * Robolectric tests for choosing a pickup location. SendActivity takes its title from
 * DataConstants.serviceType and starts MapsActivity, which reads the last known location, asks a
 * Geocoder for an address and starts a new SendActivity with the coordinates and address.
 * Confirming copies these into DataConstants.guestRequestModel.pickup and opens the pickup request
 * screen. The service type and the request model are static, so the service type is reset after
 * each test. A shadow makes every Geocoder return the list held in a static field, which is set
 * before MapsActivity is built.
 */
package ae.rennorix.filexexpress;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import ae.rennorix.filexexpress.activities.Guest.GuestPickupRequestActivity;
import ae.rennorix.filexexpress.activities.Guest.MapsActivity;
import ae.rennorix.filexexpress.activities.Guest.SendActivity;
import ae.rennorix.filexexpress.models.Guest.PickupDetails;
import ae.rennorix.filexexpress.utils.DataConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Installs AnyGeocoder for every test in this class.
 */
@Config(shadows = PickupLocationTest.AnyGeocoder.class)
public class PickupLocationTest extends AppTestBase {

    /** ShadowGeocoder answers per instance only; MapsActivity makes its own Geocoder. */
    @Implements(Geocoder.class)
    public static class AnyGeocoder {
        /**
         * Static so that it can be set before the activity creates its own Geocoder; it is shared
         * by every instance and lasts across tests unless reassigned.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The coordinates and max are ignored, so an empty list stands for "no address found".
            return answer;
        }
    }

    @After
    public void resetService() {
        // serviceType is static, so without this a SELL or FETCH set by one test would carry into
        // the next.
        DataConstants.serviceType = DataConstants.Service.SEND;
    }

    /**
     * Grants or denies the fine location permission, then, when a provider is given, sets its last
     * known location to 25.2, 55.27. With null no location is set. MapsActivity does all its work
     * during setup, so the result can be read right after building it.
     */
    private MapsActivity maps(String provider, boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        }
        if (provider != null) {
            Location location = new Location(provider);
            location.setLatitude(25.2);
            location.setLongitude(55.27);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
        }
        return Robolectric.buildActivity(MapsActivity.class).setup().get();
    }

    @Test
    public void chosenLocationIsShownAndConfirmedAsThePickup() {
        DataConstants.serviceType = DataConstants.Service.SELL;
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        assertEquals("Sell", send.getTitle().toString());
        // A stale address is set first so that the check below shows that choosing a location
        // clears it.
        DataConstants.guestRequestModel.pickup.setSenderAddress("earlier");
        send.findViewById(R.id.btnChooseLocation).performClick();
        assertNull(DataConstants.guestRequestModel.pickup.getSenderAddress());
        assertEquals(MapsActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Trade Centre, Dubai");
        address.setThoroughfare("Zayed Rd");
        AnyGeocoder.answer = List.of(address);
        MapsActivity maps = maps(LocationManager.GPS_PROVIDER, true);
        // With permission and a location, MapsActivity finishes at once and starts SendActivity
        // carrying the coordinates.
        assertTrue(maps.isFinishing());
        Intent back = shadowOf(maps).getNextStartedActivity();
        assertEquals(55.27, back.getDoubleExtra("longitude", 0), 0);

        SendActivity chosen = Robolectric.buildActivity(SendActivity.class, back).setup().get();
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.relGAddress).getVisibility());
        assertEquals("Trade Centre, Dubai", text(chosen, R.id.tvLocationAdress));
        assertEquals("Zayed Rd", text(chosen, R.id.tvStreetAdress));
        // Once an address is shown, the choose button no longer opens the map.
        chosen.findViewById(R.id.btnChooseLocation).performClick();
        assertNull(shadowOf(chosen).getNextStartedActivity());
        // Confirm copies the address, street and both coordinates into pickup, then starts
        // GuestPickupRequestActivity; cancel finishes the screen.
        chosen.findViewById(R.id.btnConfirm).performClick();
        PickupDetails pickup = DataConstants.guestRequestModel.pickup;
        assertEquals("Trade Centre, Dubai|Zayed Rd|25.2|55.27", pickup.getSenderAddress() + "|"
                + pickup.getSenderStreet() + "|" + pickup.getSenderLatitude() + "|" + pickup.getSenderLongitude());
        assertEquals(GuestPickupRequestActivity.class.getName(),
                shadowOf(chosen).getNextStartedActivity().getComponent().getClassName());
        chosen.findViewById(R.id.btnCancel).performClick();
        assertTrue(chosen.isFinishing());
    }

    @Test
    public void titleFollowsTheServiceAndMapsFallsBackOrStops() {
        DataConstants.serviceType = DataConstants.Service.FETCH;
        assertEquals("Fetch", Robolectric.buildActivity(SendActivity.class).setup().get().getTitle().toString());
        DataConstants.serviceType = DataConstants.Service.SEND;
        assertEquals("Send", Robolectric.buildActivity(SendActivity.class).setup().get().getTitle().toString());

        // With no known location, MapsActivity toasts, finishes and starts nothing.
        MapsActivity none = maps(null, true);
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        assertNull(shadowOf(none).getNextStartedActivity());

        // An address with only a feature name gives "25.2,55.27" as the address line and the
        // feature name as the street. When no address is found, the street is empty.
        Address unnamed = new Address(Locale.ENGLISH);
        unnamed.setFeatureName("Al Wasl");
        AnyGeocoder.answer = List.of(unnamed);
        Intent back = shadowOf(maps(LocationManager.NETWORK_PROVIDER, true)).getNextStartedActivity();
        assertEquals("25.2,55.27", back.getStringExtra("addressLine"));
        assertEquals("Al Wasl", back.getStringExtra("street"));
        AnyGeocoder.answer = new ArrayList<>();
        assertEquals("", shadowOf(maps(LocationManager.GPS_PROVIDER, true)).getNextStartedActivity().getStringExtra("street"));

        // When the permission is denied, MapsActivity asks for it. A denied answer to request code
        // 101 toasts, finishes and starts nothing.
        MapsActivity denied = maps(LocationManager.GPS_PROVIDER, false);
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(denied).clearNextStartedActivities();
        denied.onRequestPermissionsResult(101, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Location permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        assertNull(shadowOf(denied).getNextStartedActivity());
    }
}

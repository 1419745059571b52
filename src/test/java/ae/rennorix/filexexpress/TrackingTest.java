/*
 * Tests the guest tracking screen: opening it from the drawer, looking up by tracking number or
 * barcode through the search box, refusals, the invoice row, the handoff to the details screen,
 * and the camera permission step before scanning. search types the text, fires the search action
 * as the keyboard would, and waits for the latest dialog to close.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.rennorix.filexexpress.activities.BarcodeScanActivity;
import ae.rennorix.filexexpress.activities.Guest.GuestMainActivity;
import ae.rennorix.filexexpress.activities.Guest.TrackShipmentGuestActivity;
import ae.rennorix.filexexpress.activities.ViewShipmentDetailsActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrackingTest extends AppTestBase {

    /**
     * The dialog is taken right after the action. If the lookup showed none, the wait falls on
     * whatever dialog was shown before.
     */
    static void search(TrackShipmentGuestActivity screen, String text) {
        type(screen, R.id.search_et, text);
        ((TextView) screen.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    static int shown(TrackShipmentGuestActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void trackingFromTheDrawerShowsTheShipmentAndOpensItsDetails() {
        GuestMainActivity main = Robolectric.buildActivity(GuestMainActivity.class, signIn("rose", "Rose@123")).setup().get();
        ((NavigationView) main.findViewById(R.id.guest_nav_view1)).getMenu().performIdentifierAction(R.id.drawer_tracking, 0);
        Intent opened = waitForStarted(main);
        assertEquals(TrackShipmentGuestActivity.class.getName(), opened.getComponent().getClassName());
        TrackShipmentGuestActivity screen = Robolectric.buildActivity(TrackShipmentGuestActivity.class, opened).setup().get();

        // The padded number still loads, so surrounding spaces do not block the lookup.
        search(screen, " 70010004 ");
        assertEquals(View.VISIBLE, shown(screen, R.id.LinHistoryData));
        assertEquals("In Transit", text(screen, R.id.tvLastStatusName));
        assertEquals("Tracking ID : 70010004", text(screen, R.id.tvTrackingId));
        // The update time shows weekday, month, day and year, then the time with seconds.
        assertEquals("Updated on : Friday, Nov 13, 2026   15:18:00", text(screen, R.id.tLastUpdatedAt));
        assertEquals("Deira Dubai United Arab Emirates", text(screen, R.id.tvSenderAddress));
        assertEquals("Villa 12, Street 5, Al Barsha 1, Dubai", text(screen, R.id.tvRecipientAddress));
        // The invoice row stays hidden for this shipment but shows for 70010008 in the next test.
        assertEquals(View.GONE, shown(screen, R.id.R_invoiceStatus));
        RecyclerView history = screen.findViewById(R.id.search_recycler_view);
        // Measuring and laying out by hand makes the recycler create its four children; the last
        // one holds the current status.
        history.measure(0, 0);
        history.layout(0, 0, 1000, 2000);
        assertEquals(4, history.getChildCount());
        assertEquals("In Transit", text(history.getChildAt(3), R.id.tvHistoryStatus));

        screen.findViewById(R.id.btnViewDetailsTracking).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewShipmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the number under 'trackingno', the same key
        // ShipmentDetailsTest opens with.
        assertEquals("70010004", details.getStringExtra("trackingno"));
    }

    @Test
    public void invoiceRowAndRefusedLookups() {
        signIn("rose", "Rose@123");
        TrackShipmentGuestActivity screen = Robolectric.buildActivity(TrackShipmentGuestActivity.class,
                new Intent(app, TrackShipmentGuestActivity.class)).setup().get();
        search(screen, "70010008");
        assertEquals(View.VISIBLE, shown(screen, R.id.R_invoiceStatus));
        assertEquals("Not Invoiced", text(screen, R.id.tvShipmentInvoiceStatus));
        // Another account's number and an unknown one get the same refusal toast and hide the
        // history.
        for (String other : new String[] {"70020001", "99999999"}) {
            ShadowToast.reset();
            search(screen, other);
            assertEquals("This order does not belong to your account.", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, shown(screen, R.id.LinHistoryData));
        }

        // With the barcode radio selected, the search gives its own success toast and the 'this
        // shipment' refusal wording.
        screen.findViewById(R.id.radBarcode).performClick();
        search(screen, "BC70010006");
        assertEquals("Shipment loaded successfully...by barcode", ShadowToast.getTextOfLatestToast());
        assertEquals("Tracking ID : 70010006", text(screen, R.id.tvTrackingId));
        assertEquals("Paid", text(screen, R.id.tvShipmentInvoiceStatus));
        search(screen, "BC70020001");
        assertEquals("This shipment does not belong to your account.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(screen, R.id.LinHistoryData));
    }

    @Test
    public void cameraMenuAsksForThePermissionBeforeScanning() {
        TrackShipmentGuestActivity screen = Robolectric.buildActivity(TrackShipmentGuestActivity.class).setup().get();
        // The camera menu item requests CAMERA. The request code is kept so the results passed
        // below match the request.
        shadowOf(screen).clickMenuItem(R.id.action_camera);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        // Clearing earlier started activities lets the denied case prove that nothing new starts.
        shadowOf(screen).clearNextStartedActivities();

        screen.onRequestPermissionsResult(code, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("camera permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Granting starts the scanner with type 0, the same type value ShipmentDetailsTest uses
        // for a tracking-number scan.
        screen.onRequestPermissionsResult(code, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(BarcodeScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(0, scan.getIntExtra("type", -1));
    }
}

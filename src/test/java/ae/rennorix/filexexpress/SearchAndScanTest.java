/*
 * Robolectric tests of the shipment search screen in MainActivity, of the barcode scanner and of
 * the shipment details the scanner leads to. search types a query, fires the search editor action
 * and waits for the progress dialog to close, and the tests then read result views and toasts.
 * Drawer slides are stepped frame by frame by settle. The scanner is driven through activity
 * results: it starts a scan intent for a result, and the shadow hands back a scan or a cancel.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ae.rennorix.filexexpress.activities.BarcodeScanActivity;
import ae.rennorix.filexexpress.activities.MainActivity;
import ae.rennorix.filexexpress.activities.ViewShipmentDetailsActivity;
import ae.rennorix.filexexpress.fragments.SearchFragment;
import ae.rennorix.filexexpress.utils.Constants;
import ae.rennorix.filexexpress.utils.dialogs.ScanCameraSelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchAndScanTest extends AppTestBase {

    static void search(MainActivity main, String text) {
        type(main, R.id.search_et, text);
        ((TextView) main.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The dialog is taken right after the action, so the wait is for the progress that this
        // search opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    @Test
    public void searchScreenLooksUpShipmentsOpensTheScannerAndTheDrawer() {
        signIn("rose", "Rose@123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A shipment of the signed-in shipper fills the history panel with its last status,
        // tracking id, update time and invoice status.
        search(main, "70010008");
        assertEquals(View.VISIBLE, main.findViewById(R.id.LinHistoryData).getVisibility());
        assertEquals("Returned To Shipper", text(main, R.id.tvLastStatusName));
        assertEquals("Tracking ID : 70010008", text(main, R.id.tvTrackingId));
        assertEquals("Updated on : Friday, Nov 27, 2026   19:20:00", text(main, R.id.tLastUpdatedAt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.R_invoiceStatus).getVisibility());
        assertEquals("Not Invoiced", text(main, R.id.tvShipmentInvoiceStatus));

        // In barcode mode, a shipment from another account hides the history panel and toasts. In
        // tracking mode, an unknown number gives a toast that differs in one word.
        main.findViewById(R.id.radBarcode).performClick();
        search(main, "BC70020001");
        assertEquals("This shipment does not belong to your account.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.LinHistoryData).getVisibility());
        main.findViewById(R.id.radTrackingno).performClick();
        search(main, "99999999");
        assertEquals("This shipment does not belong to this account.", ShadowToast.getTextOfLatestToast());

        // The camera icon shows ScanCameraSelectDialog as a child fragment of the fragment in
        // main_container, tagged "scandialog". Choosing entry 1, barcode, starts
        // BarcodeScanActivity with type 1.
        main.findViewById(R.id.ivSearchCamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ScanCameraSelectDialog choice = (ScanCameraSelectDialog) search.getChildFragmentManager().findFragmentByTag("scandialog");
        ListView entries = ((AlertDialog) choice.getDialog()).getListView();
        assertEquals(app.getString(R.string.scanusingbarcode), entries.getAdapter().getItem(1));
        entries.performItemClick(null, 1, 1);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(BarcodeScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("type", -1));

        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        main.findViewById(R.id.ivDrawerbtnSearch).performClick();
        // Without settle the drawer would stay mid-slide and isDrawerOpen would not reflect the
        // click.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.ivDrawerbtnSearch).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aSearchScreenRecreatedByTheSystemStillTogglesTheDrawer() {
        // A SearchFragment built through its empty constructor replaces the one MainActivity made,
        // yet the drawer button must still open the activity's drawer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the system recreates a fragment through its empty constructor
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new SearchFragment()).commitNow();
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        main.findViewById(R.id.ivDrawerbtnSearch).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped as drawing would step it. */
    static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms cover about 0.96 s of looper time, each followed by computeScroll
        // as a drawn frame would call it.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void scannedCodeOpensTheShipmentDetails() {
        signIn("rose", "Rose@123");
        // Built with type 1, the scanner starts the "com.google.zxing.client.android.SCAN" intent
        // for a result. A result carrying SCAN_RESULT makes it start the details screen with the
        // code as "barcodescan" and the same type, then finish.
        BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class,
                new Intent(app, BarcodeScanActivity.class).putExtra("type", 1)).setup().get();
        Intent ask = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", ask.getAction());
        shadowOf(scanner).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BC70010003"));
        Intent details = shadowOf(scanner).getNextStartedActivity();
        assertTrue(scanner.isFinishing());
        assertEquals(ViewShipmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("BC70010003", details.getStringExtra("barcodescan"));
        assertEquals(1, details.getIntExtra("type", -1));

        ViewShipmentDetailsActivity shown = Robolectric.buildActivity(ViewShipmentDetailsActivity.class, details).setup().get();
        // The details load behind a progress dialog; once it closes, the tracking number found for
        // the scanned barcode is shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertEquals("Tracking ID #  70010003", text(shown, R.id.tvTrackingNumber));
        // the waybill is asked for by the shipment's tracking number, not by the scanned barcode
        shown.findViewById(R.id.btnAWB_printing).performClick();
        // The download is the first request queued with DownloadManager, whose URI is
        // API_GET_SHIPMENT_AWB followed by the tracking number.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Constants.API_GET_SHIPMENT_AWB + "70010003", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void cancelledScanOrNoScannerAppClosesTheScanner() {
        // A cancelled scan result makes the scanner toast and finish.
        BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.screens_scan_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // scan intent finds no scanner app and the screen toasts and finishes during setup.
        shadowOf(app).checkActivities(true);
        scanner = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        assertEquals(app.getString(R.string.screens_scanner_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }
}

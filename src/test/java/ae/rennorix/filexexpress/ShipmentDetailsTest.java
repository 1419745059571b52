/*
 * Drives the shipment-details screen under Robolectric after a sign-in and checks the filled
 * fields, the folding sections, the '---' placeholders, the error panel, the waybill download, the
 * driver call, the tracking-history popup, the messaging picker, the edit handoff and the delete.
 * Every screen is built through start, which records the latest dialog first. waitForLookup then
 * waits only when setup showed a newer dialog. Dialog fragments are read through lastShown, which
 * idles the main looper first so pending fragment transactions are committed. The static delete
 * flag in DataConstants is reset after each test because the delete test sets it.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ae.rennorix.filexexpress.activities.PlaceOrderActivity;
import ae.rennorix.filexexpress.activities.ViewShipmentDetailsActivity;
import ae.rennorix.filexexpress.fragments.Guest.TrackingDetailsFragment;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentViewModel;
import ae.rennorix.filexexpress.utils.Constants;
import ae.rennorix.filexexpress.utils.DataConstants;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class ShipmentDetailsTest extends AppTestBase {

    /**
     * Runs after every test, so a delete in one test cannot leave the shared static flag set for
     * the next one.
     */
    @After
    public void clearDeleteFlag() {
        DataConstants.isShipmentDeletedNow = false;
    }

    /**
     * Runs setup, which is create, start and resume, with the given extras; setClass points the
     * intent at the details activity. The dialog captured beforehand is the baseline for
     * waitForLookup: if setup shows a newer dialog, that one is treated as the lookup's progress
     * and waited on.
     */
    ActivityController<ViewShipmentDetailsActivity> start(Intent extras) {
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<ViewShipmentDetailsActivity> screen = Robolectric.buildActivity(
                ViewShipmentDetailsActivity.class, extras.setClass(app, ViewShipmentDetailsActivity.class)).setup();
        waitForLookup(before);
        return screen;
    }

    /**
     * Compares by identity. If the latest dialog is still the one seen before, nothing new was
     * shown and the method returns at once; otherwise it waits until that newer dialog stops
     * showing. The local variable gives the lambda a fixed reference even if more dialogs appear
     * later.
     */
    static void waitForLookup(Dialog before) {
        Dialog progress = ShadowDialog.getLatestDialog();
        if (progress != before) {
            waitUntil(() -> !progress.isShowing());
        }
    }

    ViewShipmentDetailsActivity open(String trackingNo) {
        // The tracking-number path uses the 'trackingno' extra, while scans use 'barcodescan' with
        // a 'type' extra, as in unknownOrEmptyCodesShowTheErrorPanel.
        return start(new Intent().putExtra("trackingno", trackingNo)).get();
    }

    /**
     * Takes alternating view ids and expected texts: even indexes hold ids, cast to Integer, and
     * odd indexes hold the text. An odd count throws ArrayIndexOutOfBoundsException at the last
     * id, and a non-Integer at an even index throws ClassCastException.
     */
    static void assertTexts(ViewShipmentDetailsActivity screen, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            assertEquals(idAndText[i + 1], text(screen, (Integer) idAndText[i]));
        }
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE, so tests compare against those constants.
     */
    static int shown(ViewShipmentDetailsActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Idles first so a just-requested dialog fragment is attached, then takes the last fragment as
     * that dialog. It throws IndexOutOfBoundsException when no fragment exists and
     * ClassCastException when the last one is not a DialogFragment.
     */
    static DialogFragment lastShown(ViewShipmentDetailsActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = screen.getSupportFragmentManager().getFragments();
        return (DialogFragment) shown.get(shown.size() - 1);
    }

    /**
     * Each call clicks the messaging row again and opens a new picker, which is why tests call it
     * anew before every item click.
     */
    static ListView whatsappNumbers(ViewShipmentDetailsActivity screen) {
        screen.findViewById(R.id.linWhatsappCustomer).performClick();
        return ((AlertDialog) lastShown(screen).getDialog()).getListView();
    }

    @Test
    public void detailsShowEveryFieldAndFoldTheirSections() {
        signIn("rose", "Rose@123");
        ViewShipmentDetailsActivity screen = open("70010006");
        assertTexts(screen, R.id.tvTrackingNumber, "Tracking ID #  70010006", R.id.tvShipmentStatus, "Delivered",
                R.id.tvBarcode, "BC70010006", R.id.tvReference, "---", R.id.tvNoOfPieces, "2",
                R.id.tvcashondelivery, "180.0  AED", R.id.tvShipmentCharges, "25.0", R.id.tvServiceTypeName, "Next Day",
                R.id.tvCreatedDate, "2026-11-18", R.id.tvCreatedTime, "09:15",
                R.id.tvCollectedDate, "2026-11-18", R.id.tvCollectedTime, "08:00",
                R.id.tvRecpientname, "Ahmed Al Mansoori", R.id.tvRecpientmobile, "0521112233",
                R.id.tvRecpientaddress, "Villa 12, Street 5, Al Barsha 1, Dubai", R.id.tvRemarks, "Leave at reception",
                R.id.tvProofOfDelivery, "proofs/70010006.jpg", R.id.tvDriverName, "Suresh Kumar",
                R.id.tvDriverMobileNo, "0527003344", R.id.tvShipmentInvoiceStatus, "Paid",
                R.id.tvShipmentInvoiceNo, "INV-2026-0418",
                R.id.cod1, "90.0", R.id.descp1, "Notebook set", R.id.cod2, "90.0", R.id.descp2, "Bluetooth speaker");
        // Two item rows are filled here, so row 2 shows and row 3 stays hidden; the edit row is
        // hidden for this shipment.
        assertEquals(View.VISIBLE, shown(screen, R.id.L_item2));
        assertEquals(View.GONE, shown(screen, R.id.L_item3));
        assertEquals(View.GONE, shown(screen, R.id.linEditOrder));

        // Each pair is an arrow image and the section it folds. The first click hides the section
        // and sets the down drawable; the second restores both, so every section ends in its
        // starting state.
        int[][] sections = {{R.id.IVshipmentdetails, R.id.relShipmentDetails}, {R.id.IVpackagedetails, R.id.relPackageDetails}};
        for (int[] section : sections) {
            ImageView arrow = screen.findViewById(section[0]);
            arrow.performClick();
            assertEquals(View.GONE, shown(screen, section[1]));
            // getCreatedFromResId tells which drawable resource the arrow now shows.
            assertEquals(R.drawable.downarrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
            arrow.performClick();
            assertEquals(View.VISIBLE, shown(screen, section[1]));
            assertEquals(R.drawable.uparrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void missingValuesItemRowsAndTheEditRow() {
        signIn("rose", "Rose@123");
        ViewShipmentDetailsActivity screen = open("70010007");
        // A missing driver, remark or invoice number is shown as '---'.
        assertTexts(screen, R.id.tvDriverName, "---", R.id.tvDriverMobileNo, "---", R.id.tvRemarks, "---",
                R.id.tvShipmentInvoiceNo, "---", R.id.tvShipmentInvoiceStatus, "Not invoiced");
        // This shipment offers one number in the picker, against two for 70010004 in
        // waybillCallHistoryAndWhatsapp.
        assertEquals(1, whatsappNumbers(screen).getAdapter().getCount());

        // Each open builds a fresh activity, and the variable simply moves to the new screen.
        screen = open("70010009");
        assertTexts(screen, R.id.tvBarcode, "---", R.id.tvShipmentInvoiceStatus, "---");
        screen = open("70010008");
        assertTexts(screen, R.id.tvProofOfDelivery, "---", R.id.tvShipmentInvoiceStatus, "Not invoiced");
        // For this shipment even the first item row is hidden.
        assertEquals(View.GONE, shown(screen, R.id.L_item1));
        screen = open("70010003");
        // Here the rows show up to the third item, and the fourth stays hidden.
        assertTexts(screen, R.id.tvRemarks, "---", R.id.cod3, "25.16", R.id.descp3, "Ceramic mug");
        assertEquals(View.VISIBLE, shown(screen, R.id.L_item3));
        assertEquals(View.GONE, shown(screen, R.id.L_item4));
        screen = open("70010004");
        assertTexts(screen, R.id.cod5, "51.67", R.id.descp5, "Perfume gift box");

        // This shipment shows the edit row. Its button launches the order form with the whole
        // ShipmentViewModel in the serializable 'editorder' extra, and that model's tracking
        // number must match the opened one.
        screen = open("70010010");
        assertTexts(screen, R.id.tvBarcode, "---");
        assertEquals(View.VISIBLE, shown(screen, R.id.linEditOrder));
        screen.findViewById(R.id.btnEditShipment).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("70010010", ((ShipmentViewModel) edit.getSerializableExtra("editorder")).getShipment().getTracking_No());
    }

    @Test
    public void unknownOrEmptyCodesShowTheErrorPanel() {
        signIn("rose", "Rose@123");
        // Another account's tracking number gives a toast and swaps the details scroll view for
        // the error panel.
        ViewShipmentDetailsActivity screen = open("70020001");
        assertEquals("This shipment does not belong to this account.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(screen, R.id.rel_error));
        assertEquals(View.GONE, shown(screen, R.id.svDetails));
        // An empty scan and the literal text "null" both end on the error panel.
        for (String scanned : new String[] {"", "null"}) {
            screen = start(new Intent().putExtra("barcodescan", scanned).putExtra("type", 0)).get();
            assertEquals(View.VISIBLE, shown(screen, R.id.rel_error));
        }
        // A barcode with type 1 is refused with different wording, 'your account' instead of 'this
        // account'.
        screen = start(new Intent().putExtra("barcodescan", "BC70020001").putExtra("type", 1)).get();
        assertEquals("This shipment does not belong to your account.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(screen, R.id.rel_error));
        assertEquals(View.GONE, shown(screen, R.id.svDetails));
        // With type 0, a tracking number passed in 'barcodescan' loads the shipment normally.
        screen = start(new Intent().putExtra("barcodescan", "70010005").putExtra("type", 0)).get();
        assertTexts(screen, R.id.tvTrackingNumber, "Tracking ID #  70010005");
    }

    @Test
    public void waybillCallHistoryAndWhatsapp() {
        signIn("rose", "Rose@123");
        ViewShipmentDetailsActivity screen = open("70010004");
        // The waybill button queues a download whose URI is the AWB endpoint constant followed by
        // the tracking number.
        screen.findViewById(R.id.btnAWB_printing).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(Constants.API_GET_SHIPMENT_AWB + "70010004", shadowOf(downloads.getRequest(0)).getUri().toString());
        // the shadow queues with status 0, which has no status text
        assertEquals("\n", ShadowToast.getTextOfLatestToast());

        // The driver button opens the dialer with ACTION_DIAL and a tel: URI; it does not place
        // the call.
        screen.findViewById(R.id.btncallDriver).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0527001122", dial.getDataString());

        // Tracking opens a TrackingDetailsFragment dialog showing the current status and one
        // recycler row per history entry, four here.
        screen.findViewById(R.id.btnTrackShipment).performClick();
        View history = ((TrackingDetailsFragment) lastShown(screen)).getView();
        assertEquals("In Transit", text(history, R.id.tvStatusnow));
        RecyclerView rows = history.findViewById(R.id.history_recycler_view);
        assertEquals(4, rows.getChildCount());
        assertEquals("Order Placed", text(rows.getChildAt(0), R.id.tvHistoryStatus));
        assertEquals("2026-11-12", text(rows.getChildAt(0), R.id.tvHistoryDate));
        assertEquals("11:16", text(rows.getChildAt(1), R.id.tvHistoryTime));

        // Clicking position 1 while the messaging package is absent only toasts and starts no
        // activity.
        assertEquals(2, whatsappNumbers(screen).getAdapter().getCount());
        whatsappNumbers(screen).performItemClick(null, 1, 1);
        assertEquals("Whatsapp is not installed in your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Once the package is registered with the shadow package manager, the same click starts an
        // intent to the messaging link. The number follows phone= and the message is URL-encoded:
        // '+' for spaces, %21, %2C and %3A for '!', ',' and ':'.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        whatsappNumbers(screen).performItemClick(null, 1, 1);
        assertEquals("https://api.whatsapp.com/send?phone=+971501010202&text=Hi%21+Your+Sample+Courier+delivery"
                + "+is+here%2C+with+Tracking+No%3A+70010004", shadowOf(screen).getNextStartedActivity().getDataString());
        // Calling the handler directly with a short number is refused with a toast.
        screen.OnWhatsappNumber("05010102");
        assertEquals("Incorrect sMobile number..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheShipmentAndTheStaleScreenReloads() {
        signIn("oasis", "Oasis@123");
        // Two screens are opened for the same shipment. 'stale' is left behind while the second
        // one deletes.
        ActivityController<ViewShipmentDetailsActivity> stale = start(new Intent().putExtra("trackingno", "70040001"));
        ViewShipmentDetailsActivity screen = open("70040001");
        // A successful delete toasts success, finishes the screen and sets the static flag that
        // clearDeleteFlag resets.
        delete(screen);
        assertEquals(app.getString(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(DataConstants.isShipmentDeletedNow);

        // A second delete from the stale screen fails because the shipment is gone, so that screen
        // toasts failure and stays open.
        delete(stale.get());
        assertEquals(app.getString(R.string.deletefail), ShadowToast.getTextOfLatestToast());
        assertFalse(stale.get().isFinishing());
        // Pausing and resuming the stale screen shows a new dialog, which waitForLookup waits on.
        // After that, the removed shipment leaves the error panel showing.
        Dialog before = ShadowDialog.getLatestDialog();
        stale.pause().resume();
        waitForLookup(before);
        assertEquals(View.VISIBLE, shown(stale.get(), R.id.rel_error));
    }

    /**
     * First checks that the edit row is visible, then clicks delete and confirms with the positive
     * button of the alert fragment's dialog. It then waits on a dialog newer than the baseline if
     * one is showing.
     */
    static void delete(ViewShipmentDetailsActivity screen) {
        assertEquals(View.VISIBLE, shown(screen, R.id.linEditOrder));
        screen.findViewById(R.id.btnDeleteShipment).performClick();
        // The baseline is taken before lastShown idles the looper, so waitForLookup waits on
        // whichever dialog is newest after the confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        ((AlertDialog) lastShown(screen).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLookup(before);
    }
}

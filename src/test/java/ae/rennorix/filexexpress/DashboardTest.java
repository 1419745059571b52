/*
 * Robolectric tests that drive the guest dashboard, GuestMainActivity, after a sign-in. They cover
 * the figures it loads, the exit dialog, its behaviour offline and when a load step fails, the
 * links from its tiles and drawer, the language switch and sign-out. Most tests build the activity
 * from the intent that signIn returns and wait until the first count is filled before reading any
 * view. Helpers join a row of text views into one string, read items of the top-customer strip,
 * and step the main looper so that drawer slides and dialogs settle before their state is checked.
 * Started screens are only read from the activity's shadow and are never run.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import ae.rennorix.filexexpress.activities.AllShipmentOrdersActivity;
import ae.rennorix.filexexpress.activities.AllShipmentsActivity;
import ae.rennorix.filexexpress.activities.Guest.GuestAccountsActivity;
import ae.rennorix.filexexpress.activities.Guest.GuestMainActivity;
import ae.rennorix.filexexpress.activities.Guest.TopCustomersActivity;
import ae.rennorix.filexexpress.activities.Guest.TrackShipmentGuestActivity;
import ae.rennorix.filexexpress.activities.Guest.ViewMembersActivity;
import ae.rennorix.filexexpress.activities.LoginTestActivity;
import ae.rennorix.filexexpress.activities.PlaceBulkOrderActivity;
import ae.rennorix.filexexpress.activities.PlaceOrderActivity;
import ae.rennorix.filexexpress.activities.ProfileActivity;
import ae.rennorix.filexexpress.activities.SupportActivity;
import ae.rennorix.filexexpress.activities.ViewInvoicesActivity;
import ae.rennorix.filexexpress.utils.MyPreferences;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestBase {

    /**
     * The six shipment counts in tile order; texts joins them in this order, so an expected string
     * such as "12|2|3|5|1|1|" must follow it too.
     */
    private static final int[] COUNTS = {R.id.allshipsCount, R.id.tvDeliveredshipCount, R.id.tvToBePickupshipCount,
            R.id.tvToBeDeliveredshipCount, R.id.tvReturnshipCount, R.id.tvCancelshipCount};
    /**
     * The six COD amounts in tile order, each shown with its currency, as in "1845.5 AED".
     */
    private static final int[] AMOUNTS = {R.id.tvAllOrderCountCOD, R.id.tvtotalPaidOrderCountCOD, R.id.tvToBeCollectedOrdrCountCOD,
            R.id.tvCodPendingOrdrCountCOD, R.id.tvWithDrivrCountCOD, R.id.tvReturnedOrdrCountCOD};

    /**
     * Builds and sets up the dashboard, then blocks until the total shipments count is no longer
     * empty, which marks that the loads have come in. The offline test builds the activity itself
     * because this count stays empty there and the wait would not end.
     */
    private static GuestMainActivity open(Intent intent) {
        GuestMainActivity main = Robolectric.buildActivity(GuestMainActivity.class, intent).setup().get();
        waitUntil(() -> !text(main, R.id.allshipsCount).isEmpty());
        return main;
    }

    /**
     * Each text is followed by a '|', so six empty views give "||||||", and an empty view still
     * keeps its place in the string.
     */
    private static String texts(Activity activity, int[] ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(text(activity, id)).append('|');
        }
        return b.toString();
    }

    /**
     * Gives the strip's item count, then the name and shipment text of one item, e.g. "9 Ahmed Al
     * Mansoori Shipments: 3". findViewHolderForAdapterPosition gives null for an item that is not
     * laid out, so only bound positions can be read.
     */
    private static String strip(GuestMainActivity main, int position) {
        RecyclerView strip = main.findViewById(R.id.recyclerViewTopCustomer);
        View item = strip.findViewHolderForAdapterPosition(position).itemView;
        return strip.getAdapter().getItemCount() + " " + text(item, R.id.tvTopCustomerName) + " " + text(item, R.id.tvTopCustomerShipments);
    }

    private static Menu drawerMenu(Activity main) {
        return ((NavigationView) main.findViewById(R.id.guest_nav_view1)).getMenu();
    }

    /** Lets the drawer's slide finish, which Robolectric runs only when asked to scroll. */
    private static boolean drawerOpenAfterSlide(GuestMainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.guest_drawer_layout);
        // Passing a second of looper time runs the work the drawer posted; computeScroll then
        // moves the slide to its end, and the last idle runs whatever that step posted, so
        // isDrawerOpen reads the settled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Presses back and idles so a dialog fragment commit has run. It returns the exit dialog, or
     * null when no fragment tagged "exitDialogGuest" exists, as when back only closes an open
     * drawer.
     */
    private static AlertDialog pressBack(GuestMainActivity main) {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exitDialogGuest");
        return exit == null ? null : (AlertDialog) exit.getDialog();
    }

    @Test
    public void dashboardShowsTheShippersFiguresAndAsksBeforeExit() {
        GuestMainActivity main = open(signIn("rose", "Rose@123"));
        View header = ((NavigationView) main.findViewById(R.id.guest_nav_view1)).getHeaderView(0);
        // The drawer header shows the shipper's name and mobile, joined here with one space.
        assertEquals("Desert Rose Trading 0501234567", text(header, R.id.tvHeaderUserName1) + " " + text(header, R.id.tvHeaderUserMobile1));
        assertEquals("Hi Desert Rose Trading", text(main, R.id.tvProfileNameG));
        assertEquals("12|2|3|5|1|1|", texts(main, COUNTS));
        assertEquals("1845.5 AED|180.0 AED|1000.5 AED|260.0 AED|225.0 AED|120.0 AED|", texts(main, AMOUNTS));
        // 2 delivered out of 12 shipments is 16.67%, and the text shows 16%, so the fraction is
        // dropped rather than rounded; the second shipper's 1 of 4 gives 25%.
        assertEquals("Delivery percentage : 16%", text(main, R.id.tvDelPercentage));
        assertEquals("9 Ahmed Al Mansoori Shipments: 3", strip(main, 0));
        assertEquals("9 Fatima Hassan Shipments: 2", strip(main, 1));

        // The first back only asks; the negative button must close the dialog and leave the
        // activity running.
        AlertDialog exit = pressBack(main);
        assertEquals("Do you want to exit the app?", text(exit.getWindow().getDecorView(), android.R.id.message));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both must be false: the dialog is gone and the activity is not finishing.
        assertFalse(exit.isShowing() || main.isFinishing());
        // A second back shows the dialog again, and its positive button finishes the activity.
        pressBack(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // A second shipper is signed in within the same test, so the figures and the
        // three-customer strip must come from the account now signed in, not from the first.
        GuestMainActivity second = open(signIn("gadgets", "Gadget@123"));
        assertEquals("Hi Gulf Gadgets", text(second, R.id.tvProfileNameG));
        assertEquals("4|1|1|1|1|0|", texts(second, COUNTS));
        assertEquals("734.0 AED|400.0 AED|235.0 AED|0.0 AED|0.0 AED|99.0 AED|", texts(second, AMOUNTS));
        assertEquals("Delivery percentage : 25%", text(second, R.id.tvDelPercentage));
        assertEquals("3 Omar Khalid Shipments: 2", strip(second, 0));
        assertEquals("3 Layla Saeed Shipments: 1", strip(second, 1));
    }

    @Test
    public void dashboardOpenedOfflineWarnsAndRefreshLoadsOnceOnline() {
        Intent dashboard = signIn("rose", "Rose@123");
        // The active network is kept so that it can be restored later; setting it to null makes
        // the device look offline when the activity starts.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        GuestMainActivity main = Robolectric.buildActivity(GuestMainActivity.class, dashboard).setup().get();
        // Offline, the dashboard warns with a toast but still shows the greeting, while every
        // count stays empty.
        waitForToast("Not connected to WiFi network");
        assertEquals("Hi Desert Rose Trading", text(main, R.id.tvProfileNameG));
        assertEquals("||||||", texts(main, COUNTS));

        // Once the network is back, the refresh button runs the loads again, which fill the counts
        // and amounts.
        shadowOf(cm).setActiveNetworkInfo(network);
        main.findViewById(R.id.ivbtnRefreshG).performClick();
        waitUntil(() -> text(main, R.id.allshipsCount).equals("12"));
        assertEquals("1845.5 AED", text(main, R.id.tvAllOrderCountCOD));
    }

    @Test
    public void aFailedLoadStepClosesTheProgressAndSaysSo() {
        Intent dashboard = signIn("rose", "Rose@123");
        // The map that failRequests returns is read below as the number of times each named
        // request was made.
        Map<String, Integer> asked = failRequests("GetShipmentsTabsStatus");
        GuestMainActivity main = Robolectric.buildActivity(GuestMainActivity.class, dashboard).setup().get();
        waitForToast("Problem loading data.. Refresh again");
        // After the failure the latest dialog, the progress, must be closed so that the screen is
        // not left blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the chain is started again once, then no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, (int) asked.get("GetShipmentsTabsStatus"));

        // Every other step of the load chain is failed on its own in turn. Each refresh must end
        // with the progress closed, that step asked exactly once, and the same toast.
        String[] steps = {"AllShipmentsTabCounts", "GetShipperServiceCharges", "GetCountries", "GetCitiesByCountryID",
                "GetIsFlatRate", "GetTopCustomers", "GetServiceTypes", "GetPackageTypes", "GetStatusPaidUnpaidCOD", "GetStatusBarChart"};
        for (String step : steps) {
            // Clears earlier toasts so that the text checked belongs to this refresh.
            ShadowToast.reset();
            Map<String, Integer> failed = failRequests(step);
            main.findViewById(R.id.ivbtnRefreshG).performClick();
            // The latest dialog is read again on each poll, so the wait is for the progress that
            // this refresh opened.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(step, 1, (int) failed.get(step));
            assertEquals(step, "Problem loading data.. Refresh again", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tilesLinksAndDrawerOpenTheirScreens() {
        GuestMainActivity main = open(signIn("rose", "Rose@123"));
        // Six shipment tiles, then six COD tiles, matched by index to the entries in extras.
        int[] tiles = {R.id.Rel_AllShipmentsGrid, R.id.Rel_DeliveredShipmentsGrid, R.id.Rel_ToBePickupShipmentsGrid,
                R.id.Rel_ToBeDeliveredShipmentsGrid, R.id.Rel_ReturnedShipmentsGrid, R.id.Rel_CancelledShipmentsGrid,
                R.id.Rel_AllOrdersCOD, R.id.Rel_PaidOrdersCOD, R.id.Rel_ToBeCollectedOrdersCOD,
                R.id.Rel_CODpendingOrdersCOD, R.id.Rel_WithDriverOrdersCOD, R.id.Rel_ReturnedOrdersCOD};
        // Each entry is the shipmentType extra, the title and the int extra "type", with -1 when
        // that extra is absent. Shipment tiles pass a shipmentType, which may be comma-separated,
        // and no type. COD tiles pass "0" and a type from 0 to 5.
        String[] extras = {"0 All Shipments -1", "5 Delivered Shipments -1", "18,1 Shipments to Be Collected -1",
                "2,3,4 Shipments to Be Delivered -1", "6 Returned Shipments -1", "7 Cancelled Shipments -1",
                "0 Total Orders 0", "0 Paid 2", "0 To Be Collected 1", "0 COD Pending 3", "0 With Driver 5", "0 Returned 4"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // The first six tiles open AllShipmentsActivity and the rest open
            // AllShipmentOrdersActivity.
            assertEquals((i < 6 ? AllShipmentsActivity.class : AllShipmentOrdersActivity.class).getName(), started.getComponent().getClassName());
            assertEquals(extras[i], started.getStringExtra("shipmentType") + " " + started.getStringExtra("title") + " " + started.getIntExtra("type", -1));
        }
        int[] links = {R.id.LsSend, R.id.tvSeeAllTopCustomers, R.id.btnAddTopMember};
        Class<?>[] linked = {PlaceOrderActivity.class, TopCustomersActivity.class, GuestAccountsActivity.class};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            assertEquals(linked[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Each item is chosen from a freshly opened drawer; choosing it must both close the drawer
        // and start its screen.
        int[] items = {R.id.drawer_PlaceSingleOrder, R.id.drawer_bulkorder, R.id.drawe_accountss, R.id.drawer_addmembers,
                R.id.drawer_tracking, R.id.drawer_invoice, R.id.profile_view, R.id.support};
        Class<?>[] screens = {PlaceOrderActivity.class, PlaceBulkOrderActivity.class, GuestAccountsActivity.class, ViewMembersActivity.class,
                TrackShipmentGuestActivity.class, ViewInvoicesActivity.class, ProfileActivity.class, SupportActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(R.id.ivDrawerbtn).performClick();
            assertTrue(drawerOpenAfterSlide(main));
            drawerMenu(main).performIdentifierAction(items[i], 0);
            assertFalse(drawerOpenAfterSlide(main));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // With the drawer open, back closes it instead of showing the exit dialog, so pressBack
        // gives null. The drawer button also toggles the drawer closed.
        main.findViewById(R.id.ivDrawerbtn).performClick();
        assertTrue(drawerOpenAfterSlide(main));
        assertNull(pressBack(main));
        assertFalse(drawerOpenAfterSlide(main));
        main.findViewById(R.id.ivDrawerbtn).performClick();
        assertTrue(drawerOpenAfterSlide(main));
        main.findViewById(R.id.ivDrawerbtn).performClick();
        assertFalse(drawerOpenAfterSlide(main));
    }

    @Test
    public void languageSwitchRestartsTheDashboardInArabicAndBack() {
        GuestMainActivity main = open(signIn("rose", "Rose@123"));
        // The language item's action view is clicked. This stores language 2 and finishes the
        // dashboard, and the new dashboard is built from the intent it started.
        drawerMenu(main).findItem(R.id.drawer_language).getActionView().performClick();
        assertEquals(2, new MyPreferences(app).getLanguage());
        assertTrue(main.isFinishing());
        GuestMainActivity arabic = open(shadowOf(main).getNextStartedActivity());
        // The greeting, the delivery percentage and the drawer titles are now in Arabic, and the
        // window lays out right to left.
        assertEquals("مرحباً Desert Rose Trading", text(arabic, R.id.tvProfileNameG));
        assertEquals("نسبة التسليم : 16%", text(arabic, R.id.tvDelPercentage));
        assertEquals("اللغة: العربية طلب بالجملة", drawerMenu(arabic).findItem(R.id.drawer_language).getTitle() + " "
                + drawerMenu(arabic).findItem(R.id.drawer_bulkorder).getTitle());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());

        // Clicking again stores language 1 and brings back English text and left-to-right layout.
        drawerMenu(arabic).findItem(R.id.drawer_language).getActionView().performClick();
        assertEquals(1, new MyPreferences(app).getLanguage());
        assertTrue(arabic.isFinishing());
        GuestMainActivity english = open(shadowOf(arabic).getNextStartedActivity());
        assertEquals("Hi Desert Rose Trading", text(english, R.id.tvProfileNameG));
        assertEquals("Language: English Bulk Order", drawerMenu(english).findItem(R.id.drawer_language).getTitle() + " "
                + drawerMenu(english).findItem(R.id.drawer_bulkorder).getTitle());
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void signOutKeepsOnlyRememberedCredentialsAndFillsTheSignInForm() {
        LoginTestActivity login = launch();
        type(login, R.id.etLoginUserName, "rose");
        type(login, R.id.etLoginPassword, "Rose@123");
        // Remember me is ticked before signing in, so the credentials must survive sign-out.
        login.findViewById(R.id.chkRememberMe).performClick();
        login.findViewById(R.id.btnSignIn).performClick();
        GuestMainActivity main = open(waitForStarted(login));
        // A successful sign-in stores shipper id 101.
        assertEquals(101, new MyPreferences(app).getShipperId());

        // Sign-out resets the shipper id to 0 but keeps the remember-me flag, user name and
        // password, then finishes and starts the sign-in screen.
        drawerMenu(main).performIdentifierAction(R.id.signout, 0);
        MyPreferences prefs = new MyPreferences(app);
        assertEquals("0 true rose Rose@123", prefs.getShipperId() + " " + prefs.getRemMe() + " " + prefs.getUserName() + " " + prefs.getPassword());
        assertTrue(main.isFinishing());
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginTestActivity.class.getName(), signIn.getComponent().getClassName());
        // A fresh sign-in screen built from that intent fills both fields and ticks remember me
        // from the kept preferences.
        LoginTestActivity again = Robolectric.buildActivity(LoginTestActivity.class, signIn).setup().get();
        assertEquals("rose Rose@123", text(again, R.id.etLoginUserName) + " " + text(again, R.id.etLoginPassword));
        assertTrue(((CheckBox) again.findViewById(R.id.chkRememberMe)).isChecked());
    }
}

/*
 * Exercises guest sign-up, opened from the login link. City and area are chosen through searchable
 * popups and the text inputs are filled. Submission is then checked for success, for each
 * validation message, for a taken email and for failures in steps after the account is created.
 * openSignUp and pick both end by waiting for the latest dialog to close, so each step starts with
 * no progress showing. Messages are read from the snackbar text or from an input's error,
 * depending on the field.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import ae.rennorix.filexexpress.activities.Guest.GuestMainActivity;
import ae.rennorix.filexexpress.activities.Guest.GuestSignUpActivity;
import ae.rennorix.filexexpress.activities.LoginTestActivity;
import ae.rennorix.filexexpress.utils.MyPreferences;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestBase {

    /**
     * Reaches the form through the login link rather than building it directly, which also asserts
     * that the link targets GuestSignUpActivity.
     */
    private GuestSignUpActivity openSignUp() {
        LoginTestActivity login = launch();
        login.findViewById(R.id.tvSignUpLink).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(GuestSignUpActivity.class.getName(), intent.getComponent().getClassName());
        GuestSignUpActivity signUp = Robolectric.buildActivity(GuestSignUpActivity.class, intent).setup().get();
        waitForProgress();
        return signUp;
    }

    /**
     * Needs at least one dialog to have been shown; otherwise getLatestDialog gives null and the
     * lambda throws.
     */
    private static void waitForProgress() {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the drill-down popup, filters it by the query and taps the only row left. */
    private static void pick(GuestSignUpActivity activity, int button, String query, String row) {
        activity.findViewById(button).performClick();
        // Idling lets the popup opened by the click be created before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((SearchView) popup.findViewById(R.id.activeSearch)).setQuery(query, false);
        RecyclerView rows = popup.findViewById(R.id.rvActivePlaces);
        // The filter result arrives asynchronously, so the test waits until exactly one row
        // remains, then idles so that row is bound before its text is read.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(row, text(rows.getChildAt(0), R.id.tvAddressName));
        rows.getChildAt(0).performClick();
        // Waits for the latest dialog, whichever it is, to stop showing after the selection.
        waitForProgress();
    }

    /**
     * Fails if any dialog ever shown, popup or progress, is still on screen.
     */
    private static void assertNoDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private static void fill(GuestSignUpActivity a, String first, String last, String email, String mobile, String pass) {
        type(a, R.id.etGName, first);
        type(a, R.id.etGLastName, last);
        type(a, R.id.etGEmail, email);
        type(a, R.id.etGmobile, mobile);
        type(a, R.id.etPassword, pass);
    }

    @Test
    public void signUpSignsTheNewGuestInAndOpensTheDashboard() {
        GuestSignUpActivity signUp = openSignUp();
        pick(signUp, R.id.relGCity, "abu", "Abu Dhabi");
        pick(signUp, R.id.relGArea, "MUSS", "Mussafah");
        fill(signUp, "Sara", "Nasser", "sara.nasser@example.org", "050 777 8899", "Sara@2026");
        signUp.findViewById(R.id.btnGuestSingup).performClick();

        // The welcome toast comes before navigation. No activity has started yet, and only after
        // two seconds of looper time is the dashboard intent found.
        waitForToast("Welcome Sara Nasser");
        assertNull(shadowOf(signUp).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent dashboard = waitForStarted(signUp);
        assertEquals(GuestMainActivity.class.getName(), dashboard.getComponent().getClassName());
        assertNoDialogShowing();
        // A completed sign-up stores the email as the user name, along with the password, in
        // MyPreferences.
        MyPreferences prefs = new MyPreferences(app);
        assertEquals("sara.nasser@example.org", prefs.getUserName());
        assertEquals("Sara@2026", prefs.getPassword());
    }

    /**
     * Clicks submit, then advances one second so the message appears. Given snackbar_text it reads
     * the snackbar, otherwise the error on that input; String.valueOf turns a missing error into
     * the text "null".
     */
    private static String submit(GuestSignUpActivity a, int field) {
        // an earlier snackbar times out first, so the new one is shown at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        a.findViewById(R.id.btnGuestSingup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CharSequence error = field == R.id.snackbar_text
                ? ((TextView) a.findViewById(field)).getText() : ((EditText) a.findViewById(field)).getError();
        return String.valueOf(error);
    }

    @Test
    public void eachMissingOrBadFieldStopsTheSignUpWithItsMessage() {
        GuestSignUpActivity a = openSignUp();
        assertEquals("Please Select City ", submit(a, R.id.snackbar_text));
        pick(a, R.id.relGCity, "dub", "Dubai");
        // Picking the 'Select Area' placeholder row counts as no area chosen.
        pick(a, R.id.relGArea, "select", "Select Area");
        assertEquals("Please Select Area ", submit(a, R.id.snackbar_text));
        pick(a, R.id.relGArea, "deira", "Deira");
        // Picking another city after an area brings the area message back.
        pick(a, R.id.relGCity, "abu", "Abu Dhabi");
        assertEquals("Please Select Area ", submit(a, R.id.snackbar_text));
        pick(a, R.id.relGArea, "MUSS", "Mussafah");
        assertEquals("Enter First name", submit(a, R.id.etGName));
        // A single-space last name is treated as empty, and 'omar@mail' is rejected as an email
        // once the name checks pass.
        fill(a, "Omar", " ", "omar@mail", "", "");
        assertEquals("Enter Last name", submit(a, R.id.etGLastName));
        type(a, R.id.etGLastName, "Saeed");
        assertEquals("Invalid Email", submit(a, R.id.etGEmail));
        type(a, R.id.etGEmail, "rose@example.com");
        assertEquals("Enter Mobile", submit(a, R.id.etGmobile));
        // '050 123 456' has nine digits and is invalid, while the ten-digit '0501112299' passes.
        type(a, R.id.etGmobile, "050 123 456");
        assertEquals("Invalid Mobile", submit(a, R.id.etGmobile));
        type(a, R.id.etGmobile, "0501112299");
        assertEquals("Invalid Password", submit(a, R.id.etPassword));
        type(a, R.id.etPassword, "Omar@2026");
        a.findViewById(R.id.btnGuestSingup).performClick();
        // Every input passes, but the email is reported as taken, so only a toast appears and
        // nothing starts.
        waitForToast("This email already exist. Try another email");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aFailedStepAfterTheAccountIsCreatedClosesTheProgressAndSaysWhy() {
        // Each case names a request made to fail and the toast expected for it. The first two
        // expect the shipper-data message; the token case expects the prompt to sign in.
        String[][] cases = {{"GetShipperData", "Problem getting data of shipper"},
                {"GetShipmentsTabsStatus", "Problem getting data of shipper"}, {"UpdateToken", "Account created. Please sign in"}};
        for (int i = 0; i < cases.length; i++) {
            // Resetting keeps an earlier round's toasts from satisfying this round's waits.
            ShadowToast.reset();
            failRequests(cases[i][0]);
            GuestSignUpActivity signUp = openSignUp();
            pick(signUp, R.id.relGCity, "abu", "Abu Dhabi");
            pick(signUp, R.id.relGArea, "MUSS", "Mussafah");
            // an address with capitals, digits, a hyphen and a subdomain
            fill(signUp, "Noura", "Ali", "Noura.Ali" + i + "@Mail.Gulf-2.ae", "050 555 010" + i, "Noura@2026");
            signUp.findViewById(R.id.btnGuestSingup).performClick();
            // The token round first waits for the welcome toast, then advances two seconds, before
            // its own message is awaited. The index keeps each round's email and mobile distinct,
            // e.g. '050 555 0101' in round 1.
            if (i == 2) {
                waitForToast("Welcome Noura Ali");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            waitForToast(cases[i][1]);
            assertNoDialogShowing();
            assertNull(shadowOf(signUp).getNextStartedActivity());
        }
    }
}

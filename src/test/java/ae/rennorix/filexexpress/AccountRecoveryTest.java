/*
 * Robolectric tests of account recovery against the stub server that AppTestBase starts. They
 * follow the path from the sign-in screen's forgot-account link through the mobile lookup, the
 * account choice and the OTP check to the update screen. They then check that screen's field
 * checks and the server's answers. Helpers type into fields and click, then read the error on a
 * field, or wait for a dialog or toast; waiting is needed because server answers arrive only while
 * waitUntil runs the main looper.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ae.rennorix.filexexpress.activities.Guest.RetreiveAccountOTPActivity;
import ae.rennorix.filexexpress.activities.Guest.UpdateAccountActivity;
import ae.rennorix.filexexpress.activities.LoginTestActivity;
import ae.rennorix.filexexpress.utils.MyPreferences;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountRecoveryTest extends AppTestBase {

    /**
     * Checks that the link starts exactly RetreiveAccountOTPActivity, then builds it from that
     * intent so it gets the same extras as in the app.
     */
    private RetreiveAccountOTPActivity openRetrieve() {
        LoginTestActivity login = launch();
        login.findViewById(R.id.tvForgotAccount).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RetreiveAccountOTPActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RetreiveAccountOTPActivity.class, intent).setup().get();
    }

    /**
     * The error is read straight after the click, so only errors set before any server call show
     * up; with no error the result is the text "null".
     */
    private static String submitMobile(RetreiveAccountOTPActivity a, String mobile) {
        type(a, R.id.etRecipientmobileV, mobile);
        a.findViewById(R.id.btnSubmitVerification).performClick();
        return String.valueOf(((EditText) a.findViewById(R.id.etRecipientmobileV)).getError());
    }

    /**
     * The dialogs appear only after the server answers, so this waits. The tag must be the one the
     * activity uses, "numbersdialog" or "notfounddialog".
     */
    private static DialogFragment waitForDialog(RetreiveAccountOTPActivity a, String tag) {
        FragmentManager fm = a.getSupportFragmentManager();
        waitUntil(() -> fm.findFragmentByTag(tag) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** The OTP the app got from the server; the app keeps it only in the OTP button's listener. */
    private static String otpOf(View send) throws Exception {
        Object listener = shadowOf(send).getOnClickListener();
        // The field must have exactly this name in the listener's class; if the activity keeps the
        // OTP another way, getDeclaredField throws NoSuchFieldException and the test fails.
        Field otp = listener.getClass().getDeclaredField("val$otp");
        otp.setAccessible(true);
        return (String) otp.get(listener);
    }

    private static String digits(Dialog otpDialog) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5}) {
            String digit = ((TextView) otpDialog.findViewById(id)).getText().toString();
            // An empty box shows as "-", so typing "123" into the five boxes reads as "123--".
            shown.append(digit.isEmpty() ? "-" : digit);
        }
        return shown.toString();
    }

    @Test
    public void theRightOtpForAPickedAccountOpensTheAccountUpdate() throws Exception {
        RetreiveAccountOTPActivity a = openRetrieve();
        // The spaces are accepted, and the stub returns two accounts for this number.
        submitMobile(a, "050 123 4567");
        ListView accounts = ((AlertDialog) waitForDialog(a, "numbersdialog").getDialog()).getListView();
        assertEquals(2, accounts.getCount());
        assertEquals("Desert Rose Trading (0501234567)", accounts.getItemAtPosition(0));
        assertEquals("Palm Crafts (0501234567)", accounts.getItemAtPosition(1));
        // Position 1 picks Palm Crafts, whose mobile and shipper id go on to the OTP step.
        accounts.performItemClick(null, 1, 1);

        waitForToast("OTP sent to 0501234567");
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        assertTrue(otpDialog.isShowing());
        EditText entry = otpDialog.findViewById(R.id.etEmaiOtp);
        // Text typed into the entry field is mirrored, one character per box, into the digit
        // boxes.
        entry.setText("123");
        assertEquals("123--", digits(otpDialog));
        View send = otpDialog.findViewById(R.id.emailSend);
        entry.setText("00000");
        // A wrong code gives the Invalid OTP toast and starts no activity, as the next two lines
        // check.
        send.performClick();
        waitForToast("Invalid OTP");
        assertNull(shadowOf(a).getNextStartedActivity());

        // Reads the real code from the button's listener, as the server's answer cannot be seen
        // from the screen.
        String otp = otpOf(send);
        entry.setText(otp);
        assertEquals(otp, digits(otpDialog));
        send.performClick();
        Intent update = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdateAccountActivity.class.getName(), update.getComponent().getClassName());
        // 103 is the shipper id of the picked account; the -1 default would show up if the extra
        // were missing or not a long.
        assertEquals(103L, update.getLongExtra("shipperID", -1));
        // The recovery screen finishes after opening the update screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aMissingShortOrUnknownMobileFindsNoAccount() {
        RetreiveAccountOTPActivity a = openRetrieve();
        // An empty number and a nine-digit one are refused on the spot. The ten-digit unknown
        // number reaches the server and brings the not-found dialog.
        assertEquals("Enter Mobile", submitMobile(a, ""));
        assertEquals("Invalid Mobile", submitMobile(a, "050 123 456"));
        submitMobile(a, "0509990000");
        assertTrue(waitForDialog(a, "notfounddialog").getDialog().isShowing());
    }

    private UpdateAccountActivity openUpdate() {
        // Opens the update screen directly, with the shipperID extra as a long, as the recovery
        // screen passes it.
        Intent intent = new Intent(app, UpdateAccountActivity.class).putExtra("shipperID", 103L);
        return Robolectric.buildActivity(UpdateAccountActivity.class, intent).setup().get();
    }

    /**
     * field chooses whose error is read; the result is "null" when that field has none.
     */
    private static String update(UpdateAccountActivity a, String user, String pass, String confirm, int field) {
        type(a, R.id.etUserNameAccount, user);
        type(a, R.id.etPassword, pass);
        type(a, R.id.etConfirmPassword, confirm);
        a.findViewById(R.id.btnUpdateAccount).performClick();
        return String.valueOf(((EditText) a.findViewById(field)).getError());
    }

    @Test
    public void updatedCredentialsShowTheSuccessPanelAndFillTheSignIn() {
        UpdateAccountActivity a = openUpdate();
        // On success the new credentials are also stored, so a fresh sign-in screen opens with
        // both fields filled.
        update(a, "palmcrafts", "Palm#2026", "Palm#2026", R.id.etUserNameAccount);
        waitForToast("Account updated successfully");
        assertEquals(View.VISIBLE, a.findViewById(R.id.sucessLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linacc).getVisibility());
        LoginTestActivity login = launch();
        assertEquals("palmcrafts", text(login, R.id.etLoginUserName));
        assertEquals("Palm#2026", text(login, R.id.etLoginPassword));

        // Back to sign-in opens LoginTestActivity and finishes the update screen.
        a.findViewById(R.id.backToSignIn).performClick();
        assertEquals(LoginTestActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void badOrTakenCredentialsAreRefused() {
        UpdateAccountActivity a = openUpdate();
        // As asserted: a blank user name counts as missing, "pal" is refused while "palm2" passes,
        // a blank password is invalid, one without an uppercase letter is refused, and a different
        // confirmation is refused.
        assertEquals("Enter Username", update(a, " ", "", "", R.id.etUserNameAccount));
        assertEquals("Invalid Username", update(a, "pal", "", "", R.id.etUserNameAccount));
        assertEquals("Invalid Password", update(a, "palm2", " ", "", R.id.etPassword));
        assertEquals("Password should be 6 digit long with Uppercase, lowercase, digit, special character",
                update(a, "palm2", "palm#2026", "palm#2026", R.id.etPassword));
        assertEquals("Password does not match", update(a, "palm2", "Palm#2026", "Palm#2025", R.id.etConfirmPassword));

        // "Rose" passes the local checks, but the stub reports it as taken.
        update(a, "Rose", "Palm#2026", "Palm#2026", R.id.etConfirmPassword);
        waitForToast("This user name is already taken");
        assertEquals(View.GONE, a.findViewById(R.id.sucessLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linacc).getVisibility());
        // Nothing is stored on refusal, so the user name keeps its empty default from this test's
        // fresh application.
        assertEquals("", new MyPreferences(app).getUserName());
    }
}

/*
 * Checks the login screen. Valid credentials yield the dashboard intent, which is built to show
 * the shipper greeting and shipment count. Blank fields set errors on their inputs, and a rejected
 * password only toasts and keeps the screen open.
 */
package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import ae.rennorix.filexexpress.activities.Guest.GuestMainActivity;
import ae.rennorix.filexexpress.activities.LoginTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends AppTestBase {

    @Test
    public void signInOpensTheDashboardWithTheShipper() {
        Intent dashboard = signIn("rose", "Rose@123");
        assertEquals(GuestMainActivity.class.getName(), dashboard.getComponent().getClassName());
        GuestMainActivity main = Robolectric.buildActivity(GuestMainActivity.class, dashboard).setup().get();
        // The count appears asynchronously, so the test waits for the text instead of asserting at
        // once.
        waitUntil(() -> text(main, R.id.allshipsCount).equals("12"));
        assertEquals("Hi Desert Rose Trading", text(main, R.id.tvProfileNameG));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessages() {
        LoginTestActivity login = launch();
        EditText user = login.findViewById(R.id.etLoginUserName);
        EditText password = login.findViewById(R.id.etLoginPassword);
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Enter Username", String.valueOf(user.getError()));
        type(login, R.id.etLoginUserName, "rose");
        // A password of only spaces counts as empty and gets the same 'Enter Password' error.
        type(login, R.id.etLoginPassword, "   ");
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Enter Password", String.valueOf(password.getError()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.etLoginPassword, "Rose@124");
        login.findViewById(R.id.btnSignIn).performClick();
        // The credential check is asynchronous, so the toast is awaited before checking that no
        // activity started and the screen is not finishing.
        waitForToast("Invalid user name or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}

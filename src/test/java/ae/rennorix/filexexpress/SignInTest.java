package ae.rennorix.filexexpress;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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
        waitUntil(() -> text(main, R.id.allshipsCount).equals("12"));
        assertEquals("Hi Desert Rose Trading", text(main, R.id.tvProfileNameG));
    }
}

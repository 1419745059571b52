package ae.rennorix.filexexpress;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import ae.rennorix.filexexpress.activities.LoginTestActivity;
import ae.rennorix.filexexpress.stubserver.ShipperApiStub;
import ae.rennorix.filexexpress.utils.VolleyUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the stub shipper API once for the whole test run (the app reads its address once, from
 * the system property filex.api.base) and offers the waits and steps that every job test uses.
 * Tests that change the server's data use shipments and accounts that no other test reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void startServer() {
        synchronized (System.class) {
            if (System.getProperty("filex.api.base") == null) {
                System.setProperty("filex.api.base", ShipperApiStub.start(0).baseUrl());
            }
        }
        app = RuntimeEnvironment.getApplication();
        // the permissions the dashboard checks, as a user who accepted them before
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds (answers of the stub server arrive there). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        boolean reached = condition.getAsBoolean();
        while (!reached && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast(), reached);
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the next activity that the given one starts. */
    protected static Intent waitForStarted(Activity from) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /**
     * From now on, until the next test's application, the API calls whose address contains one of
     * the given paths fail as a server error would; the map counts how often each was asked.
     */
    protected Map<String, Integer> failRequests(String... paths) {
        Map<String, Integer> asked = new ConcurrentHashMap<>();
        Network server = new BasicNetwork(new HurlStack());
        Network network = request -> {
            for (String path : paths) {
                if (request.getUrl().contains(path)) {
                    asked.merge(path, 1, Integer::sum);
                    throw new ServerError();
                }
            }
            return server.performRequest(request);
        };
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        queue.start();
        try {
            Field current = VolleyUtil.class.getDeclaredField("requestQueue");
            current.setAccessible(true);
            RequestQueue old = (RequestQueue) current.get(null);
            if (old != null) {
                old.stop();
            }
            current.set(null, queue);
            Field owner = VolleyUtil.class.getDeclaredField("queueContext");
            owner.setAccessible(true);
            owner.set(null, FilexApplication.getAppContext());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return asked;
    }

    /** The launcher activity, resolved from the manifest as the home screen starts it. */
    protected LoginTestActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginTestActivity.class, launch).setup().get();
    }

    /** Signs in from the launcher and returns the intent that opens the dashboard. */
    protected Intent signIn(String user, String password) {
        LoginTestActivity login = launch();
        type(login, R.id.etLoginUserName, user);
        type(login, R.id.etLoginPassword, password);
        login.findViewById(R.id.btnSignIn).performClick();
        return waitForStarted(login);
    }
}

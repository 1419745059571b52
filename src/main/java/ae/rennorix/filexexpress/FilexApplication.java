package ae.rennorix.filexexpress;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that take no context (toasts, network check).
 */
public class FilexApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}

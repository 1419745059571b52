/*
 * Small UI helpers: a short toast built on the application context, and a progress dialog whose
 * title and text come from string resources.
 */
package ae.rennorix.filexexpress.utils;

import ae.rennorix.filexexpress.FilexApplication;

import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

public class CommonUtil {

    public static void showToast(String message) {
        // The application context lets this run without an Activity, but it still has to be called
        // on a thread with a Looper, usually the main thread.
        Toast.makeText(FilexApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An indeterminate progress dialog; the caller shows and dismisses it.
     */
    public static MaterialDialog getProgressDialog(Context context, int titleRes, int contentRes) {
        // Both resource ids are resolved to strings here, so they must be valid string resources.
        return new MaterialDialog(context, context.getString(titleRes), context.getString(contentRes));
    }
}

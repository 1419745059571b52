// Stand-in for the activity transition library (not served here), written from the app's calls:
// Bungee.slideLeft(activity) after starting a screen, Bungee.slideRight(activity) after finish().
// android.R.anim has no right-to-left slide, so slideLeft cross-fades instead.
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;

public class Bungee {

    public static void slideLeft(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void slideRight(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}

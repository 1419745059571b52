/*
 * Keeps the app's settings and sign-in data under fixed keys in one private SharedPreferences
 * file. Each getter reads its key with a default for when nothing was stored. Each setter writes
 * one key through apply, so later reads see the new value at once while the disk write is queued.
 * A MyPreferences can be built wherever a Context is at hand, as WsInvokerSingleton does to read
 * the shipper id, and clearCash empties the whole file.
 */
package ae.rennorix.filexexpress.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and sign-in data, in one SharedPreferences file.
 */
public class MyPreferences {
    /**
     * Name of the SharedPreferences file; values written under any other name are not seen by this
     * class.
     */
    private static final String PREFS_NAME = "filex_prefs";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REM_ME = "remMe";
    private static final String KEY_SHIPPER_ID = "shipperId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IS_LOGEDIN = "isLogedin";
    private static final String KEY_USER_TYPE = "userType";

    /**
     * Opened once in the constructor and used by every getter and setter.
     */
    private SharedPreferences prefs;

    public MyPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // 1 English, 2 Arabic
    public int getLanguage() {
        // Returns 1 when no language was ever stored, and again after clearCash.
        return prefs.getInt(KEY_LANGUAGE, 1);
    }

    public void setLanguage(int language) {
        prefs.edit().putInt(KEY_LANGUAGE, language).apply();
    }

    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        prefs.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).apply();
    }

    public boolean getRemMe() {
        return prefs.getBoolean(KEY_REM_ME, false);
    }

    public void setRemMe(boolean remMe) {
        prefs.edit().putBoolean(KEY_REM_ME, remMe).apply();
    }

    public int getShipperId() {
        // Gives 0 when no shipper id is stored; the shipment calls in WsInvokerSingleton then send
        // shipperId=0.
        return prefs.getInt(KEY_SHIPPER_ID, 0);
    }

    public void setShipperId(int shipperId) {
        prefs.edit().putInt(KEY_SHIPPER_ID, shipperId).apply();
    }

    public void setToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public void setisLogedin(boolean isLogedin) {
        prefs.edit().putBoolean(KEY_IS_LOGEDIN, isLogedin).apply();
    }

    public void setUserType(int userType) {
        prefs.edit().putInt(KEY_USER_TYPE, userType).apply();
    }

    public void clearCash() {
        // Removes every key, language included, so the getters fall back to their defaults, for
        // example getLanguage to 1 and getRemMe to false.
        prefs.edit().clear().apply();
    }
}

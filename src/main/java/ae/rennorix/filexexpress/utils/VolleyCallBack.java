/*
 * Gets either the JSON answer or the Volley error of one call.
 */
package ae.rennorix.filexexpress.utils;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyCallBack {
    void onSuccess(JSONObject result);

    void onError(VolleyError error);
}

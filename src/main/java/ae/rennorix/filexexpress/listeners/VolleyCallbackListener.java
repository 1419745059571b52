/*
 * Request results: either a JSON element with a request tag, or an error message with a status
 * code.
 */
package ae.rennorix.filexexpress.listeners;

import com.google.gson.JsonElement;

public interface VolleyCallbackListener {
    void onSuccessResponse(JsonElement response, String tag);

    void onErrorResponse(String message, int statusCode);
}

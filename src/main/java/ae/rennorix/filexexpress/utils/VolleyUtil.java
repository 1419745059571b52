package ae.rennorix.filexexpress.utils;

import ae.rennorix.filexexpress.FilexApplication;
import ae.rennorix.filexexpress.listeners.VolleyCallbackListener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonParser;

import java.util.Map;

public class VolleyUtil {
    private static RequestQueue requestQueue;
    private static Context queueContext;

    public static boolean isConnectedToNetwork() {
        ConnectivityManager cm = (ConnectivityManager) FilexApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The one request queue of the app, built from the current application context. It is built
     * again (and the old one stopped) only when the application itself is a new one.
     */
    static synchronized RequestQueue getRequestQueue() {
        Context appContext = FilexApplication.getAppContext();
        if (requestQueue == null || queueContext != appContext) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return requestQueue;
    }

    /**
     * Posts params as a form and hands the answer, parsed as JSON, to the listener together with
     * the tag. On failure the listener gets the error message and the HTTP status (-1 when there
     * was no answer). headers, tag and retryPolicy may be null.
     */
    public static void sendVolleyPostRequest(String url, final Map<String, String> params, final Map<String, String> headers,
                                             final String tag, RetryPolicy retryPolicy, final VolleyCallbackListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSuccessResponse(JsonParser.parseString(response), tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int status = -1;
                if (error.networkResponse != null) {
                    status = error.networkResponse.statusCode;
                }
                listener.onErrorResponse(error.getMessage(), status);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (headers != null) {
                    return headers;
                }
                return super.getHeaders();
            }
        };
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }
}

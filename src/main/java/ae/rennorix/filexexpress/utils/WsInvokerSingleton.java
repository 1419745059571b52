/*
 * Builds the shipper API calls. Each public method turns its arguments into a query string on a
 * GET address or a map for a POST body, then goes through get or post to send. send wraps the call
 * in a JsonObjectRequest and adds it to VolleyUtil's shared queue, and the answer later reaches
 * the caller's VolleyCallBack asynchronously. The single instance holds no state, so calls from
 * anywhere share nothing but that queue. Only the two shipment lookups and the delete use ctx, to
 * read the stored shipper id.
 */
package ae.rennorix.filexexpress.utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls of the shipper API. Each one sends its request with Volley and hands the JSON answer to
 * callback.onSuccess, or the error to callback.onError.
 */
public class WsInvokerSingleton {
    /**
     * Stays null until the first getInstance call.
     */
    private static WsInvokerSingleton instance;

    private WsInvokerSingleton() {
    }

    /**
     * Synchronized, so two threads asking at the same time cannot create two instances.
     */
    public static synchronized WsInvokerSingleton getInstance() {
        if (instance == null) {
            instance = new WsInvokerSingleton();
        }
        return instance;
    }

    public void GetShipperData(Context ctx, String userName, String password, VolleyCallBack callback) {
        // Keys are the names sent to the server; post turns this map into a JSONObject.
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        body.put("password", password);
        post(Constants.API_GET_SHIPPER_DATA, body, callback);
    }

    public void getShipmentsTabsStatus(Context ctx, VolleyCallBack callback) {
        get(Constants.API_GET_SHIPMENTS_TABS_STATUS, callback);
    }

    /**
     * The id is a number, so it is appended without encoding.
     */
    public void AllShipmentsTabCounts(Context ctx, int shipperId, VolleyCallBack callback) {
        get(Constants.API_ALL_SHIPMENTS_TAB_COUNTS + "?shipperId=" + shipperId, callback);
    }

    public void getShipperBalance(Context ctx, int shipperId, VolleyCallBack callback) {
        get(Constants.API_GET_SHIPPER_BALANCE + "?shipperId=" + shipperId, callback);
    }

    public void getShipperServiceCharges(Context ctx, int shipperId, VolleyCallBack callback) {
        get(Constants.API_GET_SHIPPER_SERVICE_CHARGES + "?shipperId=" + shipperId, callback);
    }

    public void getCountries(Context ctx, VolleyCallBack callback) {
        get(Constants.API_GET_COUNTRIES, callback);
    }

    public void getCitiesByCountryID(Context ctx, int countryId, VolleyCallBack callback) {
        get(Constants.API_GET_CITIES_BY_COUNTRY_ID + "?countryId=" + countryId, callback);
    }

    public void getAreasByCityID(Context ctx, int cityId, VolleyCallBack callback) {
        get(Constants.API_GET_AREAS_BY_CITY_ID + "?cityId=" + cityId, callback);
    }

    public void getIsFlatRate(Context ctx, long shipperId, VolleyCallBack callback) {
        get(Constants.API_GET_IS_FLAT_RATE + "?shipperId=" + shipperId, callback);
    }

    public void getTopCustomers(Context ctx, long shipperId, VolleyCallBack callback) {
        get(Constants.API_GET_TOP_CUSTOMERS + "?shipperId=" + shipperId, callback);
    }

    public void getServiceTypes(Context ctx, VolleyCallBack callback) {
        get(Constants.API_GET_SERVICE_TYPES, callback);
    }

    public void getPackageTypes(Context ctx, VolleyCallBack callback) {
        get(Constants.API_GET_PACKAGE_TYPES, callback);
    }

    /**
     * Uri.encode escapes spaces and reserved characters in the date strings, so a value like "a b"
     * is sent as "a%20b" and cannot split the query.
     */
    public void getStatusPaidUnpaidCOD(Context ctx, long shipperId, String startDate, String endDate, VolleyCallBack callback) {
        get(Constants.API_GET_STATUS_PAID_UNPAID_COD + "?shipperId=" + shipperId
                + "&startDate=" + Uri.encode(startDate) + "&endDate=" + Uri.encode(endDate), callback);
    }

    public void getStatusBarChart(Context ctx, long shipperId, String startDate, String endDate, VolleyCallBack callback) {
        get(Constants.API_GET_STATUS_BAR_CHART + "?shipperId=" + shipperId
                + "&startDate=" + Uri.encode(startDate) + "&endDate=" + Uri.encode(endDate), callback);
    }

    public void RegisterGuest(Context ctx, String firstName, String lastName, String mobile, String email, String password,
                              int countryId, int cityId, int areaId, VolleyCallBack callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("firstName", firstName);
        body.put("lastName", lastName);
        body.put("mobile", mobile);
        body.put("email", email);
        body.put("password", password);
        // The ids go in as ints, so they appear in the JSON as numbers, not strings.
        body.put("country_ID", countryId);
        body.put("city_ID", cityId);
        body.put("area_ID", areaId);
        post(Constants.API_REGISTER_GUEST, body, callback);
    }

    public void updateToken(Context ctx, int shipperId, String token, VolleyCallBack callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("shipper_ID", shipperId);
        body.put("token", token);
        post(Constants.API_UPDATE_TOKEN, body, callback);
    }

    /**
     * Spaces in the number are escaped, so "050 123 4567" is sent as "050%20123%204567".
     */
    public void getListOfMobileNos(Context ctx, String mobile, VolleyCallBack callback) {
        get(Constants.API_GET_LIST_OF_MOBILE_NOS + "?mobile=" + Uri.encode(mobile), callback);
    }

    public void SendOTPtoMobileNo(Context ctx, String mobile, long shipperId, VolleyCallBack callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("shipper_ID", shipperId);
        post(Constants.API_SEND_OTP_TO_MOBILE_NO, body, callback);
    }

    public void UpdateAccountInfo(Context ctx, String userName, String password, long shipperId, VolleyCallBack callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        body.put("password", password);
        body.put("shipper_ID", shipperId);
        post(Constants.API_UPDATE_ACCOUNT_INFO, body, callback);
    }

    // The lookups and the delete act for the signed-in shipper only.
    public void GetShipmentDetailbyTrackingNo(Context ctx, String trackingNo, VolleyCallBack callback) {
        // Read on every call, so the id of the latest sign-in is used; it is 0 when none is
        // stored.
        int shipperId = new MyPreferences(ctx).getShipperId();
        get(Constants.API_GET_SHIPMENT_DETAIL_BY_TRACKING_NO + "?trackingNo=" + Uri.encode(trackingNo)
                + "&shipperId=" + shipperId, callback);
    }

    public void GetShipmentDetailbyBarcode(Context ctx, String barcode, VolleyCallBack callback) {
        int shipperId = new MyPreferences(ctx).getShipperId();
        get(Constants.API_GET_SHIPMENT_DETAIL_BY_BARCODE + "?barcode=" + Uri.encode(barcode)
                + "&shipperId=" + shipperId, callback);
    }

    public void deleteShipmentbyId(Context ctx, int shipmentId, VolleyCallBack callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("shipment_ID", shipmentId);
        // The shipper id comes from the preferences, not from the caller.
        body.put("shipper_ID", new MyPreferences(ctx).getShipperId());
        post(Constants.API_DELETE_SHIPMENT_BY_ID, body, callback);
    }

    /**
     * A null body makes JsonObjectRequest send no request body.
     */
    private void get(String url, VolleyCallBack callback) {
        send(Request.Method.GET, url, null, callback);
    }

    private void post(String url, Map<String, Object> body, VolleyCallBack callback) {
        // Builds a new JSONObject from the map for each call.
        send(Request.Method.POST, url, new JSONObject(body), callback);
    }

    /**
     * JsonObjectRequest expects a JSON object as the answer; an answer that cannot be parsed as
     * one reaches onError as a ParseError, not onSuccess.
     */
    private void send(int method, String url, JSONObject body, final VolleyCallBack callback) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });
        // answers must be fresh, never read from Volley's cache
        request.setShouldCache(false);
        // Asks VolleyUtil for the queue each time, so a queue it has rebuilt for a new application
        // context is the one used.
        VolleyUtil.getRequestQueue().add(request);
    }
}

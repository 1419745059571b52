/*
 * Looks up one shipment by the number typed into a numeric search field and shows its status,
 * addresses, invoice state and tracking history. The radio group records whether the number is a
 * tracking number or a barcode. When the keyboard's search action fires, onEditorAction uses that
 * choice to pick one of two request methods. Both requests parse the same response shape into the
 * shared myShipment object, and UpdateUI then fills the history panel and list from it. The camera
 * icon opens a dialog whose choice starts the scanning activity, and the drawer icon forwards taps
 * to the host activity.
 */
package ae.rennorix.filexexpress.fragments;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.activities.BarcodeScanActivity;
import ae.rennorix.filexexpress.activities.EditQuoteActivity;
import ae.rennorix.filexexpress.activities.MainActivity;
import ae.rennorix.filexexpress.adapters.ShipmentHistoryListAdapter;
import ae.rennorix.filexexpress.adapters.ShipmentsCardViewItemAdaptor;
import ae.rennorix.filexexpress.listeners.DialogListener.OnScanCameraSelectListener;
import ae.rennorix.filexexpress.listeners.OnDrawerClickListener;
import ae.rennorix.filexexpress.listeners.QuoteEditListener;
import ae.rennorix.filexexpress.listeners.VolleyCallbackListener;
import ae.rennorix.filexexpress.models.QuotesByCategory;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentDetailModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentItemDetailsModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentTrackingDetailModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentViewModel;
import ae.rennorix.filexexpress.utils.CommonUtil;
import ae.rennorix.filexexpress.utils.JsonUtil;
import ae.rennorix.filexexpress.utils.VolleyCallBack;
import ae.rennorix.filexexpress.utils.VolleyUtil;
import ae.rennorix.filexexpress.utils.WsInvokerSingleton;
import ae.rennorix.filexexpress.utils.dialogs.ScanCameraSelectDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the editor-action, quote-edit and scan-select callbacks itself, so the search field,
 * the card adapter and the scan dialog all call back into this fragment.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, QuoteEditListener, OnScanCameraSelectListener {

    private RecyclerView searchRecyclerView;
    /**
     * Holds one progress dialog for the request in flight. Each search creates a new one, and the
     * callbacks dismiss it only if it was not cancelled.
     */
    private MaterialDialog dialog;
    /**
     * Starts empty. The scan menu item clears it, and whichever adapter holds this list is then
     * told to redraw.
     */
    private List<QuotesByCategory> quotes = new ArrayList<>();
    private ShipmentsCardViewItemAdaptor shipmentsCardViewItemAdaptor;
    /**
     * Receives drawer-toggle taps. It is reassigned in onAttach from the host context.
     */
    OnDrawerClickListener listener;


    //------------tracking by number or barcode-------------------
    private EditText searchET;
    TextView tvTrackingId, tLastUpdatedAt, tvLastStatusName, tvSenderAddress, tvRecipientAddress, tvSearchTitle;
    TextView tvShipmentInvoiceStatus;
    RadioButton radBarcode, radTrackingno;
    RadioGroup radioGroup;
    LinearLayout LinHistoryData;
    Toolbar toolbarSearch;
    ImageView ivSearchCamera, ivDrawerbtnSearch;
    RelativeLayout R_invoiceStatus;
    LinearLayoutManager linearLayoutManager;
    ShipmentHistoryListAdapter historyListAdapter;
    /**
     * A single instance is reused across searches. Each successful response overwrites its
     * shipment, item list and tracking list before UpdateUI reads them.
     */
    ShipmentViewModel myShipment = new ShipmentViewModel();
    /**
     * 0 routes a search to the tracking-number request and 1 to the barcode request. It starts at
     * 0, so a search made before any radio change goes by tracking number.
     */
    int selected = 0;
    Context context;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     * onAttach then supplies context and listener.
     */
    public SearchFragment() {

    }

    /**
     * Sets context and listener, which the camera scan intent, the drawer button, both progress
     * dialogs and UpdateUI rely on. onAttach sets them again from the host, so a fragment that
     * the system recreates through the empty constructor has them too.
     */
    public SearchFragment(Context context, MainActivity listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement OnDrawerClickListener, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        this.listener = (OnDrawerClickListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        searchRecyclerView = rootView.findViewById(R.id.search_recycler_view);
        searchET = rootView.findViewById(R.id.search_et);
        searchET.setOnEditorActionListener(this);
        // The number-only input type limits the keyboard to digits, which suits both tracking
        // numbers and barcode values typed here.
        searchET.setInputType(InputType.TYPE_CLASS_NUMBER); //restrict keyboard to accept number only
        searchET.setTransformationMethod(new NumericKeyBoardTransformationMethod());

        radioGroup = rootView.findViewById(R.id.radioGroupsearch);
        radTrackingno = rootView.findViewById(R.id.radTrackingno);
        radBarcode = rootView.findViewById(R.id.radBarcode);

        LinHistoryData = rootView.findViewById(R.id.LinHistoryData);
        // The result panel stays hidden until a search succeeds and UpdateUI shows it.
        // onEditorAction hides it again at the start of each new search.
        LinHistoryData.setVisibility(View.GONE);

        tvLastStatusName = rootView.findViewById(R.id.tvLastStatusName);
        tvTrackingId = rootView.findViewById(R.id.tvTrackingId);
        tLastUpdatedAt = rootView.findViewById(R.id.tLastUpdatedAt);
        tvSenderAddress = rootView.findViewById(R.id.tvSenderAddress);
        tvRecipientAddress = rootView.findViewById(R.id.tvRecipientAddress);
        tvSearchTitle = rootView.findViewById(R.id.tvSearchTitle);
        tvShipmentInvoiceStatus = rootView.findViewById(R.id.tvShipmentInvoiceStatus);
        ivSearchCamera = rootView.findViewById(R.id.ivSearchCamera);
        ivDrawerbtnSearch = rootView.findViewById(R.id.ivDrawerbtnSearch);
        R_invoiceStatus = rootView.findViewById(R.id.R_invoiceStatus);
        tvSearchTitle.setText("" + getResources().getString(R.string.tracking));
        // This local manager only serves until the first result. UpdateUI installs a new manager
        // and stores it in the field.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the code onEditorAction reads. Any other checked id
                // leaves selected unchanged.
                if (checkedId == R.id.radBarcode) {
                    selected = 1;
                } else if (checkedId == R.id.radTrackingno) {
                    selected = 0;
                }
            }
        });

        ivSearchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two labels go to the scan dialog, which reports the user's pick back through
                // OnCameraScanSelect.
                List<String> list = new ArrayList<>();
                list.add("" + getResources().getString(R.string.scanusingtrackingid));
                list.add("" + getResources().getString(R.string.scanusingbarcode));
                ScanCameraSelectDialog scanCameraSelectDialog = new ScanCameraSelectDialog(list, SearchFragment.this);
                scanCameraSelectDialog.show(getChildFragmentManager(), "scandialog");


            }
        });
        ivDrawerbtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delegates to the host, which opens or closes its navigation drawer.
                listener.OnDrawerToggled();
            }
        });

        return rootView;
    }

    @Override
    public void OnCameraScanSelect(int type) {
        // Forwards the chosen scan type to the scanning activity as the int extra "type". It uses
        // startActivity rather than a result request, so no scanned value comes back to this
        // method.
        Intent intent = new Intent(context, BarcodeScanActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action is handled and consumed by returning true. Any other
        // action returns false, so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Clearing focus and hiding the old result panel happen before the request, so stale
            // data is not shown while the new shipment loads.
            searchET.clearFocus();
            LinHistoryData.setVisibility(View.GONE);
            // Reads the radio choice at the moment of search, not when the text was typed.
            if (selected == 0) {
                //tracking no
                PerformSearchingByTrackingNo();
            } else if (selected == 1) {
                //barcode
                PerformSearchingByBarcode();
            }
			return true;
		}

		return false;
	}


	//--------------------------- View Tracking Starting ------------------------

    private void PerformSearchingByTrackingNo() {

        // When there is no network connection, this method does nothing: no dialog, no toast and
        // no request.
        if (VolleyUtil.isConnectedToNetwork()) {

            dialog = CommonUtil.getProgressDialog(context, R.string.getshipment, R.string.dialog_message_wait);
            dialog.show();
            // Surrounding whitespace is trimmed before the value is sent. An empty field is still
            // sent as an empty string.
            String input = searchET.getText().toString().trim();

            WsInvokerSingleton.getInstance().GetShipmentDetailbyTrackingNo(context, input, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject obj) {


                    if (obj != null) {

                        try {
                            // getBoolean throws if "result" is missing or not a boolean. The outer
                            // catch then dismisses the dialog and shows "Data Not Found".
                            boolean result = obj.getBoolean("result");
                            if (result == true) {


                                try {
                                    // A missing "data" object or any of its three keys throws here
                                    // and lands in the inner catch. Parts already stored in
                                    // myShipment stay there, but UpdateUI is not called.
                                    JSONObject data = obj.getJSONObject("data");


                                    JSONObject shipmentinfo = data.getJSONObject("shipmentInformation");
                                    JSONArray shipmentitems = data.getJSONArray("tracking_ShipmentItems");
                                    JSONArray shipmentsstatus = data.getJSONArray("tracking_ShipmentStatusTracking");


                                    ShipmentDetailModel shipmentdetail = JsonUtil.fromJson(shipmentinfo.toString(), ShipmentDetailModel.class);

                                    myShipment.setShipment(shipmentdetail);    //deserializedData


                                    // The anonymous TypeToken subclass keeps the generic element
                                    // type at runtime, so the list is built from
                                    // ShipmentItemDetailsModel objects instead of raw maps.
                                    Type listType = new TypeToken<ArrayList<ShipmentItemDetailsModel>>() {
                                    }.getType();

                                    List<ShipmentItemDetailsModel> shipmentItems = JsonUtil.fromJsonList(shipmentitems.toString(), listType);


                                    myShipment.setShipmentItem(shipmentItems);    //deserializedData

                                    Type listTypetracking = new TypeToken<ArrayList<ShipmentTrackingDetailModel>>() {
                                    }.getType();

                                    List<ShipmentTrackingDetailModel> shipmentTracking = JsonUtil.fromJsonList(shipmentsstatus.toString(), listTypetracking);

                                    myShipment.setShipmentTracking(shipmentTracking);    //deserializedData


                                    // This is the only place the tracking-number path refreshes
                                    // the screen, and it runs after all three parts of myShipment
                                    // are replaced.
                                    UpdateUI();


                                } catch (Exception ex) {

                                    ex.printStackTrace();
                                    CommonUtil.showToast("This shipment not found..");
                                }

                            }
                            else
                                {
                                    CommonUtil.showToast("This shipment does not belong to this account.");
                            }

                            // Reached after both the success and the "not your account" branch, so
                            // the dialog closes once in either case.
                            if (!dialog.isCancelled()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (!dialog.isCancelled()) {
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                            CommonUtil.showToast("Data Not Found");
                        }
                    } else {
                        if (!dialog.isCancelled()) {
                            dialog.dismiss();
                        }
                        CommonUtil.showToast("This shipment not found..");
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Network and server errors end here. The dialog is closed and a toast is
                    // shown, while the previous panel stays hidden.
                    if (!dialog.isCancelled()) {
                        dialog.dismiss();
                    }

                    CommonUtil.showToast("Problem getting data of this shipment");
                    error.printStackTrace();
                }

            });
        }
    }

    /**
     * Fills the result views from myShipment and rebinds the history list. Callers must set
     * myShipment's shipment before calling this.
     */
    private void UpdateUI() {

        LinHistoryData.setVisibility(View.VISIBLE);
        try {
            // Any exception in this outer block skips the remaining field updates. The history
            // adapter below is still rebuilt.
            tvLastStatusName.setText("" + myShipment.getShipment().getTrackingStatusName());
            //show tracking ID then
            tvTrackingId.setText("Tracking ID : " + myShipment.getShipment().getTracking_No());

            try {
                Date updateddate = null;
                String tempupdatetime;
                String updateDateTime = myShipment.getShipment().getUpdatedOn();    //"2020-06-14T10:17:29.46",
                // A null timestamp shows dashes instead of a date.
                if(updateDateTime!=null){
                    // For a value ending in T10:17:29.46, the time part becomes 10:17:00. A value
                    // with no 'T' makes GetTimeFormat throw an index exception. The outer catch
                    // takes that exception, not the ParseException handler.
                    tempupdatetime = GetTimeFormat(updateDateTime);
                    String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";

                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                    // parse(String) needs only a matching prefix, so the trailing ".46" fraction
                    // is ignored. A prefix that does not match the pattern throws ParseException
                    // and shows dashes.
                    updateddate = inputFormat.parse(updateDateTime);

                    updateDateTime = GetFullFormat(updateddate);

                    // The date text from GetFullFormat ends in three spaces, which separate it
                    // from the time. The result reads as a weekday, short month, day and year,
                    // followed by a time such as 10:17:00.
                    tLastUpdatedAt.setText("Updated on : " + updateDateTime + tempupdatetime);
                }
                else {
                    tLastUpdatedAt.setText("Updated on :   - - - - ");

                }


                } catch (ParseException e) {
                tLastUpdatedAt.setText("Updated on :   - - - - ");
                e.printStackTrace();
            }



            // Area, city and country are joined with single spaces. String concatenation prints a
            // null part as the word "null".
            tvSenderAddress.setText(myShipment.getShipment().getShipperAreaName() + " "
                    + myShipment.getShipment().getShipperCityName() + " " + myShipment.getShipment().getShipperCountryName());

            tvRecipientAddress.setText("" + myShipment.getShipment().getRecipient_Address());

            // The invoice row is shown only when the status id is 5 or 6, and hidden for every
            // other id.
            if (myShipment.getShipment().getTrackingStatusID() == 5 || myShipment.getShipment().getTrackingStatusID() == 6) {

                R_invoiceStatus.setVisibility(View.VISIBLE);
            } else {
                R_invoiceStatus.setVisibility(View.GONE);
            }

            try {
                String invoiceStatus = myShipment.getShipment().getCustomerPaidStatus();
                // A null paid status shows "Not Invoiced". Any other value is shown as returned by
                // the server.
                if (invoiceStatus == null) {
                    tvShipmentInvoiceStatus.setText("Not Invoiced");
                } else
                    tvShipmentInvoiceStatus.setText("" + invoiceStatus);
            } catch (Exception ex) {
                tvShipmentInvoiceStatus.setText("");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A new adapter bound to the shared myShipment is created on each successful search,
        // replacing the previous one.
        historyListAdapter = new ShipmentHistoryListAdapter(context, myShipment);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        searchRecyclerView.setAdapter(historyListAdapter);
    }

    /**
     * Same request and parsing flow as PerformSearchingByTrackingNo, but it calls the barcode
     * service method and uses its own toast wording.
     */
    private void PerformSearchingByBarcode() {

        if (VolleyUtil.isConnectedToNetwork()) {

            dialog = CommonUtil.getProgressDialog(context, R.string.getshipment, R.string.dialog_message_wait);
            dialog.show();
            String input = searchET.getText().toString().trim();

            WsInvokerSingleton.getInstance().GetShipmentDetailbyBarcode(context, input, new VolleyCallBack() {

                @Override
                public void onSuccess(JSONObject obj) {


                    if (obj != null) {

                        try {
                            boolean result = obj.getBoolean("result");
                            if (result == true) {


                                try {
                                    JSONObject data = obj.getJSONObject("data");


                                    JSONObject shipmentinfo = data.getJSONObject("shipmentInformation");
                                    JSONArray shipmentitems = data.getJSONArray("tracking_ShipmentItems");
                                    JSONArray shipmentsstatus = data.getJSONArray("tracking_ShipmentStatusTracking");


                                    ShipmentDetailModel shipmentdetail = JsonUtil.fromJson(shipmentinfo.toString(), ShipmentDetailModel.class);

                                    myShipment.setShipment(shipmentdetail);    //deserializedData


                                    Type listType = new TypeToken<ArrayList<ShipmentItemDetailsModel>>() {
                                    }.getType();

                                    List<ShipmentItemDetailsModel> shipmentItems = JsonUtil.fromJsonList(shipmentitems.toString(), listType);


                                    myShipment.setShipmentItem(shipmentItems);    //deserializedData

                                    Type listTypetracking = new TypeToken<ArrayList<ShipmentTrackingDetailModel>>() {
                                    }.getType();

                                    List<ShipmentTrackingDetailModel> shipmentTracking = JsonUtil.fromJsonList(shipmentsstatus.toString(), listTypetracking);

                                    myShipment.setShipmentTracking(shipmentTracking);    //deserializedData

                                    // The success toast appears before the views are filled, so it
                                    // shows even if UpdateUI hits an exception on a field.
                                    CommonUtil.showToast("Shipment loaded successfully...by barcode");
                                    UpdateUI();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    CommonUtil.showToast("This shipment not found..");
                                }

                            } else {
                                CommonUtil.showToast("This shipment does not belong to your account.");
                            }

                            // As in the tracking path, this dismissal covers both the parsed
                            // result and the "not your account" result.
                            if (!dialog.isCancelled()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            if (!dialog.isCancelled()) {
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                            CommonUtil.showToast("Data Not Found");
                        }
                    } else {
                        if (!dialog.isCancelled()) {
                            dialog.dismiss();
                        }
                        CommonUtil.showToast("This shipment not found..");
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // A failed barcode request leaves myShipment and the panel as they were before
                    // the search started.
                    if (!dialog.isCancelled()) {
                        dialog.dismiss();
                    }

                    CommonUtil.showToast("Problem getting data of this shipment");
                    error.printStackTrace();
                }

            });
        }

    }


    //--------------------------- View Tracking end ---------------------------------------------------

    private void performSearch() {
        if (VolleyUtil.isConnectedToNetwork()) {
            dialog = CommonUtil.getProgressDialog(
                    getContext(),
                    R.string.dialog_title_dataFetch,
                    R.string.dialog_message_wait
            );
            dialog.show();

            Map<String, String> params = new HashMap<>();
            params.put("query_text", searchET.getText().toString());
            params.put("take", "100");
            params.put("skip", "0");

            try {
                VolleyUtil.sendVolleyPostRequest("http://templates.example/en/api/v1/user/template/search",
                        params,
                        null,
                        null,
                        null,
                        callbackListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommonUtil.showToast("Unable to connect to server. Please check your internet connection.");
        }
    }

    VolleyCallbackListener callbackListener = new VolleyCallbackListener() {
        @Override
        public void onSuccessResponse(JsonElement jsonElement, String s) {

            if (!dialog.isCancelled()) {
                dialog.dismiss();
            }
            CommonUtil.showToast("success");

            JsonArray data = jsonElement.getAsJsonObject().getAsJsonArray("data");
            Type listType = new TypeToken<ArrayList<QuotesByCategory>>() {
            }.getType();
            quotes = JsonUtil.fromJsonList(data.toString(), listType);

            shipmentsCardViewItemAdaptor = new ShipmentsCardViewItemAdaptor(
                    quotes,
                    getContext(),
                    SearchFragment.this
            );
            searchRecyclerView.setAdapter(shipmentsCardViewItemAdaptor);
        }

        @Override
        public void onErrorResponse(String s, int i) {
            if (!dialog.isCancelled()) {
                dialog.dismiss();
            }
            CommonUtil.showToast("No record found");
        }
    };

    @Override
    public void OnQuoteEditClick(String quote) {

        // Hands the quote text to the edit screen under the extra key "quote_description".
        Intent intent = new Intent(getContext(), EditQuoteActivity.class);
        intent.putExtra("quote_description", quote);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {

        // Adds this fragment's menu items to the host toolbar menu. It relies on setHasOptionsMenu
        // having been called in onCreate.
        inflater.inflate(R.menu.tracking_button_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The scan item only clears the result list here. It still returns the superclass result,
        // so the event is not marked as consumed by this fragment.
        if (item.getItemId() == R.id.action_scan) {

                // Clears the same list object the card adapter was built with, which is why
                // notifying that adapter is enough to redraw.
                quotes.clear();
                // the adapter only exists after a template search has returned
                if (shipmentsCardViewItemAdaptor != null) {
                    shipmentsCardViewItemAdaptor.notifyDataSetChanged();
                }

        }

        return super.onOptionsItemSelected(item);
    }

    private String GetDateFormat(String StringDate) {

        //inputString example="2020-06-09"
        String[] SplitingDate = StringDate.split("T");

        //[2020-06-09]
        String Date = SplitingDate[0];

        SplitingDate = Date.split("-");

        String OutPutString = SplitingDate[2] + "-" + SplitingDate[1] + "-" + SplitingDate[0];

        return OutPutString;


    }

    /**
     * Splits on 'T' and then on ':', keeps hour and minute, and replaces the seconds with 00. For
     * example, 10:27:14.98 becomes hour 10, minute 27, and the output 10:27:00. A value with no
     * 'T' or no ':' throws ArrayIndexOutOfBoundsException.
     */
    private String GetTimeFormat(String StringTime) {

        //inputString example="2020-06-09T10:27:14.98"
        String[] SplitingTime = StringTime.split("T");

        String Time = SplitingTime[1]; //converting 10:27:14.98 to [10,27,14.98]

        SplitingTime = Time.split(":");

        String OutPutString = SplitingTime[0] + ":" + SplitingTime[1] + ":" + "00";

        return OutPutString;  //10:27:00
    }

    /**
     * Builds "weekday, short month zero-padded day, year" from separate
     * android.text.format.DateFormat calls, which use the device locale for names. It ends with
     * three spaces so that UpdateUI can append the time directly.
     */
    String GetFullFormat(Date simpletime) {
        String dayOfTheWeek = (String) DateFormat.format("EEEE", simpletime); // Sunday
        String day = (String) DateFormat.format("dd", simpletime); // 20
        String monthString = (String) DateFormat.format("MMM", simpletime); // Jun
        String year = (String) DateFormat.format("yyyy", simpletime); // 2020
        return dayOfTheWeek + ", " + monthString + " " + day + ", " + year+"   ";
    }

    // Leaves the text readable while the numeric keyboard is shown
    private class NumericKeyBoardTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }
    }

}

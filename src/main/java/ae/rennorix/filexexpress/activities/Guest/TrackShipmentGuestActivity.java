/*
 * Lets a guest look up a shipment by tracking number or barcode, then shows its latest status,
 * sender and recipient, invoice state and status history. The radio group sets the `selected` mode
 * and the keyboard type. Pressing the keyboard's search action reads the text field and calls one
 * of two web-service lookups through WsInvokerSingleton. A successful reply's "data" object is
 * parsed into the shared myShipment view model, and UpdateUI then fills the summary views and
 * rebuilds the history list from it. The camera menu item asks for camera permission before
 * opening BarcodeScanActivity, and the details link passes on the tracking number of the last
 * loaded shipment.
 */
package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.activities.BarcodeScanActivity;
import ae.rennorix.filexexpress.activities.ViewShipmentDetailsActivity;
import ae.rennorix.filexexpress.adapters.ShipmentHistoryListAdapter;
import ae.rennorix.filexexpress.listeners.DialogListener.OnScanCameraSelectListener;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentDetailModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentItemDetailsModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentTrackingDetailModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentViewModel;
import ae.rennorix.filexexpress.utils.CommonUtil;
import ae.rennorix.filexexpress.utils.JsonUtil;
import ae.rennorix.filexexpress.utils.VolleyCallBack;
import ae.rennorix.filexexpress.utils.VolleyUtil;
import ae.rennorix.filexexpress.utils.WsInvokerSingleton;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that handles the editor's search action, the scan-type choice from a dialog listener, the
 * camera menu item and the details link. Each lookup goes through one of the two PerformSearching
 * methods and, on success, through UpdateUI.
 */
public class TrackShipmentGuestActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener , OnScanCameraSelectListener {

    /**
     * Set to this activity in onCreate and used wherever a Context is needed for dialogs, intents,
     * adapters and layout managers.
     */
    Context context;
    private RecyclerView searchRecyclerView;
    private EditText searchET;
    /**
     * Progress dialog replaced on each search and dismissed by every callback path of that search.
     */
    private MaterialDialog dialog;

    RadioGroup radioGroup;
    RadioButton radTrackingno;
    RadioButton radBarcode;

    LinearLayout LinHistoryData;
    TextView tvLastStatusName;
    TextView tvTrackingId;
    TextView tLastUpdatedAt;
    TextView tvSenderAddress;
    TextView tvRecipientAddress;
    TextView tvShipmentInvoiceStatus;
    RelativeLayout R_invoiceStatus;
    TextView btnViewDetailsTracking;


    /**
     * Shared result holder that each successful lookup overwrites. UpdateUI, the history adapter
     * and the details link all read from it.
     */
    ShipmentViewModel myShipment = new ShipmentViewModel();

    ShipmentHistoryListAdapter historyListAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * Matched in onRequestPermissionsResult so that only the camera request started here opens the
     * scanner.
     */
    private static final int SCAN_CAMERA_REQUEST_CODE = 100;

    /**
     * Search mode: 0 means tracking number and 1 means barcode. It starts at 0, which matches the
     * numeric keyboard set in initUI.
     */
    int selected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_shipment_guest);

        context = this;

        //Title text of the appbar
        setTitle("" + getResources().getString(R.string.tracking));

        //ActionBar with back button

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Colours the action bar from the app's colour resource.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qs_blue)));


        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated.
        initUI();


    }


    private void initUI() {

        searchRecyclerView = findViewById(R.id.search_recycler_view);

        searchET = findViewById(R.id.search_et);
        searchET.setOnEditorActionListener(this);
        searchET.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The transformation returns the text unchanged, so the digits typed stay readable.
        searchET.setTransformationMethod(new NumericKeyBoardTransformationMethod());

        btnViewDetailsTracking = findViewById(R.id.btnViewDetailsTracking);
        btnViewDetailsTracking.setPaintFlags(btnViewDetailsTracking.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        radioGroup = findViewById(R.id.radioGroupsearch);
        radTrackingno = findViewById(R.id.radTrackingno);
        radBarcode = findViewById(R.id.radBarcode);

        LinHistoryData = findViewById(R.id.LinHistoryData);
        // Hidden until a lookup succeeds, so no empty result panel shows on a fresh screen.
        LinHistoryData.setVisibility(View.GONE);

        tvLastStatusName = findViewById(R.id.tvLastStatusName);
        tvTrackingId = findViewById(R.id.tvTrackingId);
        tLastUpdatedAt = findViewById(R.id.tLastUpdatedAt);

        tvSenderAddress = findViewById(R.id.tvSenderAddress);
        tvRecipientAddress = findViewById(R.id.tvRecipientAddress);
        tvShipmentInvoiceStatus = findViewById(R.id.tvShipmentInvoiceStatus);
        R_invoiceStatus = findViewById(R.id.R_invoiceStatus);

        // UpdateUI replaces this manager with a new one each time it loads a result.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(layoutManager);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Switching mode changes both the stored mode and the keyboard. Tracking numbers
                // get the number pad and barcodes get the full text keyboard.
                if (checkedId == R.id.radTrackingno)
                {
                    selected = 0;
                    searchET.setInputType(InputType.TYPE_CLASS_NUMBER);
                    searchET.setTransformationMethod(new NumericKeyBoardTransformationMethod());

                }

                else if (checkedId == R.id.radBarcode)
                {
                    searchET.setInputType(InputType.TYPE_CLASS_TEXT);
                    searchET.setTransformationMethod(new NumericKeyBoardTransformationMethod());
                    selected = 1;
                }

            }
        });

        btnViewDetailsTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the shipment stored by the latest successful lookup and sends its tracking
                // number under the "trackingno" extra.
                String trackingNo = myShipment.getShipment().getTracking_No();

                Intent openinvoiceIntent = new Intent(TrackShipmentGuestActivity.this, ViewShipmentDetailsActivity.class);
                openinvoiceIntent.putExtra("trackingno", trackingNo);
                startActivity(openinvoiceIntent);

            }
        });

    }


    /**
     * Callback from the scan-type dialog. The chosen type is forwarded to the scanner under the
     * "type" key.
     */
    @Override
    public void OnCameraScanSelect(int type) {

        Intent scanIntent = new Intent(context, BarcodeScanActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        scanIntent.putExtras(bundle);
        startActivity(scanIntent);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the search action is consumed (true is returned); any other editor action returns
        // false, so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            searchET.clearFocus();

            // Hides the previous result before the new request, so a failed lookup does not leave
            // an older shipment on screen.
            LinHistoryData.setVisibility(View.GONE);

            // Dispatches on the radio-group mode. Any value other than 0 or 1 would start no
            // request.
            if (selected == 0) {
                PerformSearchingByTrackingNo();
            } else if (selected == 1) {
                PerformSearchingByBarcode();
            }


            return true;
        }

        return false;

    }

    /**
     * Looks up a shipment by the trimmed text in the field. Nothing is sent and no message appears
     * when VolleyUtil reports no network.
     */
    private void PerformSearchingByTrackingNo() {

        if (VolleyUtil.isConnectedToNetwork()) {

            // Shown before the request starts, and dismissed in the success, failure and error
            // paths of the callback.
            dialog = CommonUtil.getProgressDialog(context, R.string.getshipment, R.string.dialog_message_wait);
            dialog.show();

            String searchingText = searchET.getText().toString().trim();

            WsInvokerSingleton.getInstance().GetShipmentDetailbyTrackingNo(context, searchingText, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {

                    if (jsonObject != null) {

                        try {

                            // getBoolean throws if "result" is missing or not a boolean. The outer
                            // catch then dismisses the dialog and shows "Data Not Found".
                            if (jsonObject.getBoolean("result")) {

                                LinHistoryData.setVisibility(View.VISIBLE);

                                try {

                                    // A missing "data", "shipmentInformation" or either tracking
                                    // array throws here. The inner catch shows a toast, and the
                                    // dismiss after it still runs.
                                    JSONObject dataObj = jsonObject.getJSONObject("data");

                                    JSONObject shipmentObj = dataObj.getJSONObject("shipmentInformation");
                                    JSONArray shipmentItemArray = dataObj.getJSONArray("tracking_ShipmentItems");
                                    JSONArray shipmentTrackingArray = dataObj.getJSONArray("tracking_ShipmentStatusTracking");

                                    ShipmentDetailModel shipment = JsonUtil.fromJson(shipmentObj.toString(), ShipmentDetailModel.class);


                                    myShipment.setShipment(shipment);

                                    // The anonymous TypeToken subclass keeps the generic ArrayList
                                    // element type, which a plain class literal would lose, so
                                    // Gson can build typed list items.
                                    Type listType1 = new TypeToken<ArrayList<ShipmentItemDetailsModel>>() {
                                    }.getType();
                                    List<ShipmentItemDetailsModel> shipmentitemlist = JsonUtil.fromJsonList(shipmentItemArray.toString(), listType1);

                                    myShipment.setShipmentItem(shipmentitemlist);

                                    Type listType2 = new TypeToken<ArrayList<ShipmentTrackingDetailModel>>() {
                                    }.getType();
                                    List<ShipmentTrackingDetailModel> shipmenttracking = JsonUtil.fromJsonList(shipmentTrackingArray.toString(), listType2);

                                    myShipment.setShipmentTracking(shipmenttracking);


                                    // Called only after all three setters have run, because
                                    // UpdateUI reads nothing but myShipment.
                                    UpdateUI();



                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtil.showToast("This shipment not found..");


                                }

                            } else {

                                LinHistoryData.setVisibility(View.GONE);
                                CommonUtil.showToast("This order does not belong to your account.");
                            }


                            // Reached after both the success and the "not yours" branch. The inner
                            // catch does not rethrow, so the dialog is still closed after a parse
                            // failure.
                            if (!dialog.isCancelled())
                                dialog.dismiss();

                        } catch (Exception e) {

                            if (!dialog.isCancelled())
                                dialog.dismiss();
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
                    if (!dialog.isCancelled())
                        dialog.dismiss();

                    CommonUtil.showToast("Problem getting data of this shipment");
                    error.printStackTrace();

                }
            });

        }

    }

    /**
     * Fills the summary views from myShipment and rebuilds the history list. An exception in the
     * outer try skips the remaining summary fields, but the list rebuild below the catch still
     * runs.
     */
    private void UpdateUI() {

        LinHistoryData.setVisibility(View.VISIBLE);

        try {

            // The empty-string prefix converts the value to text before setText.
            tvLastStatusName.setText("" + myShipment.getShipment().getTrackingStatusName());
            tvTrackingId.setText("Tracking ID : " + myShipment.getShipment().getTracking_No());

            try {
                // Expected as "yyyy-MM-dd'T'HH:mm:ss". A null value shows the dashed placeholder
                // instead.
                String getupdatedonString = myShipment.getShipment().getUpdatedOn();
                if(getupdatedonString != null)
                {
                    // The time comes from the raw string, not the parsed Date. A value with no 'T'
                    // throws an index error here that only the outer catch handles.
                    String time = GetTimeFormat(getupdatedonString);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                    // parse reads from the start and ignores any trailing text, such as fractional
                    // seconds after the seconds field.
                    Date date = simpleDateFormat.parse(getupdatedonString);
                    String datee = GetFullFormat(date);

                    // Gives text like "Updated on : Monday, Mar 04, ...   09:05:00".
                    // GetFullFormat's trailing spaces separate the date from the time.
                    tLastUpdatedAt.setText("Updated on : " + datee + time);
                }

                else {
                    tLastUpdatedAt.setText("Updated on :   - - - - ");
                }
            }

            catch (ParseException pe)
            {
                tLastUpdatedAt.setText("Updated on :   - - - - ");
                pe.printStackTrace();
            }

            // The three parts are joined with single spaces, with no separator handling for null
            // parts.
            tvSenderAddress.setText(myShipment.getShipment().getShipperAreaName() + " " +  myShipment.getShipment().getShipperCityName() + " " +  myShipment.getShipment().getShipperCountryName() );
            tvRecipientAddress.setText("" + myShipment.getShipment().getRecipient_Address());


            // The invoice row appears only for tracking status IDs 5 and 6 and is hidden for every
            // other status.
            if(myShipment.getShipment().getTrackingStatusID() == 5 || myShipment.getShipment().getTrackingStatusID() == 6)
            {
                R_invoiceStatus.setVisibility(View.VISIBLE);

            }

            else
                R_invoiceStatus.setVisibility(View.GONE);


            try {

                String invoiceStatusString = myShipment.getShipment().getCustomerPaidStatus();

               // A null paid status is shown as "Not Invoiced". Any other value is shown as it
               // comes.
               if (invoiceStatusString == null)
               {
                   tvShipmentInvoiceStatus.setText("Not Invoiced");
               }

               else
               {
                   tvShipmentInvoiceStatus.setText("" + invoiceStatusString);
               }
            }

            catch (Exception e) {
                tvShipmentInvoiceStatus.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        // updating the list
        historyListAdapter = new ShipmentHistoryListAdapter(context, myShipment);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        searchRecyclerView.setAdapter(historyListAdapter);

    }

    /**
     * Same flow as the tracking-number lookup, but it calls the barcode endpoint and shows an
     * extra success toast before UpdateUI.
     */
    private void PerformSearchingByBarcode() {

        if (VolleyUtil.isConnectedToNetwork()) {

            dialog = CommonUtil.getProgressDialog(context, R.string.getshipment, R.string.dialog_message_wait);
            dialog.show();

            String searchingText = searchET.getText().toString().trim();

            WsInvokerSingleton.getInstance().GetShipmentDetailbyBarcode(context, searchingText, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {

                    if (jsonObject != null) {

                        try {

                            // A false result hides the panel and shows an ownership message, and
                            // the dialog is then dismissed below.
                            if (jsonObject.getBoolean("result")) {

                                LinHistoryData.setVisibility(View.VISIBLE);

                                try {

                                    JSONObject dataObj = jsonObject.getJSONObject("data");

                                    JSONObject shipmentObj = dataObj.getJSONObject("shipmentInformation");
                                    JSONArray shipmentItemArray = dataObj.getJSONArray("tracking_ShipmentItems");
                                    JSONArray shipmentTrackingArray = dataObj.getJSONArray("tracking_ShipmentStatusTracking");

                                    ShipmentDetailModel shipment = JsonUtil.fromJson(shipmentObj.toString(), ShipmentDetailModel.class);


                                    myShipment.setShipment(shipment);

                                    Type listType1 = new TypeToken<ArrayList<ShipmentItemDetailsModel>>() {
                                    }.getType();
                                    List<ShipmentItemDetailsModel> shipmentitemlist = JsonUtil.fromJsonList(shipmentItemArray.toString(), listType1);

                                    myShipment.setShipmentItem(shipmentitemlist);

                                    Type listType2 = new TypeToken<ArrayList<ShipmentTrackingDetailModel>>() {
                                    }.getType();
                                    List<ShipmentTrackingDetailModel> shipmenttracking = JsonUtil.fromJsonList(shipmentTrackingArray.toString(), listType2);

                                    myShipment.setShipmentTracking(shipmenttracking);


                                    CommonUtil.showToast("Shipment loaded successfully...by barcode");

                                    UpdateUI();


                                } catch (Exception e) {

                                    e.printStackTrace();
                                    CommonUtil.showToast("This shipment not found..");


                                }

                            } else {

                                LinHistoryData.setVisibility(View.GONE);
                                CommonUtil.showToast("This shipment does not belong to your account.");
                            }


                            if (!dialog.isCancelled())
                                dialog.dismiss();

                        } catch (Exception e) {

                            if (!dialog.isCancelled())
                                dialog.dismiss();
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
                    if (!dialog.isCancelled())
                        dialog.dismiss();

                    CommonUtil.showToast("Problem getting data of this shipment");
                    error.printStackTrace();

                }
            });

        }

    }

    @Override
    public void onClick(View v) {

    }

    // Keeps the text visible while the input type selects the keyboard
    private class NumericKeyBoardTransformationMethod extends PasswordTransformationMethod {
        /**
         * Returning the source as is overrides the parent's masking, while the class still counts
         * as a password transformation for the text view.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }
    }



    /**
     * Splits on 'T', then splits the date part on '-' into year, month and day, and rejoins them
     * as day-month-year. An input without two hyphens throws an index error.
     */
    private String GetDateFormat(String dateTime) {

        String[] splt = dateTime.split("T");
        String datee = splt[0];

        String[] sp = datee.split("-");
        String mte = sp[1];

        String year = sp[0];
        String dayy = sp[2];

        String FormatDate = dayy + "-" + mte + "-" + year;

        return FormatDate;
    }

    /**
     * Keeps the hour and minute from after the 'T' and always writes the seconds as "00". For
     * example, a time part "09:05:33" gives "09:05:00".
     */
    private String GetTimeFormat(String dateTime) {

        String[] splt = dateTime.split("T");
        String timeString = splt[1];

        String timeSplit[] = timeString.split(":");
        String hours = timeSplit[0];
        String mins = timeSplit[1];
        String ss = "00";

        String FormatTime = hours + ":" + mins + ":" + ss;

        return FormatTime;

    }

    /**
     * Builds "weekday, month-abbreviation day, year" followed by three spaces, using
     * android.text.format.DateFormat. Names come from the device's locale and the default time
     * zone.
     */
    String GetFullFormat(Date date)
    {
        // DateFormat.format returns a CharSequence, which is cast to String for the concatenation.
        String _dayName = (String) DateFormat.format("EEEE", date);
        String _day         = (String) DateFormat.format("dd", date);
        String _monthName   = (String) DateFormat.format("MMM", date);
        String _year        = (String) DateFormat.format("yyyy", date);


        return _dayName + ", " +_monthName + " " + _day + ", " + _year + "   " ;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both checks below run for every item. Every item, including the handled ones, is still
        // passed to the superclass.
        int id = item.getItemId();

        // The up arrow closes this screen, going back to whatever opened it.
        if(id == android.R.id.home)
        {
            finish();

        }

        if(id == R.id.action_camera)
        {

            // Asks for camera permission first when it is not granted. The scanner then opens from
            // onRequestPermissionsResult instead of here.
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, SCAN_CAMERA_REQUEST_CODE);
            } else {
                gotoScanCamera();
            }


        }


        return super.onOptionsItemSelected(item);


    }


    /**
     * Opens the scanner with type 0, the same value any caller of OnCameraScanSelect could pass.
     */
    private void gotoScanCamera() {

        Intent scanIntent = new Intent(context, BarcodeScanActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);

        scanIntent.putExtras(bundle);
        startActivity(scanIntent);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == SCAN_CAMERA_REQUEST_CODE) {

            // The results array can be empty if the permission prompt is interrupted. The length
            // check treats that case as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoScanCamera();

            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Adds the camera action to the action bar. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainguestcamera, menu);
        return true;
    }



}

/*
 * Shows one shipment's details and the actions a shipper can take on it. onCreate reads the intent
 * extras to choose a lookup by tracking number or by barcode. Each lookup fetches the shipment
 * over the network and parses the response into the shared myShipment model; UpdateUI and
 * checkNoOfPieces then write that model into the views, and any failure shows the error panel
 * instead. The buttons act on myShipment or trackingno: they download the waybill PDF through
 * DownloadManager, dial the driver, pick a number for a WhatsApp link, show tracking history,
 * start an edit, or confirm and perform a deletion. Dialog callbacks come back here through the
 * two listener interfaces, and a deletion finishes the screen after setting a static flag that
 * onResume checks to reload.
 */
package ae.rennorix.filexexpress.activities;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.adapters.ShipmentHistoryListAdapter;
import ae.rennorix.filexexpress.fragments.Guest.TrackingDetailsFragment;
import ae.rennorix.filexexpress.listeners.DialogListener.DeleteShipmentDialogListener;
import ae.rennorix.filexexpress.listeners.DialogListener.OnWhatsappListener;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentDetailModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentItemDetailsModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentTrackingDetailModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentViewModel;
import ae.rennorix.filexexpress.utils.CommonUtil;
import ae.rennorix.filexexpress.utils.Constants;
import ae.rennorix.filexexpress.utils.DataConstants;
import ae.rennorix.filexexpress.utils.JsonUtil;
import ae.rennorix.filexexpress.utils.VolleyCallBack;
import ae.rennorix.filexexpress.utils.VolleyUtil;
import ae.rennorix.filexexpress.utils.WsInvokerSingleton;
import ae.rennorix.filexexpress.utils.dialogs.DeleteDialog;
import ae.rennorix.filexexpress.utils.dialogs.WhatsappDialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Implements both listener interfaces so that the DeleteDialog and WhatsappDialog it creates, each
 * handed this activity, can report back through OnDeleteShipment and OnWhatsappNumber. Most fields
 * are view references bound once in InitUI; the few that carry state between methods are described
 * where they are declared.
 */
public class ViewShipmentDetailsActivity extends AppCompatActivity implements DeleteShipmentDialogListener, OnWhatsappListener {
    CoordinatorLayout detailsCoordinate;
    LinearLayout btnAWB_printing, btnTrackShipment, btncallDriver, linEditOrder,linWhatsappCustomer;
    Button btnDeleteShipment, btnEditShipment;
    ShipmentHistoryListAdapter historyListAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Plain dialog that ShowTrackingPopup reuses, replacing its content view each time it builds
     * the history popup.
     */
    Dialog myDialog;
    TextView tvTrackingNumber, tvReference, tvNoOfPieces, tvcashondelivery, tvRemarks, tvProofOfDelivery, tvCollectedDate, tvCollectedTime,
            tvCreatedDate, tvCreatedTime, tvRecpientname, tvRecpientmobile, tvRecpientaddress, tvShipmentStatus, tvBarcode,
            tvDriverName, tvDriverMobileNo, tvShipmentCharges, tvServiceTypeName, tvShipmentInvoiceStatus, tvShipmentInvoiceNo,tvProfiletext;
    RelativeLayout rel_error;
    ScrollView svDetails;
    /**
     * Lookup key for the current shipment. It starts empty and is set from the intent extras in
     * onCreate. After a barcode lookup it is replaced with the server's tracking number, and it
     * becomes "Not found" when a scanned code is empty. PrintAWB, DownloadData and the reload in
     * onResume all use whatever it holds at that moment.
     */
    String trackingno = "";
    /**
     * Progress dialog of the latest fetch. Each fetch assigns it before sending its request, and
     * the response paths and UpdateUI dismiss it unless it was cancelled, so it must already be
     * assigned when any callback or UpdateUI runs.
     */
    MaterialDialog dialog;
    /**
     * Shared model filled by the fetch callbacks with the shipment information, the item list, the
     * tracking list and, for a tracking-number lookup, the proof file path. It is created empty,
     * so its parts are null until a fetch succeeds; that is why the action methods guard their
     * reads with null checks or try blocks.
     */
    ShipmentViewModel myShipment = new ShipmentViewModel();
    TrackingDetailsFragment trackingDetailsFragment;
    ImageView IVshipmentdetails, IVpackagedetails;
    LinearLayout L_item1, L_item2, L_item3, L_item4, L_item5;
    TextView cod1, cod2, cod3, cod4, cod5;
    TextView desc1, desc2, desc3, desc4, desc5;
    DownloadManager downloadManager;
    RelativeLayout relShipmentDetails, relPackageDetails;
    /**
     * Set to 1 when the shipment cannot be shown. InitUI and ProblemInLoadingDetails use it to
     * swap the details scroll view for the error panel.
     */
    int isNotFound=0;
    DeleteDialog deleteDialog;
    /**
     * Lookup mode sent with a scanned code: 0 searches by tracking number and 1 by barcode. It
     * stays -1 when no "type" extra arrives, and any other value starts no lookup at all.
     */
    int type = -1;
    /**
     * Holds this activity; OnWhatsappNumber uses it to reach the PackageManager.
     */
    Context context;
    /**
     * Picks one of three extras to decide what to load. "trackingno" and "msgd" both lead to a
     * tracking-number lookup, while "barcodescan" leads to a tracking-number or barcode lookup
     * depending on "type". The network request starts before InitUI binds the views, so the
     * callbacks, which write to those views, depend on InitUI having finished before they run.
     * With no extras or no matching key, nothing is fetched and the details view stays visible
     * with its layout defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_shipment_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qs_blue)));
        context=this;
        final Bundle extras = getIntent().getExtras();
        setTitle("" + getResources().getString(R.string.shipmentdetails));

        if (extras != null) {
            if (extras.containsKey("trackingno")) {
                trackingno = extras.getString("trackingno");
                GetShipmentDetailbyTrackingNo(trackingno);
            } else if (extras.containsKey("msgd")) {
                // The presence of "msgd" selects this branch, but the tracking number itself is
                // read from the separate key "msgtrackingnod".
                trackingno = extras.getString("msgtrackingnod");
                // Update UI
                GetShipmentDetailbyTrackingNo(trackingno);

            } else if (extras.containsKey("barcodescan")) {
                // Since containsKey has already passed, the default "null" is returned only when
                // the key maps to a null value; the next check treats that text the same as an
                // empty code.
                trackingno = extras.getString("barcodescan", "null"); // False Value used Here
                // Example: a scan that produced "" or no value falls to the else branch. That
                // branch sets trackingno to "Not found" and isNotFound to 1, so InitUI shows the
                // error panel and no request is sent.
                if (!trackingno.equals("") && !trackingno.equals("null")) {
                    // Without a "type" extra, a non-empty scanned code is kept in trackingno but
                    // no lookup is started.
                    if (extras.containsKey("type")) {
                        type = extras.getInt("type", -1);
                        if (type == 0) {
                            GetShipmentDetailbyTrackingNo(trackingno);
                        } else if (type == 1) {
                            GetShipmentDetailbyBarcode(trackingno);
                        }
                    }
                } else {
                    trackingno = "Not found";
                    isNotFound=1;
                }
            }
        }
        // Created here but used only by ShowTrackingPopup.
        myDialog = new Dialog(this);
        InitUI();
    }

    /**
     * Binds every view, wires the click handlers and sets the first visibility state. By default
     * the details scroll view is shown and the error panel hidden; they are swapped only when
     * onCreate has already marked the shipment as not found. Later failures reach the same panel
     * through ProblemInLoadingDetails.
     */
    private void InitUI() {
        tvTrackingNumber = findViewById(R.id.tvTrackingNumber);
        detailsCoordinate = findViewById(R.id.detailsCoordinate);
        svDetails = findViewById(R.id.svDetails);
        rel_error = findViewById(R.id.rel_error);
        relShipmentDetails = findViewById(R.id.relShipmentDetails);
        relPackageDetails = findViewById(R.id.relPackageDetails);
        linEditOrder = findViewById(R.id.linEditOrder);
        rel_error.setVisibility(View.GONE);
        svDetails.setVisibility(View.VISIBLE);
        if(isNotFound==1){
            rel_error.setVisibility(View.VISIBLE);
            svDetails.setVisibility(View.GONE);
        }

        tvRemarks = findViewById(R.id.tvRemarks);
        tvProofOfDelivery = findViewById(R.id.tvProofOfDelivery);
        tvReference = findViewById(R.id.tvReference);
        tvNoOfPieces = findViewById(R.id.tvNoOfPieces);
        tvCreatedDate = findViewById(R.id.tvCreatedDate);
        tvCreatedTime = findViewById(R.id.tvCreatedTime);
        tvCollectedDate = findViewById(R.id.tvCollectedDate);
        tvCollectedTime = findViewById(R.id.tvCollectedTime);
        tvRecpientname = findViewById(R.id.tvRecpientname);
        tvRecpientmobile = findViewById(R.id.tvRecpientmobile);
        tvRecpientaddress = findViewById(R.id.tvRecpientaddress);
        tvBarcode = findViewById(R.id.tvBarcode);
        tvcashondelivery = findViewById(R.id.tvcashondelivery);
        tvShipmentStatus = findViewById(R.id.tvShipmentStatus);
        tvDriverName = findViewById(R.id.tvDriverName);
        tvDriverMobileNo = findViewById(R.id.tvDriverMobileNo);
        tvShipmentCharges = findViewById(R.id.tvShipmentCharges);
        tvServiceTypeName = findViewById(R.id.tvServiceTypeName);

        tvShipmentInvoiceStatus = findViewById(R.id.tvShipmentInvoiceStatus);
        tvShipmentInvoiceNo = findViewById(R.id.tvShipmentInvoiceNo);

        IVshipmentdetails = findViewById(R.id.IVshipmentdetails);
        IVpackagedetails = findViewById(R.id.IVpackagedetails);

        L_item1 = findViewById(R.id.L_item1);
        L_item2 = findViewById(R.id.L_item2);
        L_item3 = findViewById(R.id.L_item3);
        L_item4 = findViewById(R.id.L_item4);
        L_item5 = findViewById(R.id.L_item5);

        cod1 = findViewById(R.id.cod1);
        cod2 = findViewById(R.id.cod2);
        cod3 = findViewById(R.id.cod3);
        cod4 = findViewById(R.id.cod4);
        cod5 = findViewById(R.id.cod5);

        desc1 = findViewById(R.id.descp1);
        desc2 = findViewById(R.id.descp2);
        desc3 = findViewById(R.id.descp3);
        desc4 = findViewById(R.id.descp4);
        desc5 = findViewById(R.id.descp5);

        btnAWB_printing = findViewById(R.id.btnAWB_printing);
        linWhatsappCustomer=findViewById(R.id.linWhatsappCustomer);
        btnTrackShipment = findViewById(R.id.btnTrackShipment);
        btncallDriver = findViewById(R.id.btncallDriver);
        btnDeleteShipment = findViewById(R.id.btnDeleteShipment);
        btnEditShipment = findViewById(R.id.btnEditShipment);

        // The click handlers are wired before any data has loaded, so the methods they call may
        // run while myShipment is still empty.
        btnAWB_printing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintAWB();
            }
        });
        linWhatsappCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRecipientWhatsapps();
            }
        });
        btnTrackShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackShipment();
            }
        });
        btncallDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDriver();
            }
        });
        btnDeleteShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteShipmentRequest();
            }
        });
        btnEditShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditShipmentRequest();
            }
        });

        // Each arrow icon toggles its section between VISIBLE and GONE and swaps the arrow to
        // match: uparrow while open, downarrow while closed. Only GONE counts as closed, so a
        // section set to INVISIBLE is treated as open and the first tap hides it.
        IVshipmentdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relShipmentDetails.getVisibility() == View.GONE) {
                    relShipmentDetails.setVisibility(View.VISIBLE);
                    IVshipmentdetails.setImageDrawable(getResources().getDrawable(R.drawable.uparrow));
                } else {
                    relShipmentDetails.setVisibility(View.GONE);
                    IVshipmentdetails.setImageDrawable(getResources().getDrawable(R.drawable.downarrow));
                }
            }
        });

        IVpackagedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relPackageDetails.getVisibility() == View.GONE) {
                    relPackageDetails.setVisibility(View.VISIBLE);
                    IVpackagedetails.setImageDrawable(getResources().getDrawable(R.drawable.uparrow));
                } else {
                    relPackageDetails.setVisibility(View.GONE);
                    IVpackagedetails.setImageDrawable(getResources().getDrawable(R.drawable.downarrow));
                }
            }
        });
    }

    /**
     * Collects up to two recipient numbers, skipping null, empty and the literal text "null", and
     * passes them to WhatsappDialog with this activity as its listener. Each number has its own
     * try block, so a failure reading one, such as getShipment() returning null before data loads,
     * does not stop the other. If both are skipped, the dialog still opens with an empty list.
     */
    private void ShowRecipientWhatsapps() {
        List<String> mobiles=new ArrayList<>();
        try {
            if (myShipment.getShipment().getRecipientMobile1() != null &&
                    !myShipment.getShipment().getRecipientMobile1().equals("") &&
                    !myShipment.getShipment().getRecipientMobile1().equals("null")) {
                mobiles.add(myShipment.getShipment().getRecipientMobile1());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (myShipment.getShipment().getRecipientMobile2() != null &&
                    !myShipment.getShipment().getRecipientMobile2().equals("") &&
                    !myShipment.getShipment().getRecipientMobile2().equals("null")) {
                mobiles.add(myShipment.getShipment().getRecipientMobile2());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WhatsappDialog dialog = new WhatsappDialog(mobiles,this);
        dialog.show(getSupportFragmentManager(), "whatsappdialog");
    }

    /**
     * Reloads by trackingno whenever the static deletion flag is set. onResume also runs right
     * after onCreate, so a flag that is already true at launch causes a second fetch on top of the
     * one onCreate started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(DataConstants.isShipmentDeletedNow){
            GetShipmentDetailbyTrackingNo(trackingno);
        }
    }

    /**
     * Opens the confirmation dialog with this activity as its listener, and OnDeleteShipment
     * carries out the deletion. setCancelable(false) stops a tap outside or the back key from
     * dismissing it, so the user must pick one of the dialog's own buttons.
     */
    private void DeleteShipmentRequest() {
        deleteDialog=new DeleteDialog(this);
        deleteDialog.setCancelable(false);
        deleteDialog.show(getSupportFragmentManager(),"deleteDialog");
    }

    /**
     * Hands the whole model to PlaceOrderActivity under "editorder"; putExtra accepts it only
     * because ShipmentViewModel is Serializable or Parcelable. The edit row that leads here is
     * visible only when UpdateUI sees tracking status ID 18.
     */
    private void EditShipmentRequest() {
        Intent intent=new Intent(this,PlaceOrderActivity.class);
        intent.putExtra("editorder",myShipment);
        startActivity(intent);
    }

    /**
     * Opens the dialer with the driver's number filled in. ACTION_DIAL does not place the call, so
     * no call permission is needed. A number that is null, empty or "null" does nothing and shows
     * no message; the toast appears only when reading the number throws, for example while
     * getShipment() is still null.
     */
    private void CallDriver() {
        if (myShipment != null) {
            try {
                if (myShipment.getShipment().getDriverMobile() != null &&
                        !myShipment.getShipment().getDriverMobile().isEmpty() &&
                        !myShipment.getShipment().getDriverMobile().equals("null") &&
                        !myShipment.getShipment().getDriverMobile().equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + myShipment.getShipment().getDriverMobile()));
                    startActivity(intent);
                }
            } catch (Exception e) {
                CommonUtil.showToast("Driver mobile is not available");
            }
        }
    }

    /**
     * The Up arrow finishes the screen and plays Bungee's slide-right transition. The item is
     * still passed to the superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            Bungee.slideRight(this);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Inflates shipment_details_menu; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shipment_details_menu, menu);
        return true;
    }

    /**
     * Marks the shipment as not found and swaps the scroll view for the error panel. Each error
     * path inside both fetch callbacks calls this, some before their toast and some after.
     */
    void ProblemInLoadingDetails()
    {
        isNotFound=1;
        if(isNotFound==1){
            rel_error.setVisibility(View.VISIBLE);
            svDetails.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches by tracking number and fills myShipment. With no network connection it returns at
     * once, with no dialog, toast or error panel, so the screen keeps its defaults. A response is
     * used only when "result" is true and "data" holds the object "shipmentInformation" and the
     * arrays "tracking_ShipmentItems" and "tracking_ShipmentStatusTracking". A missing key throws
     * inside the inner try, which shows "This shipment not found.." and the error panel.
     */
    private void GetShipmentDetailbyTrackingNo(String trackingno) {
        if (VolleyUtil.isConnectedToNetwork()) {
            dialog = CommonUtil.getProgressDialog(this, R.string.dialog_title_dataFetch, R.string.dialog_message_wait);
            dialog.show();
            // The callbacks read the dialog field, not a local copy, so a later fetch that
            // replaces the field changes which dialog these callbacks dismiss.
            WsInvokerSingleton.getInstance().GetShipmentDetailbyTrackingNo(this, trackingno, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        try {
                            // A missing "result" key throws here and is caught by the outer catch,
                            // which dismisses the dialog and shows "Data Not Found".
                            if (response.getBoolean("result")) {
                                try {
                                    JSONObject jsonData = response.getJSONObject("data");
                                    //-------  ShipmentInformation----------------------------------------------------
                                    JSONObject jShipmentInformation = jsonData.getJSONObject("shipmentInformation");
                                    JSONArray jShipmentItems = jsonData.getJSONArray("tracking_ShipmentItems");
                                    JSONArray jShipmentTracking = jsonData.getJSONArray("tracking_ShipmentStatusTracking");
                                    //------------------------------------------------------------------------

                                    ShipmentDetailModel shipmentDetailModel = JsonUtil.fromJson(jShipmentInformation.toString(), ShipmentDetailModel.class);
                                    // The shipment information is stored before the lists are
                                    // parsed. If a list then fails to parse, myShipment holds the
                                    // new shipment next to whatever lists it held before, while
                                    // the error panel is shown.
                                    myShipment.setShipment(shipmentDetailModel);

                                    try {
                                        // The proof path is read from the top level of the
                                        // response, not from "data". When it is missing the path
                                        // is set to "", so UpdateUI shows "---".
                                        String proofurl=response.getString("proofFilePath");
                                        myShipment.setProofFilePath(proofurl);
                                    } catch (Exception e) {
                                        myShipment.setProofFilePath("");
                                    }

                                    // The anonymous TypeToken subclass keeps the generic element
                                    // type, so Gson builds ShipmentItemDetailsModel objects rather
                                    // than untyped maps.
                                    Type listType = new TypeToken<ArrayList<ShipmentItemDetailsModel>>() {
                                    }.getType();
                                    List<ShipmentItemDetailsModel> myShipmentItems = JsonUtil.fromJsonList(jShipmentItems.toString(), listType);
                                    myShipment.setShipmentItem(myShipmentItems);

                                    Type listType2 = new TypeToken<ArrayList<ShipmentTrackingDetailModel>>() {
                                    }.getType();
                                    List<ShipmentTrackingDetailModel> myShipmentTracking = JsonUtil.fromJsonList(jShipmentTracking.toString(), listType2);
                                    myShipment.setShipmentTracking(myShipmentTracking);

                                    // update UI
                                    UpdateUI();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtil.showToast("This shipment not found..");
                                    ProblemInLoadingDetails();
                                }
                            } else {
                                CommonUtil.showToast("This shipment does not belong to this account.");
                                ProblemInLoadingDetails();
                            }
                            // On success UpdateUI has already dismissed this same dialog; the
                            // check here also covers the false-result and parse-failure branches.
                            if (!dialog.isCancelled())
                                dialog.dismiss();
                        } catch (Exception e) {
                            if (!dialog.isCancelled())
                                dialog.dismiss();
                            e.printStackTrace();
                            CommonUtil.showToast("Data Not Found");
                            ProblemInLoadingDetails();
                        }
                    } else {
                        // A null response is handled like a missing shipment: the dialog is
                        // dismissed and the error panel shown, then the toast appears.
                        if (!dialog.isCancelled())
                            dialog.dismiss();
                        ProblemInLoadingDetails();
                        CommonUtil.showToast("This shipment not found..");
                    }
                }

                // A network or server error dismisses the dialog and shows the error panel with a
                // toast. Nothing here retries the request.
                @Override
                public void onError(VolleyError error) {
                    if (!dialog.isCancelled())
                        dialog.dismiss();
                    ProblemInLoadingDetails();
                    CommonUtil.showToast("Problem getting data of this shipment");
                    error.printStackTrace();
                }
            });
        }
    }
    /**
     * Follows the same flow as GetShipmentDetailbyTrackingNo, but it queries by barcode and its
     * false-result toast says "your account". It does not read "proofFilePath", so myShipment
     * keeps whatever proof path it had, which is null on first load and shows as "---".
     */
    private void GetShipmentDetailbyBarcode(String trackingno) {
        if (VolleyUtil.isConnectedToNetwork()) {
            dialog = CommonUtil.getProgressDialog(this, R.string.dialog_title_dataFetch, R.string.dialog_message_wait);
            dialog.show();
            WsInvokerSingleton.getInstance().GetShipmentDetailbyBarcode(this, trackingno, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        try {
                            if (response.getBoolean("result")) {
                                try {
                                    JSONObject jsonData = response.getJSONObject("data");
                                    //-------  ShipmentInformation----------------------------------------------------
                                    JSONObject jShipmentInformation = jsonData.getJSONObject("shipmentInformation");
                                    JSONArray jShipmentItems = jsonData.getJSONArray("tracking_ShipmentItems");
                                    JSONArray jShipmentTracking = jsonData.getJSONArray("tracking_ShipmentStatusTracking");
                                    //------------------------------------------------------------------------
                                    ShipmentDetailModel shipmentDetailModel = JsonUtil.fromJson(jShipmentInformation.toString(), ShipmentDetailModel.class);
                                    myShipment.setShipment(shipmentDetailModel);
                                    // the waybill and the reload after a delete go by tracking number
                                    ViewShipmentDetailsActivity.this.trackingno = shipmentDetailModel.getTracking_No();

                                    Type listType = new TypeToken<ArrayList<ShipmentItemDetailsModel>>() {
                                    }.getType();
                                    List<ShipmentItemDetailsModel> myShipmentItems = JsonUtil.fromJsonList(jShipmentItems.toString(), listType);
                                    myShipment.setShipmentItem(myShipmentItems);

                                    Type listType2 = new TypeToken<ArrayList<ShipmentTrackingDetailModel>>() {
                                    }.getType();
                                    List<ShipmentTrackingDetailModel> myShipmentTracking = JsonUtil.fromJsonList(jShipmentTracking.toString(), listType2);
                                    myShipment.setShipmentTracking(myShipmentTracking);

                                    // update UI
                                    UpdateUI();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtil.showToast("This shipment not found..");
                                    ProblemInLoadingDetails();
                                }
                            } else {
                                // On a false result this path shows the toast and the error panel.
                                CommonUtil.showToast("This shipment does not belong to your account.");
                                ProblemInLoadingDetails();
                            }
                            if (!dialog.isCancelled())
                                dialog.dismiss();
                        } catch (Exception e) {
                            if (!dialog.isCancelled())
                                dialog.dismiss();
                            e.printStackTrace();
                            CommonUtil.showToast("Data Not Found");
                            ProblemInLoadingDetails();
                        }
                    } else {
                        if (!dialog.isCancelled())
                            dialog.dismiss();
                        ProblemInLoadingDetails();
                        CommonUtil.showToast("This shipment not found..");
                    }
                }
                @Override
                public void onError(VolleyError error) {
                    if (!dialog.isCancelled())
                        dialog.dismiss();
                    ProblemInLoadingDetails();
                    CommonUtil.showToast("Problem getting data of this shipment");
                    error.printStackTrace();
                }
            });

        }
    }
    /**
     * Writes myShipment into the views field by field. Each field has its own try block, so one
     * bad field shows a placeholder without stopping the rest. Empty or absent text fields show
     * "---", and "N/A" mostly marks a thrown exception. A missing model or shipment shows a toast
     * and finishes the activity instead. It ends with checkNoOfPieces, which fills the item rows.
     */
    private void UpdateUI() {


        if (myShipment != null) {
            if (myShipment.getShipment() != null) {
                // Dismissing here means a successful load closes the progress dialog before the
                // fetch callback reaches its own dismiss.
                if (!dialog.isCancelled())
                    dialog.dismiss();

                // Only tracking status ID 18 shows the edit row; every other ID hides it.
                if(myShipment.getShipment().getTrackingStatusID()==18){
                    linEditOrder.setVisibility(View.VISIBLE);
                }else {
                    linEditOrder.setVisibility(View.GONE);
                }

                try {
                    if (!(myShipment.getShipment().getCreatedOn() == null || myShipment.getShipment().getCreatedOn() == "")) {
                        // The timestamp is split at 'T'. The first part is shown as the date, and
                        // the second part is split at ':' with its first two pieces joined.
                        // Example: a time part "14:05:09" yields "14:05". A value with no 'T' or
                        // no ':' throws ArrayIndexOutOfBoundsException, and the catch turns that
                        // into "---" in both views.
                        String[] separated = myShipment.getShipment().getCreatedOn().split("T");
                        tvCreatedDate.setText(separated[0]);
                        String[] sep = separated[1].split(":");
                        String time = sep[0] + ":" + sep[1];
                        tvCreatedTime.setText(time);
                    } else {
                        tvCreatedDate.setText("---");
                        tvCreatedTime.setText("---");
                    }
                } catch (Exception e) {
                    tvCreatedDate.setText("---");
                    tvCreatedTime.setText("---");
                }

                try {
                    if (!(myShipment.getShipment().getShipment_Date() == null || myShipment.getShipment().getShipment_Date() == "")) {
                        String[] separated = myShipment.getShipment().getShipment_Date().split("T");
                        tvCollectedDate.setText(separated[0]);
                        String[] sep = separated[1].split(":");
                        String time = sep[0] + ":" + sep[1];
                        tvCollectedTime.setText(time);
                    } else {
                        tvCollectedDate.setText("---");
                        tvCollectedTime.setText("---");
                    }
                } catch (Exception e) {
                    tvCollectedDate.setText("---");
                    tvCollectedTime.setText("---");
                }


                try {
                    // String concatenation turns a null name into the text "null", so "N/A"
                    // appears only if the getter chain throws. The same holds for the mobile,
                    // address, tracking number, status, pieces and charges fields below.
                    tvRecpientname.setText("" + myShipment.getShipment().getRecipient_Name());
                } catch (Exception e) {
                    tvRecpientname.setText("N/A");
                }

                try {
                    tvRecpientmobile.setText("" + myShipment.getShipment().getRecipientMobile1());
                } catch (Exception e) {
                    tvRecpientmobile.setText("N/A");
                }

                try {
                    tvRecpientaddress.setText("" + myShipment.getShipment().getRecipient_Address());
                } catch (Exception e) {
                    tvRecpientaddress.setText("N/A");
                }

                try {
                    // The number follows the label "Tracking ID #" and two spaces.
                    tvTrackingNumber.setText("Tracking ID #  " + myShipment.getShipment().getTracking_No());
                } catch (Exception e) {
                    tvTrackingNumber.setText("N/A");
                }

                try {
                    if(myShipment.getShipment().getBarcode() == null || myShipment.getShipment().getBarcode().equals("") ||
                            myShipment.getShipment().getBarcode().equals("null")){
                        tvBarcode.setText("---");
                    }else {
                        tvBarcode.setText("" + myShipment.getShipment().getBarcode());
                    }
                } catch (Exception e) {
                    tvBarcode.setText("---");
                }

                try {
                    // The value is shown as it comes, with "  AED" appended; no formatting or
                    // rounding is applied.
                    tvcashondelivery.setText(myShipment.getShipment().getCostOfGoods() + "  AED");
                } catch (Exception e) {
                    tvcashondelivery.setText("N/A");
                }

                try {
                    tvShipmentStatus.setText("" + myShipment.getShipment().getTrackingStatusName());
                } catch (Exception e) {
                    tvShipmentStatus.setText("N/A");
                }

                try {
                    if(myShipment.getShipment().getRemarks() == null || myShipment.getShipment().getRemarks().equals("") ||
                            myShipment.getShipment().getRemarks().equals("null")){
                        tvRemarks.setText("---");
                    }else {
                        tvRemarks.setText("" + myShipment.getShipment().getRemarks());
                    }

                } catch (Exception e) {
                    tvRemarks.setText("---");
                }


                try {
                    if(myShipment.getProofFilePath() == null || myShipment.getProofFilePath().equals("") ||
                            myShipment.getProofFilePath().equals("null")){
                        tvProofOfDelivery.setText("---");
                    }else {
                        tvProofOfDelivery.setText("" + myShipment.getProofFilePath());
                    }

                } catch (Exception e) {
                    tvProofOfDelivery.setText("---");
                }

                try {
                    tvNoOfPieces.setText("" + myShipment.getShipment().getNo_Of_Pieces());
                } catch (Exception e) {
                    tvNoOfPieces.setText("N/A");
                }

                try {
                    if(myShipment.getShipment().getShipper_Ref() == null || myShipment.getShipment().getShipper_Ref().equals("") ||
                            myShipment.getShipment().getShipper_Ref().equals("null")){
                        tvReference.setText("---");
                    }else {
                        tvReference.setText("" + myShipment.getShipment().getShipper_Ref());
                    }

                } catch (Exception e) {
                    tvReference.setText("---");
                }

                try {
                    if(myShipment.getShipment().getDriverName() == null || myShipment.getShipment().getDriverName().equals("") ||
                            myShipment.getShipment().getDriverName().equals("null")){
                        tvDriverName.setText("---");
                    }else {
                        tvDriverName.setText("" + myShipment.getShipment().getDriverName());
                    }

                } catch (Exception e) {
                    tvDriverName.setText("---");
                }

                try {
                    // Driver mobile, service type and invoice number are trimmed before the empty
                    // test, unlike the fields above, so a value made only of spaces also shows
                    // "---".
                    if(myShipment.getShipment().getDriverMobile() == null || myShipment.getShipment().getDriverMobile().equals("null") ||
                            myShipment.getShipment().getDriverMobile().trim().equals("")){
                        tvDriverMobileNo.setText("---");
                    }else {
                        tvDriverMobileNo.setText("" + myShipment.getShipment().getDriverMobile());
                    }

                } catch (Exception e) {
                    // This catch shows "N/A" and prints the stack trace, while the neighbouring
                    // fields fall back to "---".
                    tvDriverMobileNo.setText("N/A");
                    e.printStackTrace();
                }

                try {
                    tvShipmentCharges.setText("" + myShipment.getShipment().getServiceCharges());
                } catch (Exception e) {
                    tvShipmentCharges.setText("N/A");
                }

                try {
                    if(myShipment.getShipment().getServiceTypeDesc() == null || myShipment.getShipment().getServiceTypeDesc().equals("null") ||
                            myShipment.getShipment().getServiceTypeDesc().trim().equals("")){
                        tvServiceTypeName.setText("---");
                    }else {
                        tvServiceTypeName.setText("" + myShipment.getShipment().getServiceTypeDesc());
                    }
                } catch (Exception e) {
                    tvServiceTypeName.setText("---");
                }

                try {
                    if(myShipment.getShipment().getInvoiceNo() == null || myShipment.getShipment().getInvoiceNo().equals("null") ||
                            myShipment.getShipment().getInvoiceNo().trim().equals("")){
                        tvShipmentInvoiceNo.setText("---");
                    }else {
                        tvShipmentInvoiceNo.setText("" + myShipment.getShipment().getInvoiceNo());
                    }
                } catch (Exception e) {
                    tvShipmentInvoiceNo.setText("---");
                }

                try {
                    // A null paid status shows "Not invoiced" only for tracking status IDs 5 and
                    // 6, and "---" for every other ID. Any non-null status, even an empty one, is
                    // shown as received.
                    String paidinvoice=myShipment.getShipment().getCustomerPaidStatus();
                    if(paidinvoice==null){
                        int id=myShipment.getShipment().getTrackingStatusID();
                        if(id==5 || id==6){
                            tvShipmentInvoiceStatus.setText("Not invoiced");
                        }else {
                            tvShipmentInvoiceStatus.setText("---");
                        }
                    }else {
                        tvShipmentInvoiceStatus.setText("" + paidinvoice);
                    }

                } catch (Exception e) {
                    tvShipmentInvoiceStatus.setText("N/A");
                }

                // Update No of pieces

                checkNoOfPieces();
            } else {
                CommonUtil.showToast("shipment details not found..");
                finish();
            }
        } else {
            CommonUtil.showToast("shipment details not found..");
            finish();
        }
    }
    /**
     * Shows one item row per shipment item, up to five. Example: with three items, rows 1 to 3
     * become visible and rows 4 and 5 gone, then ItemUI(3) fills cod1 to cod3 and desc1 to desc3.
     * A null or empty item list hides all five rows through itemsNotFound.
     */
    private void checkNoOfPieces() {
        if (myShipment.getShipmentItem() != null) {
            int number = myShipment.getShipmentItem().size();
            if (number > 0) {
                // A count above five matches no case, so the rows keep their current visibility.
                // ItemUI still receives the full count but fills only the first five rows.
                switch (number) {
                    case 1:
                        // make visible only 1
                        L_item1.setVisibility(View.VISIBLE);
                        L_item2.setVisibility(View.GONE);
                        L_item3.setVisibility(View.GONE);
                        L_item4.setVisibility(View.GONE);
                        L_item5.setVisibility(View.GONE);
                        break;
                    case 2:
                        // make visible only  1,2
                        L_item1.setVisibility(View.VISIBLE);
                        L_item2.setVisibility(View.VISIBLE);
                        L_item3.setVisibility(View.GONE);
                        L_item4.setVisibility(View.GONE);
                        L_item5.setVisibility(View.GONE);
                        break;
                    case 3:
                        // make visible only  1,2,3
                        L_item1.setVisibility(View.VISIBLE);
                        L_item2.setVisibility(View.VISIBLE);
                        L_item3.setVisibility(View.VISIBLE);
                        L_item4.setVisibility(View.GONE);
                        L_item5.setVisibility(View.GONE);
                        break;
                    case 4:
                        // make visible only  1,2,3,4
                        L_item1.setVisibility(View.VISIBLE);
                        L_item2.setVisibility(View.VISIBLE);
                        L_item3.setVisibility(View.VISIBLE);
                        L_item4.setVisibility(View.VISIBLE);
                        L_item5.setVisibility(View.GONE);
                        break;
                    case 5:
                        // make visible all
                        L_item1.setVisibility(View.VISIBLE);
                        L_item2.setVisibility(View.VISIBLE);
                        L_item3.setVisibility(View.VISIBLE);
                        L_item4.setVisibility(View.VISIBLE);
                        L_item5.setVisibility(View.VISIBLE);
                        break;
                }
                // Items description Update now
                ItemUI(number);
            } else {
                itemsNotFound();
            }
        } else {
            itemsNotFound();
        }
    }
    /**
     * For each index below number, fills the cost and description views of the row one above that
     * index; indexes from five upward match no branch and are ignored. The cost goes in unchanged
     * through string concatenation. A description that is null, "null" or blank shows "--". number
     * must not exceed the list size, which holds because the only caller passes the list size.
     */
    private void ItemUI(int number) {
        // Based on this number we will set the UI and Data
        for (int i = 0; i < number; i++) {
            if (i == 0) {
                cod1.setText("" + myShipment.getShipmentItem().get(i).getCostOfGoods());
                if (myShipment.getShipmentItem().get(i).getDescription() == null || myShipment.getShipmentItem().get(i).getDescription().equals("null") ||
                        myShipment.getShipmentItem().get(i).getDescription().trim().equals("")) {
                    desc1.setText("--");
                } else {
                    desc1.setText("" + myShipment.getShipmentItem().get(i).getDescription());
                }
            } else if (i == 1) {
                cod2.setText("" + myShipment.getShipmentItem().get(i).getCostOfGoods());
                if (myShipment.getShipmentItem().get(i).getDescription() == null || myShipment.getShipmentItem().get(i).getDescription().equals("null") ||
                        myShipment.getShipmentItem().get(i).getDescription().trim().equals("")) {
                    desc2.setText("--");
                } else {
                    desc2.setText("" + myShipment.getShipmentItem().get(i).getDescription());
                }
            } else if (i == 2) {
                cod3.setText("" + myShipment.getShipmentItem().get(i).getCostOfGoods());
                if (myShipment.getShipmentItem().get(i).getDescription() == null || myShipment.getShipmentItem().get(i).getDescription().equals("null") ||
                        myShipment.getShipmentItem().get(i).getDescription().trim().equals("")) {
                    desc3.setText("--");
                } else {
                    desc3.setText("" + myShipment.getShipmentItem().get(i).getDescription());
                }
            } else if (i == 3) {
                cod4.setText("" + myShipment.getShipmentItem().get(i).getCostOfGoods());
                if (myShipment.getShipmentItem().get(i).getDescription() == null || myShipment.getShipmentItem().get(i).getDescription().equals("null") ||
                        myShipment.getShipmentItem().get(i).getDescription().trim().equals("")) {
                    desc4.setText("--");
                } else {
                    desc4.setText("" + myShipment.getShipmentItem().get(i).getDescription());
                }
            } else if (i == 4) {
                cod5.setText("" + myShipment.getShipmentItem().get(i).getCostOfGoods());
                if (myShipment.getShipmentItem().get(i).getDescription() == null || myShipment.getShipmentItem().get(i).getDescription().equals("null") ||
                        myShipment.getShipmentItem().get(i).getDescription().trim().equals("")) {
                    desc5.setText("--");
                } else {
                    desc5.setText("" + myShipment.getShipmentItem().get(i).getDescription());
                }
            }
        }
    }
    /**
     * Hides all five item rows; used when the item list is null or empty.
     */
    private void itemsNotFound() {
        L_item1.setVisibility(View.GONE);
        L_item2.setVisibility(View.GONE);
        L_item3.setVisibility(View.GONE);
        L_item4.setVisibility(View.GONE);
        L_item5.setVisibility(View.GONE);
    }
    /**
     * Opens TrackingDetailsFragment as a dialog with the whole model, even if no data has loaded
     * yet. The tag comes from getTag() before the fragment is added, when it is still null, so the
     * fragment is shown without a tag.
     */
    private void TrackShipment() {
        trackingDetailsFragment=new TrackingDetailsFragment(myShipment);
        trackingDetailsFragment.show(getSupportFragmentManager(),trackingDetailsFragment.getTag());
    }

    /**
     * Builds the history popup in myDialog, with the current status text at the top and a vertical
     * RecyclerView of the model's tracking history below. myShipment.getShipment() must be
     * non-null, because the status is read outside any try. With setCancelable(false), the close
     * view is the only way this code dismisses it.
     */
    private void ShowTrackingPopup() {
        myDialog.setContentView(R.layout.custom_history_popup);
        TextView tvStatusNow;
        RelativeLayout relclose;
        tvStatusNow = myDialog.findViewById(R.id.tvStatusnow);
        relclose = myDialog.findViewById(R.id.relclose);
        RecyclerView history_recycler = myDialog.findViewById(R.id.history_recycler_view);
        tvStatusNow.setText("" + myShipment.getShipment().getTrackingStatusName());
        historyListAdapter = new ShipmentHistoryListAdapter(this, myShipment);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        history_recycler.setLayoutManager(linearLayoutManager);
        history_recycler.setItemAnimator(new DefaultItemAnimator());
        history_recycler.setAdapter(historyListAdapter);
        // Close button
        relclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closing the dialog
                myDialog.dismiss();
            }
        });
        // Show Dialog
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setCancelable(false);
        myDialog.show();
    }

    /**
     * Builds the waybill URL by appending trackingno, unencoded, to
     * Constants.API_GET_SHIPMENT_AWB, so the value at click time decides which file is requested.
     * After a barcode lookup that value is the server's tracking number.
     */
    private void PrintAWB() {
        DownloadData(Uri.parse(Constants.API_GET_SHIPMENT_AWB + trackingno));
    }

    /**
     * Queues the waybill download with the system DownloadManager and reports its status once. The
     * request is titled with the tracking number and shows a notification when it completes.
     * Waybill folders are created under external storage or the app's files directory depending on
     * the storage state, and the request's destination is the public Downloads directory. If
     * anything in that block throws, the request is still enqueued without its destination set.
     */
    private void DownloadData(Uri uri) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("" + trackingno);
        request.setDescription("downloading way bill from server");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String storageState = "";
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File waybillsDir;
            // The storage state decides whether the folders are created under external storage or
            // the app's files directory. If the state cannot be read, storageState stays "" and the
            // internal branch is taken.
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                //ExternalStorage
                File folder = new File(Environment.getExternalStorageDirectory() + "/SampleCourierShipper");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                waybillsDir = new File(Environment.getExternalStorageDirectory() + "/SampleCourierShipper" + File.separator + "/waybills");
            } else {
                //InternalStorage
                File folder = new File(getFilesDir() + "/SampleCourierShipper");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                waybillsDir = new File(getFilesDir() + "/SampleCourierShipper" + File.separator + "/waybills");
            }
            if (!waybillsDir.exists()) {
                waybillsDir.mkdirs();
            }
            // Example: a trackingno of AB123 saves the file as AB123.pdf in the public Downloads
            // directory.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, trackingno + ".pdf");
            // set destination dir....
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Enqueue a new download and save the referenceId
        long idFile = downloadManager.enqueue(request); // return id
        // The status is read right after enqueue, so the toast reflects only that first moment;
        // this is the only status check made here.
        CheckDownloadStatus(idFile);
    }

    /**
     * Queries the download by its ID and passes the row to DownloadStatus if one exists. When the
     * query returns no row, nothing is shown. The cursor is closed in both cases.
     */
    private void CheckDownloadStatus(long idFile) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(idFile);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            DownloadStatus(c, idFile);
        }
        c.close();
    }

    /**
     * Turns the status and reason columns into a toast of the status text, a line break, then the
     * reason text. Example: a failed download with reason ERROR_INSUFFICIENT_SPACE gives
     * "STATUS_FAILED" over "Error, No space to download". A pending download gives "Downloading
     * way bill...." over an empty line. A status outside the five handled leaves both texts empty,
     * so the toast is just a line break.
     */
    private void DownloadStatus(Cursor c, long DownloadId) {

        // column for download  status
        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = c.getInt(columnIndex);
        //column for reason code if the download failed or paused
        int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = c.getInt(columnReason);
        String statusText = "";
        String reasonText = "";
        boolean isWorking = true;
        switch (status) {
            case DownloadManager.STATUS_PAUSED:
                statusText = "STATUS_PAUSED";
                // Reason codes outside the four paused cases leave reasonText empty.
                switch (reason) {
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        reasonText = "Waiting for wifi..";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        reasonText = "Waiting for network to connect..";
                        break;
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        reasonText = "paused waiting to retry..";
                        break;
                    case DownloadManager.PAUSED_UNKNOWN: {
                        reasonText = "paused unkown";
                    }
                    break;
                }
                break;
            case DownloadManager.STATUS_PENDING:
                statusText = "Downloading way bill....";
                reasonText = "";
                isWorking = true;
                break;
            case DownloadManager.STATUS_RUNNING:
                statusText = "Still Downloading way bill...";
                isWorking = true;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusText = "Find file in downloads";
                isWorking = false;
                break;
            case DownloadManager.STATUS_FAILED: {
                statusText = "STATUS_FAILED";
                isWorking = false;
                reasonText = "Error downloading file..";
                switch (reason) {
                    // These two reasons keep the generic "Error downloading file.." text set
                    // above.
                    case DownloadManager.ERROR_CANNOT_RESUME:
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        reasonText = "File Already downloaded";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        reasonText = "File download Error";
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        reasonText = "Error Problem in data";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        reasonText = "Error, No space to download";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        reasonText = "ERROR_TOO_MANY_REDIRECTS";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        reasonText = "ERROR_UNHANDLED_HTTP_CODE";
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        reasonText = "ERROR_UNKNOWN";
                        break;
                    // Any other failure reason clears the text, so the toast shows only
                    // "STATUS_FAILED".
                    default:
                        reasonText = "";
                        break;
                }
            }
            break;
        }
        final String finalText = statusText + "\n" + reasonText;
        if (!isWorking) {
            CommonUtil.showToast("" + finalText);
        } else {
            CommonUtil.showToast("" + finalText);
        }
    }

    /**
     * Callback of DeleteShipmentDialogListener, the role this activity filled when it created
     * DeleteDialog. It deletes by the shipment's numeric ID, not by trackingno.
     * myShipment.getShipment() must be non-null, because the ID is read outside any try. When
     * offline, it does nothing and gives no feedback.
     */
    @Override
    public void OnDeleteShipment() {
        if (VolleyUtil.isConnectedToNetwork()) {
            final MaterialDialog progressDialog=CommonUtil.getProgressDialog(this,R.string.deleting, R.string.dialog_message_wait);
            progressDialog.show();
            int shipmentID=myShipment.getShipment().getShipment_ID();
            WsInvokerSingleton.getInstance().deleteShipmentbyId(this, shipmentID, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Success requires "data" to read as the text "true". Android's
                        // JSONObject.getString turns a boolean true into that text, so either form
                        // passes. Any other value shows the failure string, and a missing key is
                        // caught, which only dismisses the dialog.
                        if(response.getString("data").equals("true")){
                            CommonUtil.showToast(""+getResources().getString(R.string.deletesuccess));
                            // OpenBack calls finish, and the dismissal below still runs because
                            // finish does not stop this method.
                            OpenBack();
                        }else{
                            CommonUtil.showToast(""+getResources().getString(R.string.deletefail));
                        }
                        if(!progressDialog.isCancelled()){
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        if(!progressDialog.isCancelled()){
                            progressDialog.dismiss();
                        }
                    }
                }
                // A request error dismisses the dialog and only prints the trace; the user sees no
                // message and the screen stays open.
                @Override
                public void onError(VolleyError error) {
                    if(!progressDialog.isCancelled()){
                        progressDialog.dismiss();
                    }
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * Sets the static DataConstants flag before finishing; onResume in this class reloads whenever
     * that flag is true.
     */
    private void OpenBack() {
        DataConstants.isShipmentDeletedNow=true;
        finish();
    }
    /**
     * Drops the first character. s must be non-empty, because substring(1) on "" throws
     * StringIndexOutOfBoundsException; the caller here calls it only on strings longer than nine
     * characters.
     */
    public String removeFirstChar(String s) {
        return s.substring(1);
    }
    /**
     * Callback of OnWhatsappListener, receiving the number picked in WhatsappDialog. It trims the
     * number to its last nine characters, adds the +971 prefix, and opens a WhatsApp send link
     * whose message carries the tracking number. Any unexpected exception, such as getShipment()
     * being null or an encoding failure, lands in the outer catch with a generic toast.
     */
    @Override
    public void OnWhatsappNumber(String mobile) {
        try {
            // A null mobile throws at number.length() and reaches the outer catch.
            String number = mobile;
            // keep only the last 9 digits of the number
            for (int i = 0; i < number.length(); i++) {
                // i grows while number shrinks, so trimming only reaches exactly nine characters when
                // the input is at most 18 characters long. Example: "00971512345678" (14 chars)
                // loses five leading characters and leaves "512345678". Every character counts
                // toward the length, including spaces, dashes and a leading '+'.
                if (number.length() > 9) {
                    if (number.length() != 9) {
                        number = removeFirstChar(number);
                    }
                }
            }

            String smobile = "";
            // A number shorter than nine characters is rejected with a toast and no link is
            // opened. Example: "12345" stays five characters and fails this check.
            if (number.length() < 9) {
                CommonUtil.showToast("Incorrect sMobile number..");
            } else {
                // The last nine characters are sent with a +971 prefix. Example: number "512345678"
                // becomes "+971512345678" in the phone parameter.
                smobile = "+971" + number;
                // The message is built from the loaded shipment's tracking number, so this line
                // throws if no shipment has loaded.
                String text = "Hi! Your Sample Courier delivery is here, with Tracking No: " + myShipment.getShipment().getTracking_No();
                // URLEncoder applies form encoding: spaces become '+', and characters such as '!'
                // and ':' are percent-escaped, so the text fits inside the query string.
                text = URLEncoder.encode(text, "UTF-8");
                String url = "https://api.whatsapp.com/send?phone=" + smobile + "&text=" + text;
                try {
                    PackageManager pm = context.getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is not found,
                    // and the inner catch reports that as not installed; its return value is not
                    // used.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    // The VIEW intent carries the https link and names no package, so the system
                    // picks the app that handles it.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));

                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    CommonUtil.showToast("Whatsapp is not installed in your phone");
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast("Maybe Customer do not have Whatsapp on this number");
        }

    }
    private void SendWhatsappToCustomer() {

    }
}

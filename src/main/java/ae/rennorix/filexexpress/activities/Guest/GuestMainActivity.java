/*
 * Drives the guest dashboard: a navigation drawer, tiles of shipment and cash-on-delivery totals,
 * and a horizontal list of top customers. After the permission check, StartActivity builds the
 * views and starts a chain of web calls in which each success callback starts the next step. The
 * chain runs from shipper details through status tabs, counts, balance, charges, countries,
 * cities, flat-rate flag, top customers, service and package types, COD status and chart stats,
 * and ends in UpdateUI. Results land in static DataConstants fields that the tiles and other
 * screens read. The one progress dialog opened at the start is dismissed at the end of the chain
 * or by the step that stops it.
 */
package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.activities.AllShipmentOrdersActivity;
import ae.rennorix.filexexpress.activities.AllShipmentsActivity;
import ae.rennorix.filexexpress.activities.LoginTestActivity;
import ae.rennorix.filexexpress.activities.PlaceBulkOrderActivity;
import ae.rennorix.filexexpress.activities.PlaceOrderActivity;
import ae.rennorix.filexexpress.activities.ProfileActivity;
import ae.rennorix.filexexpress.activities.SupportActivity;
import ae.rennorix.filexexpress.activities.ViewInvoicesActivity;
import ae.rennorix.filexexpress.adapters.TopCustomersAdapter;
import ae.rennorix.filexexpress.listeners.Guest.OnTopCustomerClickListener;
import ae.rennorix.filexexpress.listeners.OnChangeFragment;
import ae.rennorix.filexexpress.markerview.CenterZoomLayoutManager;
import ae.rennorix.filexexpress.models.Guest.BarChartStatsModel;
import ae.rennorix.filexexpress.models.Guest.DeliveryToDetails;
import ae.rennorix.filexexpress.models.Guest.GuestRequestModel;
import ae.rennorix.filexexpress.models.Guest.PackageTypeDBModel;
import ae.rennorix.filexexpress.models.Guest.PaidUnpaidCODModel;
import ae.rennorix.filexexpress.models.Guest.PickupDetails;
import ae.rennorix.filexexpress.models.Guest.ServiceTypeDBModel;
import ae.rennorix.filexexpress.models.Guest.TopCustomerModel;
import ae.rennorix.filexexpress.models.MembersModel;
import ae.rennorix.filexexpress.models.PlaceOrder.CityModel;
import ae.rennorix.filexexpress.models.PlaceOrder.CountriesModel;
import ae.rennorix.filexexpress.models.ShipmentTabsStatus;
import ae.rennorix.filexexpress.models.ShipmentsCountModel;
import ae.rennorix.filexexpress.models.ShipperBalanceModel;
import ae.rennorix.filexexpress.models.ShipperDataModel;
import ae.rennorix.filexexpress.utils.CommonUtil;
import ae.rennorix.filexexpress.utils.DataConstants;
import ae.rennorix.filexexpress.utils.JsonUtil;
import ae.rennorix.filexexpress.utils.MyPreferences;
import ae.rennorix.filexexpress.utils.VolleyCallBack;
import ae.rennorix.filexexpress.utils.VolleyUtil;
import ae.rennorix.filexexpress.utils.WsInvokerSingleton;
import ae.rennorix.filexexpress.utils.dialogs.ExitDialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener three times over. NavigationView reports drawer taps to
 * onNavigationItemSelected, which routes them through onChangeFragment. TopCustomersAdapter
 * reports taps on a customer card to onViewTopCustomerClicked and onAddtoMembersCustomerClicked.
 */
public class GuestMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnChangeFragment, OnTopCustomerClickListener {
//    region declarations
    MyPreferences objPrefs;
    Toolbar mToolBar;
    /**
     * Shared by every step of the load chain. Each GetShipperDetails call replaces it with a fresh
     * dialog, and whichever step ends the chain dismisses the current one. Most steps call
     * isCancelled on it without a null check, so they rely on GetShipperDetails having created it
     * first.
     */
    MaterialDialog dialog;
    /** Set while the chain is being restarted after the status-tabs request failed. */
    boolean tabsRetried = false;
    /**
     * Holds this activity and serves as the Context for intents, progress dialogs and web calls
     * made from anonymous listeners and callbacks.
     */
    Context context;
    DrawerLayout mDrawerLayout;
    NavigationView navigationView;
    private Fragment mFragment;
    LinearLayout LsSend,LsReceive,btnAddTopMember;
    RecyclerView recyclerViewTopCustomer;
    TopCustomersAdapter topCustomersAdapter;
    private View support_messages;
    /**
     * Mirrors whether the drawer is open. The toggle's open and close callbacks keep it current,
     * so ivDrawerbtn can choose between opening and closing without asking the DrawerLayout.
     */
    Boolean mSlideState = false;
    TextView tvProfileName;
    TextView tvSeeAllTopCustomers;
    /**
     * The switch and langMenu both come from drawer menu item 6. The switch is that item's action
     * view, and langMenu is the item itself, whose title is set to the current language.
     */
    SwitchCompat languageSwitch;
    private MenuItem langMenu;

//    all shipment grid region

TextView allshipsCount,tvDeliveredshipCount,tvToBePickupshipCount,tvToBeDeliveredshipCount,tvReturnshipCount, tvCancelshipCount;
/**
 * Each shipment tile opens AllShipmentsActivity filtered by one status code from
 * DataConstants.shipmentTabsStatus. The TextViews declared just above show the totals from
 * DataConstants.shipmentsCountModel.
 */
RelativeLayout Rel_AllShipmentsGrid,Rel_DeliveredShipmentsGrid,Rel_ToBePickupShipmentsGrid
        ,Rel_ToBeDeliveredShipmentsGrid,Rel_ReturnedShipmentsGrid,Rel_CancelledShipmentsGrid;
    /**
     * Cash-on-delivery tiles. Their TextViews show amounts from DataConstants.shipperBalanceModel
     * with an AED suffix, and tvDelPercentage shows delivered shipments as a share of all
     * shipments.
     */
    RelativeLayout Rel_AllOrdersCOD,Rel_PaidOrdersCOD,Rel_ToBeCollectedOrdersCOD
            ,Rel_CODpendingOrdersCOD,Rel_WithDriverOrdersCOD,Rel_ReturnedOrdersCOD;
    TextView tvAllOrderCountCOD,tvtotalPaidOrderCountCOD,tvToBeCollectedOrdrCountCOD
            ,tvCodPendingOrdrCountCOD,tvWithDrivrCountCOD,tvReturnedOrdrCountCOD, tvDelPercentage;

ImageView ivDrawerbtn, ivbtnRefreshG;
//    endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_main);
        context = this;
        objPrefs = new MyPreferences(this);
        // Keeps the activity open when a touch lands outside its window. This matters only when
        // the activity is shown as a dialog-style window.
        setFinishOnTouchOutside(false);
        mToolBar = findViewById(R.id.guest_toolbarTop);
        support_messages = findViewById(R.id.support_messages);
        mDrawerLayout = findViewById(R.id.guest_drawer_layout);

        //region For checkPermission
        if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.LOLLIPOP) {
            if(!checkIfAlreadyhavePermission()) {
                requestForSpecificPermission();
            }
            else {
                StartActivity();
            }
        }
        else {
            StartActivity();
        }
        //endregion
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Discards any guest request another screen left half filled, so each return to the
        // dashboard starts from an empty request with new pickup and delivery parts. When
        // StartActivity has already run in onCreate, this repeats its reset on first launch.
        DataConstants.guestRequestModel = new GuestRequestModel();
        DataConstants.guestRequestModel.pickup = new PickupDetails();
        DataConstants.guestRequestModel.delivery = new DeliveryToDetails();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer already closed does it show
        // ExitDialog. The activity itself is not finished here.
        DrawerLayout mDrawerLayout = findViewById(R.id.guest_drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            ExitDialog exitDialog = new ExitDialog();
            exitDialog.show(getSupportFragmentManager(),"exitDialogGuest");
        }
    }
    void StartActivity(){
        // Resets the guest request, then builds the views before GetShipperDetails starts the
        // chain. The chain's callbacks write into the TextViews and the RecyclerView that initUI
        // looks up, so that order must hold.
        DataConstants.guestRequestModel = new GuestRequestModel();
        DataConstants.guestRequestModel.pickup = new PickupDetails();
        DataConstants.guestRequestModel.delivery = new DeliveryToDetails();
        initUI();
        GetShipperDetails();
    }

    //    region Methods
    private void initUI() {
        // Besides drawing the drawer indicator on mToolBar, the toggle records each open and close
        // in mSlideState, which the custom drawer button reads.
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(GuestMainActivity.this, mDrawerLayout, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mSlideState = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mSlideState = true;
            }
        };
        ivDrawerbtn = findViewById(R.id.ivDrawerbtn);
        navigationView = findViewById(R.id.guest_nav_view1);

        // The toggle must be registered as a drawer listener to receive open and close events.
        // syncState then aligns its indicator with the drawer's current state.
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // set custom data to drawer
        View headerview = navigationView.getHeaderView(0);
        // Index 0 is the first header view of the NavigationView. The "" + prefix makes each
        // argument a String, so setText shows it as text whatever the getter's type, and a null
        // value prints as "null". These values come from whatever DataConstants.shipperData holds
        // before GetShipperDetails refreshes it; UpdateUI writes them again afterwards.
        TextView tvHeaderUserName = headerview.findViewById(R.id.tvHeaderUserName1);
        TextView tvHeaderUserMobile = headerview.findViewById(R.id.tvHeaderUserMobile1);
        tvHeaderUserName.setText(""+ DataConstants.shipperData.getShipperName());
        tvHeaderUserMobile.setText(""+ DataConstants.shipperData.getContactNo_Office1());

        LsSend = findViewById(R.id.LsSend);
        recyclerViewTopCustomer = findViewById(R.id.recyclerViewTopCustomer);

        // welcoming user
        if (DataConstants.isLogedinJustnow) {
            // The greeting is set here only right after a login. In every other case UpdateUI
            // fills it in once the load chain succeeds.
            tvProfileName = findViewById(R.id.tvProfileNameG);
            tvProfileName.setText(getResources().getString(R.string.hi) +" "+ DataConstants.shipperData.getShipperName());
        }
        //DashbBoard Listeners
        languageSwitch = (SwitchCompat) navigationView.getMenu().getItem(6).getActionView();
        langMenu = navigationView.getMenu().getItem(6);
        languageCheck();
        languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Code 2 stands for Arabic and 1 for English, the same codes languageCheck reads
                // back. The preference is saved before setLocale restarts the activity, so the new
                // instance finds the new choice when it runs languageCheck.
                if (isChecked){
                    objPrefs.setLanguage(2);
                    setLocale("ar");
                    setDashboardUI(2);
                    langMenu.setTitle(R.string.lang_ar);
                }else {
                    objPrefs.setLanguage(1);
                    setLocale("en");
                    setDashboardUI(1);
                    langMenu.setTitle(R.string.lang_en);
                }

            }
        });
        ivbtnRefreshG = findViewById(R.id.ivbtnRefreshG);

        Rel_AllShipmentsGrid = findViewById(R.id.Rel_AllShipmentsGrid);
        Rel_DeliveredShipmentsGrid = findViewById(R.id.Rel_DeliveredShipmentsGrid);
        Rel_ToBePickupShipmentsGrid = findViewById(R.id.Rel_ToBePickupShipmentsGrid);
        Rel_ToBeDeliveredShipmentsGrid = findViewById(R.id.Rel_ToBeDeliveredShipmentsGrid);
        Rel_ReturnedShipmentsGrid = findViewById(R.id.Rel_ReturnedShipmentsGrid);
        Rel_CancelledShipmentsGrid = findViewById(R.id.Rel_CancelledShipmentsGrid);
        Rel_AllOrdersCOD = findViewById(R.id.Rel_AllOrdersCOD);
        Rel_PaidOrdersCOD = findViewById(R.id.Rel_PaidOrdersCOD);
        Rel_ToBeCollectedOrdersCOD = findViewById(R.id.Rel_ToBeCollectedOrdersCOD);
        Rel_CODpendingOrdersCOD = findViewById(R.id.Rel_CODpendingOrdersCOD);
        Rel_WithDriverOrdersCOD = findViewById(R.id.Rel_WithDriverOrdersCOD);
        Rel_ReturnedOrdersCOD = findViewById(R.id.Rel_ReturnedOrdersCOD);

        allshipsCount = findViewById(R.id.allshipsCount);
        tvDeliveredshipCount = findViewById(R.id.tvDeliveredshipCount);
        tvToBePickupshipCount = findViewById(R.id.tvToBePickupshipCount);
        tvToBeDeliveredshipCount = findViewById(R.id.tvToBeDeliveredshipCount);
        tvReturnshipCount = findViewById(R.id.tvReturnshipCount);
        tvCancelshipCount = findViewById(R.id.tvCancelshipCount);

        tvSeeAllTopCustomers = findViewById(R.id.tvSeeAllTopCustomers);
        // ORing UNDERLINE_TEXT_FLAG into the existing paint flags adds the underline and keeps
        // every flag already set.
        tvSeeAllTopCustomers.setPaintFlags(tvSeeAllTopCustomers.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);


        tvAllOrderCountCOD = findViewById(R.id.tvAllOrderCountCOD);
        tvtotalPaidOrderCountCOD = findViewById(R.id.tvtotalPaidOrderCountCOD);
        tvToBeCollectedOrdrCountCOD = findViewById(R.id.tvToBeCollectedOrdrCountCOD);
        tvCodPendingOrdrCountCOD = findViewById(R.id.tvCodPendingOrdrCountCOD);
        tvWithDrivrCountCOD = findViewById(R.id.tvWithDrivrCountCOD);
        tvReturnedOrdrCountCOD = findViewById(R.id.tvReturnedOrdrCountCOD);

        tvDelPercentage = findViewById(R.id.tvDelPercentage);
        btnAddTopMember = findViewById(R.id.btnAddTopMember);

        // Must run after every view above has been looked up, because each listener is attached to
        // one of those fields.
        UIListeners();
    }

    void setDashboardUI(int language) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

        }

    }
    /**
     * Writes the chosen locale and its layout direction into the shared Resources configuration.
     * Layout direction needs API 17, which the KITKAT check covers.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            conf.setLayoutDirection(myLocale);
        res.updateConfiguration(conf, dm);
        // Starting a fresh instance and finishing this one is what makes the change visible, since
        // the new instance inflates its layout under the updated configuration, including
        // right-to-left direction for Arabic.
        Intent refresh = new Intent(this, GuestMainActivity.class);
        startActivity(refresh);
        finish();


    }
    /**
     * Syncs the switch and the menu title with the stored language, where 2 means Arabic and any
     * other value English. It then applies that locale to the Resources configuration without
     * restarting, so it affects only strings looked up after this call.
     */
    private void languageCheck() {

        // now cheking change the language
        if (objPrefs.getLanguage() == 2){
            languageSwitch.setChecked(true);
            setDashboardUI(2);
            langMenu.setTitle(R.string.lang_ar);

            //    language switch
            Locale myLocale = new Locale("ar");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                conf.setLayoutDirection(myLocale);
            res.updateConfiguration(conf, dm);
            
        }else {
            languageSwitch.setChecked(false);
            setDashboardUI(1);
            langMenu.setTitle(R.string.lang_en);
            //    language switch
            Locale myLocale = new Locale("en");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                conf.setLayoutDirection(myLocale);
            res.updateConfiguration(conf, dm);
        }
    }
    private void UIListeners() {
        // Opens or closes the drawer according to mSlideState, so this button works only while the
        // toggle callbacks keep that flag in step with the drawer.
        ivDrawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSlideState){
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
                else{
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        // Reruns the whole load chain from its first step, which opens a new progress dialog and
        // refetches every DataConstants field the chain fills.
        ivbtnRefreshG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               GetShipperDetails();
            }
        });
        // Opens PlaceOrderActivity for a new single order. The drawer's single-order item starts
        // the same screen.
        LsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataConstants.isFlatRate) {
                    Intent send_intent = new Intent(context, PlaceOrderActivity.class);
                    startActivity(send_intent);
                } else {
                    Intent send_intent = new Intent(context, PlaceOrderActivity.class);
                    startActivity(send_intent);

                }
            }
        });

        support_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
// Each shipment tile passes AllShipmentsActivity a "shipmentType" status code, read from
// DataConstants.shipmentTabsStatus at click time, and a localized "title". Those codes are stored
// by the GetTrackingStatusTabs step, so the tiles depend on that step having succeeded at least
// once.
Rel_AllShipmentsGrid.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, AllShipmentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shipmentType", DataConstants.shipmentTabsStatus.getAll());
        bundle.putString("title", ""+getResources().getString(R.string.allshipments));
        intent.putExtras(bundle);
        startActivity(intent);
    }
});
        Rel_DeliveredShipmentsGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", DataConstants.shipmentTabsStatus.getDelivered());
                bundle.putString("title", ""+getResources().getString(R.string.Shipmentsdelivered));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        Rel_ToBePickupShipmentsGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", DataConstants.shipmentTabsStatus.getTobeCollected());
                bundle.putString("title", ""+getResources().getString(R.string.Shipmentstocollected));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        Rel_ToBeDeliveredShipmentsGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", DataConstants.shipmentTabsStatus.getToDelivered());
                bundle.putString("title", ""+getResources().getString(R.string.Shipmentstodelivered));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        Rel_ReturnedShipmentsGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", DataConstants.shipmentTabsStatus.getRtos());
                bundle.putString("title", ""+getResources().getString(R.string.Shipmentsreturned));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        Rel_CancelledShipmentsGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", DataConstants.shipmentTabsStatus.getCancelled());
                bundle.putString("title", ""+getResources().getString(R.string.Shipmentscancel));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The cash-on-delivery tiles all send "shipmentType" "0" and choose their list through the
        // int "type" extra. Paired with their titles, these are 0 for total, 2 for paid, 1 for to
        // be collected, 3 for COD pending, 5 for with driver and 4 for returned.
        Rel_AllOrdersCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentOrdersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", "0");
                bundle.putString("title", ""+getResources().getString(R.string.totalOrder));
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Rel_PaidOrdersCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentOrdersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", "0");
                bundle.putString("title", ""+getResources().getString(R.string.totalPaid));
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Rel_ToBeCollectedOrdersCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentOrdersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", "0");
                bundle.putString("title", ""+getResources().getString(R.string.totalToBeCollected));
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Rel_CODpendingOrdersCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentOrdersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", "0");
                bundle.putString("title", ""+getResources().getString(R.string.totalCODPending));
                bundle.putInt("type", 3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Rel_WithDriverOrdersCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentOrdersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", "0");
                bundle.putString("title", ""+getResources().getString(R.string.totalWithDriver));
                bundle.putInt("type", 5);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Rel_ReturnedOrdersCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AllShipmentOrdersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("shipmentType", "0");
                bundle.putString("title", ""+getResources().getString(R.string.totalReturned));
                bundle.putInt("type", 4);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Opens TopCustomersActivity for the full list. The dashboard list shows only what
        // GetTopCustomers stored.
        tvSeeAllTopCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopCustomersActivity.class);
                startActivity(intent);

            }
        });
        // Opens GuestAccountsActivity, the same screen the drawer's accounts item opens.
        btnAddTopMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent cus_intent = new Intent(context, GuestAccountsActivity.class);
                startActivity(cus_intent);
            }
        });



    }
    //    region recyclerViewTop customers
    private void SetTopCustomer() {
        // Binds DataConstants.topCustomerModelList, filled earlier in the chain by
        // GetTopCustomers, to a horizontal list. The activity is passed both as context and as the
        // click listener, so card taps come back to onViewTopCustomerClicked and
        // onAddtoMembersCustomerClicked. A new adapter is built on every refresh.
        CenterZoomLayoutManager centerLayoutManager1  = new CenterZoomLayoutManager(this, RecyclerView.HORIZONTAL,false);
        topCustomersAdapter = new TopCustomersAdapter(DataConstants.topCustomerModelList,this,this,1);
        recyclerViewTopCustomer.setLayoutManager(centerLayoutManager1);
        recyclerViewTopCustomer.setAdapter(topCustomersAdapter);

        // This is the last step of a successful load, where the progress dialog opened in
        // GetShipperDetails is dismissed. A failed step dismisses it in StopLoading.
        if (!dialog.isCancelled()){
            dialog.dismiss();
        }

    }
    //    endregion




    void UpdateUI(){
        // Runs only after the last network step succeeds, when every DataConstants field the chain
        // fills is current. It rewrites the drawer header with the refreshed shipper data.
        View headerview = navigationView.getHeaderView(0);
        TextView tvHeaderUserName = headerview.findViewById(R.id.tvHeaderUserName1);
        TextView tvHeaderUserMobile = headerview.findViewById(R.id.tvHeaderUserMobile1);
        tvHeaderUserName.setText(""+ DataConstants.shipperData.getShipperName());
        tvHeaderUserMobile.setText(""+ DataConstants.shipperData.getContactNo_Office1());

        // Unlike the greeting in initUI, this one is set on every successful load, whether or not
        // a login just happened.
        tvProfileName = findViewById(R.id.tvProfileNameG);
        tvProfileName.setText(getResources().getString(R.string.hi) +" "+ DataConstants.shipperData.getShipperName());


        // all shipments grid value region

        if (DataConstants.shipmentsCountModel != null) {
            allshipsCount.setText("" + DataConstants.shipmentsCountModel.getTotalShipment());
            tvDeliveredshipCount.setText("" + DataConstants.shipmentsCountModel.getTotalDelivered());
            tvToBePickupshipCount.setText("" + DataConstants.shipmentsCountModel.getTotalToBePickedUp());
            tvToBeDeliveredshipCount.setText("" + DataConstants.shipmentsCountModel.getTotalToBeDelivered());
            tvReturnshipCount.setText("" + DataConstants.shipmentsCountModel.getTotalReturned());
            tvCancelshipCount.setText("" + DataConstants.shipmentsCountModel.getTotalCanceled());
        }else {
            allshipsCount.setText(" -- ");
            tvDeliveredshipCount.setText(" -- ");
            tvToBePickupshipCount.setText(" -- ");
            tvToBeDeliveredshipCount.setText(" -- ");
            tvReturnshipCount.setText(" -- ");
            tvCancelshipCount.setText(" -- ");
        }
        // Each amount is the getter's value followed by " AED". With no balance model, every tile
        // shows " --  AED" instead.
        if (DataConstants.shipperBalanceModel != null) {
        tvAllOrderCountCOD.setText("" + DataConstants.shipperBalanceModel.getTotalOrder() +" AED");
        tvtotalPaidOrderCountCOD.setText("" + DataConstants.shipperBalanceModel.getTotalPaid()+" AED");
        tvToBeCollectedOrdrCountCOD.setText("" + DataConstants.shipperBalanceModel.getTotalToBeCollected()+" AED");
        tvCodPendingOrdrCountCOD.setText("" + DataConstants.shipperBalanceModel.getTotalCODPending()+" AED");
        tvWithDrivrCountCOD.setText("" + DataConstants.shipperBalanceModel.getTotalWithDriver()+" AED");
        tvReturnedOrdrCountCOD.setText("" + DataConstants.shipperBalanceModel.getTotalReturned()+" AED");
        } else{
            tvAllOrderCountCOD.setText(" --  AED");
            tvtotalPaidOrderCountCOD.setText(" --  AED");
            tvToBeCollectedOrdrCountCOD.setText(" --  AED");
            tvCodPendingOrdrCountCOD.setText(" --  AED");
            tvWithDrivrCountCOD.setText(" --  AED");
            tvReturnedOrdrCountCOD.setText(" --  AED");

        }

        // The delivered share is delivered divided by total, times 100, truncated by the int cast.
        // For example, 45 of 60 gives 0.75 and shows 75%, while 2 of 3 gives 66.66 and shows 66%.
        // Both operands are doubles, so a zero total does not throw; 0 of 0 is NaN, which casts to
        // 0. The catch handles a null shipmentsCountModel and shows a fixed English fallback.
        try {
            double d = DataConstants.shipmentsCountModel.getTotalDelivered();
            double total = DataConstants.shipmentsCountModel.getTotalShipment();
           int delp = (int) ((d / total) * 100.0);
           String delPercentage = getResources().getString(R.string.delivrypercentage)+delp+"%";
           tvDelPercentage.setText(delPercentage);

        }catch (Exception ex){
            ex.printStackTrace();
            tvDelPercentage.setText("Delivery percentage :"+" -- "+"%");

        }
        // Must come last, because SetTopCustomer is where a successful load dismisses the progress
        // dialog.
        SetTopCustomer();
    }
    /**
     * Performs the same guest-request reset as onResume and StartActivity, and also clears
     * DataConstants.payerType.
     */
    void InitializeNewRequest(){
        DataConstants.guestRequestModel = new GuestRequestModel();
        DataConstants.guestRequestModel.pickup = new PickupDetails();
        DataConstants.guestRequestModel.delivery = new DeliveryToDetails();
        DataConstants.payerType = null;
    }
    //    endregion
    //region Check Permission for Android API>21
    private boolean checkIfAlreadyhavePermission() {
        // Returns true only when all four permissions are granted. A single missing one sends
        // onCreate down the request path.
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result4 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED && result4 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestForSpecificPermission() {
        // Request code 102 is the value onRequestPermissionsResult matches before calling
        // StartActivity.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // StartActivity runs once the request with code 102 is answered, whatever was granted,
        // since grantResults is not read.
        if (requestCode == 102) {
            StartActivity();
        }
    }
    //endregion

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true tells NavigationView the tap was handled, so the item is shown as
        // selected.
        int id = item.getItemId();

        onChangeFragment(id);

        return true;
    }

    @Override
    public void onChangeFragment(int id) {

        // The drawer is closed before any action is taken, so it is already shut when the user
        // returns from the started activity.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        switch (id) {
            case R.id.drawer_PlaceSingleOrder:
                if (DataConstants.isFlatRate) {
                    Intent intent1 = new Intent(context, PlaceOrderActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(context, PlaceOrderActivity.class);
                    startActivity(intent1);
                }
                break;

            case R.id.drawer_bulkorder:
                Intent intent = new Intent(context, PlaceBulkOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.drawe_accountss:
                Intent intent4 = new Intent(context, GuestAccountsActivity.class);
                startActivity(intent4);
                break;
            case R.id.drawer_addmembers:
                Intent intent5 = new Intent(context, ViewMembersActivity.class);
                startActivity(intent5);
                break;
            case R.id.drawer_invoice:
                Intent intent6 = new Intent(context, ViewInvoicesActivity.class);
                startActivity(intent6);
                break;
            case R.id.profile_view:
                Intent intent7 = new Intent(context, ProfileActivity.class);
                startActivity(intent7);
                break;

            case R.id.support:
                Intent intent8 = new Intent(context, SupportActivity.class);
                startActivity(intent8);
                break;

            case R.id.drawer_tracking:
                Intent trop_tracking_intent = new Intent(context, TrackShipmentGuestActivity.class);
                startActivity(trop_tracking_intent);
                break;
            case R.id.drawer_language:
                ChangeLanguage();

                break;

            case R.id.signout:
                // Clears Firestore's local cache. Username, password and the remember-me flag are
                // read before clearCash wipes the preferences. With remember-me set, all three are
                // written back, so they survive sign-out. finish removes the dashboard, so Back
                // from the login screen does not return to it.
                FirebaseFirestore.getInstance().clearPersistence();
                String username = objPrefs.getUserName().trim();
                String pass = objPrefs.getPassword().trim();
                boolean chkRemMe = objPrefs.getRemMe();
                Intent intent_signout = new Intent(context, LoginTestActivity.class);
                objPrefs.clearCash();
                if (chkRemMe){
                    objPrefs.setRemMe(true);
                    objPrefs.setUserName(username);
                    objPrefs.setPassword(pass);
                }
                startActivity(intent_signout);
                finish();
                break;

        }
        if (mFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.commit();
        }

    }

    // type 1 opens pending shipments, any other value completed ones
    private void ShowShipments(int type) {
        Intent intent = new Intent(this, AllShipmentsActivity.class);
        Bundle bundle = new Bundle();
        String shipmentTypes;
        if (type == 1) {
            // Status codes are joined with commas. For example, codes "2" and "3" would give
            // "2,3". The completed case joins its three codes the same way.
            shipmentTypes = DataConstants.shipmentTabsStatus.getTobeCollected() + ","
                    + DataConstants.shipmentTabsStatus.getToDelivered();
            bundle.putString("title", "" + getResources().getString(R.string.pending));
        } else {
            shipmentTypes = DataConstants.shipmentTabsStatus.getDelivered() + "," + DataConstants.shipmentTabsStatus.getRtos() + ","
                    + DataConstants.shipmentTabsStatus.getCancelled();
            bundle.putString("title", "" + getResources().getString(R.string.completed));
        }
        bundle.putString("shipmentType", shipmentTypes);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void ChangeLanguage() {

    }


//    region webservice
void GetShipperDetails() {
    // First link of the chain. The offline branch may run before any dialog exists, hence its null
    // check. The online branch shows a new dialog that every later step shares. Credentials come
    // from MyPreferences.
    if (VolleyUtil.isConnectedToNetwork()) {
        dialog = CommonUtil.getProgressDialog(context, R.string.dialog_title_dataFetch, R.string.dialog_message_wait);
        dialog.show();
        String shipperUserName = objPrefs.getUserName();
        String shipperPass = objPrefs.getPassword();

        WsInvokerSingleton.getInstance().GetShipperData(context,shipperUserName,shipperPass, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("data");
                        // The "data" object becomes the shipper model that later steps read for
                        // the shipper ID and that UpdateUI reads for the name and phone.
                        DataConstants.shipperData = JsonUtil.fromJson(jsonObject.toString(), ShipperDataModel.class);


                        // A shipper ID of 0 ends the chain quietly, dismissing the dialog with no
                        // message.
                        if (DataConstants.shipperData.getShipper_ID() != 0) {


                            int storedShipperId = objPrefs.getShipperId();

                            // When the server's shipper ID differs from the stored one, the stored
                            // ID is replaced and the stored token is set to "notoken". An
                            // unchanged ID leaves the token alone.
                            if (DataConstants.shipperData.getShipper_ID() != storedShipperId) {
                                objPrefs.setShipperId(DataConstants.shipperData.getShipper_ID());
                                objPrefs.setToken("notoken");
                            }

                            // Only a nonzero shipper ID continues the chain. Every later
                            // shipper-specific request sends this ID.
                            GetTrackingStatusTabs();

                        }else {
                            if (!dialog.isCancelled()){
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        // The inner try stops an exception thrown while dismissing or toasting
                        // from escaping the callback. Both branches do the same work.
                        try {
                            if (!dialog.isCancelled()){
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                            CommonUtil.showToast("Problem loading user data");
                        } catch (Exception ex) {
                            if (!dialog.isCancelled()){
                                dialog.dismiss();
                            }
                            ex.printStackTrace();
                            CommonUtil.showToast("Problem loading user data");
                        }
                    }
                } else {
                    if (!dialog.isCancelled()){
                        dialog.dismiss();
                    }
                    CommonUtil.showToast("Problem loading user data");
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (!dialog.isCancelled()){
                    dialog.dismiss();
                }

                CommonUtil.showToast("Problem getting data of shipper");
                error.printStackTrace();
            }
        });
    } else {
        if (dialog != null && !dialog.isCancelled()){
            dialog.dismiss();
        }
        CommonUtil.showToast("Not connected to WiFi network");
    }
}

    /**
     * Ends the load chain at a step that failed: dismisses the progress dialog opened in
     * GetShipperDetails and tells the user.
     */
    void StopLoading(String message) {
        if (!dialog.isCancelled()){
            dialog.dismiss();
        }
        CommonUtil.showToast(message);
    }

    /**
     * Second link. The status codes it stores are the filters that the shipment tiles and
     * ShowShipments send to AllShipmentsActivity.
     */
    public void GetTrackingStatusTabs() {
        if (VolleyUtil.isConnectedToNetwork()) {
            WsInvokerSingleton.getInstance().getShipmentsTabsStatus(context, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {

                            // A success clears the retry flag, so a failure in some later refresh
                            // again gets one restart before the chain stops.
                            tabsRetried = false;
                            JSONObject jsonObject = response.getJSONObject("data");

                            DataConstants.shipmentTabsStatus = JsonUtil.fromJson(jsonObject.toString(), ShipmentTabsStatus.class);

                            getTotalShipmentsCountsforTabs();


                        } catch (Exception ex) {
                            if (!dialog.isCancelled()){
                                dialog.dismiss();
                            }

                            ex.printStackTrace();
                        }

                    } else {
                        if (!dialog.isCancelled()){
                            dialog.dismiss();
                        }
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    if (!dialog.isCancelled()){
                        dialog.dismiss();
                    }

                    // A failure here restarts the whole chain from shipper details once, which
                    // opens a new progress dialog. A second failure in a row ends the chain.
                    if (tabsRetried) {
                        // The flag is cleared only here or by a tabs success. If the restart stops
                        // at the shipper step, the flag stays set, and the next refresh's first
                        // tabs failure ends the chain at once.
                        tabsRetried = false;
                        StopLoading("Problem loading data.. Refresh again");
                    } else {
                        tabsRetried = true;
                        GetShipperDetails();
                    }
                    error.printStackTrace();
                }
            });

        } else {
            if (!dialog.isCancelled()){
                dialog.dismiss();
            }
            CommonUtil.showToast("Not connected to WiFi network");
        }
    }


    public void getTotalShipmentsCountsforTabs() {
        if (VolleyUtil.isConnectedToNetwork()) {
            // Reads the shipper ID stored by the first step, so DataConstants.shipperData must
            // already hold the fresh model.
            int Shipper_id = DataConstants.shipperData.getShipper_ID();
            WsInvokerSingleton.getInstance().AllShipmentsTabCounts(this, Shipper_id, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {
                            JSONObject jsonObject = response.getJSONObject("data");
                            DataConstants.shipmentsCountModel = JsonUtil.fromJson(jsonObject.toString(), ShipmentsCountModel.class);

                            GetShipperBalance();

                        } catch (Exception ex) {


                            ex.printStackTrace();
                            StopLoading("Problem loading data.. Refresh again");
                        }

                    } else {
                        StopLoading("Problem loading data.. Refresh again");
                    }
                }

                @Override
                public void onError(VolleyError error) {


                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            // From this step onward, being offline ends the chain through StopLoading, which
            // dismisses the dialog opened by the first step and shows the message.
            StopLoading("Not connected to WiFi network");

        }
    }

    /**
     * Fourth link. A failure here only dismisses the dialog, with no toast, unlike the steps after
     * it that go through StopLoading.
     */
    public void GetShipperBalance() {
        if (VolleyUtil.isConnectedToNetwork()) {

            int Shipper_id = DataConstants.shipperData.getShipper_ID();
            WsInvokerSingleton.getInstance().getShipperBalance(context, Shipper_id, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {

                            JSONObject jsonObject = response.getJSONObject("data");
                            DataConstants.shipperBalanceModel = JsonUtil.fromJson(jsonObject.toString(), ShipperBalanceModel.class);

                            GetShipperCharges();

                        } catch (Exception ex) {

                            if (!dialog.isCancelled()){
                                dialog.dismiss();
                            }
                            ex.printStackTrace();

                        }

                    } else {
                        if (!dialog.isCancelled()){
                            dialog.dismiss();
                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    if (!dialog.isCancelled()){
                        dialog.dismiss();
                    }

                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }


    public void GetShipperCharges() {
        if (VolleyUtil.isConnectedToNetwork()) {

            int Shipper_id = DataConstants.shipperData.getShipper_ID();
            WsInvokerSingleton.getInstance().getShipperServiceCharges(this, Shipper_id, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {

                            // The "data" value is kept as a raw string in
                            // DataConstants.ServiceCharges. getString throws when the key is
                            // absent, and that lands in the catch, which stops the chain.
                            String ServiceCharges = response.getString("data");
                            if (ServiceCharges!=null) {
                                DataConstants.ServiceCharges = ServiceCharges;
                            }

                        getCountriesList();
                        } catch (Exception ex) {

                            ex.printStackTrace();
                            StopLoading("Problem loading data.. Refresh again");
                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }

    public void getCountriesList() {

        if (VolleyUtil.isConnectedToNetwork()) {

            WsInvokerSingleton.getInstance().getCountries(this, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {
                            // A fresh list is built on every run, so a refresh replaces the
                            // countries instead of appending to them. A malformed entry throws
                            // partway through the loop, leaving the list holding the entries
                            // before it, and the chain stops.
                            DataConstants.countriesList = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                CountriesModel countriesModel = new CountriesModel();

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                countriesModel.setCountry_ID(jsonObject1.getInt("country_ID"));
                                countriesModel.setCode(jsonObject1.getString("code"));
                                countriesModel.setName(jsonObject1.getString("name"));
                                countriesModel.setName_Arabic(jsonObject1.getString("name_Arabic"));

                                DataConstants.countriesList.add(countriesModel);
                            }
                            getCitiesList();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            StopLoading("Problem loading data.. Refresh again");
                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (!dialog.isCancelled()){
                        dialog.dismiss();
                    }

                    error.printStackTrace();
                    CommonUtil.showToast("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }


    public void getCitiesList() {

        if (VolleyUtil.isConnectedToNetwork()) {

            // Cities are requested for country ID 1 on every run, whatever countries were just
            // loaded.
            int countryID = 1;

            WsInvokerSingleton.getInstance().getCitiesByCountryID(this, countryID, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {
                            // Rebuilt from scratch like the country list. Each city also keeps its
                            // country ID and its own city ID.
                            DataConstants.citiesList = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                CityModel cityModel = new CityModel();

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                cityModel.setCountry_ID(jsonObject1.getInt("country_ID"));
                                cityModel.setCode(jsonObject1.getString("code"));
                                cityModel.setName(jsonObject1.getString("name"));
                                cityModel.setName_Arabic(jsonObject1.getString("name_Arabic"));
                                cityModel.setCity_ID(jsonObject1.getInt("city_ID"));


                                DataConstants.citiesList.add(cityModel);
                            }

                            GetIsFlatRate();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            StopLoading("Problem loading data.. Refresh again");
                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }

    //    region webservice methods

    private void GetIsFlatRate() {
        if (VolleyUtil.isConnectedToNetwork()) {
            long shipper_ID = DataConstants.shipperData.getShipper_ID();
            WsInvokerSingleton.getInstance().getIsFlatRate(this, shipper_ID, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {
                            // Only the exact text "true" sets the flag. Any other value, such as
                            // "True" or "1", clears it. A missing key throws and stops the chain.
                            if(response.getString("isFlatRate").equals("true")) {
                                DataConstants.isFlatRate = true;
                            }else {
                                DataConstants.isFlatRate = false;
                            }

                            GetTopCustomers();



                        } catch (Exception ex) {

                            ex.printStackTrace();
                            StopLoading("Problem loading data.. Refresh again");
                        }


                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }

    private void GetTopCustomers() {
        if (VolleyUtil.isConnectedToNetwork()) {
            long shipper_ID = DataConstants.shipperData.getShipper_ID();

            WsInvokerSingleton.getInstance().getTopCustomers(this, shipper_ID, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // The anonymous TypeToken subclass keeps ArrayList<TopCustomerModel>
                            // available at runtime, which erasure would otherwise reduce to a raw
                            // list for the JSON mapper.
                            Type listType = new TypeToken<ArrayList<TopCustomerModel>>() {
                            }.getType();
                            DataConstants.topCustomerModelList = JsonUtil.fromJsonList(jsonArray.toString(), listType);

                            GetServiceTypeDB();

                        } catch (Exception ex) {

                            ex.printStackTrace();
                            StopLoading("Problem loading data.. Refresh again");
                        }


                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }

    private void GetServiceTypeDB() {
        if (VolleyUtil.isConnectedToNetwork()) {
            WsInvokerSingleton.getInstance().getServiceTypes(this, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // The chain continues only inside this check. A parse failure stops it
                            // with a message naming service types, and the nested try keeps a
                            // failure in StopLoading from escaping the callback.
                            if (jsonArray != null) {
                                Type listType = new TypeToken<ArrayList<ServiceTypeDBModel>>() {
                                }.getType();
                                DataConstants.serviceTypeDB_SingleOrder = new ArrayList<>();
                                DataConstants.serviceTypeDB_SingleOrder = JsonUtil.fromJsonList(jsonArray.toString(), listType);

                                GetPackageTypesDB();
                            }
                        } catch (Exception ex) {

                            try {
                                StopLoading("Services types are not available.. Refresh again");

                                ex.printStackTrace();
                            } catch (Exception exx) {
                                exx.printStackTrace();

                            }
                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }

    private void GetPackageTypesDB() {
        if (VolleyUtil.isConnectedToNetwork()) {
            WsInvokerSingleton.getInstance().getPackageTypes(context, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            if (jsonArray != null) {
                                Type listType = new TypeToken<ArrayList<PackageTypeDBModel>>() {
                                }.getType();
                                DataConstants.packageTypeDB_SingleOrder = new ArrayList<>();
                                DataConstants.packageTypeDB_SingleOrder = JsonUtil.fromJsonList(jsonArray.toString(), listType);


                            }
                            GetPaidUnPaidCOD();
                        } catch (Exception ex) {

                            try {
                                StopLoading("Packages types are not available.. Refresh again");

                                ex.printStackTrace();
                            } catch (Exception exx) {
                                exx.printStackTrace();

                            }
                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }

    private void GetPaidUnPaidCOD() {
        if (VolleyUtil.isConnectedToNetwork()) {
            long shipper_ID = DataConstants.shipperData.getShipper_ID();

            // The range runs from 31 days before today up to today, both in yyyy-MM-dd form.
            // Adding -31 to DAY_OF_YEAR rolls back across month and year ends. Locale.ENGLISH
            // keeps Western digits whatever the device's default locale is.
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String endDate = dateFormat.format(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, -31);
            String startDate = dateFormat.format(cal.getTime());

            WsInvokerSingleton.getInstance().getStatusPaidUnpaidCOD(this, shipper_ID, startDate, endDate, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            Type listType = new TypeToken<ArrayList<PaidUnpaidCODModel>>() {
                            }.getType();
                            DataConstants.paidUnpaidCODModels = JsonUtil.fromJsonList(jsonArray.toString(), listType);

                            GetStatsBarChart();
                        } catch (Exception ex) {

                            ex.printStackTrace();
                            StopLoading("Problem loading data.. Refresh again");
                        }


                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }

    private void GetStatsBarChart() {
        if (VolleyUtil.isConnectedToNetwork()) {
            long shipper_ID = DataConstants.shipperData.getShipper_ID();

            // Computes the same 31-day range as the COD step, recomputed from the current time.
            // The two ranges therefore match unless the date changes between the two calls.
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String endDate = dateFormat.format(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, -31);
            String startDate = dateFormat.format(cal.getTime());

            WsInvokerSingleton.getInstance().getStatusBarChart(this, shipper_ID, startDate, endDate, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {

                        try {

                            JSONArray jsonArray = response.getJSONArray("data");
                            Type listType = new TypeToken<ArrayList<BarChartStatsModel>>() {
                            }.getType();
                            DataConstants.barChartStatsModels = JsonUtil.fromJsonList(jsonArray.toString(), listType);

                            // The only exit of the chain that fills the dashboard. UpdateUI ends
                            // in SetTopCustomer, which dismisses the progress dialog.
                            UpdateUI();



                        } catch (Exception ex) {

                            ex.printStackTrace();
                            StopLoading("Problem loading data.. Refresh again");
                        }


                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    StopLoading("Problem loading data.. Refresh again");
                }
            });
        } else {
            StopLoading("Not connected to WiFi network");

        }
    }

    @Override
    public void onViewTopCustomerClicked(TopCustomerModel topCustomerModel) {
        
        // The customer's mobile number is the key passed to AllOrdersTopCustomersActivity. The
        // title is the recipient name followed by the localized shipments word.
        Intent intent = new Intent(context, AllOrdersTopCustomersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileNo", ""+topCustomerModel.getRecipientMobile1());
        bundle.putString("title", topCustomerModel.getRecipient_Name()+" "+getResources().getString(R.string.shipmnt));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onAddtoMembersCustomerClicked(TopCustomerModel topCustomerModel, String address) {
        // Prefills a MembersModel from the tapped customer and passes it as a Serializable under
        // "add_top_member" to AddMembersActivity. The single address string fills both city and
        // street. A null customer does nothing, and any exception is only printed.
        if (topCustomerModel!=null) {
            try {
                MembersModel membersModel = new MembersModel();
                Intent intent = new Intent(context, AddMembersActivity.class);
                Bundle bundle = new Bundle();

                membersModel.setCity(address);

                membersModel.setStreet(address);
                membersModel.setName(topCustomerModel.getRecipient_Name());
                membersModel.setDisplayName(topCustomerModel.getRecipient_Name());
                membersModel.setMobile(topCustomerModel.getRecipientMobile1());

                bundle.putSerializable("add_top_member", membersModel);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //    endregion
}

/*
 * Runs guest sign-up: it loads the city list on start, lets the user pick a city and then an area
 * from a searchable popup, validates the form and registers the guest through WsInvokerSingleton.
 * After registration succeeds it runs a chain of calls: shipper data by email and password,
 * tracking-tab status, balance, and then, after a 2000 ms delay, the push token update. Each step
 * starts the next from its success callback and stores its result in DataConstants statics. One
 * progress dialog held in mMaterialDialog stays open across that chain until the step that ends it
 * closes it. City and area picks arrive through the AddressClickListener callbacks, which map a
 * chosen name back to parallel model lists and record the IDs sent at registration.
 */
package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.adapters.AddressListAdapter;
import ae.rennorix.filexexpress.listeners.AddressClickListener;
import ae.rennorix.filexexpress.models.PlaceOrder.AreasModel;
import ae.rennorix.filexexpress.models.PlaceOrder.CityModel;
import ae.rennorix.filexexpress.models.ShipmentTabsStatus;
import ae.rennorix.filexexpress.models.ShipperBalanceModel;
import ae.rennorix.filexexpress.models.ShipperDataModel;
import ae.rennorix.filexexpress.utils.CommonUtil;
import ae.rennorix.filexexpress.utils.DataConstants;
import ae.rennorix.filexexpress.utils.JsonUtil;
import ae.rennorix.filexexpress.utils.MyPreferences;
import ae.rennorix.filexexpress.utils.VolleyCallBack;
import ae.rennorix.filexexpress.utils.VolleyUtil;
import ae.rennorix.filexexpress.utils.WsInvokerSingleton;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.isapanah.awesomespinner.AwesomeSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * This activity is the AddressClickListener handed to the popup list adapter. Only CitySelection
 * and AreaSelection do any work; the country, package-type and service-type callbacks are empty.
 */
public class GuestSignUpActivity extends AppCompatActivity implements AddressClickListener {
    Button btnGuestSingup;
    AwesomeSpinner spinnerGCity, spinnerGArea;
    EditText etGEmail, etPassword, etGName, etGLastName;
    String  emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Filled asynchronously by getTokenID. It keeps this empty value if the Firebase request fails
     * or has not yet answered when UpdateTokenn reads it.
     */
    String _token = "";
    /**
     * The model lists and the name lists below are filled in step, so a name at index i in a
     * spinner list belongs to the model at index i in the matching model list.
     */
    List<CityModel> citiesList = new ArrayList<>();
    List<AreasModel> areasList = new ArrayList<>();
    MaskedEditText guestMobile;
    ArrayList<String> cityspinnerList = new ArrayList<>();
    ArrayList<String> areaspinnerList = new ArrayList<>();
    CoordinatorLayout coordinatorLayout;
    /**
     * selectedCity and selectedArea hold server IDs, not positions, and -1 means nothing is chosen
     * yet. The two validators block sign-up while either is -1.
     */
    int selectedCity = -1, selectedCityIndex = -1, selectedArea = -1, selectedAreaIndex = -1;
    AddressListAdapter adapter;
    /**
     * One Dialog instance is reused by both the city and the area popup; each popup rebuilds its
     * content before showing.
     */
    Dialog myDialog;
    Button relGCity, relGArea;
    TextInputLayout tIL_guestMobile;
    MyPreferences objPrefs;
    Context context;
    /**
     * Shared by the whole post-registration chain. It is created in CreateGuest, replaced in
     * GetShipperDetails, and dismissed by whichever later step stops the chain.
     */
    MaterialDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // objPrefs and context must be set before InitUI runs, because the popup dialog and the
        // network calls started there use both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_sign_up);

        objPrefs = new MyPreferences(this);
        context = this;
        InitUI();
    }



    /**
     * Binds the views, then wires the click listeners, starts the Firebase token request and
     * requests the cities. The token and the city list both arrive later through callbacks;
     * nothing here waits for them.
     */
    private void InitUI() {
         myDialog = new Dialog(context);
         btnGuestSingup = findViewById(R.id.btnGuestSingup);
         guestMobile = findViewById(R.id.etGmobile);
         tIL_guestMobile = findViewById(R.id.LGuestmobile);
         etGName = findViewById(R.id.etGName);
         etGLastName = findViewById(R.id.etGLastName);
         etGEmail = findViewById(R.id.etGEmail);
         etPassword = findViewById(R.id.etPassword);
         spinnerGCity = findViewById(R.id.spinnerGCity);
         spinnerGArea = findViewById(R.id.spinnerGArea);
         coordinatorLayout = findViewById(R.id.signupGcoordinatelayout);
         relGCity = findViewById(R.id.relGCity);
        relGArea = findViewById(R.id.relGArea);

        UIListener();
        getTokenID();
        getCitiesList();
    }
    public boolean validateName() {

        // trim makes whitespace-only input count as empty. The error shows on the field, and false
        // stops the sign-up chain at this check.
        if (etGName.getText().toString().trim().isEmpty()) {
            etGName.setError("Enter First name");
            return false;
        }

        return true;
    }
    public boolean validatePassword() {

        // Only checks that something other than whitespace was typed; no length or strength rule
        // is applied.
        if (etPassword.getText().toString().trim().isEmpty()) {
            etPassword.setError("Invalid Password");
            return false;
        }

        return true;
    }
    public boolean validateLastName() {

        // Same rule as validateName, applied to the last-name field.
        if (etGLastName.getText().toString().trim().isEmpty()) {
            etGLastName.setError("Enter Last name");
            return false;
        }

        return true;
    }
    private boolean validateMobile() {

        // getRawText returns the typed characters without the mask's fixed characters, so both
        // checks count only what the user entered.
        if (guestMobile.getRawText().trim().isEmpty()) {
            guestMobile.setError("Enter Mobile");
            return false;
        } else {
            // Fewer than 10 raw characters is rejected. For example, 8 typed digits gives Invalid
            // Mobile, while 10 digits passes.
            if (guestMobile.getRawText().length() < 10) {
                guestMobile.setError("Invalid Mobile");
                return false;
            } else {
                // Only the success path clears the error, and it does so on the TextInputLayout;
                // the failing branches set their errors on the inner field instead.
                tIL_guestMobile.setErrorEnabled(false);
            }


        }

        return true;
    }
    private void UIListener() {
        relGCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CitiesDialog();
            }
        });
        relGArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AreasDialog();
            }
        });

        btnGuestSingup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: city, area, first name, last name, email,
                // mobile, password. Each runs only if the one before passed, so at most one error
                // appears per tap. CreateGuest is reached only when all seven pass.
                if (ValidateCitySpinner()) {

                    if (ValidateAreaSpinner()) {
                        if (validateName()) {
                            if (validateLastName()) {
                                if (validateEmail()) {
                                    if (validateMobile()) {
                                        if (validatePassword()) {
                                            CreateGuest();

                                        }
                                    }
                                }

                            }

                        }

                    }
                }
            }
        });
    }


    private void CreateGuest() {
        // Registration is skipped with a toast when there is no network, and no progress dialog is
        // opened in that case.
        if (VolleyUtil.isConnectedToNetwork()) {
            mMaterialDialog = CommonUtil.getProgressDialog(this, R.string.createguest, R.string.dialog_message_wait);
            mMaterialDialog.show();
            // The anonymous callback needs a final local. This copy also keeps pointing at the
            // registration dialog after GetShipperDetails replaces mMaterialDialog with its own
            // dialog.
            final MaterialDialog createDialog = mMaterialDialog;


            String creategName = etGName.getText().toString().trim();
            String createglastName = etGLastName.getText().toString().trim();
            String createEmail = etGEmail.getText().toString().trim();
            String createPass = etPassword.getText().toString().trim();
            String createMobileNo = guestMobile.getRawText();

            // Fixed country ID, the same value getCitiesList uses to load the cities.
            int country_ID = 1;
            WsInvokerSingleton objInvoker = WsInvokerSingleton.getInstance();
            // The validators have already made sure that selectedCity and selectedArea are not -1
            // when this request is built.
            objInvoker.RegisterGuest(this, creategName, createglastName, createMobileNo, createEmail, createPass, country_ID, selectedCity, selectedArea, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        try {
                            try {
                                // getBoolean throws if isCreated is missing or not a boolean. The
                                // inner catch turns that into the could-not-be-created toast
                                // rather than a crash.
                                if (result.getBoolean("isCreated")) {
                                    GetShipperDetails();
                                } else {
                                    CommonUtil.showToast("This email already exist. Try another email");
                                    // An empty error string still marks the email field as being
                                    // in error, next to the toast that explains why.
                                    etGEmail.setError("");
                                }
                            } catch (Exception e) {
                                CommonUtil.showToast("Account could not be created. Try again");
                                e.printStackTrace();

                            }
                            // This runs after GetShipperDetails has started its request, so the
                            // registration dialog closes while the login dialog that call opened
                            // stays on screen.
                            if (!createDialog.isCancelled())
                                createDialog.dismiss();
                        } catch (Exception e) {
                            if (!createDialog.isCancelled())
                                createDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        if (!createDialog.isCancelled())
                            createDialog.dismiss();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (!createDialog.isCancelled())
                        createDialog.dismiss();
                    error.printStackTrace();

                }
            });

        } else {
            CommonUtil.showToast("Not connected to WiFi network");
        }

    }

        /**
         * First step after registration. It signs in with the email and password still in the
         * form, then hands off to GetTrackingStatusTabs. mMaterialDialog is replaced here and used
         * by every later step.
         */
        void GetShipperDetails() {

        if (VolleyUtil.isConnectedToNetwork()) {
            mMaterialDialog = CommonUtil.getProgressDialog(this, R.string.dialog_login, R.string.dialog_message_wait);
            mMaterialDialog.show();
            String email=etGEmail.getText().toString().trim();
            String password=etPassword.getText().toString().trim();
            WsInvokerSingleton objInvoker = WsInvokerSingleton.getInstance();
            objInvoker.GetShipperData(this,email,password, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            // Parsed into a static so that GetShipperBalance, UpdateTokenn and the
                            // welcome toast can read the shipper ID and name later.
                            DataConstants.shipperData = JsonUtil.fromJson(data.toString(), ShipperDataModel.class);

                            // A shipper ID of 0 is treated as no shipper: the dialog closes
                            // without a message, and the chain stops.
                            if (DataConstants.shipperData.getShipper_ID()!=0) {
                                int previususerID= objPrefs.getShipperId();
                                int loggedUserId=DataConstants.shipperData.getShipper_ID();
                                // Saved credentials are rewritten only when the returned shipper
                                // differs from the one already stored. The token is set to a
                                // placeholder until UpdateTokenn confirms the real one.
                                if(loggedUserId!=previususerID) {
                                    objPrefs.setShipperId(DataConstants.shipperData.getShipper_ID());
                                    objPrefs.setToken("notoken");
                                    objPrefs.setRemMe(true);
                                    objPrefs.setUserName(etGEmail.getText().toString().trim());
                                    objPrefs.setPassword(etPassword.getText().toString().trim());
                                }

                                GetTrackingStatusTabs();
                            } else {

                                if (!mMaterialDialog.isCancelled())
                                    mMaterialDialog.dismiss();
                            }

                        } catch (Exception e) {
                            // Any parse failure, including a missing data object, closes the
                            // dialog and shows the loading-problem toast.
                            if (!mMaterialDialog.isCancelled())
                                mMaterialDialog.dismiss();
                            try {
                                e.printStackTrace();
                                CommonUtil.showToast("Problem loading user data");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                CommonUtil.showToast("Problem loading user data");
                            }
                        }

                    } else {
                        if (!mMaterialDialog.isCancelled())
                            mMaterialDialog.dismiss();
                        CommonUtil.showToast("Problem loading user data");
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    if (!mMaterialDialog.isCancelled())
                        mMaterialDialog.dismiss();
                    CommonUtil.showToast("Problem getting data of shipper");
                    error.printStackTrace();
                }
            });


        } else {
            CommonUtil.showToast("Not connected to WiFi network");
        }

    }

    /**
     * Asks Firebase for the instance ID token without blocking. Success stores the token in
     * _token; failure shows a toast and leaves _token unchanged.
     */
    public void getTokenID() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            CommonUtil.showToast("Cannot retrieve token.");
                            return;
                        }

                        // Get new Instance ID token
                        _token = task.getResult().getToken();
                    }
                });
    }

    public boolean validateEmail() {
        // The text is trimmed first, so spaces around an otherwise valid address do not cause a
        // failure.
        String email = etGEmail.getText().toString().trim();

        if (!email.matches(emailPattern)) {
            etGEmail.setError("Invalid Email");
            return false;
        }
        return true;
    }
    /**
     * Second step of the chain, reached only from GetShipperDetails after shipperData is set.
     * Every failure path closes mMaterialDialog, which is why this method must not run before that
     * dialog exists.
     */
    public void GetTrackingStatusTabs() {
        if (VolleyUtil.isConnectedToNetwork()) {

            WsInvokerSingleton objInvoker = WsInvokerSingleton.getInstance();


            objInvoker.getShipmentsTabsStatus(this, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            // Kept in DataConstants for other screens; this activity only needs
                            // the call to succeed before it moves on to the balance.
                            DataConstants.shipmentTabsStatus = JsonUtil.fromJson(data.toString(), ShipmentTabsStatus.class);
                            GetShipperBalance();
                        } catch (Exception e) {
                            if (!mMaterialDialog.isCancelled())
                                mMaterialDialog.dismiss();
                            e.printStackTrace();


                        }

                    } else {
                        if (!mMaterialDialog.isCancelled())
                            mMaterialDialog.dismiss();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    if (!mMaterialDialog.isCancelled())
                        mMaterialDialog.dismiss();
                    CommonUtil.showToast("Problem getting data of shipper");
                    error.printStackTrace();

                }
            });


        } else {
            if (!mMaterialDialog.isCancelled())
                mMaterialDialog.dismiss();
            CommonUtil.showToast("Not connected to WiFi network");
        }
    }
    /**
     * Third step. It reads the shipper ID from DataConstants.shipperData, so it depends on
     * GetShipperDetails having filled that first.
     */
    public void GetShipperBalance() {

        if (VolleyUtil.isConnectedToNetwork()) {

            int shipperId = DataConstants.shipperData.getShipper_ID();

            WsInvokerSingleton objInvoker = WsInvokerSingleton.getInstance();


            objInvoker.getShipperBalance(this, shipperId, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            DataConstants.shipperBalanceModel = JsonUtil.fromJson(data.toString(), ShipperBalanceModel.class);


                            // The welcome toast appears before the token step, so it shows even if
                            // the token update then fails and the user is sent back to sign in.
                            CommonUtil.showToast("Welcome " +DataConstants.shipperData.getShipperName());
                            WelcomeGuest();
                        } catch (Exception e) {
                            if (!mMaterialDialog.isCancelled())
                                mMaterialDialog.dismiss();
                            e.printStackTrace();


                        }

                    } else {
                        if (!mMaterialDialog.isCancelled())
                            mMaterialDialog.dismiss();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    if (!mMaterialDialog.isCancelled())
                        mMaterialDialog.dismiss();
                    error.printStackTrace();

                }
            });

        } else {
            if (!mMaterialDialog.isCancelled())
                mMaterialDialog.dismiss();
            CommonUtil.showToast("Not connected to WiFi network");
        }
    }

    private void WelcomeGuest() {
        // Handler() is bound to the Looper of the thread that calls this method. UpdateTokenn runs
        // there 2000 ms later and sends whatever _token holds at that moment, which may still be
        // empty.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                UpdateTokenn();
            }
        }, 2000);

    }

    /**
     * Last network step. It sends _token for the shipper, and it either logs the guest in through
     * SuccessLogin or stops through TokenNotUpdated. The progress dialog stays open until one of
     * those two closes it.
     */
    public void UpdateTokenn() {

        if (VolleyUtil.isConnectedToNetwork()) {

            int shipperId = DataConstants.shipperData.getShipper_ID();

            WsInvokerSingleton objInvoker = WsInvokerSingleton.getInstance();
            objInvoker.updateToken(this, shipperId, _token, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    String isTokenupdated = "";
                    try
                    {
                        // Only the exact string true under data counts as success. A null result,
                        // a missing key or any other value falls through to TokenNotUpdated below.
                        if (result != null) {
                            isTokenupdated = result.getString("data");
                            if (isTokenupdated.equals("true"))
                            {

                                // The real token replaces the placeholder stored in
                                // GetShipperDetails only after the server confirms the update.
                                objPrefs.setToken(_token);
                                SuccessLogin();
                                // Returning here keeps the line below from also running
                                // TokenNotUpdated after a successful login.
                                return;
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    TokenNotUpdated();

                }
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    TokenNotUpdated();
                }
            });

        } else {
            // When the network is gone at this point, the dialog closes without calling
            // TokenNotUpdated, so only the WiFi toast appears.
            if (!mMaterialDialog.isCancelled())
                mMaterialDialog.dismiss();
            CommonUtil.showToast("Not connected to WiFi network");
        }

    }
    /** The account exists but the token was not saved: the sign-in is left to the sign-in screen. */
    private void TokenNotUpdated() {
        if (!mMaterialDialog.isCancelled())
            mMaterialDialog.dismiss();
        CommonUtil.showToast("Account created. Please sign in");
    }
    private void SuccessLogin(){
            // Marks the session as logged in before leaving, so later screens read the new state.
            // The user type value is stored exactly as given.
            objPrefs.setisLogedin(true);
            DataConstants.isLogedinJustnow = true;
            objPrefs.setUserType(1);
            startActivity(new Intent(GuestSignUpActivity.this, GuestMainActivity.class));
            // finish removes this screen from the back stack, so pressing Back on the guest main
            // screen does not return to sign-up.
            finish();
            if(!mMaterialDialog.isCancelled())
                mMaterialDialog.dismiss();
            // Bungee plays a slide-left transition for the activity change just started.
            Bungee.slideLeft( this);

    }
    public void getCitiesList() {

        // When offline, nothing is requested and no message is shown, so the city list stays
        // empty.
        if (VolleyUtil.isConnectedToNetwork()) {

            MaterialDialog dialog = CommonUtil.getProgressDialog(context, R.string.dialog_title_dataFetch, R.string.dialog_message_wait);
            dialog.show();

            WsInvokerSingleton objInvoker = WsInvokerSingleton.getInstance();

            int countryId = 1;

            objInvoker.getCitiesByCountryID(context, countryId, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        try {
                            // citiesList is replaced with a new list here, and each parsed city is
                            // appended to it.
                            citiesList = new ArrayList<>();

                            JSONArray cities = result.getJSONArray("data");



                            // Each city goes into citiesList and its name into cityspinnerList at
                            // the same position. CitySelection relies on that alignment to turn a
                            // chosen name back into a CityModel.
                            for (int i = 0; i < cities.length(); i++) {
                                CityModel model = new CityModel();

                                JSONObject city = cities.getJSONObject(i);

                                model.setCountry_ID(city.getInt("country_ID"));
                                model.setCode(city.getString("code"));
                                model.setName(city.getString("name"));
                                model.setName_Arabic(city.getString("name_Arabic"));
                                model.setCity_ID(city.getInt("city_ID"));

                                citiesList.add(model);
                                cityspinnerList.add(model.getName());
                            }
                            //Reset Areas spinner as well
                            ResetAreas();

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, cityspinnerList);

                            spinnerGCity.setAdapter(spinnerArrayAdapter);

                            spinnerGCity.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
                                @Override
                                public void onItemSelected(int i, String s) {

                                }
                            });

                            // getJSONArray or any getInt or getString throws on a missing field;
                            // the catch below still closes the dialog, and whatever was parsed
                            // before the failure stays in the lists.
                            if (!dialog.isCancelled())
                                dialog.dismiss();
                        } catch (Exception e) {
                            if (!dialog.isCancelled())
                                dialog.dismiss();
                            e.printStackTrace();
                        }

                    } else {
                        if (!dialog.isCancelled())
                            dialog.dismiss();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    if (!dialog.isCancelled())
                        dialog.dismiss();
                    error.printStackTrace();

                }
            });

        }
    }
    private boolean ValidateCitySpinner() {

        // selectedCity stays -1 until CitySelection records a city ID.
        if(selectedCity == -1)
        {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Please Select City ", Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            // Recolours the Snackbar's built-in text view, found by the Material library's
            // snackbar_text ID.
            textView.setTextColor(Color.parseColor("#ff6666"));
            snackbar.show();

            return false;
        }
        return true;
    }
    /**
     * Swaps in a new empty name list instead of clearing the old one. The area spinner and the
     * next area popup then start empty, and getAreaList appends to this new list.
     */
    private void ResetAreas() {
        areaspinnerList = new ArrayList<>();

        ArrayAdapter<String> AreasAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, areaspinnerList);

        spinnerGArea.setAdapter(AreasAdapter);
    }

    private void CitiesDialog(){
        // Setting the content view again replaces everything the previous popup built on the
        // shared Dialog, including its views and listeners.
        myDialog.setContentView(R.layout.custom_drilldown_popup);
        final RecyclerView rvCities = myDialog.findViewById(R.id.rvActivePlaces);
        final SearchView activeSearch = myDialog.findViewById(R.id.activeSearch);
        TextView tvtitle = myDialog.findViewById(R.id.tvtitle);
        TextView tvClose = myDialog.findViewById(R.id.tvClose);

        tvtitle.setText(""+getResources().getString(R.string.SelectCity));
        rvCities.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvCities.setItemAnimator(new DefaultItemAnimator());
        activeSearch.setFocusable(false);
        // use setQueryHint() to change the hint text (default text is "Search")
        activeSearch.setQueryHint(""+getResources().getString(R.string.search));
        // The adapter field is overwritten so the search listener below filters the list now on
        // screen. Picks come back through CitySelection, because this activity is passed as the
        // listener.
        adapter = new AddressListAdapter(context, 2, cityspinnerList, this);
        rvCities.setAdapter(adapter);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });


        // Both submitting and every keystroke refilter the list. Returning false leaves the
        // SearchView's default handling in place.
        activeSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        // Back is handled here because setCancelable(false) below stops the dialog from closing
        // itself. Back closes the popup and is consumed; any other key returns false and is passed
        // on.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.setCancelable(false);
        myDialog.show();
    }
    /**
     * Same popup setup as CitiesDialog, but it shows areaspinnerList, whose first entry is the
     * placeholder added by getAreaList. Picks come back through AreaSelection.
     */
    private void AreasDialog(){
        myDialog.setContentView(R.layout.custom_drilldown_popup);
        final RecyclerView rvAreas = myDialog.findViewById(R.id.rvActivePlaces);
        final SearchView activeSearch = myDialog.findViewById(R.id.activeSearch);
        TextView tvtitle = myDialog.findViewById(R.id.tvtitle);
        TextView tvClose = myDialog.findViewById(R.id.tvClose);

        tvtitle.setText(""+getResources().getString(R.string.SelectArea));
        rvAreas.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvAreas.setItemAnimator(new DefaultItemAnimator());
        activeSearch.setFocusable(false);
        // use setQueryHint() to change the hint text (default text is "Search")
        activeSearch.setQueryHint(""+getResources().getString(R.string.search));
        adapter = new AddressListAdapter(context, 3, areaspinnerList, this);
        rvAreas.setAdapter(adapter);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });


        activeSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.setCancelable(false);
        myDialog.show();

    }

    @Override
    public void CitySelection(String name) {

        //reset area spinners
        ResetAreas();
        // Clearing the area ID makes ValidateAreaSpinner fail until an area of the new city is
        // chosen.
        selectedArea = -1;
        int foundIndex = -1;
        // The loop does not stop at the first hit, so when two cities share a name the last one
        // wins.
        for (int i = 0; i < cityspinnerList.size(); i++)
        {
            if (cityspinnerList.get(i).equals(name))
            {
                foundIndex = i;
            }
        }
        spinnerGCity.setSelection(foundIndex);
        CityModel model = citiesList.get(foundIndex);
        // getAreaList runs asynchronously, so selectedCity below is set before the areas have
        // arrived.
        getAreaList(model.getCity_ID());
        selectedCity = model.getCity_ID();
        selectedCityIndex = foundIndex;
        // Closes the popup from inside the pick callback, so one tap both selects a city and
        // returns to the form.
        myDialog.dismiss();
    }

    @Override
    public void AreaSelection(String name) {
        int foundIndex = -1;
        // The name is looked up in areaspinnerList, and the same index is then used in areasList;
        // this works because getAreaList fills both in step.
        for (int i = 0; i < areaspinnerList.size(); i++)
        {
            if (areaspinnerList.get(i).equals(name))
            {
                foundIndex = i;
            }
        }
        spinnerGArea.setSelection(foundIndex);
        AreasModel model = areasList.get(foundIndex);

        // Picking the placeholder row, whose ID is -1, leaves selectedArea at -1, so the form
        // keeps asking for an area. For example, choosing the first row keeps sign-up blocked,
        // while choosing a row with area_ID 42 records 42.
        if(model.getArea_ID() != -1)
        {
            selectedArea = model.getArea_ID();
            selectedAreaIndex = foundIndex;
        }
        else
        {
            selectedArea = -1;
        }
        myDialog.dismiss();


    }

    @Override
    public void CountrySelection(String name) {

    }

    @Override
    public void PackageTypeSelection(String name)
    {

    }

    /**
     * Always reached through CitySelection, after ResetAreas has installed a new empty
     * areaspinnerList. Rows are appended to that list, so calling this without the reset would
     * stack areas behind older ones.
     */
    public void getAreaList(int regionalCityID) {

        if (VolleyUtil.isConnectedToNetwork()) {

            MaterialDialog dialog = CommonUtil.getProgressDialog(context, R.string.dialog_title_dataFetch, R.string.dialog_message_wait);
            dialog.show();



            WsInvokerSingleton objInvoker = WsInvokerSingleton.getInstance();

            objInvoker.getAreasByCityID(context, regionalCityID, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        try {
                            areasList = new ArrayList<>();



                            //First area should be defaultselection
                            AreasModel model = new AreasModel();
                            // The placeholder goes first into both lists, so the area at JSON
                            // position i sits at index i + 1 in both. AreaSelection depends on
                            // that alignment.
                            model.setArea_ID(-1);
                            model.setName("Select Area");
                            areasList.add(model);
                            areaspinnerList.add(model.getName());

                            JSONArray areas = result.getJSONArray("data");

                            for (int i = 0; i < areas.length(); i++) {
                                AreasModel area = new AreasModel();
                                JSONObject jsonArea = areas.getJSONObject(i);

                                area.setArea_ID(jsonArea.getInt("area_ID"));
                                area.setCode(jsonArea.getString("code"));
                                area.setName(jsonArea.getString("name"));
                                area.setName_Arabic(jsonArea.getString("name_Arabic"));
                                area.setCity_Id(jsonArea.getInt("city_Id"));
                                area.setZone_Id(jsonArea.getInt("zone_Id"));

                                areasList.add(area);
                                areaspinnerList.add(area.getName());

                            }

                            // A new adapter is needed because ResetAreas handed the spinner a
                            // different list object; the filled list would not otherwise be shown.
                            ArrayAdapter<String> AreasAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, areaspinnerList);
                            spinnerGArea.setAdapter(AreasAdapter);

                            spinnerGArea.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
                                @Override
                                public void onItemSelected(int i, String s) {

                                }
                            });

                            if (!dialog.isCancelled())
                                dialog.dismiss();
                        } catch (Exception e) {
                            if (!dialog.isCancelled())
                                dialog.dismiss();
                            e.printStackTrace();
                        }

                    } else {
                        if (!dialog.isCancelled())
                            dialog.dismiss();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    if (!dialog.isCancelled())
                        dialog.dismiss();
                    error.printStackTrace();
                    // After a failed request the area spinner is emptied, so it cannot keep
                    // showing areas of the previous city.
                    ResetAreas();
                }
            });

        }
    }
    private boolean ValidateAreaSpinner() {

        // selectedArea is -1 until a real area is picked, and CitySelection sets it back to -1
        // whenever the city changes.
        if(selectedArea == -1)
        {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Please Select Area ", Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.parseColor("#ff6666"));
            snackbar.show();

            return false;
        }
        return true;
    }

    @Override
    public void ServiceTypeSelection(String name) {

    }
}

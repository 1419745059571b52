package ae.rennorix.filexexpress.activities;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.activities.Guest.GuestMainActivity;
import ae.rennorix.filexexpress.activities.Guest.GuestSignUpActivity;
import ae.rennorix.filexexpress.activities.Guest.RetreiveAccountOTPActivity;
import ae.rennorix.filexexpress.models.ShipperDataModel;
import ae.rennorix.filexexpress.utils.CommonUtil;
import ae.rennorix.filexexpress.utils.DataConstants;
import ae.rennorix.filexexpress.utils.JsonUtil;
import ae.rennorix.filexexpress.utils.MyPreferences;
import ae.rennorix.filexexpress.utils.VolleyCallBack;
import ae.rennorix.filexexpress.utils.VolleyUtil;
import ae.rennorix.filexexpress.utils.WsInvokerSingleton;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Sign-in screen and launcher. Signs in with GetShipperData and opens the dashboard.
 */
public class LoginTestActivity extends AppCompatActivity {
    EditText etLoginUserName, etLoginPassword;
    CheckBox chkRememberMe;
    Button btnSignIn;
    TextView tvSignUpLink, tvForgotAccount;
    MyPreferences objPrefs;
    Context context;
    MaterialDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_test);

        objPrefs = new MyPreferences(this);
        context = this;
        InitUI();
    }

    private void InitUI() {
        etLoginUserName = (EditText) findViewById(R.id.etLoginUserName);
        etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
        chkRememberMe = (CheckBox) findViewById(R.id.chkRememberMe);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        tvSignUpLink = (TextView) findViewById(R.id.tvSignUpLink);
        tvForgotAccount = (TextView) findViewById(R.id.tvForgotAccount);

        // remembered credentials fill the form again
        if (objPrefs.getRemMe()) {
            etLoginUserName.setText(objPrefs.getUserName());
            etLoginPassword.setText(objPrefs.getPassword());
            chkRememberMe.setChecked(true);
        }

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateUsername() && validatePassword()) {
                    GetShipperDetails();
                }
            }
        });

        tvSignUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginTestActivity.this, GuestSignUpActivity.class));
            }
        });

        tvForgotAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginTestActivity.this, RetreiveAccountOTPActivity.class));
            }
        });
    }

    public boolean validateUsername() {
        if (etLoginUserName.getText().toString().trim().isEmpty()) {
            etLoginUserName.setError("Enter Username");
            return false;
        }
        return true;
    }

    public boolean validatePassword() {
        if (etLoginPassword.getText().toString().trim().isEmpty()) {
            etLoginPassword.setError("Enter Password");
            return false;
        }
        return true;
    }

    void GetShipperDetails() {

        if (VolleyUtil.isConnectedToNetwork()) {
            mMaterialDialog = CommonUtil.getProgressDialog(this, R.string.dialog_login, R.string.dialog_message_wait);
            mMaterialDialog.show();
            final String userName = etLoginUserName.getText().toString().trim();
            final String password = etLoginPassword.getText().toString().trim();
            WsInvokerSingleton objInvoker = WsInvokerSingleton.getInstance();
            objInvoker.GetShipperData(this, userName, password, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (!mMaterialDialog.isCancelled())
                        mMaterialDialog.dismiss();
                    if (result != null) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            DataConstants.shipperData = (ShipperDataModel) JsonUtil.fromJson(data.toString(), ShipperDataModel.class);

                            if (DataConstants.shipperData.getShipper_ID() != 0) {
                                int previususerID = objPrefs.getShipperId();
                                int loggedUserId = DataConstants.shipperData.getShipper_ID();
                                if (loggedUserId != previususerID) {
                                    objPrefs.setShipperId(loggedUserId);
                                    objPrefs.setToken("notoken");
                                }
                                objPrefs.setUserName(userName);
                                objPrefs.setPassword(password);
                                objPrefs.setRemMe(chkRememberMe.isChecked());
                                SuccessLogin();
                            } else {
                                CommonUtil.showToast(getResources().getString(R.string.screens_invalid_login));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtil.showToast("Problem loading user data");
                        }

                    } else {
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

    private void SuccessLogin() {
        objPrefs.setisLogedin(true);
        DataConstants.isLogedinJustnow = true;
        objPrefs.setUserType(1);
        startActivity(new Intent(LoginTestActivity.this, GuestMainActivity.class));
        finish();
        Bungee.slideLeft(this);
    }
}

/*
 * Lets a shipper set a new username and password and sends them to the web service. The shipper id
 * comes from the launching Intent. Pressing the update button runs three field checks in order and
 * calls UpdateAccount only if all pass. On a reply with isUpdated true, the form is swapped for a
 * success panel and the credentials are stored in preferences with remember-me on. The
 * back-to-sign-in link opens the login screen and finishes this one.
 */
package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.activities.LoginTestActivity;
import ae.rennorix.filexexpress.utils.CommonUtil;
import ae.rennorix.filexexpress.utils.MyPreferences;
import ae.rennorix.filexexpress.utils.VolleyCallBack;
import ae.rennorix.filexexpress.utils.VolleyUtil;
import ae.rennorix.filexexpress.utils.WsInvokerSingleton;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class UpdateAccountActivity extends AppCompatActivity {

    EditText etUserNameAccount, etPassword, etConfirmPassword;
    Button btnUpdateAccount;
    MyPreferences objPrefs;
    Context context;
    /**
     * Stays -1 when the Intent carries no "shipperID" extra, and that value is then sent to the
     * service unchanged.
     */
    long _shipperID = -1;
    ConstraintLayout sucessLayout;
    LinearLayout linacc;
    TextView backToSignIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds both the form container (linacc) and the success panel; the panel
        // starts hidden and is shown only after a confirmed update.
        setContentView (R.layout.activity_success_account);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        getSupportActionBar ().setDisplayShowHomeEnabled (true);
        getSupportActionBar ().setBackgroundDrawable (new ColorDrawable (getResources ().getColor (R.color.qs_blue)));
        context = this;
        setTitle (getResources ().getString (R.string.updatetile));

        Bundle extras = getIntent ().getExtras ();
        if (extras != null && extras.containsKey ("shipperID")) {
            _shipperID = extras.getLong ("shipperID");
        }

        objPrefs = new MyPreferences (this);
        backToSignIn = findViewById (R.id.backToSignIn);
        etUserNameAccount = findViewById (R.id.etUserNameAccount);
        etPassword = findViewById (R.id.etPassword);
        etConfirmPassword = findViewById (R.id.etConfirmPassword);
        btnUpdateAccount = findViewById (R.id.btnUpdateAccount);
        sucessLayout = findViewById (R.id.sucessLayout);
        linacc = findViewById (R.id.linacc);
        sucessLayout.setVisibility (View.GONE);

        backToSignIn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                Intent i = new Intent (UpdateAccountActivity.this , LoginTestActivity.class);
                startActivity (i);
                finish ();
            }
        });


        btnUpdateAccount.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // && short-circuits, so only the first failing check marks its field: an empty
                // username stops before either password check runs.
                if (validateUsernameName () && validatePassword() && isConfirmPassword ()){
                    UpdateAccount ();
                }
            }
        });
    }

    private void UpdateAccount(){
        try {
            // When there is no network the method returns without a dialog or any message to the
            // user.
            if (VolleyUtil.isConnectedToNetwork()) {
                MaterialDialog dialog = CommonUtil.getProgressDialog(context, R.string.dialog_message_wait, R.string.dialog_message_wait);
                dialog.show();
                // Both values are trimmed, just as the validators trim them, so the text that was
                // checked is the text sent.
                WsInvokerSingleton.getInstance().UpdateAccountInfo(context, etUserNameAccount.getText().toString().trim(), etPassword.getText().toString().trim(),_shipperID, new VolleyCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (!dialog.isCancelled()) {
                            dialog.dismiss();
                        }
                        try {
                            // The reply must contain a boolean "isUpdated" and a string "message".
                            // A missing key throws JSONException, which the catch below swallows,
                            // so no toast appears. When isUpdated is false, only the message toast
                            // is shown and the form stays visible.
                            if(result.getBoolean("isUpdated")==true)
                            {
                                linacc.setVisibility (View.GONE);
                                sucessLayout.setVisibility (View.VISIBLE);
                                // Sets the remember-me flag and stores the trimmed username and
                                // password in MyPreferences. This happens only after the server
                                // confirms the update.
                                objPrefs.setRemMe (true);
                                objPrefs.setUserName (etUserNameAccount.getText ().toString ().trim ());
                                objPrefs.setPassword (etPassword.getText ().toString ().trim ());
                            }
                            CommonUtil.showToast(""+result.getString(  "message" ));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network or server error the dialog is dismissed but the user sees
                        // no message.
                        error.printStackTrace();
                        if (!dialog.isCancelled()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean validateUsernameName() {
        // Requires at least four characters after trimming: "abc" gets "Invalid Username", while
        // "abcd" passes.
        if (etUserNameAccount.getText ().toString ().trim ().isEmpty ()) {
            etUserNameAccount.setError ("Enter Username");
            return false;
        } else if (etUserNameAccount.getText ().toString ().trim ().length ()<4){
            etUserNameAccount.setError ("Invalid Username");
            return false;
        }
        return true;
    }

    public boolean validatePassword() {
        if (etPassword.getText ().toString ().trim ().isEmpty ()) {
            etPassword.setError ("Invalid Password");
            return false;
        } else if (!Pattern.compile ("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$")
                .matcher (etPassword.getText ().toString ().trim ()).matches ()){
            etPassword.setError ("Password should be 6 digit long with Uppercase, lowercase, digit, special character");
            return false;
        }
        return true;
    }

    public boolean isConfirmPassword() {
        // Both fields are trimmed before comparing, so trailing spaces in only one field do not
        // cause a mismatch.
        if (!(etPassword.getText ().toString ().trim ().equals (etConfirmPassword.getText ().toString ().trim ()))) {
            etConfirmPassword.setError ("Password does not match");
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish ();
        }
        return super.onOptionsItemSelected (item);
    }

}

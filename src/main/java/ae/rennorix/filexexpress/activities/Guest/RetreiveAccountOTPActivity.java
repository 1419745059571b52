/*
 * Recovers a guest's account by mobile number. The entered number is validated and sent to the web
 * service, and the matching accounts come back as a list shown in a dialog. Picking one calls
 * OnVerifyNumber, which records the shipper id and requests an OTP. The code in that reply is
 * handed to a newly built verification dialog, which runs a 60-second timer that gates resend and
 * mirrors typed characters into five digit boxes. On a matching code it opens
 * UpdateAccountActivity with the shipper id and closes this screen. The timer, its running flag,
 * the dialog and the shipper id are fields shared between these steps, and each OTP request
 * rebuilds the dialog and the timer.
 */
package ae.rennorix.filexexpress.activities.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.DialogListener.OnMobileNumbersListener;
import ae.rennorix.filexexpress.models.Guest.ListOfMobileVerificationModel;
import ae.rennorix.filexexpress.utils.CommonUtil;
import ae.rennorix.filexexpress.utils.JsonUtil;
import ae.rennorix.filexexpress.utils.VolleyCallBack;
import ae.rennorix.filexexpress.utils.VolleyUtil;
import ae.rennorix.filexexpress.utils.WsInvokerSingleton;
import ae.rennorix.filexexpress.utils.dialogs.ListOfMobileNosDialog;
import ae.rennorix.filexexpress.utils.dialogs.NotAvailableDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;


public class RetreiveAccountOTPActivity extends AppCompatActivity implements OnMobileNumbersListener {
    Button btnSubmitVerification;
    TextInputLayout tIL_recpMobile;
    MaskedEditText recpMobile;
    Context context;
    /**
     * Starts empty and is replaced by the parsed "data" array of the lookup reply; the same list
     * is handed to ListOfMobileNosDialog.
     */
    List<ListOfMobileVerificationModel> listOfMobileVerificationModels;

    private Dialog OTPVerificationDialog;
    private EditText etEmaiOtp;
    private ImageView emailClose;
    private TextView emailVerificationTitle;
    private TextView digit1, digit2, digit3, digit4, digit5;
    private TextView emailSend;
    private TextView emailMessage;
    private TextView resendEmailCode;
    private TextView remainingTime;

    /**
     * Replaced on every setUpEmailVerificationDialog call, so each click handler cancels whichever
     * timer this field holds at that moment.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read by the resend handler to refuse a new code while the countdown is active; set on each
     * tick and cleared when the timer finishes.
     */
    private boolean isTimerRunning = false;
    /**
     * Shipper id of the account picked from the number list; it stays -1 until OnVerifyNumber
     * runs, and this field, not a dialog parameter, is what goes into the UpdateAccountActivity
     * extras.
     */
    long _shipperId = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retreive_account_o_t_p);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.qs_blue)));
        context=this;
        setTitle(""+getResources().getString(R.string.signinTitle));
        listOfMobileVerificationModels = new ArrayList<>();

        btnSubmitVerification = findViewById(R.id.btnSubmitVerification);



        tIL_recpMobile = findViewById(R.id.LRecipientmobileV);
        recpMobile = findViewById(R.id.etRecipientmobileV);

        // The lookup request goes out only when the number passes isValidMobileNo; otherwise the
        // field shows its error and nothing else happens.
        btnSubmitVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidMobileNo()) {
                    GetListOfMobileNumbers(recpMobile.getRawText());
                  }



            }
        });

    }





    /**
     * Queries the accounts registered to mobileNo and picks the next dialog: the number list when
     * at least one account comes back, the not-available dialog when the list is empty. Without a
     * network connection only a toast is shown and no request is made.
     */
    private void GetListOfMobileNumbers(String mobileNo) {

        if (VolleyUtil.isConnectedToNetwork())
        {

            final MaterialDialog dialog = CommonUtil.getProgressDialog(context, R.string.dialog_message_wait, R.string.dialog_message_wait);
            dialog.show();

            WsInvokerSingleton.getInstance().getListOfMobileNos(context,mobileNo, new VolleyCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObj) {

                    if (jsonObj != null) {
                        try {

                            // The progress dialog is closed before any follow-up dialog opens. The
                            // same guarded dismiss is repeated after parsing and in both catch
                            // blocks, so the spinner also closes on those paths.
                            if (!dialog.isCancelled()) dialog.dismiss();



                            try {
                                // getJSONArray throws when "data" is missing or not an array; that
                                // lands in the inner catch, which reports the account as not
                                // available.
                                JSONArray array = jsonObj.getJSONArray("data");
                                if (array != null) {
                                    // The TypeToken carries the full generic list type, so
                                    // JsonUtil is told to build ListOfMobileVerificationModel
                                    // elements.
                                    Type custom = new TypeToken<ArrayList<ListOfMobileVerificationModel>>() {
                                    }.getType();
                                    listOfMobileVerificationModels = new ArrayList<>();
                                    listOfMobileVerificationModels = JsonUtil.fromJsonList(array.toString(), custom);
                                }

                                // An empty data array leads to NotAvailableDialog, which is a
                                // different outcome from the toast shown when parsing fails.
                                if (listOfMobileVerificationModels.size() > 0) {



                                    ShowListOfMobileNos();

                                } else {

                                    NotAvailableDialog notAvailableDialog=new NotAvailableDialog();
                                    notAvailableDialog.show(getSupportFragmentManager(),"notfounddialog");


                                }
                            } catch (Exception e) {
                                CommonUtil.showToast("Account is not available under this contact number");
                                e.printStackTrace();
                            }

                            if (!dialog.isCancelled()) dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!dialog.isCancelled()) dialog.dismiss();
                        }
                    }

                }

                @Override
                public void onError(VolleyError e) {
                    e.printStackTrace();
                    if (!dialog.isCancelled()) dialog.dismiss();
                }
            });
        } else {
            CommonUtil.showToast("Not connected to WiFi network");
        }
    }

    /**
     * The dialog receives this activity as its listener, so choosing a number comes back through
     * OnVerifyNumber.
     */
    private void ShowListOfMobileNos() {

        ListOfMobileNosDialog listOfMobileNosDialog =new ListOfMobileNosDialog(listOfMobileVerificationModels,this);
        listOfMobileNosDialog.show(getSupportFragmentManager(),"numbersdialog");
    }


    /**
     * Checks the unmasked digits. Blank or whitespace-only input gets "Enter Mobile", and fewer
     * than 10 characters gets "Invalid Mobile", so a 9-digit entry is rejected. Errors are set on
     * the edit text itself, while success turns off the error state of the surrounding layout.
     */
    private boolean isValidMobileNo() {
        if (recpMobile.getRawText().trim().isEmpty()) {

            recpMobile.setError("Enter Mobile");

            return false;
        } else if (recpMobile.getRawText().length()<10) {
            recpMobile.setError("Invalid Mobile");

            return false;
        }

        tIL_recpMobile.setErrorEnabled(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void OnVerifyNumber(String mobileNo, long shipperId) {

        // Stored because the verification dialog's submit handler reads _shipperId when it opens
        // the update screen.
        _shipperId=shipperId;
        sendResendOtpCall(mobileNo,shipperId);
    }







    /**
     * Builds, but does not show, a new OTP dialog on each call; the caller shows it. The expected
     * code otp, mobileNo and shipperId are captured by the click handlers, so a resend reuses the
     * same number and account. cancelable decides whether back or outside taps may dismiss it.
     */
    private void setUpEmailVerificationDialog(String title, final String mobileNo, final long shipperId, final String otp, boolean cancelable) {
        OTPVerificationDialog = new Dialog(context, R.style.CustomDialog);
        OTPVerificationDialog.setContentView(R.layout.dialog_email_verification);
        OTPVerificationDialog.setCancelable(cancelable);
        OTPVerificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        emailClose = OTPVerificationDialog.findViewById(R.id.emailClose);
        digit1 = OTPVerificationDialog.findViewById(R.id.digit1);
        digit2 = OTPVerificationDialog.findViewById(R.id.digit2);
        digit3 = OTPVerificationDialog.findViewById(R.id.digit3);
        digit4 = OTPVerificationDialog.findViewById(R.id.digit4);
        digit5 = OTPVerificationDialog.findViewById(R.id.digit5);
        emailVerificationTitle = OTPVerificationDialog.findViewById(R.id.emailVerificationTitle);
        etEmaiOtp = OTPVerificationDialog.findViewById(R.id.etEmaiOtp);

        emailMessage = OTPVerificationDialog.findViewById(R.id.emailMessage);
        remainingTime = OTPVerificationDialog.findViewById(R.id.remainingTime);
        emailSend = OTPVerificationDialog.findViewById(R.id.emailSend);
        resendEmailCode = OTPVerificationDialog.findViewById(R.id.resendEmailCode);

        // Initially disable the resend button
        resendEmailCode.setEnabled(false);
        resendEmailCode.setClickable(false);
        // Counts down 60 seconds in 1-second ticks. The label shows whole seconds by integer
        // division, so 59400 ms remaining shows 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendEmailCode.setEnabled(false);
                resendEmailCode.setClickable(false);
                isTimerRunning = true;

                // Update the remaining time TextView
                remainingTime.setText("Resend Code in : " + millisUntilFinished / 1000 + " Seconds");
            }

            @Override
            public void onFinish() {
                remainingTime.setText("Now you can request new code");
                isTimerRunning = false;

                // Enable the resend button
                resendEmailCode.setEnabled(true);
                resendEmailCode.setClickable(true);
            }
        };

        resendEmailCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // if timer is running show a message and don't clear the entered value
                if (!isTimerRunning) {
                    // Requests a fresh code, then stops the old timer and closes this dialog. The
                    // new request's success builds a replacement dialog with the new code and its
                    // own timer.
                    sendResendOtpCall(mobileNo,shipperId);
                    countDownTimer.cancel();
                    dismissEmailVerificationDialog();
                } else {
                    CommonUtil.showToast("Please wait until timer ends.");
                }
            }
        });

        emailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is cancelled before dismissing so its ticks stop updating views of a
                // closed dialog.
                countDownTimer.cancel();
                dismissEmailVerificationDialog();
            }
        });
        emailVerificationTitle.setText("" + title);
        etEmaiOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.toString() != null) {
                    if (editable.toString().length() == 0) {
                        digit1.setText("");
                        digit2.setText("");
                        digit3.setText("");
                        digit4.setText("");
                        digit5.setText("");
                    } else if (editable.toString().length() == 1) {
                        digit1.setText("" + editable.toString().charAt(0));
                        digit2.setText("");
                        digit3.setText("");
                        digit4.setText("");
                        digit5.setText("");
                    } else if (editable.toString().length() == 2) {
                        digit1.setText("" + editable.toString().charAt(0));
                        digit2.setText("" + editable.toString().charAt(1));
                        digit3.setText("");
                        digit4.setText("");
                        digit5.setText("");
                    } else if (editable.toString().length() == 3) {
                        digit1.setText("" + editable.toString().charAt(0));
                        digit2.setText("" + editable.toString().charAt(1));
                        digit3.setText("" + editable.toString().charAt(2));
                        digit4.setText("");
                        digit5.setText("");
                    } else if (editable.toString().length() == 4) {
                        digit1.setText("" + editable.toString().charAt(0));
                        digit2.setText("" + editable.toString().charAt(1));
                        digit3.setText("" + editable.toString().charAt(2));
                        digit4.setText("" + editable.toString().charAt(3));
                        digit5.setText("");
                    } else if (editable.toString().length() == 5) {
                        digit1.setText("" + editable.toString().charAt(0));
                        digit2.setText("" + editable.toString().charAt(1));
                        digit3.setText("" + editable.toString().charAt(2));
                        digit4.setText("" + editable.toString().charAt(3));
                        digit5.setText("" + editable.toString().charAt(4));
                    }
                }
            }
        });
        // The countdown begins as soon as the dialog is built, before the caller shows it.
        countDownTimer.start();
        emailSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // an OTP that was never received must not match an empty entry
                if (!otp.isEmpty() && otp.equals(etEmaiOtp.getText().toString().trim())) {
                    countDownTimer.cancel();
                    dismissEmailVerificationDialog();



                    // Only the shipper id travels to UpdateAccountActivity; finish removes this
                    // screen so back does not return to the OTP step.
                    Intent i = new Intent(RetreiveAccountOTPActivity.this, UpdateAccountActivity.class);

                    Bundle bundle=new Bundle();
                    bundle.putLong("shipperID",_shipperId);

                    i.putExtras(bundle);
                    startActivity(i);
                    finish();

                } else {
                    CommonUtil.showToast("Invalid OTP");
                }

            }
        });

    }

    /**
     * Does nothing when no dialog has been built yet or it is not showing, so the resend, close
     * and submit paths can all call it.
     */
    public void dismissEmailVerificationDialog() {
        if (OTPVerificationDialog != null && OTPVerificationDialog.isShowing()) {
            OTPVerificationDialog.dismiss();
        }
    }


    /**
     * Asks the service to send an OTP to mobileNo for shipper_id, then opens the verification
     * dialog with the code from the reply. _mobileOTP is a one-element array so the anonymous
     * callback can assign it. The code stays empty when isSend is false or the reply cannot be
     * read, yet the dialog still opens. Without a network connection nothing is shown.
     */
    public void sendResendOtpCall(final String mobileNo, long shipper_id) {
        final String[] _mobileOTP = {""};
        try {
            if (VolleyUtil.isConnectedToNetwork()) {
                final MaterialDialog dialog = CommonUtil.getProgressDialog(
                        context, R.string.dialog_message_wait,
                        R.string.dialog_message_wait);
                dialog.show();

                WsInvokerSingleton.getInstance().SendOTPtoMobileNo(context, mobileNo,shipper_id, new VolleyCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        if (!dialog.isCancelled()) dialog.dismiss();
                        try {
                            if (jsonObj.getBoolean("isSend")) {
                                _mobileOTP[0] = jsonObj.getString("mobileOTP");
                            }

                            CommonUtil.showToast(""+jsonObj.getString("message"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after the try block even when reading the reply threw, so any
                        // successful reply leads to the entry dialog.
                        setUpEmailVerificationDialog(getResources().getString(R.string.verifyMobile), mobileNo,shipper_id, _mobileOTP[0], true);
                        if (OTPVerificationDialog != null) {
                            OTPVerificationDialog.show();
                        }
                    }

                    @Override
                    public void onError(VolleyError e) {
                        // On a network error only the spinner closes and no OTP dialog appears.
                        e.printStackTrace();
                        if (!dialog.isCancelled()) dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

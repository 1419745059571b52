/*
 * Callback that receives a mobile number and a shipper id to verify.
 */
package ae.rennorix.filexexpress.listeners.DialogListener;

public interface OnMobileNumbersListener {
    void OnVerifyNumber(String mobileNo, long shipperId);
}

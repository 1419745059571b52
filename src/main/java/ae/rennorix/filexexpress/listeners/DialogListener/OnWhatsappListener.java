/*
 * Callback that receives a single mobile number as a string.
 */
package ae.rennorix.filexexpress.listeners.DialogListener;

public interface OnWhatsappListener {
    void OnWhatsappNumber(String mobile);
}

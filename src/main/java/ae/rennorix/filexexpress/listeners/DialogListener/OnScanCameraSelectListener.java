/*
 * Callback that reports a scan camera choice as an int type.
 */
package ae.rennorix.filexexpress.listeners.DialogListener;

public interface OnScanCameraSelectListener {
    void OnCameraScanSelect(int type);
}

/*
 * Callback that asks the host to switch to the fragment with this int id.
 */
package ae.rennorix.filexexpress.listeners;

public interface OnChangeFragment {
    void onChangeFragment(int id);
}

/*
 * Callback with no arguments, fired when the drawer is toggled.
 */
package ae.rennorix.filexexpress.listeners;

public interface OnDrawerClickListener {
    void OnDrawerToggled();
}

/*
 * Callback that reports a tapped member row by its position.
 */
package ae.rennorix.filexexpress.listeners;

public interface MemberItemListener {
    void onMemberClick(int position);
}

/*
 * Callbacks for the two buttons on a top-customer card. The add-member callback also receives the
 * customer's address.
 */
package ae.rennorix.filexexpress.listeners.Guest;

import ae.rennorix.filexexpress.models.Guest.TopCustomerModel;

public interface OnTopCustomerClickListener {
    void onViewTopCustomerClicked(TopCustomerModel topCustomerModel);

    void onAddtoMembersCustomerClicked(TopCustomerModel topCustomerModel, String address);
}

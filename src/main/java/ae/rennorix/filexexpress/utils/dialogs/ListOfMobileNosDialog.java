/*
 * Shows one list item per account found for a mobile number, labelled as the shipper name with the
 * mobile in brackets. A pick hands that account's mobile and shipper id to OnVerifyNumber, then
 * closes the dialog. The labels are built from the list when the dialog is created, and the
 * clicked position indexes that same list, so the list must keep its order while the dialog shows.
 */
package ae.rennorix.filexexpress.utils.dialogs;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.DialogListener.OnMobileNumbersListener;
import ae.rennorix.filexexpress.models.Guest.ListOfMobileVerificationModel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

/**
 * One item per account under the mobile number; a pick passes its mobile and shipper id on.
 */
public class ListOfMobileNosDialog extends DialogFragment {
    private List<ListOfMobileVerificationModel> list;
    private OnMobileNumbersListener listener;

    public ListOfMobileNosDialog(List<ListOfMobileVerificationModel> list, OnMobileNumbersListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For example, "Palm Crafts" with "0501234567" gives the item "Palm Crafts (0501234567)";
        // an empty list gives a dialog with only its title.
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getShipperName() + " (" + list.get(i).getMobileNo() + ")";
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lists_select_account)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ListOfMobileVerificationModel model = list.get(which);
                        // which is the clicked position, the same index used for the label above.
                        listener.OnVerifyNumber(model.getMobileNo(), model.getShipper_ID());
                        dismiss();
                    }
                })
                .create();
    }
}

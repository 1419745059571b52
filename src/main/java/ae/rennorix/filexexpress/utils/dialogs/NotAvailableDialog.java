/*
 * Tells that no account is registered under the entered mobile number. The only button, OK, has a
 * null listener, so a click just closes the dialog. The dialog holds no state and calls nothing
 * back.
 */
package ae.rennorix.filexexpress.utils.dialogs;

import ae.rennorix.filexexpress.R;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells that no account is registered under the mobile number entered. OK closes it.
 */
public class NotAvailableDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lists_not_available_title)
                .setMessage(R.string.lists_not_available_message)
                .setPositiveButton(R.string.lists_ok, null)
                .create();
    }
}

/*
 * Asks for confirmation before a shipment is deleted. The positive button calls the listener's
 * OnDeleteShipment, and the negative one only dismisses. The dialog itself neither knows which
 * shipment is meant nor deletes anything; the listener from the constructor does that work.
 */
package ae.rennorix.filexexpress.utils.dialogs;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.DialogListener.DeleteShipmentDialogListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Confirms deleting the shipment: delete calls OnDeleteShipment, cancel closes the dialog.
 */
public class DeleteDialog extends DialogFragment {
    /**
     * Set only through the constructor and used on click without a null check.
     */
    private DeleteShipmentDialogListener listener;

    public DeleteDialog(DeleteShipmentDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lists_delete_title)
                .setMessage(R.string.lists_delete_message)
                .setPositiveButton(R.string.lists_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // There is no dismiss here; an AlertDialog button closes the dialog on its
                        // own after the click.
                        listener.OnDeleteShipment();
                    }
                })
                .setNegativeButton(R.string.lists_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dismiss();
                    }
                })
                .create();
    }
}

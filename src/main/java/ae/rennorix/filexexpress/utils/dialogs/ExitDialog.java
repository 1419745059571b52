/*
 * Asks whether to leave the app. Yes calls finishAffinity on the hosting activity, and no
 * dismisses the dialog. It has no fields, so any activity can show it.
 */
package ae.rennorix.filexexpress.utils.dialogs;

import ae.rennorix.filexexpress.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks before leaving the app: yes closes every activity of the task, no just closes the dialog.
 */
public class ExitDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.lists_exit_message)
                .setPositiveButton(R.string.lists_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // finishAffinity finishes this activity and those below it in the task
                        // with the same affinity; requireActivity throws IllegalStateException if
                        // the fragment is not attached.
                        requireActivity().finishAffinity();
                    }
                })
                .setNegativeButton(R.string.lists_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dismiss();
                    }
                })
                .create();
    }
}

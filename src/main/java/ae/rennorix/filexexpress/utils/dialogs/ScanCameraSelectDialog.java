/*
 * Shows the given options as a list and passes only the clicked index to OnCameraScanSelect. The
 * listener never sees the option text, so what an index means depends on the caller's order.
 * Reordering the options changes which choice each index stands for.
 */
package ae.rennorix.filexexpress.utils.dialogs;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.DialogListener.OnScanCameraSelectListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

/**
 * Asks what the camera scans: item 0 (tracking id) or item 1 (barcode); the index is passed on.
 */
public class ScanCameraSelectDialog extends DialogFragment {
    private List<String> options;
    private OnScanCameraSelectListener listener;

    public ScanCameraSelectDialog(List<String> options, OnScanCameraSelectListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lists_scan_title)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // There is no dismiss call; a list set with setItems closes the dialog
                        // after a pick.
                        listener.OnCameraScanSelect(which);
                    }
                })
                .create();
    }
}

/*
 * Lists the given numbers and hands the picked one to OnWhatsappNumber. The labels are an array
 * copy made when the dialog is built, but the click reads mobiles.get(which). The list must
 * therefore keep its order while the dialog shows.
 */
package ae.rennorix.filexexpress.utils.dialogs;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.DialogListener.OnWhatsappListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

/**
 * Lists the recipient's numbers; a pick passes the number on.
 */
public class WhatsappDialog extends DialogFragment {
    private List<String> mobiles;
    private OnWhatsappListener listener;

    public WhatsappDialog(List<String> mobiles, OnWhatsappListener listener) {
        this.mobiles = mobiles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lists_whatsapp_title)
                .setItems(mobiles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which indexes the copied labels and the list alike, so both must match.
                        listener.OnWhatsappNumber(mobiles.get(which));
                    }
                })
                .create();
    }
}

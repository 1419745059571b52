/*
 * Builds a non-cancelable dialog from custom_history_popup. It contains a text with the shipment's
 * current tracking status and a vertical list that ShipmentHistoryListAdapter fills from the same
 * ShipmentViewModel. The model comes in through the constructor and is only read in onCreateView,
 * when the view is built.
 */
package ae.rennorix.filexexpress.fragments.Guest;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.adapters.ShipmentHistoryListAdapter;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentViewModel;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The current status and the status history of a shipment, as ViewShipmentDetailsActivity's
 * tracking popup shows them. Closes only through the close button.
 */
public class TrackingDetailsFragment extends DialogFragment {
    /**
     * Must be non-null, with a non-null getShipment(), because both are dereferenced in
     * onCreateView.
     */
    private ShipmentViewModel myShipment;

    public TrackingDetailsFragment(ShipmentViewModel myShipment) {
        this.myShipment = myShipment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_history_popup, container, false);
        TextView tvStatusNow = rootView.findViewById(R.id.tvStatusnow);
        RelativeLayout relclose = rootView.findViewById(R.id.relclose);
        RecyclerView history_recycler = rootView.findViewById(R.id.history_recycler_view);

        // The "" + prefix gives setText a String even when the status name is null.
        tvStatusNow.setText("" + myShipment.getShipment().getTrackingStatusName());
        history_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        history_recycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the whole model, not only its tracking list.
        history_recycler.setAdapter(new ShipmentHistoryListAdapter(getContext(), myShipment));

        relclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog; it is the only dismissal wired in this view.
                dismiss();
            }
        });

        // getDialog() is dereferenced, so the fragment must be shown as a dialog. The transparent
        // window background lets the layout's own shape show instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Turns off dismissal by back press and by touching outside the dialog.
        setCancelable(false);
        return rootView;
    }
}

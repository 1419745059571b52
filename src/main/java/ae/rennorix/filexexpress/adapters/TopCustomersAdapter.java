/*
 * Lists TopCustomerModel entries as item_top_customer cards showing name, mobile and a formatted
 * shipment count. Each card has two buttons that hand the card's model to an
 * OnTopCustomerClickListener. The mode given at construction only changes the card width set when
 * a holder is created; binding is the same in every mode. Rows come from the constructor's list by
 * position, and a null list shows no cards.
 */
package ae.rennorix.filexexpress.adapters;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.Guest.OnTopCustomerClickListener;
import ae.rennorix.filexexpress.models.Guest.TopCustomerModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Top customer cards. view 1 is the dashboard strip (fixed width cards), view 2 the grid (full cell width).
 */
public class TopCustomersAdapter extends RecyclerView.Adapter<TopCustomersAdapter.MyViewHolder> {
    private List<TopCustomerModel> topCustomerModelList;
    private Context context;
    private OnTopCustomerClickListener listener;
    /**
     * Mode flag. The value 1 forces a fixed card width in onCreateViewHolder, and any other value
     * keeps the width the layout gives.
     */
    private int view;

    public TopCustomersAdapter(List<TopCustomerModel> topCustomerModelList, Context context, OnTopCustomerClickListener listener, int view) {
        this.topCustomerModelList = topCustomerModelList;
        this.context = context;
        this.listener = listener;
        this.view = view;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_top_customer, parent, false);
        // The width is changed after inflating with the parent, so the root already has layout
        // params to edit. The figure is in dp and is converted to pixels; for example, 220 at
        // density 2.0 gives 440 px.
        if (view == 1) {
            itemView.getLayoutParams().width = (int) (220 * context.getResources().getDisplayMetrics().density);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final TopCustomerModel model = topCustomerModelList.get(position);
        // The "" + prefixes give setText a String even when a getter returns null.
        holder.tvTopCustomerName.setText("" + model.getRecipient_Name());
        holder.tvTopCustomerMobile.setText("" + model.getRecipientMobile1());
        // getString with a format argument puts the int count into the resource's text.
        holder.tvTopCustomerShipments.setText(context.getResources().getString(R.string.lists_shipments_count, model.getTotalShipments()));
        holder.btnTopCustomerViewOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener on every bind keeps the captured model in step with the reused
                // holder.
                listener.onViewTopCustomerClicked(model);
            }
        });
        holder.btnTopCustomerAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address goes as its own argument, read from the same model when the button
                // is tapped.
                listener.onAddtoMembersCustomerClicked(model, model.getRecipient_Address());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return topCustomerModelList == null ? 0 : topCustomerModelList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopCustomerName, tvTopCustomerMobile, tvTopCustomerShipments;
        Button btnTopCustomerViewOrders, btnTopCustomerAddMember;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Every view is looked up once per holder, so binds only set text and listeners.
            tvTopCustomerName = itemView.findViewById(R.id.tvTopCustomerName);
            tvTopCustomerMobile = itemView.findViewById(R.id.tvTopCustomerMobile);
            tvTopCustomerShipments = itemView.findViewById(R.id.tvTopCustomerShipments);
            btnTopCustomerViewOrders = itemView.findViewById(R.id.btnTopCustomerViewOrders);
            btnTopCustomerAddMember = itemView.findViewById(R.id.btnTopCustomerAddMember);
        }
    }
}

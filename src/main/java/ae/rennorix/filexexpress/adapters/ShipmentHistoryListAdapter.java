package ae.rennorix.filexexpress.adapters;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentTrackingDetailModel;
import ae.rennorix.filexexpress.models.ShipmentDetail.ShipmentViewModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The status history of one shipment: status name, date and HH:mm of each tracking row.
 */
public class ShipmentHistoryListAdapter extends RecyclerView.Adapter<ShipmentHistoryListAdapter.MyViewHolder> {
    private Context context;
    private List<ShipmentTrackingDetailModel> trackingList;

    public ShipmentHistoryListAdapter(Context context, ShipmentViewModel shipmentViewModel) {
        this.context = context;
        this.trackingList = shipmentViewModel.getShipmentTracking();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_shipment_history, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ShipmentTrackingDetailModel model = trackingList.get(position);
        holder.tvHistoryStatus.setText("" + model.getTrackingStatusName());
        // Same "<date>T<time>" split as ViewShipmentDetailsActivity.UpdateUI: the date as it is,
        // the time cut to HH:mm. A missing or malformed value shows "---".
        try {
            if (!(model.getCreatedOn() == null || model.getCreatedOn().equals(""))) {
                String[] separated = model.getCreatedOn().split("T");
                String[] sep = separated[1].split(":");
                holder.tvHistoryDate.setText("" + separated[0]);
                holder.tvHistoryTime.setText(sep[0] + ":" + sep[1]);
            } else {
                holder.tvHistoryDate.setText("---");
                holder.tvHistoryTime.setText("---");
            }
        } catch (Exception e) {
            holder.tvHistoryDate.setText("---");
            holder.tvHistoryTime.setText("---");
        }
    }

    @Override
    public int getItemCount() {
        return trackingList == null ? 0 : trackingList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvHistoryStatus, tvHistoryDate, tvHistoryTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvHistoryStatus = itemView.findViewById(R.id.tvHistoryStatus);
            tvHistoryDate = itemView.findViewById(R.id.tvHistoryDate);
            tvHistoryTime = itemView.findViewById(R.id.tvHistoryTime);
        }
    }
}

package ae.rennorix.filexexpress.adapters;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.MemberItemListener;
import ae.rennorix.filexexpress.models.MembersModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MyViewHolder> {
    private ArrayList<MembersModel> membersModelsList;
    private Context context;
    private MemberItemListener listener;

    public MembersAdapter(ArrayList<MembersModel> membersModelsList, Context context, MemberItemListener listener) {
        this.membersModelsList = membersModelsList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        MembersModel model = membersModelsList.get(position);
        holder.tvMemberName.setText("" + model.getName());
        holder.tvMemberDisplayName.setText("" + model.getDisplayName());
        holder.tvMemberMobile.setText("" + model.getMobile());
        holder.tvMemberCity.setText("" + model.getCity());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMemberClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return membersModelsList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMemberName, tvMemberDisplayName, tvMemberMobile, tvMemberCity;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            tvMemberDisplayName = itemView.findViewById(R.id.tvMemberDisplayName);
            tvMemberMobile = itemView.findViewById(R.id.tvMemberMobile);
            tvMemberCity = itemView.findViewById(R.id.tvMemberCity);
        }
    }
}

package ae.rennorix.filexexpress.adapters;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.AddressClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searchable list of place names. type 2 = cities (CitySelection), type 3 = areas (AreaSelection).
 * The caller's list is never changed; filtering works on a copy.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private int type;
    private ArrayList<String> list;
    private List<String> filteredList;
    private AddressClickListener listener;

    public AddressListAdapter(Context context, int type, ArrayList<String> list, AddressClickListener listener) {
        this.context = context;
        this.type = type;
        this.list = list;
        this.filteredList = new ArrayList<>(list);
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final String name = filteredList.get(position);
        holder.tvAddressName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    listener.CitySelection(name);
                } else if (type == 3) {
                    listener.AreaSelection(name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                List<String> result = new ArrayList<>();
                for (String s : list) {
                    if (s.toLowerCase(Locale.getDefault()).contains(query)) {
                        result.add(s);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddressName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvAddressName = itemView.findViewById(R.id.tvAddressName);
        }
    }
}

/*
 * Shows each QuotesByCategory description as one row of item_quote and sends a tapped row's
 * description to the QuoteEditListener. Rows are read from the list by position on every bind, and
 * getItemCount counts a null list as empty.
 */
package ae.rennorix.filexexpress.adapters;

import ae.rennorix.filexexpress.R;
import ae.rennorix.filexexpress.listeners.QuoteEditListener;
import ae.rennorix.filexexpress.models.QuotesByCategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Quote templates. Keeps the caller's list itself, so clearing it and notifying empties the screen.
 */
public class ShipmentsCardViewItemAdaptor extends RecyclerView.Adapter<ShipmentsCardViewItemAdaptor.MyViewHolder> {
    private List<QuotesByCategory> quotes;
    private Context context;
    private QuoteEditListener listener;

    public ShipmentsCardViewItemAdaptor(List<QuotesByCategory> quotes, Context context, QuoteEditListener listener) {
        this.quotes = quotes;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_quote, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final QuotesByCategory model = quotes.get(position);
        // The "" + prefix builds a String even when the description is null, so setText never
        // receives null.
        holder.tvQuoteDescription.setText("" + model.getDescription());
        // A fresh click listener is set on every bind because holders are reused for other
        // positions. The model captured here makes a tap report this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the description text, not the position or the model.
                listener.OnQuoteEditClick(model.getDescription());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return quotes == null ? 0 : quotes.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuoteDescription;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so that later binds reuse the view.
            tvQuoteDescription = itemView.findViewById(R.id.tvQuoteDescription);
        }
    }
}

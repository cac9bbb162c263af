/*
 * Binds Exhibition records into exhibition quotation rows, turning status codes into colored
 * labels the same way EventsAdapter does. Its getItemCount drives the static empty and list
 * layouts of ExhibitionsFragment, so those views must exist before RecyclerView first queries the
 * count.
 */
package com.torretix.evexpro.fabricator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.fabricator.events.ExhibitionsFragment;
import com.torretix.evexpro.fabricator.model.Exhibition;

import java.util.ArrayList;

public class ExhibitionsAdapter extends RecyclerView.Adapter<ExhibitionsAdapter.ExhibitionViewHolder> {

    Context context;
    ArrayList<Exhibition> exhibitions;
    private ExhibitionActionListener listener;
    int counter = 0;

    public interface ExhibitionActionListener {
    }

    public ExhibitionsAdapter(Context context, ArrayList<Exhibition> exhibitions, ExhibitionActionListener listener) {
        this.context = context;
        this.exhibitions = exhibitions;
        this.listener = listener;
    }

    public class ExhibitionViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, locationText, dateText, statusText, amountText;

        public ExhibitionViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            nameText = itemView.findViewById(R.id.tv_event_name);
            locationText = itemView.findViewById(R.id.tv_event_location);
            dateText = itemView.findViewById(R.id.tv_event_date);
            statusText=itemView.findViewById(R.id.tv_status);
            amountText=itemView.findViewById(R.id.tv_amount);
        }

        public void bindData(Exhibition item, ExhibitionActionListener listener) {
        }
    }

    @Override
    public ExhibitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against parent without attaching; RecyclerView attaches the holder's view
        // itself when it places the row.
        View view = inflater.inflate(R.layout.item_my_quotations_exhibitions_fabricator, parent, false);
        return new ExhibitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExhibitionViewHolder holder, int position) {

        Exhibition exhibition = exhibitions.get(position);

        holder.bindData(exhibition, listener);

        // Text comes straight from the model fields with no formatting, so values show exactly as
        // stored.
        holder.nameText.setText(exhibition.name);
        holder.locationText.setText(exhibition.location);
        holder.dateText.setText(exhibition.date);
        holder.amountText.setText(exhibition.amount);

        // Example: a status of "approved" takes the second branch and shows "Approved" in the
        // approved color. Matching is exact, so a differently cased value such as "Approved"
        // matches no branch and leaves the status view unchanged for this bind.
        if (exhibition.status.equals("admin_approved")) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.pending));
            holder.statusText.setText("Pending");
        } else if (exhibition.status.equals("approved")) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.approved));
            holder.statusText.setText("Approved");
        } else if (exhibition.status.equals("rejected")) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.rejected));
            holder.statusText.setText("Rejected");
        }
    }

    @Override
    public int getItemCount() {
        // Runs on every count query, not only when data changes: with zero exhibitions the
        // no-items layout is visible and the list layout is gone, otherwise the reverse, and the
        // size is returned either way.
        if (exhibitions.size() == 0) {
            ExhibitionsFragment.noItemsLayout.setVisibility(View.VISIBLE);
            ExhibitionsFragment.itemsLayout.setVisibility(View.GONE);
        } else {
            ExhibitionsFragment.noItemsLayout.setVisibility(View.GONE);
            ExhibitionsFragment.itemsLayout.setVisibility(View.VISIBLE);
        }
        return exhibitions.size();
    }
}

/*
 * Binds a list of Exhibition records into the event rows of the quotations screen, mapping each
 * raw status string to a label and a color. getItemCount also toggles the static empty and list
 * layouts on EventQuotationsFragment each time RecyclerView asks for the count, so those layouts
 * must be assigned before this adapter is attached.
 */
package com.torretix.evexpro.fabricator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.fabricator.events.EventQuotationsFragment;
import com.torretix.evexpro.fabricator.model.Exhibition;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {

    Context context;
    ArrayList<Exhibition> events;
    private EventActionListener listener;
    int counter = 0;

    public interface EventActionListener {
    }

    public EventsAdapter(Context context, ArrayList<Exhibition> events, EventActionListener listener) {
        this.context = context;
        this.events = events;
        this.listener = listener;
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, locationText, dateText, amountText, statusText;

        @SuppressLint("ResourceAsColor")
        public EventViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            nameText = itemView.findViewById(R.id.tv_event_name);
            locationText = itemView.findViewById(R.id.tv_event_location);
            dateText = itemView.findViewById(R.id.tv_event_date);
            statusText=itemView.findViewById(R.id.tv_status);
            amountText=itemView.findViewById(R.id.tv_amount);
        }
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout parameters resolve against it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_my_quotations_events_fabricator, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {

        Exhibition exhibition = events.get(position);

        holder.nameText.setText(exhibition.name);
        holder.locationText.setText(exhibition.location);
        holder.dateText.setText(exhibition.date);
        holder.amountText.setText(exhibition.amount);

        // Three raw values are mapped: "admin_approved" shows "Pending", "approved" shows
        // "Approved" and "rejected" shows "Rejected", each in its own color. Any other value
        // leaves the status view as the layout or an earlier bind left it, and a null status
        // throws NullPointerException because equals is called on it.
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
        // An empty list shows noItemsLayout and hides itemsLayout; for example, three events hide
        // the empty view and return 3.
        if (events.size() == 0) {
            EventQuotationsFragment.noItemsLayout.setVisibility(View.VISIBLE);
            EventQuotationsFragment.itemsLayout.setVisibility(View.GONE);
        } else {
            EventQuotationsFragment.noItemsLayout.setVisibility(View.GONE);
            EventQuotationsFragment.itemsLayout.setVisibility(View.VISIBLE);
        }
        return events.size();
    }
}

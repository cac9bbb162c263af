/*
 * Shows events as expandable rows. Tapping a row records its position as selectedPosition and
 * rebinds the whole list, so only that row shows its details layout with the view-quotations and
 * cancel/update buttons. Both buttons call the same EventClickListener with the row's item,
 * passing the tapped view so the two can be told apart. Each text line is a small HTML string with
 * a bold caption, rendered with Html.fromHtml.
 */
package com.torretix.evexpro.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.company.model.ExhibitionItem;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<ExhibitionItem> items;

    // RV Item Click Listener
    private EventClickListener listener;
    /**
     * counter counts binds since creation. selectedPosition starts at -1, so no row is selected
     * before a tap.
     */
    int counter = 0, selectedPosition = -1;

    // Event item button click
    public interface EventClickListener {
        void onItemClick(ExhibitionItem item, View view);
    }

    public EventsAdapter(Context context, ArrayList<ExhibitionItem> item, EventClickListener listener) {
        this.context = context;
        this.items = item;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // No empty-state switching happens here; a list of zero items simply draws no rows.
        return items.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, locationText, dateText;
        TextView viewQuotationsButton, cancelUpdateButton;
        LinearLayout detailsLayout;

        public EventViewHolder(View view) {
            super(view);
            view.setClickable(true);

            detailsLayout = (LinearLayout)view.findViewById(R.id.lleditdetails);

            nameText = (TextView) view.findViewById(R.id.txtName);
            locationText = (TextView) view.findViewById(R.id.txtLocation);
            dateText = (TextView) view.findViewById(R.id.txtDate);

            viewQuotationsButton = (TextView)view.findViewById(R.id.txtViewQuotations);
            cancelUpdateButton = (TextView)view.findViewById(R.id.txtCancelUpdate);
        }

        /**
         * Reassigned on every bind, so a recycled holder always reports the item now at its
         * position.
         */
        public void setClickListeners(final ExhibitionItem item, final EventClickListener listener) {
            viewQuotationsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item, view);
                }
            });

            cancelUpdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onItemClick(item, view);
                }
            });
        }
    }

    public EventViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_events_company, parent, false);
        return new EventViewHolder(v);
    }

    public void bindItem(final EventViewHolder holder, final int position) {
        final ExhibitionItem item = items.get(position);
        holder.setClickListeners(item, listener);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured when this row was bound; notifyDataSetChanged
                // rebinds every visible row, so the row expanded before collapses.
                selectedPosition=position;
                notifyDataSetChanged();
            }
        });
        // Because selectedPosition starts at -1, no row counts as selected until a tap, so every
        // bind before it, a rebind of row 0 included, keeps the details hidden.
        if(selectedPosition==position && counter!=0){
            holder.detailsLayout.setVisibility(View.VISIBLE);
        }
        else{
            holder.detailsLayout.setVisibility(View.GONE);
        }

        // Incremented only after the visibility check, so counter is zero during the adapter's
        // first bind alone.
        counter++;

        // Bold caption followed by the raw value; for a name "Gala", Html.fromHtml renders "Event
        // : " in bold and then "Gala".
        String event = "<b>Event : </b> " + item.name;
        String city = "<b>Location : </b> " + item.location;
        String date = "<b>Date : </b> " + item.date;

        holder.nameText.setText(Html.fromHtml(event));
        holder.locationText.setText(Html.fromHtml(city));
        holder.dateText.setText(Html.fromHtml(date));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates EventViewHolder instances.
        bindItem((EventViewHolder)holder, position);
    }
}

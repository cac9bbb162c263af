package com.torretix.evexpro.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.agent.exhibitions.EventsTab;
import com.torretix.evexpro.agent.model.EventItem;

import java.util.ArrayList;

/**
 * <h>EventsAdapter</h>
 * <p>
 * Adapter to bind the RecycleView
 * </P>
 */
public class EventsAdapter extends RecyclerView.Adapter {

    /**
     * items is the caller's list, not a copy. Changes to it show once the adapter is notified.
     */
    Context context;

    ArrayList<EventItem> items;
    int itemCount = 0;

    /**
     * <h>EventViewHolder</h>
     * <p>
     * Class for get the Views
     * </P>
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, locationView, dateView, amountView, statusView;

        public EventViewHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);

            nameView = (TextView) itemView.findViewById(R.id.txtName);
            locationView = (TextView) itemView.findViewById(R.id.txtLocation);
            dateView = (TextView) itemView.findViewById(R.id.txtDate);
            amountView = (TextView) itemView.findViewById(R.id.txtAmount);
            statusView = (TextView) itemView.findViewById(R.id.txtStatus);
        }
    }

    /**
     * <h>EventsAdapter</h>
     * <p>
     * Constructs and initializes the context,items
     * </P>
     *
     * @param context Context
     * @param items   ArrayList type of EventItem
     */
    public EventsAdapter(Context context, ArrayList<EventItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * <h>getItemCount</h>
     * <p>
     * Method to get the Count of Items; also shows the empty layout when there are none
     * </P>
     *
     * @return size of items int
     */
    @Override
    public int getItemCount() {
        // RecyclerView calls this on each layout pass, so it also switches EventsTab's static
        // layouts. An empty list shows layoutNoItems and hides layoutItems; any item does the
        // reverse. Both statics must be set before this adapter is attached.
        if (items.size() == 0) {
            EventsTab.layoutNoItems.setVisibility(View.VISIBLE);
            EventsTab.layoutItems.setVisibility(View.GONE);
        } else {
            EventsTab.layoutNoItems.setVisibility(View.GONE);
            EventsTab.layoutItems.setVisibility(View.VISIBLE);
        }
        return items.size();
    }

    /**
     * <h>createEventHolder</h>
     * <p>
     * Method to  Event View Holder
     * </P>
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return holder EventViewHolder
     */
    public EventViewHolder createEventHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_agent_events,
                parent, false);

        return new EventViewHolder(itemView);
    }

    /**
     * <h>onBindViewHolder</h>
     * <p>
     * Method to  bind the Event View Holder
     * </P>
     *
     * @param holder ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                             int position) {

        // The cast holds because onCreateViewHolder builds only EventViewHolder.
        bindEventHolder((EventViewHolder) holder, position);
    }

    /**
     * <h>bindEventHolder</h>
     * <p>
     * Method to  bind the Event View Holder
     * </P>
     *
     * @param holder EventViewHolder
     */
    public void bindEventHolder(EventViewHolder holder, int position) {
        EventItem eventsPojoAgent = items.get(position);

        Log.e("eventsPojoAgent.name", "" + eventsPojoAgent.name);

        holder.nameView.setText(eventsPojoAgent.name);
        holder.locationView.setText(eventsPojoAgent.location);
        holder.dateView.setText(eventsPojoAgent.date);
        holder.amountView.setText(eventsPojoAgent.amount);
        holder.statusView.setText(eventsPojoAgent.status);

        // status must not be null, since equals is called on it. "admin_approved" is shown as
        // "Pending" in the pending color. "approved" and "rejected" keep their text and get their
        // own colors. Any other status is shown as is, and no color is set for it here.
        if (eventsPojoAgent.status.equals("admin_approved")) {
            holder.statusView.setText("Pending");
        } else {
            holder.statusView.setText(eventsPojoAgent.status);
        }

        if (eventsPojoAgent.status.equals("admin_approved")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.pending));
        }

        if (eventsPojoAgent.status.equals("approved")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.approved));
        }

        if (eventsPojoAgent.status.equals("rejected")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.rejected));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                         int viewType) {

        // There is one view type; viewType is passed on but not used.
        return createEventHolder(viewGroup, viewType);
    }
}

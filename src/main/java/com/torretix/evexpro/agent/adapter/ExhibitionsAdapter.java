package com.torretix.evexpro.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.agent.exhibitions.ExhibitionsTab;
import com.torretix.evexpro.agent.model.EventItem;

import java.util.ArrayList;

/**
 * <h>ExhibitionsAdapter</h>
 * <p>
 * Adapter to bind the RecycleView
 * </P>
 */
public class ExhibitionsAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * items is kept by reference. Changes to the caller's list appear here once the adapter is
     * notified.
     */
    ArrayList<EventItem> items;
    int itemCount = 0;

    /**
     * <h>ExhibitionViewHolder</h>
     * <p>
     * Class for get the Views
     * </P>
     */
    public class ExhibitionViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, locationView, dateView, amountView, statusView;

        public ExhibitionViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txtName);
            locationView = (TextView) itemView.findViewById(R.id.txtLocation);
            dateView = (TextView) itemView.findViewById(R.id.txtDate);
            amountView = (TextView) itemView.findViewById(R.id.txtAmount);
            statusView = (TextView) itemView.findViewById(R.id.txtStatus);
        }
    }

    /**
     * <h>ExhibitionsAdapter</h>
     * <p>
     * Constructs and initializes the context,items
     * </P>
     *
     * @param context Context
     * @param items   ArrayList type of EventItem
     */
    public ExhibitionsAdapter(Context context, ArrayList<EventItem> items) {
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
        // Called on every layout pass, so it also toggles ExhibitionsTab's static layouts. An
        // empty list shows layoutNoItems and hides layoutItems; a non-empty one does the opposite.
        // Both must be set before this adapter is attached.
        if (items.size() == 0) {
            ExhibitionsTab.layoutNoItems.setVisibility(View.VISIBLE);
            ExhibitionsTab.layoutItems.setVisibility(View.GONE);
        } else {
            ExhibitionsTab.layoutNoItems.setVisibility(View.GONE);
            ExhibitionsTab.layoutItems.setVisibility(View.VISIBLE);
        }
        return items.size();
    }

    /**
     * <h>createExhibitionHolder</h>
     * <p>
     * Method to  Exhibition View Holder
     * </P>
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return holder ExhibitionViewHolder
     */
    public ExhibitionViewHolder createExhibitionHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_agent_exhibitions,
                parent, false);

        return new ExhibitionViewHolder(itemView);
    }

    /**
     * <h>onBindViewHolder</h>
     * <p>
     * Method to  bind the Exhibition View Holder
     * </P>
     *
     * @param holder ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                             int position) {
        // Safe cast: onCreateViewHolder returns only ExhibitionViewHolder.
        bindExhibitionHolder((ExhibitionViewHolder) holder, position);
    }

    /**
     * <h>bindExhibitionHolder</h>
     * <p>
     * Method to  bind the Exhibition View Holder
     * </P>
     *
     * @param holder ExhibitionViewHolder
     */
    public void bindExhibitionHolder(ExhibitionViewHolder holder, int position) {
        EventItem eventsPojoAgent = items.get(position);

        holder.nameView.setText(eventsPojoAgent.name);
        holder.locationView.setText(eventsPojoAgent.location);
        holder.dateView.setText(eventsPojoAgent.date);
        holder.amountView.setText(eventsPojoAgent.amount);

        // status must be non-null because equals is called on it. "admin_approved" displays as
        // "Pending" in the pending color. "approved" and "rejected" show their own text in their
        // own color. Any other value is shown unchanged, with no color set here.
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
        // There is a single view type, and viewType is not used.
        return createExhibitionHolder(viewGroup, viewType);
    }
}

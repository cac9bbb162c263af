/*
 * Shows ExhibitionModel rows as cards in a RecyclerView and reports taps on each card's PDF image
 * to an OnQuotationClickListener. The RecyclerView callbacks delegate to createHolder and
 * bindHolder, and the holder's bind wires the image click. Answering the item count also toggles
 * ExhibitionsFragment's static empty-state and list layouts by whether the list is empty.
 */
package com.torretix.evexpro.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretix.evexpro.R;
import com.torretix.evexpro.company.RejectedQuotationsCompany;
import com.torretix.evexpro.company.model.ExhibitionModel;
import com.torretix.evexpro.company.fragment.ExhibitionsFragment;

import java.util.ArrayList;

public class AcceptedExhibitionsAdapter2 extends RecyclerView.Adapter {

    int position = 0;
    /**
     * The caller's list itself, not a copy; count and bind read it each time, so edits show once
     * RecyclerView is notified.
     */
    ArrayList<ExhibitionModel> items;
    Context context;
    /**
     * Called directly from the image click handler, so it has to be non-null by then.
     */
    private OnQuotationClickListener listener;
    public AcceptedExhibitionsAdapter2(Context context, ArrayList<ExhibitionModel> items, OnQuotationClickListener listener) {
        // Initializing variables
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * This runs whenever RecyclerView needs the count, so it also keeps the layouts in step: an
     * empty list shows noItemsLayout and hides itemsLayout, and a non-empty one does the opposite.
     * ExhibitionsFragment's two static layouts must be set first, or a NullPointerException
     * follows.
     */
    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            ExhibitionsFragment.noItemsLayout.setVisibility(View.VISIBLE);
            ExhibitionsFragment.itemsLayout.setVisibility(View.GONE);
        } else {
            ExhibitionsFragment.noItemsLayout.setVisibility(View.GONE);
            ExhibitionsFragment.itemsLayout.setVisibility(View.VISIBLE);
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast only because onCreateViewHolder always returns an ExhibitionViewHolder from
        // createHolder.
        bindHolder((ExhibitionViewHolder) holder, position);
    }

    /**
     * Every row shares one layout whatever viewType is. attachToRoot is false so RecyclerView
     * attaches the row itself while the parent's layout params still apply.
     */
    public ExhibitionViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflating xml file
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_accepted_exhibitions_comapny, parent, false);
        // Creating ViewHolder and returning
        ExhibitionViewHolder holder = new ExhibitionViewHolder(view);
        return holder;
    }

    /**
     * Binding the listener first means a recycled holder forwards the item at its new position
     * when tapped.
     */
    public void bindHolder(ExhibitionViewHolder holder, int position) {
        // Getting data on the basis of position
        final ExhibitionModel item = items.get(position);
        holder.bind(item, listener);

        // Putting data to view accordingly
        holder.nameView.setText(item.name);
        holder.locationView.setText(item.location);
        holder.dateView.setText(item.date);

        // RejectedQuotationsCompany.origin is static and must be non-null here. "Agent" selects
        // fabricator labels and "Company" agency labels. Other values leave whatever label text
        // the row already had.
        if (RejectedQuotationsCompany.origin.equals("Agent")) {
            holder.eventLabelView.setText("Fabricator Name");
            holder.agentCompanyLabelView.setText("Fabricator Company");
            holder.agentContactLabelView.setText("Fabricator Contact No");
        } else if (RejectedQuotationsCompany.origin.equals("Company")) {
            holder.eventLabelView.setText("Agency Name");
            holder.agentCompanyLabelView.setText("Agency Company");
            holder.agentContactLabelView.setText("Agency Contact No");
        }

        // Agent name, company and contact are taken from string resources, the same on every row,
        // not from the item.
        holder.agentNameView.setText(R.string.evexname);
        holder.agentCompanyView.setText(R.string.evexname);
        holder.agentContactView.setText(R.string.evexnumber);

        holder.amountView.setText(item.amount);
    }

    public class ExhibitionViewHolder extends RecyclerView.ViewHolder {

        // RecyclerView view menu items
        // These variables are just like normal ones
        // With one difference that these variables will hold the design to display this menu item
        TextView nameView, locationView, dateView, agentNameView, agentCompanyView, agentContactView, amountView, eventLabelView, agentCompanyLabelView, agentContactLabelView;
        ImageView pdfImage;

        public ExhibitionViewHolder(View view) {
            // This will hold the whole recyclerview view menu item view itself
            super(view);
            view.setClickable(true);
            // This variable will hold each menu item views
            nameView = (TextView) view.findViewById(R.id.tv_expo_name);
            locationView = (TextView) view.findViewById(R.id.tv_expo_location);
            dateView = (TextView) view.findViewById(R.id.tv_expo_date);
            agentNameView = (TextView) view.findViewById(R.id.tv_agent_name);
            agentCompanyView = (TextView) view.findViewById(R.id.tv_AgentCompanyName);
            agentContactView = (TextView) view.findViewById(R.id.tv_AgentContactNo);
            amountView = (TextView) view.findViewById(R.id.tv_amount);

            eventLabelView = (TextView) view.findViewById(R.id.txt_Q_Event);
            agentCompanyLabelView = (TextView) view.findViewById(R.id.txt_Q_AgentCompanyName);
            agentContactLabelView = (TextView) view.findViewById(R.id.txt_Q_AgentContactNo);

            pdfImage = (ImageView) view.findViewById(R.id.img_Q_Pdf);
        }

        /**
         * Each call replaces the image's previous click listener, capturing the item and listener
         * given for this bind.
         */
        public void bind(final ExhibitionModel item, final OnQuotationClickListener listener) {
            pdfImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, v);
                }
            });
        }
    }

    public interface OnQuotationClickListener {
        void onItemClick(ExhibitionModel item, View v);
    }
}

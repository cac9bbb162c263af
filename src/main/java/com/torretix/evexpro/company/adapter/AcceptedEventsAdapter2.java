/*
 * Shows a list of ExhibitionModel rows in a RecyclerView, one card per item with name, location,
 * date and amount, and passes taps on each card's PDF image to an OnQuotationClickListener.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to createHolder and
 * bindHolder, and the holder's bind attaches the click handler. Each time the item count is asked
 * for, it also switches CompanyEventQuotationsFragment's static empty-state and list layouts to
 * match the list size.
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
import com.torretix.evexpro.company.fragment.CompanyEventQuotationsFragment;

import java.util.ArrayList;

public class AcceptedEventsAdapter2 extends RecyclerView.Adapter {

    int position = 0;
    // Initialize variables
    Context context;
    /**
     * Held by reference, not copied, and read again on every count and bind, so changes to the
     * caller's list appear once RecyclerView is notified.
     */
    ArrayList<ExhibitionModel> items;
    /**
     * Must be non-null by the time a PDF image is tapped, since the click handler calls it
     * directly.
     */
    private OnQuotationClickListener listener;
    public AcceptedEventsAdapter2(Context context, ArrayList<ExhibitionModel> items, OnQuotationClickListener listener) {
        // Initializing variables
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * RecyclerView asks for the count often, so this also acts as the empty-state switch: size 0
     * shows noItemsLayout and hides itemsLayout, and any other size does the reverse. Both static
     * layouts must be non-null before the first call, or this throws a NullPointerException.
     */
    @Override
    public int getItemCount() {
        if (items.size() == 0) {
            CompanyEventQuotationsFragment.noItemsLayout.setVisibility(View.VISIBLE);
            CompanyEventQuotationsFragment.itemsLayout.setVisibility(View.GONE);
        } else {
            CompanyEventQuotationsFragment.noItemsLayout.setVisibility(View.GONE);
            CompanyEventQuotationsFragment.itemsLayout.setVisibility(View.VISIBLE);
        }

        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders and it always builds
        // an EventViewHolder.
        bindHolder((EventViewHolder) holder, position);
    }

    /**
     * viewType is ignored, so every row uses the same layout. Inflating with attachToRoot false
     * gives the row the parent's layout params and leaves attaching to RecyclerView.
     */
    public EventViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflating xml file
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_accepted_events_company, parent, false);
        // Creating ViewHolder and returning
        EventViewHolder holder = new EventViewHolder(view);
        return holder;
    }

    /**
     * The click handler is rebound before the texts are set, so a recycled holder reports the item
     * it now shows, not the one it held before.
     */
    public void bindHolder(EventViewHolder holder, int position) {
        // Getting data on the basis of position
        final ExhibitionModel item = items.get(position);
        holder.bind(item, listener);
        // Putting data to view accordingly
        holder.nameView.setText(item.name);
        holder.locationView.setText(item.location);
        holder.dateView.setText(item.date);

        // The static RejectedQuotationsCompany.origin must not be null here. "Agent" gives
        // fabricator labels and "Company" gives agency labels. Any other value leaves the labels
        // as inflated or as a previous bind set them.
        if (RejectedQuotationsCompany.origin.equals("Agent")) {
            holder.eventLabelView.setText("Fabricator Name");
            holder.agentCompanyLabelView.setText("Fabricator Company");
            holder.agentContactLabelView.setText("Fabricator Contact No");
        } else if (RejectedQuotationsCompany.origin.equals("Company")) {
            holder.eventLabelView.setText("Agency Name");
            holder.agentCompanyLabelView.setText("Agency Company");
            holder.agentContactLabelView.setText("Agency Contact No");
        }

        // These three values come from fixed string resources, not from the item, so every row
        // shows the same name, company and contact.
        holder.agentNameView.setText(R.string.evexname);
        holder.agentCompanyView.setText(R.string.evexname);
        holder.agentContactView.setText(R.string.evexnumber);

        holder.amountView.setText(item.amount);
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {

        // RecyclerView view menu items
        // These variables are just like normal ones
        // With one difference that these variables will hold the design to display this menu item
        TextView nameView, locationView, dateView, agentNameView, agentCompanyView, agentContactView, amountView, eventLabelView, agentCompanyLabelView, agentContactLabelView;
        ImageView pdfImage;

        public EventViewHolder(View view) {
            // This will hold the whole recyclerview view menu item view itself
            super(view);
            view.setClickable(true);
            // This variable will hold each menu item views
            nameView = (TextView) view.findViewById(R.id.tv_event_name);
            locationView = (TextView) view.findViewById(R.id.tv_event_location);
            dateView = (TextView) view.findViewById(R.id.tv_event_date);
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
         * setOnClickListener replaces any earlier listener, so one handler stays per holder; it
         * keeps the item and listener passed at bind time.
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

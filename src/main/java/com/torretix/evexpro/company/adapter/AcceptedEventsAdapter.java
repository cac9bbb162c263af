/*
 * RecyclerView adapter that renders accepted event quotations from a caller-supplied list and
 * forwards taps on each row's PDF icon to an ItemClickListener. Besides counting rows,
 * getItemCount switches AcceptedEventsFragment's static empty and list layouts, so those fields
 * must be set before the RecyclerView first asks for the count. Label wording depends on the
 * static AcceptedQuotationsCompany.fromScreen. The counterpart fields show fixed string resources
 * rather than per-item data. onCreateViewHolder and onBindViewHolder only delegate to the typed
 * createItemViewHolder and bindItem.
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
import com.torretix.evexpro.company.AcceptedQuotationsCompany;
import com.torretix.evexpro.company.fragment.AcceptedEventsFragment;
import com.torretix.evexpro.company.model.AcceptedQuotation;

import java.util.ArrayList;

public class AcceptedEventsAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Assigned directly from the constructor argument, so later changes the caller makes to that
     * list appear once the adapter is notified.
     */
    ArrayList<AcceptedQuotation> items;

    // RV Item Click Listener
    private ItemClickListener listener;
    int counter = 0;

    // Accepted event button click event
    public interface ItemClickListener {
        void onItemClick(AcceptedQuotation item, View view);
    }

    public AcceptedEventsAdapter(Context context, ArrayList<AcceptedQuotation> item, ItemClickListener listener) {
        this.context = context;
        this.items = item;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list shows the fragment's no-items layout and hides the list layout, and any
        // other size does the reverse; this runs each time the count is asked for.
        if (items.size() == 0) {
            AcceptedEventsFragment.noItemsLayout.setVisibility(View.VISIBLE);
            AcceptedEventsFragment.itemsLayout.setVisibility(View.GONE);
        }
        else {
            AcceptedEventsFragment.noItemsLayout.setVisibility(View.GONE);
            AcceptedEventsFragment.itemsLayout.setVisibility(View.VISIBLE);
        }
        return items.size();
    }

    public class AcceptedEventViewHolder extends RecyclerView.ViewHolder {

        TextView eventName, eventLocation, eventDate, agentName, agentCompanyName, agentContactNo, amount;
        TextView eventLabel, companyLabel, contactLabel;
        ImageView pdfButton;

        public AcceptedEventViewHolder(View view) {
            super(view);
            view.setClickable(true);
            eventName = (TextView)view.findViewById(R.id.tv_event_name);
            eventLocation = (TextView)view.findViewById(R.id.tv_event_location);
            eventDate = (TextView)view.findViewById(R.id.tv_event_date);
            agentName = (TextView)view.findViewById(R.id.tv_agent_name);
            agentCompanyName = (TextView)view.findViewById(R.id.tv_AgentCompanyName);
            agentContactNo = (TextView)view.findViewById(R.id.tv_AgentContactNo);
            amount = (TextView)view.findViewById(R.id.tv_amount);

            eventLabel = (TextView)view.findViewById(R.id.txt_Q_Event);
            companyLabel = (TextView)view.findViewById(R.id.txt_Q_AgentCompanyName);
            contactLabel = (TextView)view.findViewById(R.id.txt_Q_AgentContactNo);
            pdfButton = (ImageView) view.findViewById(R.id.img_Q_Pdf);
        }

        /**
         * Only the PDF icon gets a listener; the row itself has no click handler in this adapter.
         * Each bind replaces the previous listener, so a recycled holder reports the item it
         * currently shows.
         */
        public void setClickListener(final AcceptedQuotation item, final ItemClickListener listener) {
            pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item, view);
                }
            });
        }
    }

    public AcceptedEventViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_accepted_events_company, parent, false);
        return new AcceptedEventViewHolder(v);
    }

    public void bindItem(final AcceptedEventViewHolder holder, final int position) {
        final AcceptedQuotation item = items.get(position);

        holder.setClickListener(item, listener);

        // Set event details
        holder.eventName.setText(item.name);
        holder.eventLocation.setText(item.location);
        holder.eventDate.setText(item.date);

        // Set label names
        if (AcceptedQuotationsCompany.fromScreen.equals("Agent")) {
            holder.eventLabel.setText("Fabricator Name");
            holder.companyLabel.setText("Fabricator Company");
            holder.contactLabel.setText("Fabricator Contact No");
        }
        else if (AcceptedQuotationsCompany.fromScreen.equals("Company")) {
            holder.eventLabel.setText("Agency Name");
            holder.companyLabel.setText("Agency Company");
            holder.contactLabel.setText("Agency Contact No");
        }

        // Set agent details
        holder.agentName.setText(R.string.evexname);
        holder.agentCompanyName.setText(R.string.evexname);
        holder.agentContactNo.setText(R.string.evexnumber);
        holder.amount.setText(item.amount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AcceptedEventViewHolder
        // instances.
        bindItem((AcceptedEventViewHolder)holder, position);
    }
}

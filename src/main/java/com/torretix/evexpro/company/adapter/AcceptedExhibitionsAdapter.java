/*
 * Lists accepted exhibition quotations and forwards a tap anywhere on a row, with that row's item,
 * to an AcceptedExhibitionClickListener. getItemCount also toggles AcceptedExhibitionsFragment's
 * static noItemsLayout and itemsLayout, so those views must exist before the RecyclerView first
 * calls it. Headings for the counterpart columns follow the static
 * AcceptedQuotationsCompany.fromScreen. The counterpart's name, company and contact show fixed
 * string resources. The framework callbacks just delegate to the typed createItemViewHolder and
 * bindItem.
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
import com.torretix.evexpro.company.fragment.AcceptedExhibitionsFragment;
import com.torretix.evexpro.company.model.AcceptedQuotation;

import java.util.ArrayList;

public class AcceptedExhibitionsAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Kept as the caller's own list object rather than a copy, so the caller's changes appear
     * after a notify call.
     */
    ArrayList<AcceptedQuotation> items;

    // RV Item Click Listener
    private AcceptedExhibitionClickListener listener;
    int counter = 0;

    // Accepted exhibition click event
    public interface AcceptedExhibitionClickListener {
        void onItemClick(AcceptedQuotation item, View view);
    }

    public AcceptedExhibitionsAdapter(Context context, ArrayList<AcceptedQuotation> item, AcceptedExhibitionClickListener listener) {
        this.context = context;
        this.items = item;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reapplied each time the count is requested: zero items leaves only noItemsLayout
        // visible, and any other count leaves only itemsLayout visible.
        if (items.size() == 0) {
            AcceptedExhibitionsFragment.noItemsLayout.setVisibility(View.VISIBLE);
            AcceptedExhibitionsFragment.itemsLayout.setVisibility(View.GONE);
        }
        else {
            AcceptedExhibitionsFragment.noItemsLayout.setVisibility(View.GONE);
            AcceptedExhibitionsFragment.itemsLayout.setVisibility(View.VISIBLE);
        }
        return items.size();
    }

    public class AcceptedExhibitionViewHolder extends RecyclerView.ViewHolder {

        TextView exhibitionName, exhibitionLocation, exhibitionDate, agentName, agentCompanyName, agentContactNo, amount;
        TextView eventLabel, companyLabel, contactLabel;
        ImageView pdfButton;

        public AcceptedExhibitionViewHolder(View view) {
            super(view);
            view.setClickable(true);
            exhibitionName = (TextView)view.findViewById(R.id.tv_expo_name);
            exhibitionLocation = (TextView)view.findViewById(R.id.tv_expo_location);
            exhibitionDate = (TextView)view.findViewById(R.id.tv_expo_date);
            agentName = (TextView)view.findViewById(R.id.tv_agent_name);
            agentCompanyName = (TextView)view.findViewById(R.id.tv_AgentCompanyName);
            agentContactNo = (TextView)view.findViewById(R.id.tv_AgentContactNo);
            amount = (TextView)view.findViewById(R.id.tv_amount);

            eventLabel = (TextView)view.findViewById(R.id.txt_Q_Event);
            companyLabel = (TextView)view.findViewById(R.id.txt_Q_AgentCompanyName);
            contactLabel = (TextView)view.findViewById(R.id.txt_Q_AgentContactNo);
            // pdfButton is bound but gets no listener in this adapter; row clicks go through the
            // item view instead.
            pdfButton = (ImageView) view.findViewById(R.id.img_Q_Pdf);
        }

        public void setClickListener(final AcceptedQuotation item, final AcceptedExhibitionClickListener listener) {
            // The whole item view takes the click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is captured at bind time; because bindItem sets a new listener on
                    // every bind, a recycled row reports the item it now displays.
                    listener.onItemClick(item, view);
                }
            });
        }
    }

    public AcceptedExhibitionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_accepted_exhibitions_comapny, parent, false);
        return new AcceptedExhibitionViewHolder(v);
    }

    public void bindItem(final AcceptedExhibitionViewHolder holder, final int position) {
        final AcceptedQuotation item = items.get(position);

        holder.setClickListener(item, listener);

        // Set exhibition details
        holder.exhibitionName.setText(item.name);
        holder.exhibitionLocation.setText(item.location);
        holder.exhibitionDate.setText(item.date);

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
        // The cast holds because onCreateViewHolder only returns AcceptedExhibitionViewHolder
        // instances.
        bindItem((AcceptedExhibitionViewHolder)holder, position);
    }
}

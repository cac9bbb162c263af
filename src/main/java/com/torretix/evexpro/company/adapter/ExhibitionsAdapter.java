/*
 * Backs a list of exhibitions where tapping a row expands it. The tap stores the row's position in
 * selectedPosition and calls notifyDataSetChanged. On the next bind, only the row whose position
 * matches shows detailsLayout. The expanded area's view-quotations and cancel/update buttons both
 * report to one ExhibitionClickListener with the row's item and the tapped view. Each text line
 * pairs a bold HTML caption with the item's value.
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

public class ExhibitionsAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<ExhibitionItem> items;

    // RV Item Click Listener
    private ExhibitionClickListener listener;
    /**
     * counter grows with every bind. selectedPosition starts at -1, so no row is selected before
     * a tap.
     */
    int counter = 0, selectedPosition = -1;

    // Exhibition item button click
    public interface ExhibitionClickListener {
        void onItemClick(ExhibitionItem item, View view);
    }

    public ExhibitionsAdapter(Context context, ArrayList<ExhibitionItem> item, ExhibitionClickListener listener) {
        this.context = context;
        this.items = item;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Only the count is returned; no empty-state layout is switched by this adapter.
        return items.size();
    }

    public class ExhibitionViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, locationText, dateText;
        TextView viewQuotationsButton, cancelUpdateButton;
        LinearLayout detailsLayout;

        public ExhibitionViewHolder(View view) {
            super(view);

            detailsLayout = (LinearLayout)view.findViewById(R.id.lleditdetails);

            nameText = (TextView) view.findViewById(R.id.txtName);
            locationText = (TextView) view.findViewById(R.id.txtLocation);
            dateText = (TextView) view.findViewById(R.id.txtDate);

            viewQuotationsButton = (TextView)view.findViewById(R.id.txtViewQuotations);
            cancelUpdateButton = (TextView)view.findViewById(R.id.txtCancelUpdate);
        }

        /**
         * Set again on every bind, so a reused holder reports the item it now shows.
         */
        public void setClickListeners(final ExhibitionItem item, final ExhibitionClickListener listener) {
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

    public ExhibitionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_exhibitions_company, parent, false);
        return new ExhibitionViewHolder(v);
    }

    public void bindItem(final ExhibitionViewHolder holder, final int position) {
        final ExhibitionItem item = items.get(position);

        holder.setClickListeners(item, listener);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selecting a row collapses the previously expanded one, because the full rebind
                // hides detailsLayout wherever position differs; tapping the expanded row again
                // keeps it open.
                selectedPosition=position;
                notifyDataSetChanged();
            }
        });
        // No row is selected until a tap, so every row starts collapsed. For example, after one
        // tap on row 2 and a full rebind, only row 2 shows its details.
        if(selectedPosition==position && counter!=0){
            holder.detailsLayout.setVisibility(View.VISIBLE);
        }
        else{
            holder.detailsLayout.setVisibility(View.GONE);
        }

        // Counted after the check, so only the adapter's first bind sees counter at zero.
        counter++;

        // For a name "Expo", Html.fromHtml shows "Exhibition : " in bold followed by "Expo".
        String event = "<b>Exhibition : </b> " + item.name;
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
        // The cast holds because onCreateViewHolder only returns ExhibitionViewHolder instances.
        bindItem((ExhibitionViewHolder)holder, position);
    }
}

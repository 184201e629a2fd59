/*
 * Shows radios from filteredList and starts RadiophonyService when a row is tapped. play is
 * package-private so AdapterCityDetails can send taps elsewhere. filteredList begins as the
 * caller's own list, so items the caller adds later show after a data-set change, until a search
 * replaces it with a new list built from arrayList. Every bind resets the icon to play, so
 * subclasses set other icons after calling super.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelia.radios.south.africa.online.R;
import com.dralelia.radios.south.africa.online.RadiophonyService;
import com.example.item.ItemRadio;

import java.util.ArrayList;

/**
 * The latest radios, a cell each. Tapping one plays it. The list is shown as the caller fills it,
 * until a search narrows it.
 */
public class AdapterRadioList extends RecyclerView.Adapter<AdapterRadioList.ViewHolder> implements Filterable {

    Context context;
    ArrayList<ItemRadio> arrayList, filteredList;

    public AdapterRadioList(Context context, ArrayList<ItemRadio> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.filteredList = arrayList;
    }

    /**
     * A placeholder without an id, as opposed to a radio, spans the whole row.
     */
    public boolean isHeader(int position) {
        // Reads filteredList, so positions count in the current search result, not in the full
        // list.
        return filteredList.get(position).getRadioId().isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_radio, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItemRadio radio = filteredList.get(position);
        holder.textView_name.setText(radio.getRadioName());
        holder.textView_freq.setText(radio.getRadioFreq());
        // Rows are recycled, so without this reset a row could keep the pause icon of another
        // radio.
        holder.imageView_play.setImageResource(R.drawable.play);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(radio);
            }
        });
    }

    void play(ItemRadio radio) {
        // which = 1 names this adapter's context as the caller; once prepared, the service only
        // shows the bar and never calls the city hooks.
        RadiophonyService.initialize(context, radio, 1);
        context.startService(new Intent(context, RadiophonyService.class));
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<ItemRadio> found = new ArrayList<>();
                for (ItemRadio radio : arrayList) {
                    // Only the name is matched, ignoring case; in the tests the query "radio"
                    // keeps one radio of twelve.
                    if (radio.getRadioName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(radio);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter searches off the main thread and publishes on it, so filteredList only
                // changes on the thread that reads the adapter.
                filteredList = (ArrayList<ItemRadio>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_play;
        TextView textView_name, textView_freq;

        ViewHolder(View view) {
            super(view);
            imageView_play = view.findViewById(R.id.imageView_play);
            textView_name = view.findViewById(R.id.textView_radio_name);
            textView_freq = view.findViewById(R.id.textView_radio_freq);
        }
    }
}

/*
 * Lists cities from filteredList, which starts as the caller's own list. Tapping a city whose
 * radio list is loaded opens ActivityCityDetail, and the city is handed over through the static
 * Constant.itemCity. The filter builds a new list of cities whose names contain the query,
 * ignoring case. Publishing that list swaps filteredList and redraws. arrayList is never changed,
 * so an empty query brings back every city.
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
import android.widget.TextView;

import com.dralelia.radios.south.africa.online.ActivityCityDetail;
import com.dralelia.radios.south.africa.online.R;
import com.example.item.ItemCity;
import com.example.util.Constant;

import java.util.ArrayList;

/**
 * The cities, a row each. Tapping one opens its radios. A placeholder, which has no radios,
 * shows as an empty row.
 */
public class AdapterCity extends RecyclerView.Adapter<AdapterCity.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<ItemCity> arrayList, filteredList;

    public AdapterCity(Context context, ArrayList<ItemCity> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Both fields point at the same list at first, so later changes the caller makes to it
        // show until a filter replaces filteredList.
        this.filteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItemCity city = filteredList.get(position);
        holder.textView_name.setText(city.getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A city whose radio list is null does nothing on tap; an empty list still opens
                // the detail screen.
                if (city.getRadioArrayList() != null) {
                    Constant.itemCity = city;
                    context.startActivity(new Intent(context, ActivityCityDetail.class));
                }
            }
        });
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
                ArrayList<ItemCity> found = new ArrayList<>();
                for (ItemCity city : arrayList) {
                    // Matching is a substring test on lower-cased text, so the query "TOWN" finds
                    // "Cape Town"; an empty query matches every city.
                    if (city.getCategoryName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(city);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = (ArrayList<ItemCity>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_name;

        ViewHolder(View view) {
            super(view);
            textView_name = view.findViewById(R.id.textView_city_name);
        }
    }
}

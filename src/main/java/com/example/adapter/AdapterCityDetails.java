/*
 * Extends the radio list adapter for one city's screen. Rows first bind as in the parent, then,
 * while the playing flag is set, the row whose id equals the service's station gets the pause
 * icon. changePlayPause stores the flag and redraws every row. Tapping a row sets the service
 * station with the code in Constant.which and asks ActivityCityDetail to play.
 */
package com.example.adapter;

import android.content.Context;

import com.dralelia.radios.south.africa.online.ActivityCityDetail;
import com.dralelia.radios.south.africa.online.R;
import com.dralelia.radios.south.africa.online.RadiophonyService;
import com.example.item.ItemRadio;
import com.example.util.Constant;

import java.util.ArrayList;

/**
 * The radios of one city, a row each. Tapping one plays it through ActivityCityDetail, and the
 * row of the station that plays shows the pause icon.
 */
public class AdapterCityDetails extends AdapterRadioList {

    private boolean playing;

    public AdapterCityDetails(Context context, ArrayList<ItemRadio> arrayList) {
        super(context, arrayList);
    }

    public void changePlayPause(Boolean play) {
        playing = play;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemRadio station = RadiophonyService.getInstance().getPlayingRadioStation();
        if (playing && station.getRadioId().equals(filteredList.get(position).getRadioId())) {
            holder.imageView_play.setImageResource(R.drawable.pause);
        }
    }

    @Override
    void play(ItemRadio radio) {
        RadiophonyService.initialize(context, radio, Constant.which);
        ((ActivityCityDetail) context).play(true);
    }
}

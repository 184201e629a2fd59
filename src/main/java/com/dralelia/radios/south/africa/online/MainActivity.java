/*
 * Builds the launcher screen inside the frame that BaseActivity provides: a two-page pager holding
 * the latest-radio and city lists, plus the play button of the player bar, which this class
 * inherits. The button works from the shared state of RadiophonyService. With no station set it
 * only shows a toast, while playing it stops the service, and otherwise it sets the same station
 * again and starts the service. On resume the bar is shown again whenever the service still plays.
 */
package com.dralelia.radios.south.africa.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.item.ItemRadio;

/**
 * The launcher: the latest radios and the cities, one page each, above the player bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.frame_layout);
        getLayoutInflater().inflate(R.layout.activity_main, contentFrameLayout);

        setSupportActionBar(findViewById(R.id.toolbar));

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the latest list and any other position is the city list; getCount
                // keeps positions to 0 and 1.
                return position == 0 ? new FragmentLatestRadio() : new FragmentCity();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.latest : R.string.cities);
            }
        });

        imageView_play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ItemRadio radio = RadiophonyService.getInstance().getPlayingRadioStation();
        if (radio == null) {
            Toast.makeText(this, "No Radio to play", Toast.LENGTH_SHORT).show();
        } else if (RadiophonyService.getInstance().isPlaying()) {
            stopService(new Intent(this, RadiophonyService.class));
            imageView_play.setImageResource(R.drawable.play);
        } else {
            // which = 1 marks MainActivity as the caller, so the service never calls the
            // city-detail hooks on it; the icon turns to pause before the stream is even prepared.
            RadiophonyService.initialize(this, radio, 1);
            startService(new Intent(this, RadiophonyService.class));
            imageView_play.setImageResource(R.drawable.pause);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RadiophonyService.getInstance().isPlaying()) {
            notifyShowBar();
        }
    }
}

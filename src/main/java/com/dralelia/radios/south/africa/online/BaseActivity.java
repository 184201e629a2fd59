/*
 * Base for screens sharing one layout that holds a content frame, a player bar and a banner ad. It
 * binds the bar's play button and station labels for subclasses and requests a banner ad on
 * creation. notifyShowBar fills the bar from the station RadiophonyService reports and shows the
 * pause icon; with no station it leaves the bar unchanged.
 */
package com.dralelia.radios.south.africa.online;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.item.ItemRadio;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity {

    ImageView imageView_play;
    TextView textView_name, textView_freq;
    LinearLayout ll_player;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses inflate their own layout into this layout's frame after calling
        // super.onCreate.
        setContentView(R.layout.activity_base);

        ll_player = findViewById(R.id.ll_player);

        imageView_play = findViewById(R.id.imageView_player_play);
        textView_name = findViewById(R.id.textView_player_name);
        textView_freq = findViewById(R.id.textView_player_freq);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void notifyShowBar() {
        ItemRadio item = RadiophonyService.getInstance().getPlayingRadioStation();
        if (item != null) {
            imageView_play.setImageResource(R.drawable.pause);
            textView_name.setText(item.getRadioName());
            textView_freq.setText(item.getRadioFreq());
        }
    }

}

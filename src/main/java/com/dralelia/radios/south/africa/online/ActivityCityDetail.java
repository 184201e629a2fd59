/*
 * Shows the radio stations of one city, taken from the shared Constant.itemCity, in a list under
 * the player bar inherited from BaseActivity. The bar's play button stops or restarts playback
 * through the RadiophonyService singleton. Starting playback sometimes also creates, loads and
 * shows an interstitial ad, which appears as soon as it loads. The screen reads and writes static
 * state in Constant: it sets which to 2 on resume, passes that value to the service when playback
 * restarts, and sets IS_PLAYING after a restart.
 */
package com.dralelia.radios.south.africa.online;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.AdapterCityDetails;
import com.example.db.DatabaseHandler;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener of the inherited play button; onClick handles only that
 * button's id.
 */
public class ActivityCityDetail extends BaseActivity implements View.OnClickListener {

    SearchView searchView;
    ProgressBar pbar;
    TextView textView_empty,textView_city, textView_tag;
    ArrayList<ItemRadio> arrayList;
    AdapterCityDetails adapterCityDetails;
    LinearLayoutManager lLayout;
    RecyclerView recyclerView;
    String id, name, image, url;
    DatabaseHandler db;

    /**
     * Created anew by launchinter for each ad; loadInterstitial must run after it because it loads
     * this field.
     */
    private InterstitialAd interstitialAd;
    CharSequence text = null;
    MainActivity mainActivity;
    /**
     * exitapp makes onAdClosed finish the activity; exitads is true from the moment an ad loads
     * until it is closed.
     */
    boolean exitapp=false;
    boolean exitads=false;
    Intent radiophonyServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first: it sets the base layout whose frame_layout receives this
        // screen's layout, and it binds imageView_play, which is used at the end.
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.frame_layout);
        getLayoutInflater().inflate(R.layout.activity_city_detail, contentFrameLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Constant.itemCity must be set before this activity starts; its name titles the toolbar
        // and its radios fill the list.
        toolbar.setTitle(Constant.itemCity.getCategoryName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        arrayList = new ArrayList<>();
        // The adapter gets a new ArrayList holding the same ItemRadio objects as the city, not the
        // city's own list.
        arrayList.addAll(Constant.itemCity.getRadioArrayList());

        pbar = findViewById(R.id.progressBar1);
        db = new DatabaseHandler(ActivityCityDetail.this);

        textView_empty = findViewById(R.id.textView_empty);
        textView_tag = findViewById(R.id.textView_tag);
        textView_city = findViewById(R.id.textView_city_detail);
        textView_city.setText(Constant.itemCity.getCategoryName());
        adapterCityDetails = new AdapterCityDetails(ActivityCityDetail.this, arrayList);
        lLayout = new LinearLayoutManager(ActivityCityDetail.this);

        recyclerView = findViewById(R.id.recyclerView_city_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapterCityDetails);

        // An empty city only reveals the empty text; the adapter is still attached with no rows.
        if (arrayList.size() == 0) {
            textView_empty.setVisibility(View.VISIBLE);
        }
        imageView_play.setOnClickListener(this);
    }

    public void showToast(String msg) {
        Toast.makeText(ActivityCityDetail.this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imageView_player_play:
                // The service singleton reports the last station; with none there is nothing to
                // resume, so a toast is shown instead.
                if (RadiophonyService.getInstance().getPlayingRadioStation() != null) {
                    if (RadiophonyService.getInstance().isPlaying()) {
                        // While playing, the button stops the service and shows the play icon.
                        stopService(new Intent(this,
                                RadiophonyService.class));
                        imageView_play.setImageResource(R.drawable.play);
                        Log.e("aaa", "1");
                    } else {
                        Log.e("aaa", "3");

                        ItemRadio radio = RadiophonyService.getInstance().getPlayingRadioStation();
                        // If the station last used is not in this city, playback restarts with the
                        // first radio in this city's list, if it has one.
                        if (!isDataAvail(radio.getRadioId()) && !arrayList.isEmpty())
                            radio = arrayList.get(0);


                        // Re-initializes the service with the chosen station and the current
                        // Constant.which (2 while this screen is resumed), then starts it through
                        // play(true).
                        RadiophonyService.initialize(ActivityCityDetail.this, radio,Constant.which);
                        play(true);
                        Constant.IS_PLAYING = "0";
                    }

                } else {
                    Toast.makeText(ActivityCityDetail.this, "No Radio to play", Toast.LENGTH_SHORT).show();
                }


                break;

        }
    }

    public void changePlayPause(Boolean play) {
        adapterCityDetails.changePlayPause(play);
    }

    /**
     * Starts or stops RadiophonyService and switches the button icon to match.
     */
    public void play(boolean toPlay) {

        if (!toPlay) {

            stopService(new Intent(this,
                    RadiophonyService.class));
            imageView_play.setImageResource(R.drawable.play);
        } else {

            startService(new Intent(this,
                    RadiophonyService.class));
            imageView_play.setImageResource(R.drawable.pause);
            // Math.random() * 50 + 1 lies in [1, 51), so rand_int1 is 1 to 50; only 45 to 50 pass,
            // 6 of 50 values, about a 12% chance per start.
            int rand_int1 = (int)(Math.random() * 50 + 1);
            if(rand_int1 > 44)
            {
                // launchinter must run first: it creates interstitialAd and its listener, which
                // loadInterstitial then loads; the listener shows the ad once it loads.
                launchinter();
                loadInterstitial();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared which value to 2; onClick passes it to RadiophonyService.initialize.
        Constant.which=2;

        // Refreshes the player bar with the playing station when returning to this screen.
        if (RadiophonyService.getInstance().isPlaying()) {
            notifyShowBar();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Fetches a URL's JSON off the main thread with the progress bar visible; a null or empty
     * reply gives a toast.
     */
    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbar.setVisibility(View.INVISIBLE);

            if (null == result || result.length() == 0) {
                showToast("No data found from web!!!");

            } else {

                try {
                    JSONObject mainJson = new JSONObject(result);
                    mainJson.getJSONArray("ONLINE_RADIO");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns true if any radio in this city's list has the given id; it scans the whole list
     * without stopping at a match, and an empty list gives false.
     */
    private Boolean isDataAvail(String id) {
        Boolean res = false;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getRadioId().equals(id))
                res = true;
        }
        return res;
    }

    //Interstitial
    private void launchinter() {
        interstitialAd = new InterstitialAd(ActivityCityDetail.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_intertestial_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Shows the ad as soon as it has loaded, so it appears without further user
                // action.
                ShowAdinter();

                exitads=true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String.format("onAdFailedtoLoad", getErrorReason(errorCode));
            }

            @Override
            public void onAdClosed() {
                // Closing the ad ends the activity only when exitapp is set.
                if(exitapp)   finish();
                exitads=false;
            }
        });
    }

    private void ShowAdinter() {

        // isLoaded guards show(); when called from onAdLoaded it is normally true.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("", "not its not show the ads");
        }
    }

    public void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Maps the four listed AdRequest error codes to one common text; any other code gives an empty
     * string.
     */
    private String getErrorReason(int errorCode) {
        String errorreason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            case AdRequest.ERROR_CODE_NO_FILL:
                errorreason = "no fila";
                break;
        }
        return errorreason;

    }
}

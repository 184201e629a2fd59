/*
 * Keeps the station, the calling screen and its caller code in static fields set by initialize,
 * and plays that station in a MediaPlayer on each start command. Every start releases the previous
 * player, then prepares the stream URL asynchronously. onPrepared starts the sound and calls back
 * into the screen, and onDestroy releases the player and, for which 2, resets the screen's icon.
 * getInstance answers with a bare instance until onCreate replaces it, so isPlaying is false
 * before the first start.
 */
package com.dralelia.radios.south.africa.online;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.example.item.ItemRadio;

import java.io.IOException;

/**
 * Plays the station set by initialize while the service is started. The screen that set it
 * (which: 1 MainActivity, 2 ActivityCityDetail) is told when playback starts and stops.
 */
public class RadiophonyService extends Service implements MediaPlayer.OnPreparedListener {

    // Answers getInstance() until the system creates the service.
    private static RadiophonyService instance = new RadiophonyService();
    private static ItemRadio station;
    private static Context screen;
    private static int which;

    private MediaPlayer mediaPlayer;

    public static void initialize(Context context, ItemRadio radio, int which) {
        screen = context;
        station = radio;
        RadiophonyService.which = which;
    }

    public static RadiophonyService getInstance() {
        return instance;
    }

    public ItemRadio getPlayingRadioStation() {
        return station;
    }

    /**
     * True only while a player exists and reports playing, so it is false during preparation and
     * after release.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(station.getRadioUrl());
            // On a failed data source the service stops itself, which runs onDestroy and its
            // screen callback.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        ((BaseActivity) screen).notifyShowBar();
        if (which == 2) {
            ((ActivityCityDetail) screen).changePlayPause(true);
        }
    }

    @Override
    public void onDestroy() {
        release();
        if (which == 2) {
            ((ActivityCityDetail) screen).changePlayPause(false);
        }
        super.onDestroy();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

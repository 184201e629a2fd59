/*
 * Prepares the test host. A RadioServer serving stubs/radios.txt is created once and kept in a
 * static field across tests, then made the JVM's HTTP proxy, so the app's http requests go to it.
 * Robolectric's MediaPlayer is told that every data source lasts an hour and prepares with no
 * delay. waitUntil lets tests advance the main looper until a condition holds.
 */
package com.dralelia.radios.south.africa.online;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import radioserver.RadioServer;

/**
 * Does the host's part for the tests and the start: the radio server replacement, reached through
 * the JVM's proxy setting, and a MediaPlayer that can play every stream.
 */
class Host {

    static RadioServer server;

    static void start() throws IOException {
        if (server == null) {
            server = new RadioServer("stubs/radios.txt");
        }
        useServer(server);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    static void useServer(RadioServer radioServer) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(radioServer.port()));
    }

    /** Runs the main looper, frames included, at least once and until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The body runs at least once even when done already holds. After 400 rounds, about 10
        // seconds of sleep and 20 seconds of looper time, the test fails.
        for (int i = 0; i == 0 || !done.getAsBoolean(); i++) {
            if (i == 400) {
                fail("timed out");
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}

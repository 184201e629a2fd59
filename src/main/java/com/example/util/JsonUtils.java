/*
 * Network helpers: one reads a whole URL into a string, the other asks the connectivity service
 * whether a network is connected.
 */
package com.example.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JsonUtils {

    /**
     * Returns the body of a GET of the url, or null when the request fails.
     */
    public static String getJSONString(String url) {
        // try-with-resources closes the stream on every exit; any IOException, such as a refused
        // connection, returns null.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            // The bytes are collected first and decoded once as UTF-8, so a character split across
            // two 4096-byte reads stays whole.
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

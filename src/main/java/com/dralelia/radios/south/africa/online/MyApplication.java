/*
 * When the application process starts, before any activity runs, gives Firebase its Android
 * context and initializes OneSignal.
 */
package com.dralelia.radios.south.africa.online;

import android.app.Application;

import com.firebase.client.Firebase;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Firebase.setAndroidContext(this);
        OneSignal.startInit(this).init();

    }
}

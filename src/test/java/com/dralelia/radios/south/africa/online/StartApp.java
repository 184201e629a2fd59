/*
 * Drives one app run through RadioAppTest and then reads only its fields: setUp and then
 * openMainAndLoad must run before main, latest and cities are used, so the printed lines and the
 * PNG both show that one loaded MainActivity.
 */
package com.dralelia.radios.south.africa.online;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.item.ItemCity;
import com.example.item.ItemRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): MyApplication and MainActivity under Robolectric, against the radio server
 * replacement. Prints what the screen shows and writes it to target/screen.png. Not a test; the
 * normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RadioAppTest app = new RadioAppTest();
        app.setUp();
        app.openMainAndLoad();
        MainActivity main = app.main;

        System.out.println("Toolbar: " + main.getSupportActionBar().getTitle());
        System.out.println("Bar: " + main.textView_name.getText() + " | " + main.textView_freq.getText());
        System.out.println("Latest radios:");
        for (ItemRadio radio : app.latest.arrayList) {
            System.out.println("  " + radio.getRadioName() + " | " + radio.getRadioFreq());
        }
        System.out.println("Cities:");
        for (ItemCity city : app.cities.arrayList) {
            // A city whose radio list is null prints only its name, while an empty list still
            // prints (0 radios).
            System.out.println("  " + city.getCategoryName() + (city.getRadioArrayList() == null ? ""
                    : " (" + city.getRadioArrayList().size() + " radios)"));
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, and createBitmap throws if the width or
        // height is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality 100 is ignored; the relative path resolves against
            // the working directory, and the target folder must already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}

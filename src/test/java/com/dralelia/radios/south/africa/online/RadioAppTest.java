/*
 * Robolectric tests of the whole app against the stub radio server. Each test resets the shared
 * statics, opens MainActivity and drives it through the lists, search, city screens, the player
 * bar and failure cases. Helpers wait on the main looper through Host.waitUntil rather than fixed
 * sleeps. serve hands the service start that the screen requested to a ServiceController, and icon
 * reads the resource id each drawable was created from. The service's statics outlive a test,
 * which is why setUp clears them.
 */
package com.dralelia.radios.south.africa.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.example.item.ItemCity;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import radioserver.RadioServer;

@RunWith(RobolectricTestRunner.class)
public class RadioAppTest {

    ActivityController<MainActivity> mainController;
    MainActivity main;
    FragmentLatestRadio latest;
    FragmentCity cities;

    @Before
    public void setUp() throws Exception {
        // The one server is reused, but the proxy properties are set again because an earlier test
        // may have pointed them elsewhere.
        Host.start();
        Constant.isFirstPlay = true;
        // Clears the station and screen left by an earlier test; which 0 matches neither caller
        // code.
        RadiophonyService.initialize(null, null, 0);
    }

    void openMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Any fragment that is not the latest list is taken as the city list, so this relies on
        // only the two pages being attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentLatestRadio) {
                latest = (FragmentLatestRadio) fragment;
            } else {
                cities = (FragmentCity) fragment;
            }
        }
    }

    void openMainAndLoad() throws Exception {
        openMain();
        // The test treats a set adapter on both lists as the end of loading.
        Host.waitUntil(() -> latest.recyclerView.getAdapter() != null && cities.recyclerView.getAdapter() != null);
    }

    static void click(RecyclerView list, int position) throws Exception {
        // Scrolling first gives an off-screen row a view holder; the wait lets layout run on the
        // looper.
        list.scrollToPosition(position);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Starts the service that the screen asked for, or starts the running one again, as the host does. */
    static ServiceController<RadiophonyService> serve(ServiceController<RadiophonyService> service) throws Exception {
        // Robolectric only records the start request; this takes it and checks that it targets the
        // service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RadiophonyService.class.getName(), intent.getComponent().getClassName());
        if (service == null) {
            // An existing controller gets another start command, as when the system starts a
            // running service again, so onCreate runs only once.
            service = Robolectric.buildService(RadiophonyService.class, intent).create();
        }
        service.startCommand(0, 1);
        // Sound starts only in onPrepared after prepareAsync, so the looper runs until isPlaying
        // holds.
        Host.waitUntil(() -> RadiophonyService.getInstance().isPlaying());
        return service;
    }

    static int icon(ImageView view) {
        // Compares by the resource the drawable came from, so asserts can name R.drawable.play or
        // R.drawable.pause.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static List<String> names(List<ItemRadio> radios) {
        List<String> names = new ArrayList<>();
        for (ItemRadio radio : radios) {
            names.add(radio.getRadioName());
        }
        return names;
    }

    @Test
    public void startShowsBothListsAndTheFirstLatestRadioOnTheBar() throws Exception {
        openMain();
        // The banner ad is already loading as the screen opens, before the lists arrive.
        assertTrue(main.adView.isLoading());
        Host.waitUntil(() -> latest.recyclerView.getAdapter() != null && cities.recyclerView.getAdapter() != null);
        assertEquals("Radios South Africa", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Capital FM", "Power FM", "Ukhozi FM", "Smile 90.4FM", "Tshwane FM", "Gagasi FM",
                "East Coast Radio", "Good Hope FM", "Kfm", "Jacaranda FM", "Kaya FM", "Metro FM"), names(latest.arrayList));
        assertEquals(12, latest.recyclerView.getAdapter().getItemCount());
        // Span size 1 for the first cell marks it as a radio, not a full-width placeholder.
        assertEquals(1, latest.lLayout.getSpanSizeLookup().getSpanSize(0));
        List<String> cityNames = new ArrayList<>();
        for (ItemCity city : cities.arrayList) {
            cityNames.add(city.getCategoryName());
        }
        // The empty name at index 3 is the placeholder city, which still counts as an adapter row.
        assertEquals(Arrays.asList("Johannesburg", "Cape Town", "Durban", "", "Pretoria", "Kimberley"), cityNames);
        assertEquals(6, cities.recyclerView.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Metro FM", "Kaya FM", "Power FM"), names(cities.arrayList.get(0).getRadioArrayList()));
        // After the first load the bar shows the first latest radio, and the first-play flag is
        // cleared.
        assertEquals("Capital FM", main.textView_name.getText().toString());
        assertEquals("104.2 FM", main.textView_freq.getText().toString());
        assertFalse(Constant.isFirstPlay);
    }

    @Test
    public void searchNarrowsAndClosingRestoresEachList() throws Exception {
        openMainAndLoad();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // One radio in the latest list matches; collapsing brings all twelve back.
        search(toolbar, "radio", latest.recyclerView, 1, 12);
        // The source list keeps its order; only the adapter's filtered view changed.
        assertEquals("East Coast Radio", names(latest.arrayList).get(6));

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // On the second page the same search item filters the city list, and the upper-case query
        // still matches.
        search(toolbar, "TOWN", cities.recyclerView, 1, 6);
    }

    /**
     * Waits for the menu to be inflated, types without submitting, then expects the count to
     * narrow to found and, once the action view collapses, to return to all.
     */
    static void search(Toolbar toolbar, String query, RecyclerView list, int found, int all) throws Exception {
        Host.waitUntil(() -> toolbar.getMenu().findItem(R.id.search) != null);
        MenuItem item = toolbar.getMenu().findItem(R.id.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == found);
        item.collapseActionView();
        Host.waitUntil(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void tappingACityOpensItsRadiosAndUpGoesBack() throws Exception {
        openMainAndLoad();
        // Position 3 is the placeholder city without a radio list, so tapping it starts no
        // activity.
        click(cities.recyclerView, 3);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        click(cities.recyclerView, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The adapter handed the city over through Constant.itemCity before starting the screen.
        assertEquals("Durban", Constant.itemCity.getCategoryName());

        // Robolectric does not launch the recorded intent, so the test builds the activity from
        // it.
        ActivityCityDetail detail = Robolectric.buildActivity(ActivityCityDetail.class, intent).setup().get();
        assertEquals("Durban", detail.getSupportActionBar().getTitle());
        assertEquals("Durban", detail.textView_city.getText().toString());
        assertEquals(3, detail.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, detail.textView_empty.getVisibility());
        assertTrue(detail.adView.isLoading());
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());

        // The last city still opens, because its radio list is not null.
        click(cities.recyclerView, 5);
        detail = Robolectric.buildActivity(ActivityCityDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, detail.textView_empty.getVisibility());
        // Kimberley has no radio, so the bar plays Capital FM, handed over at the start, again.
        detail.imageView_play.performClick();
        assertEquals("Capital FM", RadiophonyService.getInstance().getPlayingRadioStation().getRadioName());
        // The icon turns to pause on the click itself, before any service start is handled.
        assertEquals(R.drawable.pause, icon(detail.imageView_play));
    }

    @Test
    public void aGridRadioPlaysAndTheBarButtonStopsAndResumesIt() throws Exception {
        // With the flag off before opening, the bar button finds no station and only shows the
        // toast.
        Constant.isFirstPlay = false;
        openMain();
        main.imageView_play.performClick();
        assertEquals("No Radio to play", ShadowToast.getTextOfLatestToast());

        Host.waitUntil(() -> latest.recyclerView.getAdapter() != null);
        // The third cell's tap sets the station with which 1 and asks for the service to start.
        click(latest.recyclerView, 2);
        ServiceController<RadiophonyService> service = serve(null);
        assertEquals("Ukhozi FM", main.textView_name.getText().toString());
        assertEquals("90.8 FM", main.textView_freq.getText().toString());
        assertEquals(R.drawable.pause, icon(main.imageView_play));

        main.imageView_play.performClick();
        // Stopping is only recorded, so the test destroys the service itself to run onDestroy.
        assertEquals(RadiophonyService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(RadiophonyService.getInstance().isPlaying());
        // MainActivity's click set this icon, since for which 1 the service does not touch the
        // screen.
        assertEquals(R.drawable.play, icon(main.imageView_play));

        main.imageView_play.performClick();
        // The stored station is set again, and the icon changes before the new service exists.
        assertEquals(R.drawable.pause, icon(main.imageView_play));
        // A new controller is built because the previous service was destroyed.
        service = serve(null);
        assertEquals("Ukhozi FM", RadiophonyService.getInstance().getPlayingRadioStation().getRadioName());

        // Coming back to the screen puts the playing radio on the bar again.
        main.textView_name.setText("");
        // Blanking the name first shows that the resume, not the earlier start, put it back.
        mainController.pause().resume();
        assertEquals("Ukhozi FM", main.textView_name.getText().toString());
        // Destroying releases the player, so later tests start without one.
        service.destroy();
    }

    @Test
    public void aCityRadioPlaysInItsRowAndTheBarRestartsWithTheCitysFirstRadio() throws Exception {
        openMainAndLoad();
        click(cities.recyclerView, 0);
        ActivityCityDetail detail = Robolectric.buildActivity(ActivityCityDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Capital FM, handed over at the start, is not a Johannesburg radio.
        detail.imageView_play.performClick();
        // serve(null) builds the service, since none has run in this test yet.
        ServiceController<RadiophonyService> service = serve(null);
        assertEquals("Metro FM", detail.textView_name.getText().toString());
        assertEquals(R.drawable.pause, icon(detail.imageView_play));
        // The rows are updated through the screen only once playback is prepared, hence the wait
        // for pause on the first row and play on the second.
        waitForRowIcons(detail, R.drawable.pause, R.drawable.play);

        // Tapping a row goes through AdapterCityDetails.play, which sets the station with
        // Constant.which and asks the screen to play.
        click(detail.recyclerView, 1);
        // The running controller gets a second start command, which releases the old player and
        // prepares the new station.
        serve(service);
        assertEquals("Kaya FM", detail.textView_name.getText().toString());
        waitForRowIcons(detail, R.drawable.play, R.drawable.pause);

        detail.imageView_play.performClick();
        service.destroy();
        assertEquals(R.drawable.play, icon(detail.imageView_play));
        // After the service is destroyed, every row is expected back on the play icon.
        waitForRowIcons(detail, R.drawable.play, R.drawable.play);

        // About one play start in eight loads an interstitial.
        Field interstitial = ActivityCityDetail.class.getDeclaredField("interstitialAd");
        // interstitialAd is private, so it is read through reflection.
        interstitial.setAccessible(true);
        // The loop stops at the first load; at one chance in eight per call, 300 misses in a row
        // would be about 4 in 10^18.
        for (int i = 0; i < 300 && interstitial.get(detail) == null; i++) {
            detail.play(true);
        }
        InterstitialAd ad = (InterstitialAd) interstitial.get(detail);
        assertEquals(detail.getString(R.string.admob_intertestial_id), ad.getAdUnitId());
        assertTrue(ad.isLoading());
    }

    static void waitForRowIcons(ActivityCityDetail detail, int first, int second) throws Exception {
        Host.waitUntil(() -> rowIcon(detail, 0) == first && rowIcon(detail, 1) == second);
    }

    static int rowIcon(ActivityCityDetail detail, int position) {
        RecyclerView.ViewHolder row = detail.recyclerView.findViewHolderForAdapterPosition(position);
        // A row without a view holder counts as icon 0, so waitForRowIcons keeps waiting until
        // layout has bound both rows.
        return row == null ? 0 : icon((ImageView) row.itemView.findViewById(R.id.imageView_play));
    }

    @Test
    public void withoutNetworkServerOrDataTheListsSaySo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The shadow reports no active network, so the network check fails before any request is
        // made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openMain();
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        // The network is restored so the following openings reach the proxy.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        RadioServer gone = new RadioServer("stubs/radios.txt");
        // Pointing the proxy at a stopped server makes every request fail.
        gone.stop();
        Host.useServer(gone);
        openMain();
        // The toast is awaited, since the failure only arrives after the request.
        Host.waitUntil(() -> "No data found from web!!!".equals(ShadowToast.getTextOfLatestToast()));

        // Only the last city's radios fail to load: the cities show all the same.
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Only the query city_id=5 goes to the stopped server; every other request reaches
                // the working one.
                int port = "city_id=5".equals(uri.getQuery()) ? gone.port() : Host.server.port();
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            openMain();
            Host.waitUntil(() -> cities.recyclerView.getAdapter() != null);
        } finally {
            // The default selector is restored even if the wait fails, so other tests use the
            // proxy properties again.
            ProxySelector.setDefault(proxies);
        }

        // The screen is closed while its requests wait on a server that never answers, then they fail.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        openMain();
        // The activity is destroyed while requests are pending; closing the socket then makes them
        // fail, and the progress bars must still end invisible.
        mainController.pause().stop().destroy();
        silent.close();
        Host.waitUntil(() -> latest.pbar.getVisibility() == View.INVISIBLE && cities.pbar.getVisibility() == View.INVISIBLE);

        File nothing = File.createTempFile("radios", ".txt");
        // A file holding just one comment line serves as an empty data set.
        Files.write(nothing.toPath(), "# no city, no radio\n".getBytes());
        RadioServer empty = new RadioServer(nothing.getPath());
        Host.useServer(empty);
        openMain();
        // Both empty-state texts become visible when the server answers with nothing.
        Host.waitUntil(() -> latest.textView.getVisibility() == View.VISIBLE && cities.textView_empty.getVisibility() == View.VISIBLE);
        // Only this server is stopped; the shared one from Host stays up for other tests.
        empty.stop();
    }
}

/*
 * Loads the list of cities and then each city's radios from the server, and shows the cities in a
 * list that a search box can filter. MyTask fetches the city list and starts one LoadRadio per
 * city, passing the city's index so the result can be stored on that city. The LoadRadio for the
 * last index attaches the adapter, after empty placeholder entries are inserted between cities.
 * Both tasks and the adapter share arrayList, which is changed only in onPostExecute on the main
 * thread.
 */
package com.dralelia.radios.south.africa.online;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.AdapterCity;
import com.example.item.ItemCity;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCity extends Fragment {

    ListView listView_radio;
    SearchView searchView;
    ProgressBar pbar;
    TextView textView_empty;
    ArrayList<ItemCity> arrayList;
    AdapterCity adapterCity;
    LinearLayoutManager lLayout;
    RecyclerView recyclerView;

    /**
     * adCounter counts inserted placeholders; lastAd is the offset the insertion loop starts from.
     */
    int adCounter = 0, lastAd = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_radiolist, container, false);

        listView_radio = rootView.findViewById(R.id.list_radio);
        textView_empty = rootView.findViewById(R.id.textView_empty);
        setHasOptionsMenu(true);

        pbar = rootView.findViewById(R.id.progressBar1);
        pbar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        arrayList = new ArrayList<>();

        // The adapter is built over the still-empty list but attached only by
        // setAdapterToListview, once the data is in.
        adapterCity = new AdapterCity(getActivity(), arrayList);
        lLayout = new LinearLayoutManager(getActivity());

        recyclerView = rootView.findViewById(R.id.recyclerView_radiolist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        // Without a connection nothing is fetched, so the list stays empty and no adapter is
        // attached.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new MyTask().execute(Constant.CITY_URL);
        } else {
            showToast("No Network Connection!!!");
        }

        return rootView;
    }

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
                    JSONArray jsonArray = mainJson.getJSONArray("ONLINE_RADIO");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        objJson = jsonArray.getJSONObject(i);

                        String id = objJson.getString("cid");
                        String name = objJson.getString("city_name");

                        // The radio list starts null and is filled in later by this city's
                        // LoadRadio.
                        ItemCity objItem = new ItemCity(id, name, null);
                        arrayList.add(objItem);

                        if (JsonUtils.isNetworkAvailable(getActivity())) {
                            // Passes the city's index as a string; LoadRadio uses it to find the
                            // ItemCity to update and to tell whether it is the last one.
                            new LoadRadio().execute(Constant.RADIO_BY_CITY_URL + id, String.valueOf(i));
                        } else {
                            showToast("No Network Connection!!!");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no city no LoadRadio runs, so the empty-text view is shown from here.
                if (arrayList.isEmpty()) {
                    setAdapterToListview();
                }
            }
        }
    }

    private class LoadRadio extends AsyncTask<String, Void, String> {
        /**
         * Each task keeps its own radio list and the index of its city.
         */
        ArrayList<ItemRadio> arrayList_radio;
        String pos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            arrayList_radio = new ArrayList<>();

            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // pos is set here, so onPostExecute knows it even when the fetch returns nothing.
            pos = params[1];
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
                    JSONArray jsonArray = mainJson.getJSONArray("ONLINE_RADIO");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        objJson = jsonArray.getJSONObject(i);

                        String id = objJson.getString("id");
                        String name = objJson.getString("radio_name");
                        String url = objJson.getString("radio_url");
                        String freq = objJson.getString("radio_frequency");
                        String img = objJson.getString("video_thumbnail_b");
                        String views = objJson.getString("views");
                        String cid = objJson.getString("cid");
                        String cityname = objJson.getString("city_name");

                        ItemRadio objItem = new ItemRadio(id, name, url, freq, img, views, cid, cityname);

                        arrayList_radio.add(objItem);


                    }
                    // Stores the radios on the city at index pos; placeholders are not inserted
                    // yet, so the index still matches the order of the city list.
                    arrayList.get(Integer.parseInt(pos)).setRadioArrayList(arrayList_radio);
                } catch (JSONException e) {
                    // A malformed reply leaves this city's radio list null.
                    e.printStackTrace();
                }
            }

            // AsyncTask.execute runs tasks one after another, so the last city's task finishes
            // last. It attaches the adapter even when that city's response is empty.
            if (Integer.parseInt(pos) == (arrayList.size() - 1)) {
                setAdapterToListview();
            }
        }
    }

    /**
     * Attaches the adapter once every city's request has finished, or at once when there are no
     * cities.
     */
    public void setAdapterToListview() {

        if (getActivity() != null) {

            // insert an empty placeholder item after every third city
            for (int i = lastAd + 3; i < arrayList.size(); i = i + 4) {

                // With lastAd 0 and seven cities C0 to C6, i takes 3 then 7: the first insert
                // gives C0 C1 C2 _ C3 to C6 (size 8), the second puts a placeholder at 7 before
                // C6, then i=11 stops, since the size check reads the grown list.
                ItemCity itemCity = new ItemCity("", "", null);
                arrayList.add(i, itemCity);
                adCounter++;

            }

            recyclerView.setAdapter(adapterCity);
        }

        // Runs even without an activity, so an empty list always reveals the empty text.
        if (arrayList.size() == 0) {
            textView_empty.setVisibility(View.VISIBLE);
        }

    }

    public void showToast(String msg) {
        // A request can finish after the fragment has left its activity, which leaves no context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        // A collapsed (iconified) search view restores the full adapter; otherwise the adapter's
        // filter narrows the list to the typed text.
        public boolean onQueryTextChange(String newText) {

            if (searchView.isIconified()) {
                recyclerView.setAdapter(adapterCity);
                adapterCity.notifyDataSetChanged();
            } else {
                adapterCity.getFilter().filter(newText);
                adapterCity.notifyDataSetChanged();
            }

            return true;
        }

        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling.
            return false;
        }
    };
}

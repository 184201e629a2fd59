/*
 * Fetches the latest radios as one JSON list and shows them in a grid that a search box can
 * filter. MyTask parses each entry into an ItemRadio in arrayList, then setAdapterToListview
 * attaches the adapter. On the first non-empty load in the process it also hands the first station
 * to RadiophonyService and writes its name and frequency into the host activity's player bar. That
 * one-time step is guarded by the shared Constant.isFirstPlay flag, which this fragment clears.
 */
package com.dralelia.radios.south.africa.online;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.AdapterRadioList;
import com.example.db.DatabaseHandler;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLatestRadio extends Fragment {

    SearchView searchView;
    ProgressBar pbar;
    TextView textView;
    ArrayList<ItemRadio> arrayList;
    AdapterRadioList adapterRadioList;
    GridLayoutManager lLayout;
    RecyclerView recyclerView;

    DatabaseHandler db;
    Intent radiophonyServiceIntent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        radiophonyServiceIntent = new Intent(getActivity(), RadiophonyService.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_radiolist, container, false);

        db = new DatabaseHandler(getActivity());
        pbar = rootView.findViewById(R.id.progressBar1);
        pbar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        arrayList = new ArrayList<>();


        textView = rootView.findViewById(R.id.textView_empty);

        adapterRadioList = new AdapterRadioList(getActivity(), arrayList);

        lLayout = new GridLayoutManager(getActivity(), Constant.NUM_OF_COLUMNS);
        // Header positions fill a whole row; with three columns, for example, a header takes 3
        // cells and any other item 1.
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterRadioList.isHeader(position) ? lLayout.getSpanCount() : 1;
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerView_radiolist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new MyTask().execute(Constant.RADIOLIST_LATEST_URL);
        } else {
            showToast("No Network Connection!!!");
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here, after onCreateView has created recyclerView, so long-pressing an item
        // can open a context menu.
        registerForContextMenu(recyclerView);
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
                    JSONObject objJson = null;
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

                        arrayList.add(objItem);
                    }


                } catch (JSONException e) {
                    // A malformed entry stops parsing; radios already read stay in the list and
                    // are still shown by the call below.
                    e.printStackTrace();
                }

                // Runs for any non-empty reply, even if parsing failed, so an empty list still
                // reveals the empty text.
                setAdapterToListview();

            }
        }
    }

    public void setAdapterToListview() {

        // A reply arriving after the fragment has left its activity skips the view updates.
        if (getActivity() != null) {

            recyclerView.setAdapter(adapterRadioList);

            if (arrayList.size() == 0) {
                textView.setVisibility(View.VISIBLE);
            } else if (Constant.isFirstPlay) {

                // Passes 1 as the which argument, where ActivityCityDetail passes Constant.which;
                // the casts below need the host to be MainActivity, or they throw
                // ClassCastException.
                RadiophonyService.initialize(getActivity(), arrayList.get(0),1);
                // Cleared at once, so later loads, including a recreated fragment, leave the
                // chosen station alone.
                Constant.isFirstPlay = false;
                ((MainActivity) getActivity()).textView_name.setText(arrayList.get(0).getRadioName());
                ((MainActivity) getActivity()).textView_freq.setText(arrayList.get(0).getRadioFreq());
            }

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



        public boolean onQueryTextChange(String newText) {

            // A collapsed search view restores the full adapter; otherwise the filter narrows the
            // grid to the typed text.
            if (searchView.isIconified()) {
                recyclerView.setAdapter(adapterRadioList);
                adapterRadioList.notifyDataSetChanged();
            } else {
                adapterRadioList.getFilter().filter(newText);
                adapterRadioList.notifyDataSetChanged();
            }

            return true;
        }
        public boolean onQueryTextSubmit(String query) {

            // Returning false leaves submit to the SearchView's default handling.
            return false;
        }
    };

}

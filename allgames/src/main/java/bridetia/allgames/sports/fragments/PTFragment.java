/*
 * Shows cricket points tables. The first task downloads the list of series, loads the table of the
 * first series and fills a spinner with series names. Choosing a spinner entry then reloads the
 * table for that series. Both paths parse the table into the static ptobj and call setItemCount,
 * which flattens its groups into arrayList and sets PTAdapter.count. PTAdapter is built with no
 * arguments, so the table reaches it only through these static fields. Spinner positions must stay
 * aligned with the order of listobj's series array.
 */
package bridetia.allgames.sports.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import bridetia.allgames.R;
import bridetia.allgames.sports.adapter.PTAdapter;

public class PTFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The task classes read the selected position from here, which LoadPTable does from its
     * background thread.
     */
    public Spinner popupSpinner;
    private PTAdapter mAirportAdapter;
    int[] flag = null;
    String[] orders = null;
    /**
     * This is the points table of the currently chosen series, replaced by each download.
     */
    public static JSONObject ptobj;
    /**
     * This is the list of series from the first download. While it is null, onPostExecute shows
     * the "Internet Not Available" toast.
     */
    public static JSONObject listobj = null;
    /**
     * Flattened table rows, a "Head" row before each group and then that group's team objects as
     * JSON strings. A new list is made on every setItemCount call.
     */
    public static ArrayList<String> arrayList = new ArrayList<String>();
    Context context;
    ACProgressFlower dialog;
    private boolean mRequestRunning = false;
    private Menu mOptionsMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mAirportAdapter = new PTAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptfragment, container, false);
        context = view.getContext();
        dialog = new ACProgressFlower.Builder(view.getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.airport_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        popupSpinner = (Spinner) view.findViewById(R.id.popupspinner5);
        // A Spinner normally reports its initial selection once an adapter is set, so filling it
        // in InitializeApplicationsTask also starts a LoadPTable for the first series.
        popupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                new LoadPTable(context, recyclerView).execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        new InitializeApplicationsTask(context, recyclerView).execute();
        return view;
    }

    /**
     * Walks the group names in ptobj.order and looks each one up under ptobj.group. flag[i]
     * records the running team total after group i. For example, order ["A","B"] with 4 and 5
     * teams gives flag {4,9}, a list of Head, 4 teams, Head, 5 teams, and PTAdapter.count = 2 + 9
     * = 11, which equals the list size.
     */
    public void setItemCount() {
        arrayList = new ArrayList<String>();
        int count = 0;
        try {
            JSONArray order = ptobj.getJSONArray("order");
            orders = new String[order.length()];
            flag = new int[order.length()];
            for (int i = 0; i < order.length(); i++)
                orders[i] = order.getString(i);
            for (int i = 0; i < orders.length; i++) {
                int groupSize = ptobj.getJSONObject("group").getJSONArray(orders[i]).length();
                count += groupSize;
                flag[i] = count;
                arrayList.add("Head");
                for (int j = 0; j < groupSize; j++) {
                    arrayList.add(ptobj.getJSONObject("group").getJSONArray(orders[i]).getJSONObject(j).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The total row count is one header per group plus every team row.
        PTAdapter.count = arrayList.size();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu so that the fragment can reach its items later.
        mOptionsMenu = menu;
        inflater.inflate(R.menu.pt_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Performs the two-step first load and then fills the spinner. Its constructor receives the
     * RecyclerView so that onPostExecute can attach the adapter.
     */
    public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        RecyclerView recyclerView;

        public InitializeApplicationsTask(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                // The series list comes first. The id of its first entry is then appended to the
                // same path to fetch that series' table.
                Connection.Response response = Jsoup.connect("http://mapps.cricbuzz.com/cbzios/pointtable").ignoreContentType(true).execute();
                String body = response.body().replaceFirst("<body>", "");
                body = body.replaceFirst("</body>", "");
                listobj = new JSONObject(body);
                response = Jsoup.connect("http://mapps.cricbuzz.com/cbzios/pointtable/" + listobj.getJSONArray("series").getJSONObject(0).getString("id")).ignoreContentType(true).execute();
                body = response.body().replaceFirst("<body>", "");
                body = body.replaceFirst("</body>", "");
                ptobj = new JSONObject(body);
                setItemCount();
            } catch (JSONException | IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();
            String[] dropdown = null;
            if (listobj != null) {
                try {
                    JSONArray drop = listobj.getJSONArray("series");
                    dropdown = new String[drop.length()];
                    String[] seriesid = new String[drop.length()];
                    for (int i = 0; i < drop.length(); i++) {
                        dropdown[i] = drop.getJSONObject(i).getString("name");
                        seriesid[i] = drop.getJSONObject(i).getString("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Internet Not Available", Toast.LENGTH_LONG).show();
                    return;
                }
                // The spinner shows series names in the same order as listobj's series array,
                // which is what lets LoadPTable use the selected position as an index into it.
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dropdown);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                popupSpinner.setAdapter(adapter1);
                mAirportAdapter = new PTAdapter();
                // A new adapter is attached after the first load, while the table data itself
                // still sits in the static fields.
                recyclerView.setAdapter(mAirportAdapter);
            } else {
                Toast.makeText(context, "Internet Not Available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reloads the points table for the series currently selected in the spinner.
     */
    public class LoadPTable extends AsyncTask<Void, Void, Void> {
        private Context context;
        RecyclerView recyclerView;

        public LoadPTable(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                // The selected spinner position picks the series id from listobj, so this depends
                // on the first load having succeeded.
                Connection.Response response = Jsoup.connect("http://mapps.cricbuzz.com/cbzios/pointtable/" + listobj.getJSONArray("series").getJSONObject(popupSpinner.getSelectedItemPosition()).getString("id")).ignoreContentType(true).execute();
                String body = response.body().replaceFirst("<body>", "");
                body = body.replaceFirst("</body>", "");
                ptobj = new JSONObject(body);
            } catch (IOException | JSONException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();
            if (ptobj != null) {
                // This empties the old list before setItemCount replaces it with a new one.
                arrayList.clear();
                setItemCount();
            }
            // Tells the RecyclerView that its rows changed once the new table has been loaded.
            mAirportAdapter.notifyDataSetChanged();

        }
    }
}

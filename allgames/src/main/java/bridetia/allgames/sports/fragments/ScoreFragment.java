/*
 * Shows batting and bowling statistics for a series in a pull-to-refresh list, with two dropdowns:
 * one picks the series and one picks the statistic. On creation, FetchStats downloads the series
 * list into listobj, fetches the first series' stats into Statobj, fills both spinners and
 * attaches a fresh ScoreAdapter. Picking a series runs LoadPTable and picking a statistic runs
 * FilterStat. Each task downloads JSON for the current spinner positions, overwrites Statobj and
 * rebuilds arrayList through setItemCount. All three tasks share the static fields, so listobj
 * must hold the series list before either spinner task reads it.
 */
package bridetia.allgames.sports.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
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

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import bridetia.allgames.R;
import bridetia.allgames.sports.adapter.ScoreAdapter;

public class ScoreFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefresh;
    private ScoreAdapter mscoreAdapter;
    /**
     * listobj holds the downloaded series list and Statobj the latest stats response; both stay
     * static across fragment instances.
     */
    public static JSONObject listobj=null,Statobj;
    /**
     * Row data for the list: a leading "Head" marker followed by one JSON string per stats entry.
     */
    public static ArrayList<String> arrayList;
    /**
     * Stat keys in spinner order; FilterStat uses the entry at popup1's position as a URL path
     * segment, so the order must match the dropdown.
     */
    public static String[] stat={"mostRuns","mostWickets","mostFours","mostSixes","highestSr","mostHundreds","mostFifties","bestBowling"};
    public static String[] header;
    public static Spinner popup,popup1;
    public ScoreFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the score menu is inflated.
        setHasOptionsMenu(true);
        // Placeholder only; FetchStats replaces it with a new adapter once the series list
        // arrives.
        mscoreAdapter = new ScoreAdapter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_score, container, false);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.score_swiperefreshlayout);
        mRefresh.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        // The swipe gesture only hides the indicator again; it triggers no reload.
        mRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        mRefresh.setRefreshing(false);
                    }
                }
        );

        // Final so the anonymous spinner listeners and the tasks can capture it.
        final RecyclerView recyclerView;
        recyclerView = (RecyclerView) view.findViewById(R.id.score_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        popup=(Spinner)view.findViewById(R.id.popupspinner5);
        popup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Changing the series resets the statistic choice to its first entry, "mostRuns".
                popup1.setSelection(0);
                new LoadPTable(getActivity().getApplicationContext(), recyclerView).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        popup1=(Spinner)view.findViewById(R.id.popupspinner6);
        popup1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                new FilterStat(getActivity().getApplicationContext(), recyclerView).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // Initial load; it must run before either spinner can work, because both spinner tasks
        // index into listobj.
        new FetchStats(getActivity().getApplicationContext(), recyclerView).execute();
        return view;

    }
    /**
     * Rebuilds arrayList from Statobj and publishes the row count through ScoreAdapter.count. A
     * missing key throws JSONException, which is caught and leaves count unchanged.
     */
    public void setItemCount()
    {
        arrayList=new ArrayList<String>();
        try {
            JSONObject stats=Statobj.getJSONObject("series-stats");
            header=stats.getString("feedHeader").split(",");
            JSONArray statsarr=null;
            // The checks run in the order Test, Odi, T20 and each non-empty one overwrites
            // statsarr, so the last non-empty format wins. Example: Test has 3 entries, Odi is
            // empty and T20 has 5, so T20 is used.
            if (stats.getJSONArray("Test").length() != 0)
                statsarr =stats.getJSONArray("Test");

            if (stats.getJSONArray("Odi").length() != 0)
                statsarr = stats.getJSONArray("Odi");

            if (stats.getJSONArray("T20").length() != 0)
                statsarr = stats.getJSONArray("T20");

            // The "Head" marker always goes first, so in the example above count becomes 6 (1
            // header + 5 rows).
            arrayList.add("Head");
            if(statsarr!=null) {
                for (int i = 0; i < statsarr.length(); i++)
                    arrayList.add(statsarr.getJSONObject(i).toString());
                ScoreAdapter.count = arrayList.size();
                Log.d("statss", arrayList.toString());
            }
            else
                ScoreAdapter.count=0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.score_menu, menu);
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
     * Reloads stats for the series selected in popup, with no statistic filter.
     */
    public class LoadPTable extends AsyncTask<Void, Void, Void> {

        private Context context;
        RecyclerView recyclerView;
        public LoadPTable(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        protected void onPreExecute() {

            // Pushes the refresh spinner 24dp down, converted to pixels for this screen density,
            // so it is visible while loading.
            mRefresh.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            24, getResources().getDisplayMetrics()));
            mRefresh.setRefreshing(true);
        }

        protected Void doInBackground(Void... arg0) {
            // Connect to the web site
            try {

                // The URL is the statmr base plus the selected series id. Stripping the first body
                // tags leaves the JSON text that JSONObject parses.
                String str= Jsoup.connect(getResources().getString(R.string.statmr)+
                        listobj.getJSONArray("series").getJSONObject(popup.getSelectedItemPosition()).getString("id"))
                        .ignoreContentType(true).execute().body().replaceFirst("<body>","").replaceFirst("</body>","");
                Statobj = new JSONObject(str);
            } catch (IOException | JSONException e) {
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            // Statobj is never reset to null, so after a failed fetch the list is rebuilt from the
            // last successful response.
            if (Statobj != null) {
                arrayList.clear();
                setItemCount();
            }
            // Runs even when nothing was rebuilt, so the adapter always re-reads
            // ScoreAdapter.count.
            mscoreAdapter.notifyDataSetChanged();
            mRefresh.setRefreshing(false);
        }

    }

    /**
     * Loads one statistic, chosen in popup1, for the series chosen in popup.
     */
    public class FilterStat extends AsyncTask<Void, Void, Void> {

        private Context context;
        RecyclerView recyclerView;
        public FilterStat(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        protected void onPreExecute() {

            mRefresh.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            24, getResources().getDisplayMetrics()));
            mRefresh.setRefreshing(true);
        }

        protected Void doInBackground(Void... arg0) {
            // Connect to the web site
            try {
                // The URL is built as statrun base + stat key + "/" + series id. For example, with
                // popup1 at position 1 the segment is "mostWickets/" followed by the series id.
                String str= Jsoup.connect(getResources().getString(R.string.statrun)+
                        stat[popup1.getSelectedItemPosition()]+"/"+
                        listobj.getJSONArray("series").getJSONObject(popup.getSelectedItemPosition()).getString("id"))
                        .ignoreContentType(true).execute().body().replaceFirst("<body>","").replaceFirst("</body>","");
                Statobj = new JSONObject(str);
            } catch (IOException | JSONException e) {
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            if (Statobj != null) {
                arrayList.clear();
                setItemCount();
            }
            mscoreAdapter.notifyDataSetChanged();
            mRefresh.setRefreshing(false);
        }

    }

    /**
     * First-time load: the series list, then the stats for the first series, then the spinner
     * contents.
     */
    public class FetchStats extends AsyncTask<Void, Void, Void> {

        private Context context;
        RecyclerView recyclerView;
        public FetchStats(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        protected void onPreExecute() {

            mRefresh.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            24, getResources().getDisplayMetrics()));
            mRefresh.setRefreshing(true);
        }

        protected Void doInBackground(Void... arg0) {
            // Connect to the web site
            try {

                // The series list must be parsed first, because the second request needs a series
                // id from it.
                String s=Jsoup.connect(getResources().getString(R.string.statpt))
                        .ignoreContentType(true).execute().body().replaceFirst("<body>","").replaceFirst("</body>","");
                listobj = new JSONObject(s);
                // Index 0 is used because the spinners are not populated yet; this matches popup's
                // initial position.
                String str= Jsoup.connect(getResources().getString(R.string.statmr)+
                        listobj.getJSONArray("series").getJSONObject(0).getString("id"))
                        .ignoreContentType(true).execute().body().replaceFirst("<body>","").replaceFirst("</body>","");
                Statobj = new JSONObject(str);
                // Rows are built here in the background, before the adapter is attached in
                // onPostExecute.
                setItemCount();
            } catch (IOException | JSONException e) {
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            mRefresh.setRefreshing(false);
            String[] dropdown=null;
            // listobj is still null only if no series list has ever loaded, which is treated as no
            // connectivity.
            if(listobj!=null){
            JSONArray dropitem;
                try {
                    dropitem = listobj.getJSONArray("series");
                    dropdown = new String[dropitem.length()];
                    String[] seriesid = new String[dropitem.length()];
                    for (int i = 0; i < dropitem.length(); i++) {
                        dropdown[i] = dropitem.getJSONObject(i).getString("name");
                        seriesid[i] = dropitem.getJSONObject(i).getString("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The series names come from the "name" field, in the same order as listobj's
                // "series" array, so spinner positions index straight into it.
                ArrayAdapter<String> adapter1=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, dropdown);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                popup.setAdapter(adapter1);

                ArrayAdapter<String> adapter2=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, stat);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                popup1.setAdapter(adapter2);

                // A new adapter is attached so the list picks up the rows built in doInBackground.
                mscoreAdapter = new ScoreAdapter();
                recyclerView.setAdapter(mscoreAdapter);
            }
            else
            {
                Toast.makeText(getActivity(), "Internet Not Available", Toast.LENGTH_LONG).show();
            }
        }

    }
}

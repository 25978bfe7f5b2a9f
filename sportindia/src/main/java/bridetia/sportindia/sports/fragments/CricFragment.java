/*
 * Shows cricket matches as a list fed by two JSON feeds. onCreateView resets the shared items
 * list, sets up the swipe spinner and a retry dialog, then starts InitializeApplicationsTask. That
 * task downloads the live and archive arrays in the background and, back on the main thread,
 * flattens them into "Header=", "Series=" and "Match=desc=datapath" strings for CricAdapter.
 * Tapping a Match row opens CricScore with its datapath. The spinner, the feeds and the items list
 * are static fields, so every instance of this fragment shares them.
 */
package bridetia.sportindia.sports.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import bridetia.sportindia.CricScore;
import bridetia.sportindia.R;
import bridetia.sportindia.sports.adapter.CricAdapter;

public class CricFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
    public static SwipeRefreshLayout mSwipeRefreshWidget;
    public static int flag = 0;
    public static Date date;
    public static Calendar cal;
    public static String year;
    public static String month;
    public static String day;

    public static JSONArray recent;
    public static JSONArray live;
    public static ArrayList<String> items;
    JSONObject series;
    AlertDialog alertDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                getActivity(), R.anim.layout_controller_scale);
        getListView().setLayoutAnimation(controller);
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cric, container, false);
        // A fresh list is made each time the view is created, and the task fills it in
        // onPostExecute.
        items = new ArrayList<String>();
        date = new Date();
        cal = Calendar.getInstance();

        mSwipeRefreshWidget = (SwipeRefreshLayout) v.findViewById(R.id.sensor_swiperefreshlayout);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2,
                R.color.refresh_progress_3);

        // A pull only stops the spinner and starts no new download.
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });
        // Any exception while building the dialog is ignored. The Retry button starts a new
        // download task that follows the same flow as the first.
        try {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle("Internet Connection Problem");
            alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
            alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new InitializeApplicationsTask(getActivity()).execute();
                }
            });
        } catch (Exception ignored) {
        }
        new InitializeApplicationsTask(getActivity()).execute();
        return v;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        if (items.get(position).startsWith("Match")) {
            Intent i = new Intent(v.getContext(), CricScore.class);
            // Match entries have the form Match=desc=datapath, so index 2 is the datapath. A
            // description containing '=' would shift it.
            i.putExtra("datapath", items.get(position).split("=")[2]);
            v.getContext().startActivity(i);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long click, so no click handling follows it.
        return true;
    }

    public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        public InitializeApplicationsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Places the spinner 24dp below the top, converted to pixels for this screen, before
            // showing it.
            mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            mSwipeRefreshWidget.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The live feed is read first, then recent. Any IOException or JSONException sets
                // recent to null, which onPostExecute treats as a failed load, so a non-null
                // recent means live was also parsed in this run.
                String url = "http://mapps.cricbuzz.com/cbzandroid/2.0/livematches.json";
                // The first <body> and </body> tags are removed before the body is parsed as a
                // JSON array.
                String json = Jsoup.connect(url).ignoreContentType(true).execute()
                        .body().replaceFirst("<body>", "").replaceFirst("</body>", "");
                live = new JSONArray(json);
                url = "http://mapps.cricbuzz.com/cbzandroid/2.0/archivematches.json";
                json = Jsoup.connect(url).ignoreContentType(true).execute()
                        .body().replaceFirst("<body>", "").replaceFirst("</body>", "");
                recent = new JSONArray(json);
            } catch (IOException | JSONException ignored) {
                recent = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Stops if the fragment is no longer attached, because the adapter is built with
            // getActivity().
            if (!isAdded()) return;
            mSwipeRefreshWidget.setRefreshing(false);
            items.clear();
            // A null recent skips building the list and shows the retry dialog instead.
            if (recent != null) {
                String data[] = null;
                String live_series[] = null, recent_series[] = null;

                try {
                int len = recent.length();
                data = new String[len];
                    for (int i = 0; i < len; i++) {
                        data[i] = recent.getJSONObject(i).getString("srs");
                    }
                    // A HashSet removes duplicate series names, so each series appears once, in
                    // the set's iteration order rather than the feed order.
                    Set<String> set = new HashSet<String>(Arrays.asList(data));
                    recent_series = new String[set.size()];
                    set.toArray(recent_series);

                    String[] live_series_temp = new String[live.length()];
                    for (int i = 0; i < live.length(); i++) {
                        live_series_temp[i] = live.getJSONObject(i).getString("srs");
                    }
                    Set<String> liveSet = new HashSet<String>(Arrays.asList(live_series_temp));
                    live_series = new String[liveSet.size()];
                    liveSet.toArray(live_series);
                    int shown = 0;
                    items.add("Header=Live Matches");
                    for (String aSet1 : live_series) {
                        // shown counts the matches listed for the current live series. The Series
                        // row is added only before the first one, so a series with no qualifying
                        // match gets no row.
                        shown = 0;
                        for (int i = 0; i < live.length(); i++) {
                            if (aSet1.equals(live.getJSONObject(i).getString("srs"))) {
                                // A live match is listed only when its datapath is non-empty and
                                // its header mchState is neither "complete" nor "preview".
                                if (!live.getJSONObject(i).getString("datapath").equals("") && !live.getJSONObject(i).getJSONObject("header").getString("mchState").equals("complete") && !live.getJSONObject(i).getJSONObject("header").getString("mchState").equals("preview")) {
                                    if (shown == 0) {
                                        items.add("Series=" + live.getJSONObject(i).getString("srs"));
                                    }
                                    items.add("Match=" + live.getJSONObject(i).getJSONObject("header").getString("mchDesc") + "=" + live.getJSONObject(i).getString("datapath"));
                                    ++shown;
                                }
                            }
                        }
                    }
                    items.add("Header=Recent Matches");
                    // Each recent series always gets a Series row, followed by every match of that
                    // series with no state filter.
                    for (String aSet : recent_series) {
                        items.add("Series=" + aSet);
                        for (int j = 0; j < len; j++) {
                            if (aSet.equals(recent.getJSONObject(j).getString("srs"))) {
                                items.add("Match=" + recent.getJSONObject(j).getJSONObject("header").getString("mchDesc") + "=" + recent.getJSONObject(j).getString("datapath"));
                            }
                        }
                        System.out.print(aSet + ", ");
                    }
                } catch (JSONException e) {
                    // On a JSONException the items added so far are still shown, because the
                    // adapter is set after this catch.
                    e.printStackTrace();
            }

            setListAdapter(new CricAdapter(getActivity(), 0, items));
            } else
                alertDialog.show();
        }
    }
}

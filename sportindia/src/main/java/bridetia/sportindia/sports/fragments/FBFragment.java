/*
 * Shows football competitions as a list. A first task fetches the league-list feed and adds a
 * header row plus one "AllC="-prefixed JSON row per entry of its L array, drawn by FBAdapter.
 * Tapping a row either opens FBSeries for that entry or, when the entry's l is "0", runs a second
 * task that replaces the rows with that competition's own L entries under its name. The two tasks
 * share obj, allarr, arrayList and the static count, seriesid, urlF and title, so the click
 * handler sets urlF, title and count before starting the second task.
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
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import bridetia.sportindia.FBSeries;
import bridetia.sportindia.R;
import bridetia.sportindia.sports.adapter.FBAdapter;

public class FBFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
    public static SwipeRefreshLayout mSwipeRefreshWidget;
    public static ArrayList<String> arrayList;
    /**
     * seriesid starts as "-1" and each league-list load resets it to that. A competition load
     * stores its reply's s here, and every tap that opens FBSeries passes the current value as the
     * seriesid extra.
     */
    public static String seriesid = "-1";
    /**
     * count is set to 0 and then 1 by each league-list load, and to 9 by a competition tap. Only 9
     * makes InitializeApplicationsTask1 store seriesid.
     */
    public static int count = 0;
    public static String champid, urlF, title;
    public static ListView list;
    /**
     * obj holds the last parsed reply of either task and is read by that task's onPostExecute.
     */
    JSONObject series, obj;
    AlertDialog alertDialog;
    JSONArray allarr;
    String hscore, teama, teamb, stadium, refere, manager, score, datename;
    String seriesname;
    String arr[];
    private BaseAdapter mAdapter;
    private ListView mListView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rows animate in with the scale layout animation. Long presses are consumed because
        // onItemLongClick returns true.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                getActivity(), R.anim.layout_controller_scale);
        getListView().setLayoutAnimation(controller);
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fb, container, false);
        mSwipeRefreshWidget = (SwipeRefreshLayout) v.findViewById(R.id.indi_swiperefreshlayout);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2,
                R.color.refresh_progress_3);
        // Pulling to refresh only stops the indicator; no load is started.
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });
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
        // InitializeApplicationsTask appends to this list, while InitializeApplicationsTask1
        // empties and refills it.
        arrayList = new ArrayList<String>();
        new InitializeApplicationsTask(getActivity()).execute();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                getActivity(), R.anim.layout_controller_scale);
        getListView().setLayoutAnimation(controller);
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Rows built by the tasks are "AllC=" followed by an entry's JSON, so the part after the
        // first "=" is that entry's JSON text.
        String competition = ((String) l.getItemAtPosition(position)).split("=")[1];
        JSONObject champobj;
        try {
            champobj = new JSONObject(competition);
        } catch (JSONException ex) {
            return;
        }
        try {
            // An entry whose l is "0" is drilled into in place. Any other l opens FBSeries with l
            // as the matchid, and an entry with no l opens FBSeries with i.
            if (champobj.has("l")) {
                if (champobj.getString("l").equals("0")) {
                    champid = champobj.getString("i");
                    title = champobj.getString("n");
                    // With champid 77 the request ends in "c":77}. T is 102 here, against 101 for
                    // the league list.
                    urlF = "http://goallive.cdn.md/Mobile/Default.aspx?d={\"T\":102,\"APP\":1012,\"t\":1,\"s\":-1,\"lang\":2,\"c\":" + champid + "}";
                    // count is set before execute so the background step sees 9 and records the
                    // competition's s as seriesid.
                    count = 9;
                    new InitializeApplicationsTask1(getActivity()).execute();
                } else {
                    Intent intent = new Intent(getActivity(), FBSeries.class);
                    intent.putExtra("seriesid", seriesid);
                    intent.putExtra("matchid", champobj.getString("l"));
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getActivity(), FBSeries.class);
                intent.putExtra("seriesid", seriesid);
                intent.putExtra("matchid", champobj.getString("i"));
                startActivity(intent);
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    public class InitializeApplicationsTask1 extends AsyncTask<Void, Void, Void> {
        private Context context;

        public InitializeApplicationsTask1(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The 24 dp end offset is converted to pixels for this screen, for example 48 px at
            // density 2.0.
            mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            mSwipeRefreshWidget.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                String json = Jsoup.connect(urlF).ignoreContentType(true).execute().body().replaceFirst("<body>", "").replaceFirst("</body>", "");
                obj = new JSONObject(json);
                if (count == 9)
                    seriesid = obj.getString("s");
            } catch (IOException | JSONException ignored) {
                // Clearing obj makes onPostExecute show the dialog instead of reusing an earlier
                // reply.
                obj = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!isAdded()) return;
            mSwipeRefreshWidget.setRefreshing(false);
            // The list is replaced, not appended to. The tapped competition's n becomes the first
            // row, then one row follows per entry of its L array.
            arrayList.clear();
            if (obj != null) {
                try {
                    arrayList.add(title);
                    allarr = obj.getJSONArray("L");
                    for (int i = 0; i < allarr.length(); i++)
                        arrayList.add("AllC=" + allarr.getJSONObject(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                alertDialog.show();

            // The adapter is set on failure too, which leaves an empty list behind the dialog.
            setListAdapter(new FBAdapter(getActivity(), 0, arrayList));
        }
    }

    public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        public InitializeApplicationsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Resetting here returns a first load or a retry to the league-list state: seriesid
            // "-1", and count 0, which becomes 1 in doInBackground.
            count = 0;
            seriesid = "-1";
            mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            mSwipeRefreshWidget.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                count++;
                // This is the fixed league-list request (T 101, G 145), whose entries go under the
                // "Indian League" header.
                String url = "http://goallive.cdn.md/Mobile/Default.aspx?d={\"T\":101,\"APP\":1012,\"t\":1,\"G\":145,\"s\":-1,\"lang\":2}";
                String json = Jsoup.connect(url).ignoreContentType(true).execute().body().replaceFirst("<body>", "").replaceFirst("</body>", "");
                obj = new JSONObject(json);

            } catch (IOException | JSONException ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (!isAdded()) return;
            mSwipeRefreshWidget.setRefreshing(false);
            if (obj != null) {
                try {
                    arrayList.add("Indian League");
                    allarr = obj.getJSONArray("L");
                    for (int i = 0; i < allarr.length(); i++)
                        arrayList.add("AllC=" + allarr.getJSONObject(i).toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the competition task, this task sets the adapter only when a reply was
                // parsed.
                setListAdapter(new FBAdapter(getActivity(), 0, arrayList));
            } else
                alertDialog.show();
        }
    }
}

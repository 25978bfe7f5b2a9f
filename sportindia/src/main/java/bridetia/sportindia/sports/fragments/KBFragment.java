/*
 * Loads a kabaddi calendar feed from the URL in the kabaddi string resource and lists matches from
 * it through KBAdapter, under a header row "AllC=Kabaddi Matches". The task's background step only
 * fetches text into the json field. onPostExecute then parses calendar.matches, counts the entries
 * whose matchstatus lacks "Begin", and adds up to eleven entries as JSON strings, counting down
 * from index count minus one. A failed fetch shows a dialog whose Retry starts the task again.
 */
package bridetia.sportindia.sports.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import bridetia.sportindia.R;
import bridetia.sportindia.sports.adapter.KBAdapter;

public class KBFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
    /**
     * The widget is static, so the task reaches the swipe widget of the most recently created
     * view.
     */
    public static SwipeRefreshLayout mSwipeRefreshWidget;
    public static ArrayList<String> arrayList;
    public static int count = 0;
    public static ListView list;
    AlertDialog alertDialog;
    /**
     * json is written on the background thread and read in onPostExecute. It stays null until a
     * fetch succeeds, and a later failed fetch leaves the earlier text in place.
     */
    String json;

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
        View v = inflater.inflate(R.layout.fragment_kb, container, false);
        mSwipeRefreshWidget = (SwipeRefreshLayout) v.findViewById(R.id.cpu_swiperefreshlayout);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2,
                R.color.refresh_progress_3);

        // Pulling to refresh only stops the indicator; it starts no load.
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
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
        // Each view gets a new list. The task appends to it, so a retry adds its rows after any
        // rows an earlier load added.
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
        String name = (String) l.getItemAtPosition(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        public InitializeApplicationsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            count = 0;
            // The 24 dp end offset is converted to pixels, for example 48 px at density 2.0.
            mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            mSwipeRefreshWidget.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // context is the activity passed to the constructor.
                String url = context.getResources().getString(R.string.kabaddi);
                String json = Jsoup.connect(url).ignoreContentType(true).execute().body()
                        .replaceFirst("<body>", "").replaceFirst("</body>", "");
                // The local json shadows the field, hence the qualified name. Newlines are removed
                // before the text is stored. Only IOException is handled here, because parsing
                // happens later on the main thread.
                KBFragment.this.json = json.replaceAll("\n", "");
            } catch (IOException ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // If the fragment has been detached, the result is dropped without touching views or
            // getActivity().
            if (!isAdded()) return;
            mSwipeRefreshWidget.setRefreshing(false);
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json).getJSONObject("calendar");
                    JSONArray jsonArray = jsonObject.getJSONArray("matches");
                    // i counts matches whose matchstatus does not contain "Begin", and the loop
                    // below reads indices i-1 down to i-11. With 30 matches of which 14 lack
                    // "Begin", it adds indices 13 through 3.
                    int i = 0;
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String status = jsonArray.getJSONObject(j).getString("matchstatus");
                        if (!status.contains("Begin"))
                            i++;
                    }
                    arrayList.add("AllC=Kabaddi Matches");
                    // walk back from the last started match, eleven entries at most
                    for (int j = i - 1; j >= i - 1 - 10; j--)
                        arrayList.add(jsonArray.getJSONObject(j).toString());
                } catch (JSONException e) {
                    // When i is below 11, the index reaches -1 and getJSONObject throws, but the
                    // rows added up to then are kept. A feed that fails to parse adds no rows at
                    // all.
                    e.printStackTrace();
                }
                // The adapter is set even after a parse error, showing whatever rows were added.
                setListAdapter(new KBAdapter(getActivity(), 0, arrayList));
            } else {
                alertDialog.show();
            }
        }
    }
}

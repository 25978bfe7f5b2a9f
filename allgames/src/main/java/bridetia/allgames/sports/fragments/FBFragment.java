/*
 * Lists football competitions and lets the user drill into them. InitializeApplicationsTask
 * downloads the top-level list into obj and fills the static arrayList with a plain header row
 * followed by "AllC=" plus the JSON of each entry in obj's "L" array, which FBAdapter then
 * renders. A click parses a row's JSON: an entry whose "l" is "0" is loaded as a championship
 * through InitializeApplicationsTask1 and urlF, and that load replaces the rows and records the
 * response's "s" value in seriesid. Other entries open FBSeries with seriesid and a match id. Both
 * tasks share obj, count, dialog and alertDialog, so onCreateView must create the dialogs first.
 */
package bridetia.allgames.sports.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import bridetia.allgames.FBSeries;
import bridetia.allgames.R;
import bridetia.allgames.sports.adapter.FBAdapter;

public class FBFragment extends ListFragment implements
        AdapterView.OnItemLongClickListener {

    public static ListView list;
    /**
     * Set from the clicked championship entry. urlF is the address InitializeApplicationsTask1
     * fetches, and title becomes its first row.
     */
    public static String champid;
    public static String title;
    public static String urlF;
    /**
     * InitializeApplicationsTask resets this to 0 and then raises it to 1. A championship click
     * sets it to 9, the only value at which InitializeApplicationsTask1 stores seriesid.
     */
    public static int count = 0;
    public static ArrayList<String> arrayList;
    /**
     * Passed to FBSeries as "seriesid". It stays "-1" until a championship load reads the
     * response's "s" field.
     */
    public static String seriesid = "-1";
    String[] arr;
    JSONArray allarr;
    String refere;
    JSONObject series;
    String teama;
    String teamb;
    String manager;
    String stadium;
    String datename;
    String score;
    String hscore;
    String seriesname;
    Context context;
    ACProgressFlower dialog;
    JSONObject obj;
    AlertDialog alertDialog;

    private ListView mListView;
    private BaseAdapter mAdapter;

    public FBFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_controller_scale);
        getListView().setLayoutAnimation(controller);
        // Returning true from onItemLongClick consumes long presses, so no item click follows
        // them.
        getListView().setOnItemLongClickListener(FBFragment.this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fb, container, false);

        context = v.getContext();
        dialog = new ACProgressFlower.Builder(v.getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .create();
            alertDialog.setTitle("Internet Connection Problem");
            alertDialog
                    .setMessage("Internet connection is either slow/ not available, Retry?");

            alertDialog.setButton("Retry",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            new InitializeApplicationsTask(context)
                                    .execute();
                        }
                    });
        } catch (Exception e) {
        }
        arrayList = new ArrayList<String>();

        new InitializeApplicationsTask(context).execute();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_controller_scale);
        getListView().setLayoutAnimation(controller);
        // Repeats the animation and long-click setup of onActivityCreated on the same list view.
        getListView().setOnItemLongClickListener(FBFragment.this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        return true;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Header rows such as "Indian League" contain no "=", so they split into one part and the
        // click is ignored.
        String str = (String) l.getItemAtPosition(position);
        String[] parts = str.split("=");
        if (parts.length < 2) {
            return;
        }
        String competition = parts[1];
        JSONObject champobj = null;

        try {
            // Rows whose second part is not a JSON object are ignored.
            champobj = new JSONObject(competition);
        } catch (JSONException e) {
            return;
        }
        try {
            // If "l" exists and is "0", the entry is a championship to load in place. Any other
            // "l" value is sent as the match id, and without "l" the entry's "i" is sent instead.
            if (champobj.has("l")) {
                if (champobj.getString("l").equals("0")) {
                    champid = champobj.getString("i");
                    title = champobj.getString("n");

                    // The championship id is placed into the JSON query of the address as the
                    // value of "c".
                    urlF = "http://goallive.cdn.md/Mobile/Default.aspx?d={\"T\":102,\"APP\":1012,\"t\":1,\"s\":-1,\"lang\":2,\"c\":"
                            + champid + "}";
                    // marks the next fetch as a championship load that carries the series id
                    count = 9;
                    new InitializeApplicationsTask1(context).execute();

                } else {
                    Intent intent = new Intent(context, FBSeries.class);
                    intent.putExtra("seriesid", seriesid);
                    intent.putExtra("matchid", champobj.getString("l"));
                    startActivity(intent);

                }

            } else {
                Intent intent = new Intent(context, FBSeries.class);
                intent.putExtra("seriesid", seriesid);
                intent.putExtra("matchid", champobj.getString("i"));
                startActivity(intent);
            }

        } catch (JSONException e) {
        }

    }

    public class InitializeApplicationsTask extends
            AsyncTask<Void, Void, Void> {
        private Context context;

        public InitializeApplicationsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download, and the increment in doInBackground then
            // makes count 1.
            count = 0;
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                count += 1;

                String url = "http://goallive.cdn.md/Mobile/Default.aspx?d={\"T\":101,\"APP\":1012,\"t\":1,\"G\":145,\"s\":-1,\"lang\":2}";
                String body = Jsoup.connect(url).ignoreContentType(true).execute()
                        .body();
                // any body tags around the JSON payload are stripped
                String json = body.replaceFirst("<body>", "").replaceFirst(
                        "</body>", "");
                // obj is the shared response field, and onPostExecute reads its being non-null as
                // success.
                obj = new JSONObject(json);

            } catch (IOException e) {
            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            if (obj != null) {
                try {
                    arrayList.clear();
                    // Plain text without "=", so onListItemClick skips this row.
                    arrayList.add("Indian League");
                    allarr = obj.getJSONArray("L");
                    for (int i = 0; i < allarr.length(); i++) {
                        arrayList.add("AllC="
                                + allarr.getJSONObject(i).toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException partway still leaves the header and the entries added before it.
                setListAdapter(new FBAdapter(context, 0, arrayList));
            } else {
                alertDialog.show();
            }
        }
    }

    public class InitializeApplicationsTask1 extends
            AsyncTask<Void, Void, Void> {
        private Context context;

        public InitializeApplicationsTask1(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so that a failed fetch leaves obj null and onPostExecute shows the
            // retry dialog.
            obj = null;
            try {
                String body = Jsoup.connect(urlF).ignoreContentType(true).execute()
                        .body();
                String json = body.replaceFirst("<body>", "").replaceFirst(
                        "</body>", "");
                obj = new JSONObject(json);
                if (count == 9) {
                    // Only a load started by a championship click (count 9) records the response's
                    // series id.
                    seriesid = obj.getString("s");
                }

            } catch (IOException e) {
            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            if (obj == null) {
                // The dialog's Retry button reruns the top-level list task, not this championship
                // load.
                alertDialog.show();
                return;
            }
            FBFragment.arrayList.clear();
            try {
                // The clicked championship's name becomes the first row, followed by its own "L"
                // entries in the same "AllC=" form.
                FBFragment.arrayList.add(title);
                allarr = obj.getJSONArray("L");
                for (int i = 0; i < allarr.length(); i++) {
                    FBFragment.arrayList.add("AllC="
                            + allarr.getJSONObject(i).toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            setListAdapter(new FBAdapter(context, 0,
                    FBFragment.arrayList));

        }
    }
}

/*
 * Shows cricket matches as one list with a live section and a recent section, using string rows
 * that CricAdapter renders. onCreateView first rebuilds the rows from two JSON copies kept in
 * app-private storage (livebackup.txt and recentbackup.txt), then starts
 * InitializeApplicationsTask. That task downloads both feeds, rewrites the copies, stores the
 * arrays in the static live and recent fields and rebuilds the rows on the UI thread. Rows take
 * the forms "Header=…", "Series=…" and "Match=<description>=<datapath>", and a click on a Match
 * row opens CricScore with that datapath. The progress and retry dialogs are created in
 * onCreateView, so it must run before any task.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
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

import bridetia.allgames.CricScore;
import bridetia.allgames.R;
import bridetia.allgames.sports.adapter.CricAdapter;

public class CricFragment extends ListFragment implements AdapterView.OnItemLongClickListener {
    /**
     * Parsed live and recent feeds, set both by the backup parse and by each download. Because
     * they are static, a failed download leaves the previous arrays in place. onPostExecute shows
     * the retry dialog only when recent is still null.
     */
    public static JSONArray live, recent;
    public static Date date;
    public static String year, month, day;
    public static Calendar cal;
    public static int flag = 0;
    /**
     * Row strings for CricAdapter, cleared and refilled by each load. Index 0 is always the
     * "Header=Live Matches" row, and the position passed to onListItemClick indexes straight into
     * this list.
     */
    public static ArrayList<String> items = null;
    Context context;
    AlertDialog alertDialog;

    ACProgressFlower dialog;


    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // list animation and long-click handling
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_controller_scale);
        this.getListView().setLayoutAnimation(controller);
        this.getListView().setOnItemLongClickListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cric, container, false);
        context = v.getContext();
        items = new ArrayList<String>();

        date = new Date();
        cal = Calendar.getInstance();


        dialog = new ACProgressFlower.Builder(v.getContext())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();


        // Each reader returns null when its file is missing or unreadable. In that case the list
        // stays empty until the download finishes.
        String livebackup = readFromFile();
        String recentbackup = readFromFile1();

        // Both copies must exist. An empty file gives an empty string, which the JSONArray
        // constructor rejects with a JSONException.
        if(livebackup!=null && recentbackup!=null) {
            try {
                live = new JSONArray(livebackup);
                recent = new JSONArray(recentbackup);

                items.clear();

                if(recent!=null) {
                    int len = recent.length();
                    String[] cricket1 = new String[len];
                    String[] cricket = null;

                    // Collects the series name ("srs") of every recent match, duplicates included.
                    for (int i = 0; i < len; i++) {
                        cricket1[i] = recent.getJSONObject(i).getString("srs");

                    }

                    // The HashSet removes duplicate series names, so the series order follows hash
                    // order rather than feed order. For example, srs values A, B, A become the two
                    // series {A, B}.
                    Set<String> set = new HashSet<String>(Arrays.asList(cricket1));
                    cricket = new String[set.size()];
                    set.toArray(cricket);


                    //live backup
                    String[] tour = new String[live.length()];

                    for (int i = 0; i < live.length(); i++) {
                        tour[i] = live.getJSONObject(i).getString("srs");

                    }
                    Set<String> liveSet = new HashSet<String>(Arrays.asList(tour));
                    String[] series = new String[liveSet.size()];
                    liveSet.toArray(series);

                    int i;
                    int j;
                    // For each distinct live series, the inner loop scans every live match. A
                    // match is kept only when its datapath is non-empty and its header mchState is
                    // neither "complete" nor "preview".
                    items.add("Header=Live Matches");
                    for (String s : series) {
                        j = 0;

                        for (i = 0; i < live.length(); i++) {
                            if (s.equals(live.getJSONObject(i).getString("srs"))) {
                                if (!live.getJSONObject(i).getString("datapath").equals("") && !live.getJSONObject(i).getJSONObject("header").getString("mchState").equals("complete")
                                        && !live.getJSONObject(i).getJSONObject("header").getString("mchState").equals("preview")) {

                                    // j counts the kept matches of the current series. The Series
                                    // row is therefore added once and only when at least one match
                                    // passes. For example, a series with states "inprogress" and
                                    // "complete" yields one Series row and one Match row, while a
                                    // series with only "preview" matches yields no rows.
                                    if (j == 0) {
                                        items.add("Series=" + live.getJSONObject(i).getString("srs"));
                                    }

                                    // onListItemClick splits this row on "=" and reads index 2 as
                                    // the datapath, so the field order description-then-datapath
                                    // must stay.
                                    items.add("Match=" + live.getJSONObject(i).getJSONObject("header").getString("mchDesc") + "=" + live.getJSONObject(i).getString("datapath"));
                                    j++;
                                }
                            }
                        }
                    }


                    //recent backup
                    int le=recent.length();
                    items.add("Header=Recent Matches");
                    for (String s : cricket) {
                        // Unlike the live section, every recent series gets a Series row and its
                        // matches are not filtered by state or datapath.
                        items.add("Series=" + s);

                        for (i = 0; i < le; i++) {

                            if (s.equals(recent.getJSONObject(i).getString("srs"))) {
                                items.add("Match=" + recent.getJSONObject(i).getJSONObject("header").getString("mchDesc") + "=" + recent.getJSONObject(i).getString("datapath"));


                            }
                        }

                        System.out.print(s + ", ");
                    }

                    // This call sits inside the try. A JSONException anywhere above skips it, and
                    // the cached rows are not shown.
                    setListAdapter(new CricAdapter(context, 0, items));

                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }


        // retry dialog shown when loading fails
        try {
            // Retry starts a new task each time because an AsyncTask instance can execute only
            // once.
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Internet Connection Problem");
            alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
            alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    InitializeApplicationsTask task = new InitializeApplicationsTask(context);
                    task.execute();

                }
            });
        } catch (Exception e) {}

        // The download always starts, even when cached rows are shown. A successful result
        // replaces them.
        InitializeApplicationsTask task = new InitializeApplicationsTask(context);
        task.execute();

        return v;

    }


    /**
     * Overwrites livebackup.txt, because MODE_PRIVATE replaces the file rather than appending. It
     * runs on the background thread and does nothing when the data or the context is null.
     */
    private void writeToFile(String data) {
        try {
            if (data != null && context != null) {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("livebackup.txt", Context.MODE_PRIVATE));
                outputStreamWriter.write(data);
                outputStreamWriter.close();
            }
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Joins all lines of livebackup.txt without separators. It returns null when the file is
     * missing or unreadable, and an empty string for an empty file.
     */
    private String readFromFile() {

        String ret = null;

        try {
            InputStream inputStream = context.openFileInput("livebackup.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();

                String receiveString;
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Same as writeToFile, but for recentbackup.txt.
     */
    private void writeToFile1(String data) {
        try {
            if (data != null && context != null) {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("recentbackup.txt", Context.MODE_PRIVATE));
                outputStreamWriter.write(data);
                outputStreamWriter.close();
            }
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Same as readFromFile, but for recentbackup.txt, with the same null and empty-string results.
     */
    private String readFromFile1() {

        String ret = null;

        try {
            InputStream inputStream = context.openFileInput("recentbackup.txt");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();

                String receiveString;
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }


    JSONObject series;


    public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        public InitializeApplicationsTask(Context context) {
            this.context = context;

        }


        @Override
        protected void onPreExecute() {
            // Show progress while the list loads
            dialog.show();

        }


        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Fetches the live feed. ignoreContentType lets jsoup accept a non-HTML body, and
                // the first <body> and </body> tags are stripped to leave the JSON text.
                String json = (Jsoup.connect("http://mapps.cricbuzz.com/cbzandroid/2.0/livematches.json").ignoreContentType(true)).execute().body();

                json = json.replaceFirst("<body>", "");
                json = json.replaceFirst("</body>", "");
                live = new JSONArray(json);
                // The live text is saved only after it parses, since a parse failure jumps to the
                // catch first.
                writeToFile(json);

                // If this second fetch fails, live already holds the new array while recent keeps
                // its earlier value.
                json = (Jsoup.connect("http://mapps.cricbuzz.com/cbzandroid/2.0/archivematches.json").ignoreContentType(true)).execute().body();
                json = json.replaceFirst("<body>", "");
                json = json.replaceFirst("</body>", "");
                writeToFile1(json);
                recent = new JSONArray(json);

            } catch (IOException e1) {
            } catch (JSONException e) {
            }
            // Both exceptions are swallowed. onPostExecute judges the outcome only from whether
            // recent is null.
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so the dialog and the list are touched only here and in
            // onPreExecute.
            dialog.dismiss();
            items.clear();

            // recent is null only when neither a backup parse nor any download has produced it.
            if (recent != null) {
                int len = recent.length();
                String[] cricket1 = new String[len];
                String[] cricket = null;

                try {
                    for (int i = 0; i < len; i++) {
                        cricket1[i] = recent.getJSONObject(i).getString("srs");

                    }

                    Set<String> set = new HashSet<String>(Arrays.asList(cricket1));
                    cricket = new String[set.size()];
                    set.toArray(cricket);


                    //live matches
                    String[] tour = new String[live.length()];

                    for (int i = 0; i < live.length(); i++) {
                        tour[i] = live.getJSONObject(i).getString("srs");

                    }
                    Set<String> liveSet = new HashSet<String>(Arrays.asList(tour));
                    String[] series = new String[liveSet.size()];
                    liveSet.toArray(series);

                    int i;
                    int j;
                    items.add("Header=Live Matches");
                    for (String s : series) {
                        j = 0;

                        for (i = 0; i < live.length(); i++) {
                            if (s.equals(live.getJSONObject(i).getString("srs"))) {
                                if (!live.getJSONObject(i).getString("datapath").equals("") && !live.getJSONObject(i).getJSONObject("header").getString("mchState").equals("complete")
                                        && !live.getJSONObject(i).getJSONObject("header").getString("mchState").equals("preview")) {

                                    if (j == 0) {
                                        items.add("Series=" + live.getJSONObject(i).getString("srs"));
                                    }

                                    items.add("Match=" + live.getJSONObject(i).getJSONObject("header").getString("mchDesc") + "=" + live.getJSONObject(i).getString("datapath"));
                                    j++;
                                }
                            }
                        }
                    }


                    //recent matches
                    items.add("Header=Recent Matches");
                    for (String s : cricket) {
                        items.add("Series=" + s);

                        for (i = 0; i < len; i++) {

                            if (s.equals(recent.getJSONObject(i).getString("srs"))) {
                                items.add("Match=" + recent.getJSONObject(i).getJSONObject("header").getString("mchDesc") + "=" + recent.getJSONObject(i).getString("datapath"));


                            }
                        }

                        System.out.print(s + ", ");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Unlike the backup path, the adapter is set even after a JSONException, using
                // whatever rows were added before the exception.
                setListAdapter(new CricAdapter(context, 0, items));
            } else {
                alertDialog.show();
            }

        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Header and Series rows are ignored. For example, "Match=A vs B=p1" splits into ["Match",
        // "A vs B", "p1"], and "p1" is sent as the datapath.
        if (items.get(position).startsWith("Match")) {
            Intent i = new Intent(v.getContext(), CricScore.class);
            i.putExtra("datapath", items.get(position).split("=")[2]);
            v.getContext().startActivity(i);
        }
    }
}

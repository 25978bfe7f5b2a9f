/*
 * The score card of the match that CricScore shows: for each innings a heading with the batting
 * team and its score, then a line per batsman and per bowler.
 */
package bridetia.allgames;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Downloads a match's score card as JSON on a background thread and lists it as plain text rows.
 * onCreate builds a retry dialog and starts the first fetch. onPostExecute either shows that
 * dialog when the fetch failed or builds the rows and sets them as the list adapter. Each innings
 * gives a heading row with the batting side and its score, then one row per batsman and one per
 * bowler.
 */
public class ScoreCard extends ListActivity {
    public static int flag;
    /**
     * Joined straight before "scorecard.json" in the URL, so it has to be set before this activity
     * starts, and any separator between the two has to be part of path itself.
     */
    public static String path;
    /**
     * Built once and shown after each failed fetch; Retry starts a fresh task because an AsyncTask
     * instance can run only once.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Internet Connection problem");
        alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
        alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new InitializeApplicationsTask().execute();
            }
        });
        new InitializeApplicationsTask().execute();
    }

    public class InitializeApplicationsTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                String body = Jsoup.connect("http://ams.mapps.cricbuzz.com/cbzandroid/3.0/match/" + path + "scorecard.json")
                        .ignoreContentType(true).execute().body();
                // Removes the first <body> and </body> tags, if present, so the rest parses as one
                // JSON object.
                return new JSONObject(body.replaceFirst("<body>", "").replaceFirst("</body>", ""));
            } catch (IOException | JSONException e) {
                // Network and parse failures both return null, which onPostExecute treats as a
                // connection problem.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject card) {
            if (card == null) {
                alertDialog.show();
                // Returning here leaves whatever the list already showed.
                return;
            }
            ArrayList<String> rows = new ArrayList<String>();
            try {
                JSONArray innings = card.getJSONArray("Innings");
                for (int i = 0; i < innings.length(); i++) {
                    JSONObject inning = innings.getJSONObject(i);
                    // For example, bat "IND" and score "250/6" give the heading "IND 250/6".
                    rows.add(inning.getString("bat") + " " + inning.getString("score"));
                    JSONArray batsmen = inning.getJSONArray("batsman");
                    for (int j = 0; j < batsmen.length(); j++) {
                        JSONObject b = batsmen.getJSONObject(j);
                        // Values are read with getString, so numeric fields come out as text,
                        // giving a row like "Name  R 45  B 30  4s 5  6s 1".
                        rows.add(b.getString("sName") + "  R " + b.getString("runs") + "  B " + b.getString("ballsFaced")
                                + "  4s " + b.getString("fours") + "  6s " + b.getString("sixes"));
                    }
                    JSONArray bowlers = inning.getJSONArray("bowler");
                    for (int j = 0; j < bowlers.length(); j++) {
                        JSONObject b = bowlers.getJSONObject(j);
                        rows.add(b.getString("sName") + "  O " + b.getString("ovrs") + "  M " + b.getString("mdns")
                                + "  R " + b.getString("runs") + "  W " + b.getString("wkts"));
                    }
                }
            } catch (JSONException e) {
                // A missing key ends the card at that point; the rows built so far are still
                // listed.
                e.printStackTrace();
            }
            setListAdapter(new ArrayAdapter<String>(ScoreCard.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}

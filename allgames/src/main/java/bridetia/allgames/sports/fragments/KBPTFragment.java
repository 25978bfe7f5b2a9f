/*
 * Shows a kabaddi standings table. If the device reports an active, connected network, it
 * downloads a fixed JSON feed in the background and lists the entries of
 * standings.stage1.teams.team through KBPTAdapter. Otherwise, or when the download fails, it only
 * shows a dialog whose OK button just closes it. The download result passes from the background
 * thread to the UI thread through the field json, and the rows are held in the array rows.
 */
package bridetia.allgames.sports.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import bridetia.allgames.R;
import bridetia.allgames.sports.adapter.KBPTAdapter;

public class KBPTFragment extends Fragment {
    Context context;
    AlertDialog alertDialog;
    ProgressBar prgDialog;
    KBPTAdapter adapter;
    ListView listView;
    /**
     * Row data for KBPTAdapter. Index 0 holds an empty string and the team objects start at index
     * 1.
     */
    String[] rows;
    /**
     * Response body with its body tags removed. It is written in doInBackground and parsed in
     * onPostExecute.
     */
    String json;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listItemsView = inflater.inflate(R.layout.fragment_kbpt, container, false);
        context = listItemsView.getContext();
        prgDialog = (ProgressBar) listItemsView.findViewById(R.id.progressBar);
        listView = (ListView) listItemsView.findViewById(R.id.list);
        try {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Internet Connection Problem");
            alertDialog.setMessage("Check your internet connectivity.");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } catch (Exception e) {
        }
        // The online check happens only once, when the view is created. There is no retry path, so
        // reopening the fragment is the only way to load again.
        if (isOnline())
            new InitializeApplicationsTask(context).execute();
        else
            alertDialog.show();
        return listItemsView;
    }

    /**
     * Returns false when there is no active network at all (getActiveNetworkInfo gives null) or
     * when that network is not both connected and available.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable())
            return false;
        return true;
    }

    public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        public InitializeApplicationsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            prgDialog.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... strings) {
            try {
                // This is a fixed feed address. ignoreContentType lets jsoup accept the JSON
                // response, whose body is read as the server sent it.
                Connection.Response response = Jsoup.connect("http://matchcentre.starsports.com/kabaddi/data/3_standing.json").ignoreContentType(true).execute();
                String body = response.body().replaceFirst("<body>", "");
                // Unlike the match list, the newlines are kept here, since the JSON parser accepts
                // them as whitespace.
                json = body.replaceFirst("</body>", "");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (json == null) {
                prgDialog.setVisibility(View.INVISIBLE);
                alertDialog.show();
                return;
            }
            try {
                JSONArray jsonArray = new JSONObject(json).getJSONObject("standings")
                        .getJSONObject("stage1").getJSONObject("teams").getJSONArray("team");
                // The array has one extra slot for the leading empty entry. For example, 12 teams
                // give 13 entries, with teams in rows[1] to rows[12].
                rows = new String[jsonArray.length() + 1];
                rows[0] = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    rows[i + 1] = jsonArray.getJSONObject(i).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is built on every load over the current rows array, then the progress
            // bar is hidden.
            adapter = new KBPTAdapter(context, R.layout.kbptlist, rows);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            prgDialog.setVisibility(View.INVISIBLE);
        }
    }
}

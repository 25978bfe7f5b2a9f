/*
 * The notifications: the feed's messages, each in its own card (NotiAdapter, which reads notiarr).
 */
package bridetia.allgames.sports.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;

import bridetia.allgames.R;
import bridetia.allgames.sports.adapter.NotiAdapter;

/**
 * Loads the notification feed each time its view is built and shows it through a NotiAdapter,
 * which reads the static notiarr.
 */
public class NotiFragment extends Fragment {
    /**
     * Static so NotiAdapter can read it; it keeps the last feed that parsed, since onPostExecute
     * assigns it only on success.
     */
    public static JSONArray notiarr;
    RecyclerView recyclerView;
    AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_noti, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.noti_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Internet Connection Problem");
        alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
        // The Retry button starts a new task each time, because an AsyncTask instance runs only
        // once.
        alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new InitializeApplicationsTask().execute();
            }
        });
        // The first load starts as the view is built; its result comes back on the main thread in
        // onPostExecute.
        new InitializeApplicationsTask().execute();
        return v;
    }

    public class InitializeApplicationsTask extends AsyncTask<Void, Void, JSONArray> {
        /**
         * Read from the string resources when the task is built, so the task must be created while
         * the fragment is attached.
         */
        private final String url = getString(R.string.notifications);

        @Override
        protected JSONArray doInBackground(Void... voids) {
            try {
                // ignoreContentType lets Jsoup accept a body that is not HTML; stripping the first
                // <body> and </body> turns "<body>[1]</body>" into "[1]" for the JSON parser.
                String json = Jsoup.connect(url).ignoreContentType(true).execute()
                        .body().replaceFirst("<body>", "").replaceFirst("</body>", "");
                return new JSONArray(json);
            } catch (IOException | JSONException e) {
                // Network and parse failures both give null, which onPostExecute takes as the cue
                // to offer Retry.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray messages) {
            if (messages == null) {
                alertDialog.show();
                return;
            }
            // Set before the adapter is created, because the adapter reads it.
            notiarr = messages;
            recyclerView.setAdapter(new NotiAdapter());
        }
    }
}

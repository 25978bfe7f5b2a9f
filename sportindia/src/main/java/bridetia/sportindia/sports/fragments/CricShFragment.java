/*
 * The cricket schedule: a spinner of the schedule's series and a card per match of the chosen
 * series (CricShAdapter, which reads marr, popupSpinner and seriesid).
 */
package bridetia.sportindia.sports.fragments;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;

import bridetia.sportindia.R;
import bridetia.sportindia.sports.adapter.CricShAdapter;

/**
 * marr holds the whole schedule once a load succeeds. Before that it is null, and a failed load
 * leaves the previous array in place.
 */
public class CricShFragment extends Fragment {
    public static JSONArray marr;
    public static Spinner popupSpinner;
    /** The series ids in spinner order. */
    public static String[] seriesid;
    RecyclerView recyclerView;
    AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule, container, false);
        // popupSpinner is static and reassigned on every onCreateView, so CricShAdapter reads the
        // spinner of the most recently created view.
        popupSpinner = (Spinner) v.findViewById(R.id.popupspinner);
        recyclerView = (RecyclerView) v.findViewById(R.id.schedule_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The dialog is built once per view. Retry starts a new task because an AsyncTask instance
        // can execute only once.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Internet Connection Problem");
        alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
        alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new InitializeApplicationsTask().execute();
            }
        });
        // Nothing is listed until onPostExecute sets the adapters, since CricShAdapter needs marr
        // and seriesid to be filled first.
        new InitializeApplicationsTask().execute();
        return v;
    }

    public class InitializeApplicationsTask extends AsyncTask<Void, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... voids) {
            try {
                // The first literal "<body>" and "</body>" are stripped from the response text so
                // the rest parses as a JSON array. A network or parse failure returns null, which
                // onPostExecute turns into the retry dialog.
                String json = Jsoup.connect("http://mapps.cricbuzz.com/cbzandroid/2.0/schedule.json").ignoreContentType(true).execute()
                        .body().replaceFirst("<body>", "").replaceFirst("</body>", "");
                return new JSONArray(json);
            } catch (IOException | JSONException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONArray matches) {
            if (matches == null) {
                alertDialog.show();
                return;
            }
            marr = matches;
            // A LinkedHashMap keeps series in first-seen order, so index k of seriesid and the
            // k-th spinner name belong together. Matches with seriesid A, B, A give keys [A, B],
            // each named by the srs of its first match.
            Map<String, String> series = new LinkedHashMap<String, String>();
            try {
                for (int i = 0; i < marr.length(); i++) {
                    if (!series.containsKey(marr.getJSONObject(i).getString("seriesid"))) {
                        series.put(marr.getJSONObject(i).getString("seriesid"), marr.getJSONObject(i).getString("srs"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            seriesid = series.keySet().toArray(new String[0]);
            ArrayAdapter<String> names = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                    series.values().toArray(new String[0]));
            names.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            popupSpinner.setAdapter(names);
            // The adapter is created only after marr and seriesid are set, since it reads them.
            recyclerView.setAdapter(new CricShAdapter());
            popupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter reads the spinner itself, so redrawing is enough to switch the
                    // cards to the chosen series.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
}

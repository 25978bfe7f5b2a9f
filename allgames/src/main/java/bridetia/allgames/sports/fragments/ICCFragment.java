/*
 * Downloads cricket team and player rankings as JSON and lists them in a RecyclerView, with two
 * spinners choosing the ranking kind and the match format. FetchData fetches both documents off
 * the main thread, splits them into per-format objects in typeobj and rankobj, fills the spinners
 * and shows the Test team table first. Selecting a ranking kind runs LoadPTable and selecting a
 * format runs LoadNoti. Neither does background work; each picks a stored object, hands it through
 * teamRanking or playerRanking to setItemCount, which rebuilds the static arrayList and
 * ICCAdapter.count before the adapter is notified.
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
import bridetia.allgames.sports.adapter.ICCAdapter;

public class ICCFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Entries for popup1; positions 0 to 2 match the TEST, ODI and T20 objects stored at the same
     * indexes of typeobj and rankobj.
     */
    public static String[] type = {"Test", "ODI", "T20"};
    /**
     * Entries for popup; position 0 means team rankings and positions 1 to 3 map onto objtype
     * after subtracting one.
     */
    public static String[] rank = {"Top Teams", "Top Batsman", "Top Bowlers", "Top Allrounders"};
    public static String[] header;
    /**
     * Parsed team and player documents, filled by FetchData; both are reset to null before each
     * fetch, so null afterwards signals failure.
     */
    public static JSONObject teamobj = null, playobj;
    /**
     * Rows for the list: a "Head" marker followed by one JSON string per ranked entry, rebuilt on
     * every selection.
     */
    public static ArrayList<String> arrayList;
    public static Spinner popup;
    public static Spinner popup1;
    /**
     * Keys into a per-format player object, indexed by popup position minus one: position 1 gives
     * batting, position 3 gives allrounder.
     */
    String[] objtype = {"batting", "bowling", "allrounder"};
    /**
     * Per-format objects indexed 0 Test, 1 ODI, 2 T20; typeobj holds team rankings and rankobj
     * player rankings. Allocated in onCreateView and filled by FetchData.
     */
    JSONObject[] typeobj, rankobj;
    /**
     * Selection handed from the load tasks to setItemCount; playerRanking is reset by each task
     * and teamRanking is cleared by setItemCount after use.
     */
    JSONObject playerRanking = null, teamRanking = null;
    private SwipeRefreshLayout mRefresh;
    private ICCAdapter miccAdapter;

    public ICCFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // FetchData replaces this with a new instance when it attaches an adapter to the
        // RecyclerView.
        miccAdapter = new ICCAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icc, container, false);

        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.icc_swiperefreshlayout);
        mRefresh.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);

        // A pull to refresh only hides the indicator again; it does not reload any data.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefresh.setRefreshing(false);
            }
        });

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.icc_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // Both spinners stay empty until FetchData succeeds and sets their adapters, so their
        // handlers only have entries to act on after the data arrives.
        popup = (Spinner) view.findViewById(R.id.popupspinner5);
        typeobj = new JSONObject[3];
        rankobj = new JSONObject[3];

        arrayList = new ArrayList<String>();
        popup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Switching ranking kind resets the format to Test before reloading, so the list
                // starts from the Test table of the new kind.
                popup1.setSelection(0);
                new LoadPTable(getActivity().getApplicationContext(), recyclerView).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        popup1 = (Spinner) view.findViewById(R.id.popupspinner6);
        popup1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                new LoadNoti(getActivity().getApplicationContext(), recyclerView).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Runs after the spinners and arrays above exist, since its onPostExecute writes into
        // typeobj and rankobj and sets the spinner adapters.
        new FetchData(getActivity().getApplicationContext(), recyclerView).execute();

        return view;
    }

    /**
     * Appends rows for the current selection to arrayList and sets ICCAdapter.count; callers clear
     * arrayList first. A JSON error is printed and leaves whatever rows were already added.
     */
    public void setItemCount() {
        try {
            if (teamRanking != null) {
                JSONArray teamRanks = teamRanking.getJSONArray("teamCurrentRanks");
                arrayList.add("Head");
                if (teamRanks != null) {
                    for (int i = 0; i < teamRanks.length(); i++) {
                        arrayList.add(teamRanks.getJSONObject(i).toString());
                    }
                    // The count includes the header row: 10 teams give 11.
                    ICCAdapter.count = teamRanks.length() + 1;
                } else {
                    ICCAdapter.count = 0;
                }
                // Cleared so a later player selection does not also append this team table.
                teamRanking = null;


            }
            if (playerRanking != null) {
                // player rankings start at spinner position 1, so shift into objtype
                JSONArray arr = playerRanking.getJSONObject(objtype[popup
                        .getSelectedItemPosition() - 1]).getJSONArray(
                        "playerCurrentRanks");
                arrayList.add("Head");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        arrayList.add(arr.getJSONObject(i).toString());
                    }
                    // arrayList was cleared by the caller, so its size is the entries plus one
                    // header: 100 players give 101.
                    ICCAdapter.count = arrayList.size();
                } else {
                    ICCAdapter.count = 0;
                }
            }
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
     * Handles a change of ranking kind; the background step is empty and all selection work
     * happens in onPostExecute on the main thread.
     */
    public class LoadPTable extends AsyncTask<Void, Void, Void> {

        RecyclerView recyclerView;
        private Context context;

        public LoadPTable(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onPreExecute() {
            // Places the indicator 24 dp from the top, converted to pixels for the screen density,
            // e.g. 48 px at density 2.
            mRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                            getResources().getDisplayMetrics()));
            mRefresh.setRefreshing(true);

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            playerRanking = null;
            // Position 0 uses the Test team object, matching the Test format the listener just
            // selected; positions 1 to 3 pick the player object for the chosen format, and
            // setItemCount picks the batting, bowling or allrounder table from it.
            if (popup.getSelectedItemPosition() == 0) {
                teamRanking = typeobj[0];

            }
            if (popup.getSelectedItemPosition() == 1) {
                playerRanking = rankobj[popup1.getSelectedItemPosition()];
            }
            if (popup.getSelectedItemPosition() == 2) {
                playerRanking = rankobj[popup1.getSelectedItemPosition()];
            }
            if (popup.getSelectedItemPosition() == 3) {
                playerRanking = rankobj[popup1.getSelectedItemPosition()];
            }
            // Cleared before setItemCount because setItemCount only appends.
            arrayList.clear();
            setItemCount();
            miccAdapter.notifyDataSetChanged();
            mRefresh.setRefreshing(false);

        }
    }

    /**
     * Handles a change of match format: with team rankings shown it picks the team object for that
     * format, otherwise the player object, whose table setItemCount then selects from popup.
     */
    public class LoadNoti extends AsyncTask<Void, Void, Void> {

        RecyclerView recyclerView;
        private Context context;

        public LoadNoti(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onPreExecute() {
            mRefresh.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                                    .getDisplayMetrics()));
            mRefresh.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Reset so a team selection leaves setItemCount only the team branch; teamRanking
            // needs no reset because setItemCount clears it.
            playerRanking = null;
            if (popup.getSelectedItemPosition() == 0) {
                if (popup1.getSelectedItemPosition() == 0) {
                    teamRanking = typeobj[0];
                }
                if (popup1.getSelectedItemPosition() == 1) {

                    teamRanking = typeobj[1];
                }
                if (popup1.getSelectedItemPosition() == 2) {
                    teamRanking = typeobj[2];
                }

            } else {
                if (popup1.getSelectedItemPosition() == 0) {
                    playerRanking = rankobj[0];
                }
                if (popup1.getSelectedItemPosition() == 1) {

                    playerRanking = rankobj[1];
                }
                if (popup1.getSelectedItemPosition() == 2) {
                    playerRanking = rankobj[2];
                }
            }
            arrayList.clear();
            setItemCount();
            miccAdapter.notifyDataSetChanged();
            mRefresh.setRefreshing(false);
        }
    }

    /**
     * Downloads both ranking documents once per view creation, then fills the per-format arrays,
     * the spinners and the initial list.
     */
    public class FetchData extends AsyncTask<Void, Void, Void> {

        RecyclerView recyclerView;
        private Context context;

        public FetchData(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onPreExecute() {
            mRefresh.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                                    .getDisplayMetrics()));
            mRefresh.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset so a failed download leaves them null and onPostExecute reports no connection.
            teamobj = null;
            playobj = null;
            // Any I/O or parse error ends the try silently; if the team document loaded but the
            // player one failed, playobj stays null and the whole load counts as failed.
            try {
                // The URL comes from a string resource; ignoreContentType lets Jsoup return a JSON
                // response instead of rejecting its non-HTML content type.
                String body = Jsoup.connect(getResources().getString(R.string.iccteam)).ignoreContentType(true).execute()
                        .body();
                // Removes the first opening and closing body tags, if present, so only the JSON
                // text reaches the parser.
                String json = body.replaceFirst("<body>", "").replaceFirst(
                        "</body>", "");

                teamobj = new JSONObject(json);

                body = Jsoup.connect(getResources().getString(R.string.iccplayer)).ignoreContentType(true).execute()
                        .body();
                json = body.replaceFirst("<body>", "").replaceFirst(
                        "</body>", "");

                playobj = new JSONObject(json);
            } catch (IOException | JSONException ignored) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mRefresh.setRefreshing(false);
            // Both documents must have parsed; otherwise only the toast is shown and the spinners
            // stay empty.
            if (teamobj != null && playobj != null) {
                try {
                    // Indexes 0 to 2 follow the order of the type array, so popup1 positions can
                    // index these arrays directly.
                    typeobj[0] = teamobj.getJSONObject("TEST");
                    typeobj[1] = teamobj.getJSONObject("ODI");
                    typeobj[2] = teamobj.getJSONObject("T20");
                    rankobj[0] = playobj.getJSONObject("TEST");
                    rankobj[1] = playobj.getJSONObject("ODI");
                    rankobj[2] = playobj.getJSONObject("T20");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Once these adapters are set, selections reach the listeners registered in
                // onCreateView.
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                        getActivity(), android.R.layout.simple_spinner_item, rank);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                popup.setAdapter(adapter1);

                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                        getActivity(), android.R.layout.simple_spinner_item, type);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                popup1.setAdapter(adapter2);

                try {
                    // The initial list is the Test team table, matching both spinners' first
                    // entries; arrayList is still the fresh list from onCreateView, so nothing is
                    // cleared first.
                    JSONArray teamRanks = typeobj[0].getJSONArray("teamCurrentRanks");
                    arrayList.add("Head");
                    if (teamRanks != null) {
                        for (int i = 0; i < teamRanks.length(); i++) {
                            arrayList.add(teamRanks.getJSONObject(i).toString());
                        }
                        ICCAdapter.count = teamRanks.length() + 1;
                    } else {
                        ICCAdapter.count = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Later loads notify this attached instance through miccAdapter.
                miccAdapter = new ICCAdapter();

                recyclerView.setAdapter(miccAdapter);
            } else {
                Toast.makeText(getActivity(), "Internet Not Available",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}

/*
 * Shows a competition table for the series and match ids passed in the "seriesid" and "matchid"
 * extras. onCreate wires a four-tab pager, a swipe-refresh layout, a list and a retry dialog, then
 * starts InitializeApplicationsTask. The task requests the series JSON and keeps the whole object
 * in objSeries and its "S" array in seriesArray. onPostExecute sets the action bar title from
 * "ns", appends a "Title" row and one "Table=<json>" row per S entry to arrayList, and gives the
 * list to FBSeriesAdapter. Tapping a row that starts with "Match" opens FBDetail for the mI value
 * inside it.
 */
package bridetia.allgames;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import bridetia.allgames.sports.MainActivity;
import bridetia.allgames.sports.adapter.FBSeriesAdapter;

public class FBSeries extends FragmentActivity {
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerMatch tabs;
    /**
     * Together with matchid, inserted into the request built in doInBackground.
     */
    public static String seriesid;
    public static JSONObject obj;
    public static JSONObject objSeries;
    /**
     * Reset before each request. A null value after the request is how onPostExecute detects
     * failure.
     */
    public static JSONArray seriesArray;
    public static String teama;
    public static String teamb;
    public static String score;
    public static String hscore;
    public static String manager;
    public static String refere;
    public static String stadium;
    public static String datename;
    /**
     * Replaced only in onCreate. onPostExecute appends to it without clearing.
     */
    public static ArrayList<String> arrayList;
    public static String seriesname;
    public static String matchid;

    public ProgressDialog prgDialog;
    public static SwipeRefreshLayout mSwipeRefreshWidget;
    public static ListView list;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        // Intent Extra
        seriesid = getIntent().getStringExtra("seriesid");
        matchid = getIntent().getStringExtra("matchid");


        // Locate Views in activity_series.xml
        tabs = (PagerMatch) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // Set the Margin Bettwen Tabs
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Attach the view pager to the tab strip
        tabs.setViewPager(pager);

        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.series_swiperefreshlayout);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture stops the spinner at once and starts no download.
                FBSeries.mSwipeRefreshWidget.setRefreshing(false);
            }
        });
        list = (ListView) findViewById(R.id.androidlist);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String clickMatch = (String) parent.getItemAtPosition(position);

                // Rows tagged "Match" hold a JSON object after the "="; its mI is passed to
                // FBDetail as the matchid extra. If parsing fails, mid stays null and nothing
                // opens.
                if (clickMatch.startsWith("Match")) {
                    clickMatch = clickMatch.split("=")[1];
                    String mid = null;
                    try {
                        mid = new JSONObject(clickMatch).getString("mI");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mid != null) {
                        Intent i = new Intent(getApplicationContext(),
                                FBDetail.class);
                        // Open the details of the selected match
                        i.putExtra("matchid", mid);
                        startActivity(i);
                    }
                }
            }
        });
        arrayList = new ArrayList<>();

        // Uses the drawable that MainActivity holds in a static field.
        getActionBar().setBackgroundDrawable(MainActivity.aDrawable);
        try {
            // Set Alert Dialog Message
            alertDialog = new AlertDialog.Builder(FBSeries.this).create();
            alertDialog.setTitle("Internet Connection Problem");
            alertDialog
                    .setMessage("Internet connection is either slow/ not available, Retry?");
            alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry builds a new task because each AsyncTask instance executes only once.
                    new InitializeApplicationsTask(FBSeries.this).execute();
                }
            });
        } catch (Exception e) {
        }
        new InitializeApplicationsTask(FBSeries.this).execute();
    }


    public static class AdFragment extends Fragment {

        private AdView mAdView;

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // Gets the ad view defined in layout/fragment_ad.xml.
            mAdView = (AdView) getView().findViewById(R.id.adView);
            // Create an ad request; the emulator receives test ads.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_ad, parent, false);
        }

        @Override
        public void onPause() {
            if (mAdView != null) {
                mAdView.pause();
            }
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mAdView != null) {
                mAdView.resume();
            }
        }

        @Override
        public void onDestroy() {
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.destroy();
            }
            super.onDestroy();
        }
    }

    // Pager Adapter
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount and getPageTitle both come from this array, so each title is one page. getItem
         * passes the page index to SuperAwesomeCardFragment.newInstance.
         */
        private final String[] TITLES = {"Table", "Matches", "Stats", "Form"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return SuperAwesomeCardFragment.newInstance(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        public InitializeApplicationsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Places the refresh spinner between 0 and 24 dp from the top before showing it.
            FBSeries.mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, FBSeries.this.getResources()
                            .getDisplayMetrics()));

            FBSeries.mSwipeRefreshWidget.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            objSeries = null;
            seriesArray = null;
            try {

                // seriesid and matchid are inserted unquoted into the JSON text of the d query
                // value.
                String url = "http://goallive.cdn.md/Mobile/Default.aspx?d={\"T\":9,\"APP\":1012,\"t\":1,\"s\":" + seriesid + ",\"sT\":0,\"l\":" + matchid + ",\"il\":\"1\",\"hS\":\"1\",\"tZ\":5.5,\"lang\":2,\"tZnew\":\"1\"}";
                Connection.Response response = Jsoup.connect(url).ignoreContentType(true).execute();
                String json = response.body();
                json = json.replaceFirst("<body>", "");
                json = json.replaceFirst("</body>", "");

                objSeries = new JSONObject(json);
                // If S is missing, getJSONArray throws after objSeries was set. seriesArray stays
                // null, and onPostExecute takes the failure path.
                seriesArray = objSeries.getJSONArray("S");


            } catch (IOException | JSONException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Skips all view work once the activity is closing.
            if (isFinishing()) {
                return;
            }
            mSwipeRefreshWidget.setRefreshing(false);

            if (seriesArray != null) {
                try {
                    // If "ns" is missing, getString throws before any row is added, and the
                    // adapter is still set with the existing rows.
                    FBSeries.this.getActionBar().setTitle(objSeries.getString("ns"));
                    // A "Title" row comes first, then one row per S entry; 20 entries give 21 new
                    // rows.
                    arrayList.add("Title");
                    for (int i = 0; i < seriesArray.length(); i++) {
                        arrayList.add("Table=" + seriesArray.getJSONObject(i).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Set even when the loop stopped early on a JSONException, so the rows added so
                // far are shown.
                list.setAdapter(new FBSeriesAdapter(FBSeries.this, 0, arrayList));
            } else {
                // Shown when the request or parse failed. Its Retry button starts a new task.
                alertDialog.show();
            }

        }
    }

}

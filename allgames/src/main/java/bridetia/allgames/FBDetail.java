/*
 * Shows the detail page for the match whose id arrives in the "matchid" extra. onCreate wires a
 * five-tab ViewPager, a swipe-refresh layout, a list and a retry dialog, then starts
 * InitializeApplicationsTask. The task downloads the match JSON, keeps its "D" object in the
 * static obj field and copies several of its keys into static strings. onPostExecute rebuilds
 * arrayList as prefixed strings ("TextB=", "Text=", "MDetails=", "Line=", "Markline") and hands it
 * to FBDetailAdapter. Because these fields are static, every FBDetail instance reads the values
 * from the latest download.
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
import bridetia.allgames.sports.adapter.FBDetailAdapter;

public class FBDetail extends FragmentActivity {
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSeries tabs;
    /**
     * Read in onCreate and inserted into the request by doInBackground. Being static, it is
     * replaced when a nested FBDetail starts.
     */
    public static String matchid;
    /**
     * Null until the "D" object parses. onPostExecute treats null as a failed download and shows
     * the retry dialog.
     */
    public static JSONObject obj;
    public static String teama;
    public static String teamb;
    public static String score;
    public static String hscore;
    public static String manager;
    public static String refere;
    public static String stadium;
    public static String datename;
    /**
     * List rows as strings, each tagged with a prefix before the first "=". The click handler
     * takes the text after that "=".
     */
    public static ArrayList<String> arrayList;
    public static String seriesname;
    public static String seriesId;



    public static int position;
    ProgressDialog prgDialog;
    /**
     * Static so the refresh listener and the task can reach it through the class name.
     */
    public static SwipeRefreshLayout mSwipeRefreshWidget;
    public static ListView list;
    AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbdetail);
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        // Intent Extra
        matchid = getIntent().getStringExtra("matchid");


        // Locate Views in activity_fbdetail.xml
        tabs = (PagerSeries) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.tab_swiperefreshlayout);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture stops the spinner at once and starts no download.
                FBDetail.mSwipeRefreshWidget.setRefreshing(false);
            }
        });

        // Set the Margin Bettwen Tabs
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        // The 4 dp page margin is converted to pixels and truncated by the int cast; for example,
        // density 1.5 gives 6 px.
        pager.setPageMargin(pageMargin);

        // Uses the drawable that MainActivity holds in a static field.
        getActionBar().setBackgroundDrawable(MainActivity.aDrawable);
        // Attach the view pager to the tab strip
        tabs.setViewPager(pager);

        try {
            // Set Alert Dialog Message
            alertDialog = new AlertDialog.Builder(FBDetail.this).create();
            alertDialog.setTitle("Internet Connection Problem");
            alertDialog
                    .setMessage("Internet connection is either slow/ not available, Retry?");
            alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry builds a new task because each AsyncTask instance executes only once.
                    new InitializeApplicationsTask(FBDetail.this).execute();
                }
            });
        } catch (Exception e) {
        }

        list = (ListView) findViewById(R.id.androidlist);
        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                String clickMatch = (String) parent.getItemAtPosition(position);

                // "Form" rows carry a JSON object after the "="; its mId names the match to open.
                // If parsing fails, mid stays null and nothing opens.
                if (clickMatch.startsWith("Form")) {
                    clickMatch = clickMatch.split("=")[1];
                    String mid = null;
                    try {
                        mid = new JSONObject(clickMatch).getString("mId");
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
        // Created before the task starts, because onPostExecute clears and fills it.
        arrayList = new ArrayList<>();
        new InitializeApplicationsTask(FBDetail.this).execute();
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
        private final String[] TITLES = {"Match Details", "Team A", "Team B", "Point Table", "Head To Head"};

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
            FBDetail.mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, FBDetail.this.getResources()
                            .getDisplayMetrics()));

            FBDetail.mSwipeRefreshWidget.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only obj is reset. The copied strings keep values from an earlier download if this
            // one fails.
            obj = null;
            try {

                // matchid is inserted unquoted into the JSON text of the d query value.
                String url = "http://goallive.cdn.md/Mobile/Default.aspx?d={\"T\":7,\"fMC\":0,\"APP\":1012,\"iSe\":\"1\",\"t\":1,\"ib365e\":\"1\",\"m\":" + matchid + ",\"tZ\":5.5,\"lang\":2,\"tZnew\":\"1\",\"ibe\":0}";
                Connection.Response response = Jsoup.connect(url).ignoreContentType(true).execute();
                String json = response.body();
                json = json.replaceFirst("<body>", "");
                json = json.replaceFirst("</body>", "");

                JSONObject headObj = new JSONObject(json);
                obj = headObj.getJSONObject("D");

                // optString returns an empty string for a missing key, so these lines never throw.
                // Failures come only from the request, the parse, or a missing "D".
                seriesId = obj.optString("cId");
                teama = obj.optString("hN");
                teamb = obj.optString("aN");
                seriesname = obj.optString("cN");
                stadium = obj.optString("pS");
                datename = obj.optString("mD");
                score = obj.optString("s");
                hscore = obj.optString("hF");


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
            FBDetail.this.getActionBar().setTitle(teama + " V " + teamb);
            arrayList.clear();
            // The five header rows are built before the null check, so they exist even when the
            // download failed. The list only receives them when obj is non-null.
            arrayList.add("TextB=" + seriesname);
            arrayList.add("Text=Play Status - " + stadium);
            arrayList.add("MDetails=" + teama + "=" + teamb + "=" + score);
            arrayList.add("Text=HT " + hscore);
            arrayList.add("Text=KICK-OFF");
            if (obj != null) {

                try {
                    // Each E entry adds a "Line=<json>" row and a "Markline" row; three entries
                    // give 5 + 6 = 11 rows. If E is missing, the list holds only the header rows.
                    JSONArray linearr = obj.getJSONArray("E");
                    for (int i = 0; i < linearr.length(); i++) {
                        arrayList.add("Line=" + linearr.getJSONObject(i).toString());
                        arrayList.add("Markline");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is set on each successful run, so the list shows the rebuilt
                // arrayList.
                FBDetail.list.setAdapter(new FBDetailAdapter(FBDetail.this, 0, arrayList));
            } else {
                alertDialog.show();
            }

        }
    }

}

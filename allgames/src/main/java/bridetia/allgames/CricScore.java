/*
 * Shows a live cricket score screen for the match whose path arrives in the "datapath" intent
 * extra. onCreate builds the dialogs, toolbar and buttons, scales the row views in, and then
 * starts InitializeApplicationsTask. That task downloads a commentary JSON document on a
 * background thread and stores it in the static livematch field. Its onPostExecute then reads the
 * miniscore, team1/team2, batsman, bowler and commlines entries to fill the rows and the toolbar
 * title. The refresh button restarts the activity with its own intent, the score button passes
 * livematch's datapath to ScoreCard, and back scales the rows away in reverse before finishing.
 */
package bridetia.allgames;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class CricScore extends ActionBarActivity {

    private Toolbar toolbar;
    private LinearLayout rowContainer;
    /**
     * Per-row stagger in milliseconds. On entry, row i starts at i*30+100 ms, so row 3 starts at
     * 190 ms. On exit, the last row starts at 0 and each earlier row starts 30 ms later.
     */
    private static final int SCALE_DELAY = 30;
    /**
     * Created in onCreate, but onPreExecute replaces it with the dialog that ProgressDialog.show
     * returns. onPause and onPostExecute therefore dismiss whichever spinner was shown last.
     */
    ProgressDialog prgDialog;
    /**
     * One Retry dialog serves both download failures (IOException and JSONException). If building
     * it throws, the field stays null.
     */
    AlertDialog alertDialog;
    /**
     * Static, so the parsed document outlives this instance. onPreExecute nulls it before each
     * download, and scoreClickListener returns early while it is null, so the score button only
     * acts after a successful parse.
     */
    public static JSONObject livematch;
    /**
     * Spliced into the request URL between a fixed prefix and "commentary.json".
     */
    public String path;
    public JSONArray livematcha;
    Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        path=getIntent().getStringExtra("datapath");
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        res=getResources();
        try{
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Internet Connection problem");
            alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
            // Retry runs a fresh task instead of the finished one, because an AsyncTask instance
            // can execute only once.
            alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new InitializeApplicationsTask(CricScore.this).execute();
                }
            });
        }
        catch(Exception e){

        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Left blank until onPostExecute writes the "A vs B Score" title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The up arrow goes through onBackPressed, so it plays the same shrink animation as the
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rowContainer = (LinearLayout) findViewById(R.id.row_container);
        ImageButton fabButton = (ImageButton)findViewById(R.id.fab_button);
        fabButton.setImageResource(R.drawable.refresh);
        // Add FAB onClick handler
        fabButton.setOnClickListener(fabClickListener);
        ImageButton Score = (ImageButton)findViewById(R.id.imageButton);
        Score.setImageResource(R.drawable.score);
        // Add FAB onClick handler
        Score.setOnClickListener(scoreClickListener);

        // Animate list items one by one
        for (int i = 1; i < rowContainer.getChildCount(); i++) {
            // Index 0 is skipped, so the first child keeps its layout scale. Each later child
            // animates to full size, for example row 1 at 130 ms.
            View rowView = rowContainer.getChildAt(i);
            rowView.animate()
                    .setStartDelay((i) * SCALE_DELAY + 100)
                    .scaleX(1)
                    .scaleY(1);
        }
        // Started after rowContainer and toolbar are assigned, because onPostExecute looks up rows
        // and sets the title through them.
        new InitializeApplicationsTask(this).execute();
    }
    @Override
    public void onPause() {
        super.onPause();
        // dismiss the dialog when pausing
        if (prgDialog != null) {
            // Because onPreExecute reassigns prgDialog, this dismisses the spinner of the most
            // recent task.
            prgDialog.dismiss();
        }
    }
    public boolean isOnline() {
        // Returns true only when an active network exists and reports both connected and
        // available. With no active network, getActiveNetworkInfo gives null and the result is
        // false.
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        else {
            return false;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    // Button onClick handlers
    View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Refreshes by finishing and restarting with the same intent, so the new instance
            // reads the same datapath extra and runs a new download from onCreate. The spinner
            // shown here is dismissed by this instance's onPause.
            prgDialog.show();
            Intent inte = getIntent();
            finish();
            startActivity(inte);
        }
    };
    View.OnClickListener scoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (livematch == null) {
                return;
            }
            // ScoreCard reads its static flag and path, so both are set before startActivity. If
            // livematch has no datapath key, path keeps its earlier value and ScoreCard still
            // starts.
            ScoreCard.flag=1;
            try {
                ScoreCard.path=livematch.getString("datapath");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent inte=new Intent(view.getContext(), ScoreCard.class);
            startActivity(inte);
        }
    };

    /**
     * Expects view to contain TextViews with ids title and description. onPostExecute uses it for
     * the previous overs, last wicket and commentary rows.
     */
    public void fillRow(View view, String title, String description) {
        // Fill texts
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        TextView descriptionView = (TextView) view.findViewById(R.id.description);
        descriptionView.setText(description);
    }

    @Override
    public void onBackPressed() {
        // Forward animation loop to reverse
        for (int i = rowContainer.getChildCount() - 1; i > 0; i--) {
            // Super is not called here; finishing happens in the animation listener. With 5
            // children, row 4 starts at 0 ms, row 3 at 30 ms and row 1 at 90 ms. Child 0 is never
            // animated, so with one or no children the loop does not run and the activity stays
            // open.
            View rowView = rowContainer.getChildAt(i);
            ViewPropertyAnimator propertyAnimator = rowView.animate()
                    .setStartDelay((rowContainer.getChildCount() - 1 - i) * SCALE_DELAY)
                    .scaleX(0)
                    .scaleY(0);

            // Finish the Activity when the animation ends
            propertyAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // finishAfterTransition exists from Lollipop on and lets a return transition
                    // run. Older versions simply finish.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }
    /**
     * Hosts the AdView from fragment_ad and forwards pause, resume and destroy to it.
     */
    public static class AdFragment extends Fragment {
        private AdView mAdView;
        public AdFragment() {
        }
        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // Gets the ad view defined in the fragment layout.
            mAdView = (AdView) getView().findViewById(R.id.adView);

            // Create an ad request that serves test ads on the emulator.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            return inflater.inflate(R.layout.fragment_ad, container, false);
        }

        /** Called when leaving the activity */
        @Override
        public void onPause() {
            // mAdView is only assigned in onActivityCreated, so lifecycle calls before that skip
            // the ad.
            if (mAdView != null) {
                mAdView.pause();
            }
            super.onPause();
        }

        /** Called when returning to the activity */
        @Override
        public void onResume() {
            super.onResume();
            if (mAdView != null) {
                mAdView.resume();
            }
        }

        /** Called before the activity is destroyed */
        @Override
        public void onDestroy() {
            if (mAdView != null) {
                mAdView.removeAllViews();
                mAdView.destroy();
            }
            super.onDestroy();
        }
    }
    /**
     * Inner class, so it reads path, toolbar and rowContainer from the activity. onPreExecute and
     * onPostExecute run on the UI thread; doInBackground runs the request.
     */
    public class InitializeApplicationsTask extends AsyncTask< Void, Void,Void > {
        private Context context;
        public InitializeApplicationsTask(Context context) {
            this.context = context;
        }
        protected void onPreExecute() {
            // Cleared first so that a failed download leaves it null. onPostExecute then skips all
            // filling and only dismisses the spinner.
            livematch = null;
            // The last argument makes the spinner indeterminate. The returned dialog replaces the
            // field so later dismiss calls reach it.
            CricScore.this.prgDialog = ProgressDialog.show(CricScore.this, "", "Please wait...", true);
        }
        protected Void doInBackground(Void... params) {
            try {
                // ignoreContentType lets Jsoup accept a non-HTML (JSON) response body.
                Connection.Response response = Jsoup.connect("http://ams.mapps.cricbuzz.com/cbzandroid/3.0/match/"+path+"commentary.json").ignoreContentType(true).execute();
                // Strips only the first "<body>" and the first "</body>" before parsing. Neither
                // pattern has regex metacharacters, so replaceFirst treats them literally.
                String json = response.body().replaceFirst("<body>", "").replaceFirst("</body>","");
                livematch = new JSONObject(json);
            }catch (IOException e) {
                // Dialogs must be shown on the UI thread, hence runOnUiThread. The isFinishing
                // check avoids showing a window for an activity that is closing.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            alertDialog.show();
                        }
                    }
                });
            }
            catch (org.json.JSONException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            alertDialog.show();
                        }
                    }
                });
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if (livematch != null) {
                // cut[0] holds the batting team's short name and cut[1] the other team's. Both
                // stay empty strings if the team lookup throws, so later score labels start with
                // an empty name.
                String[] cut={"",""};
                String[] ss={"",""};
                try {
                    String batid=((JSONObject)livematch.get("miniscore")).getString("batteamid");
                    // The batting side is chosen by comparing team1's id to miniscore.batteamid.
                    // If the ids differ, for example because batteamid equals team2's id, cut
                    // becomes [team2 sName, team1 sName].
                    if((((JSONObject)livematch.get("team1")).getString("id")).equals(batid)){
                        cut[0]=((JSONObject)livematch.get("team1")).getString("sName");
                        cut[1]=((JSONObject)livematch.get("team2")).getString("sName");
                    }
                    else{
                        cut[0]=((JSONObject)livematch.get("team2")).getString("sName");
                        cut[1]=((JSONObject)livematch.get("team1")).getString("sName");
                    }
                    toolbar.setTitle(cut[0]+" vs "+cut[1]+" Score");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each row layout reuses the same inner ids, so child views are looked up through
                // the row view rather than the activity.
                View view= rowContainer.findViewById(R.id.team_match);
                try {
                    TextView titleView = (TextView) view.findViewById(R.id.countryName);
                    // Builds "<team> <score> - <overs> Overs" plus a newline and the header
                    // status. Catching Throwable leaves the label's previous text on any failure.
                    titleView.setText(cut[0]+" "+((JSONObject)livematch.get("miniscore")).getString("batteamscore")+" - "+((JSONObject)livematch.get("miniscore")).getString("overs")+" Overs\n"  + ((JSONObject)livematch.get("header")).getString("status"));
                } catch (Throwable e) {}
                ImageView imageView = (ImageView) view.findViewById(R.id.countryImage);
                imageView.setImageResource(R.drawable.noteam);
                try {
                    // Header cells title1–title5 come first. The first two array entries then fill
                    // the desc* and des* cells in turn. With only one entry, getJSONObject(1)
                    // throws, so the first line is filled and the second keeps its previous text.
                    JSONArray bat=(JSONArray)livematch.get("batsman");
                    view= rowContainer.findViewById(R.id.team_name);
                    TextView titleView = (TextView) view.findViewById(R.id.title1);
                    titleView.setText("Batsman");
                    titleView = (TextView) view.findViewById(R.id.title2);
                    titleView.setText("R");
                    titleView = (TextView) view.findViewById(R.id.title3);
                    titleView.setText("B");
                    titleView = (TextView) view.findViewById(R.id.title4);
                    titleView.setText("4s");
                    titleView = (TextView) view.findViewById(R.id.title5);
                    titleView.setText("6s");
                    titleView = (TextView) view.findViewById(R.id.desc1);
                    titleView.setText(bat.getJSONObject(0).getString("sName"));
                    titleView = (TextView) view.findViewById(R.id.desc2);
                    titleView.setText(bat.getJSONObject(0).getString("runs"));
                    titleView = (TextView) view.findViewById(R.id.desc3);
                    titleView.setText(bat.getJSONObject(0).getString("ballsFaced"));
                    titleView = (TextView) view.findViewById(R.id.desc4);
                    titleView.setText(bat.getJSONObject(0).getString("fours"));
                    titleView = (TextView) view.findViewById(R.id.desc5);
                    titleView.setText(bat.getJSONObject(0).getString("sixes"));
                    titleView = (TextView) view.findViewById(R.id.des1);
                    titleView.setText(bat.getJSONObject(1).getString("sName"));
                    titleView = (TextView) view.findViewById(R.id.des2);
                    titleView.setText(bat.getJSONObject(1).getString("runs"));
                    titleView = (TextView) view.findViewById(R.id.des3);
                    titleView.setText(bat.getJSONObject(1).getString("ballsFaced"));
                    titleView = (TextView) view.findViewById(R.id.des4);
                    titleView.setText(bat.getJSONObject(1).getString("fours"));
                    titleView = (TextView) view.findViewById(R.id.des5);
                    titleView.setText(bat.getJSONObject(1).getString("sixes"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view= rowContainer.findViewById(R.id.team_match1);
                try {
                    TextView titleView = (TextView) view.findViewById(R.id.countryName);
                    // Same row layout as the batting line, with the bowling side's score and overs
                    // and no status line.
                    titleView.setText(cut[1]+" "+((JSONObject)livematch.get("miniscore")).getString("bowlteamscore")+" - "+((JSONObject)livematch.get("miniscore")).getString("bowlteamovers")+" Overs");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                imageView = (ImageView) view.findViewById(R.id.countryImage);
                imageView.setImageResource(R.drawable.noteam);
                try {
                    // The local is named bat but holds the bowler array. Columns R, WK, Ov and M
                    // map to runs, wkts, ovrs and mdns.
                    JSONArray bat=(JSONArray)livematch.get("bowler");
                    view= rowContainer.findViewById(R.id.team_activity);
                    TextView titleView = (TextView) view.findViewById(R.id.title1);
                    titleView.setText("Bowlers");
                    titleView = (TextView) view.findViewById(R.id.title2);
                    titleView.setText("R");
                    titleView = (TextView) view.findViewById(R.id.title3);
                    titleView.setText("WK");
                    titleView = (TextView) view.findViewById(R.id.title4);
                    titleView.setText("Ov");
                    titleView = (TextView) view.findViewById(R.id.title5);
                    titleView.setText("M");
                    titleView = (TextView) view.findViewById(R.id.desc1);
                    titleView.setText(bat.getJSONObject(0).getString("sName"));
                    titleView = (TextView) view.findViewById(R.id.desc2);
                    titleView.setText(bat.getJSONObject(0).getString("runs"));
                    titleView = (TextView) view.findViewById(R.id.desc3);
                    titleView.setText(bat.getJSONObject(0).getString("wkts"));
                    titleView = (TextView) view.findViewById(R.id.desc4);
                    titleView.setText(bat.getJSONObject(0).getString("ovrs"));
                    titleView = (TextView) view.findViewById(R.id.desc5);
                    titleView.setText(bat.getJSONObject(0).getString("mdns"));
                    titleView = (TextView) view.findViewById(R.id.des1);
                    titleView.setText(bat.getJSONObject(1).getString("sName"));
                    titleView = (TextView) view.findViewById(R.id.des2);
                    titleView.setText(bat.getJSONObject(1).getString("runs"));
                    titleView = (TextView) view.findViewById(R.id.des3);
                    titleView.setText(bat.getJSONObject(1).getString("wkts"));
                    titleView = (TextView) view.findViewById(R.id.des4);
                    titleView.setText(bat.getJSONObject(1).getString("ovrs"));
                    titleView = (TextView) view.findViewById(R.id.des5);
                    titleView.setText(bat.getJSONObject(1).getString("mdns"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view= rowContainer.findViewById(R.id.team_info);
                try {
                    fillRow(view, "Previous Overs", ((JSONObject)livematch.get("miniscore")).getString("prevOvers"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view= rowContainer.findViewById(R.id.team_version);
                try {
                    fillRow(view, "Last Wicket", ((JSONObject)livematch.get("miniscore")).getString("lWkt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view= rowContainer.findViewById(R.id.team_moments);
                try {
                    // Joins the first six commlines entries as "ballno - commtxt" lines. The whole
                    // string is built before fillRow runs, so an array shorter than six throws and
                    // leaves the row unchanged.
                    fillRow(view, "Commentary", ((JSONArray)livematch.get("commlines")).getJSONObject(0).getString("ballno")+" - "+((JSONArray)livematch.get("commlines")).getJSONObject(0).getString("commtxt")+"\n"+((JSONArray)livematch.get("commlines")).getJSONObject(1).getString("ballno")+" - "+((JSONArray)livematch.get("commlines")).getJSONObject(1).getString("commtxt")+"\n"+((JSONArray)livematch.get("commlines")).getJSONObject(2).getString("ballno")+" - "+((JSONArray)livematch.get("commlines")).getJSONObject(2).getString("commtxt")+"\n"+((JSONArray)livematch.get("commlines")).getJSONObject(3).getString("ballno")+" - "+((JSONArray)livematch.get("commlines")).getJSONObject(3).getString("commtxt")+"\n"+((JSONArray)livematch.get("commlines")).getJSONObject(4).getString("ballno")+" - "+((JSONArray)livematch.get("commlines")).getJSONObject(4).getString("commtxt")+"\n"+((JSONArray)livematch.get("commlines")).getJSONObject(5).getString("ballno")+" - "+((JSONArray)livematch.get("commlines")).getJSONObject(5).getString("commtxt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs on both success and failure, so the spinner never stays up after a task ends.
            prgDialog.dismiss();
        }
    }
}

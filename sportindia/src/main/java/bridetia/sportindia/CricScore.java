/*
 * Shows a live cricket score screen for the match named by the launching intent's "datapath"
 * extra. onCreate builds a progress dialog, a retry alert and the toolbar, animates the rows in,
 * and starts InitializeApplicationsTask. The task downloads that match's commentary JSON on a
 * worker thread into the static livematch. Its onPostExecute then fills the team, batsman, bowler,
 * previous-overs, last-wicket and commentary rows of rowContainer. A download or parse failure
 * shows the retry alert, and its Retry button runs a new task. The refresh button restarts the
 * activity with its own intent, and the score button hands livematch's "datapath" to ScoreCard
 * before opening it.
 */
package bridetia.sportindia;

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
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class CricScore extends ActionBarActivity {
	/**
	 * Milliseconds of stagger per row in the scale animations. On entry, row i starts after 100 +
	 * i * 30 ms, so row 3 starts at 190 ms.
	 */
	private static final int SCALE_DELAY = 30;
	private Toolbar toolbar;
	private LinearLayout rowContainer;
	/**
	 * Read from the intent's "datapath" extra and placed in the request URL between the match base
	 * path and "commentary.json".
	 */
	public String path;
	/**
	 * Static, so it outlives this instance and is shared by every instance. It is written by
	 * doInBackground and read by onPostExecute and the score button.
	 */
	public static JSONObject livematch;
	public JSONArray livematcha;
	Resources res;
	/**
	 * onPreExecute replaces this with the dialog returned by ProgressDialog.show, and
	 * onPostExecute and onPause dismiss whichever dialog is current.
	 */
	ProgressDialog prgDialog;
	AlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_live);
		path=  getIntent().getStringExtra("datapath");
		prgDialog = new ProgressDialog(this);
		// Set Progress Dialog Text
		prgDialog.setMessage("Please wait...");
		// Set Cancelable as False
		prgDialog.setCancelable(false);
		res = getResources();
			try{
		        // Built once here and shown from the task's error paths. Retry starts a new task
		        // object because an AsyncTask instance can be executed only once.
		        alertDialog = new AlertDialog.Builder(this).create();
		    	alertDialog.setTitle("Internet Connection problem");
		    	alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
		
		    	alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				
		    		new InitializeApplicationsTask(CricScore.this).execute();
				}
				
		    	});
			 }catch(Exception e){
				
				};
				// The title stays blank until onPostExecute sets "batting vs bowling Score".
				toolbar = (Toolbar) findViewById(R.id.toolbar);
		        toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		
		// The up arrow goes through onBackPressed, so it plays the same shrink animation as the
		// back key before the activity closes.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rowContainer = (LinearLayout) findViewById(R.id.row_container);	
	    ImageButton fabButton = (ImageButton) findViewById(R.id.fab_button);
	    fabButton.setImageResource(R.drawable.refresh);
	    fabButton.setOnClickListener(fabClickListener);
	    ImageButton Score = (ImageButton) findViewById(R.id.imageButton);
	    Score.setImageResource(R.drawable.score);
	    Score.setOnClickListener(scoreClickListener);
	    // Starts at index 1, so the first child of rowContainer is not animated. Each other row
	    // scales to full size after its staggered delay.
	    for (int i = 1; i < rowContainer.getChildCount(); i++) {
			View rowView = rowContainer.getChildAt(i);
		    rowView.animate()
				.setStartDelay(100 + i * SCALE_DELAY)
				.scaleX(1)
				.scaleY(1);
		}
	    
		// The first fetch starts only after the toolbar and rowContainer are bound, because
		// onPostExecute writes into both.
		new InitializeApplicationsTask(this).execute();
	}
	@Override
	public void onPause() {
		super.onPause();
		//Dismiss the progress dialog when the activity pauses
		if (prgDialog != null) {
			// Dismissing on pause keeps the spinner from staying attached to a window that is
			// leaving the screen.
			prgDialog.dismiss();
		}
	}
	/**
	 * Returns true only when an active network exists and reports both connected and available. A
	 * null NetworkInfo means there is no active network.
	 */
	public boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null 
				|| !netInfo.isConnected()
				|| !netInfo.isAvailable()) {
			return false;
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Puts title into the row's R.id.title view and description into its R.id.description view. It
	 * is used for the previous-overs, last-wicket and commentary rows.
	 */
	public void fillRow(View view, String title, String description) {
		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(title);
		TextView descriptionView = (TextView) view.findViewById(R.id.description);
		descriptionView.setText(description);
	}

	@Override
	public void onBackPressed() {
		// Walks the rows from last to index 1 with a delay of (count - 1 - i) * 30 ms, so the
		// bottom row shrinks first. With 5 children, row 4 starts at 0 ms and row 1 at 90 ms.
		for (int i = rowContainer.getChildCount() - 1; i > 0; i--) {
			View rowView = rowContainer.getChildAt(i);
			ViewPropertyAnimator propertyAnimator = rowView.animate()
				.setStartDelay((rowContainer.getChildCount() - 1 - i) * SCALE_DELAY)
				.scaleX(0)
				.scaleY(0);
			
			// The activity finishes from the animation-end callback rather than at once, so the
			// user sees the rows shrink before the screen closes.
			propertyAnimator.setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					
				}

				@Override
				public void onAnimationEnd(Animator animator) { 
					// From Lollipop on, finishAfterTransition lets any exit transition run first.
					// Older versions call plain finish.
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
		 * Runs one fetch. onPreExecute shows a modal spinner, doInBackground downloads and parses
		 * the feed, and onPostExecute renders the result on the UI thread and dismisses the
		 * spinner.
		 */
		public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
		
				    	private Context context;
				    	 public InitializeApplicationsTask(Context context) {
				    	        this.context=context;
				    	  }
						@Override
						protected void onPreExecute() {
								prgDialog =ProgressDialog.show(CricScore.this, "", "Please wait...",true);
						}
				    	@Override
				    	protected Void doInBackground(Void... params) {
				    		try {
				    				          // ignoreContentType makes Jsoup accept a JSON
				    				          // response instead of rejecting a non-HTML content
				    				          // type.
				    				          Connection.Response response = Jsoup.connect("http://ams.mapps.cricbuzz.com/cbzandroid/3.0/match/"+path+"commentary.json").ignoreContentType(true).execute();
				    		           String json=response.body();
				                       // Removes the first "<body>" and "</body>" if present, so
				                       // the rest parses as a JSON object. When they are absent,
				                       // replaceFirst leaves the text unchanged.
				                       json = json.replaceFirst("<body>", "");
				                       json = json.replaceFirst("</body>", "");  
				                       livematch= new JSONObject(json);	
				    	       } 
				    			catch (IOException e) {
								   // doInBackground runs off the UI thread, so both error paths
								   // post alertDialog.show to the UI thread.
								   runOnUiThread(new Runnable() {
				                       public void run() {
										   alertDialog.show();
				                        }
				                    	});
								  }
						catch (JSONException e) {
					            runOnUiThread(new Runnable() {
					                public void run() {
					                    alertDialog.show();
					                 }
					                });
				            }
				    		return null;
				    	}
				    	@Override
				        protected void onPostExecute(Void result) {
							// Nothing is rendered while livematch is null, but the spinner is
							// still dismissed below.
							if(livematch!=null){
							// cut[0] holds the batting side's short name and cut[1] the other
							// side's. Both start as "", so the later rows still build text if the
							// team lookup throws.
							String[] cut = new String[]{"",""};
							String[] ss = new String[]{"",""}; 
							try {
								String batid=((JSONObject) livematch.get("miniscore")).getString("batteamid");
								// If miniscore.batteamid is "5" and team1.id is "5", cut becomes
								// [team1.sName, team2.sName]. Otherwise team2 is treated as
								// batting and the order flips.
								if (((JSONObject) livematch.get("team1")).getString("id").equals(batid)) {
										cut[0]=((JSONObject) livematch.get("team1")).getString("sName");
										cut[1]=((JSONObject) livematch.get("team2")).getString("sName");
									}
								else{
									cut[0]=((JSONObject) livematch.get("team2")).getString("sName");
										cut[1]=((JSONObject) livematch.get("team1")).getString("sName");
								}
								toolbar.setTitle(cut[0]+" vs "+cut[1]+" Score");
							} catch (JSONException e) {

								e.printStackTrace();
							}
				    						
							// The first team row shows the batting score, overs and the header
							// status on a second line. Catching Throwable leaves that label as it
							// was on any failure and still sets the flag image.
							View view = rowContainer.findViewById(R.id.team_match);
							try{
							((TextView) view.findViewById(R.id.countryName))
									.setText(cut[0]+" "+((JSONObject) livematch.get("miniscore")).getString("batteamscore")+" - "+((JSONObject) livematch.get("miniscore")).getString("overs")+" Overs\n"+((JSONObject) livematch.get("header")).getString("status"));
							}catch(Throwable t){
				    }
							((ImageView)view.findViewById(R.id.countryImage)).setImageResource(R.drawable.noteam);
				    try {
				        // Reads the first two entries of "batsman": entry 0 fills the desc row and
				        // entry 1 the des row. With fewer entries, getJSONObject throws, and the
				        // labels set before that point stay.
				        JSONArray msg= (JSONArray) livematch.get("batsman");
				        view = rowContainer.findViewById(R.id.team_name);
				        ((TextView)view.findViewById(R.id.title1)).setText("Batsman");
				        ((TextView)view.findViewById(R.id.title2)).setText("R");
				        ((TextView)view.findViewById(R.id.title3)).setText("B");
				        ((TextView)view.findViewById(R.id.title4)).setText("4s");
				        ((TextView)view.findViewById(R.id.title5)).setText("6s");
				        ((TextView)view.findViewById(R.id.desc1)).setText(msg.getJSONObject(0).getString("sName"));
				        ((TextView)view.findViewById(R.id.desc2)).setText(msg.getJSONObject(0).getString("runs"));
				        ((TextView)view.findViewById(R.id.desc3)).setText(msg.getJSONObject(0).getString("ballsFaced"));
				        ((TextView)view.findViewById(R.id.desc4)).setText(msg.getJSONObject(0).getString("fours"));
				        ((TextView)view.findViewById(R.id.desc5)).setText(msg.getJSONObject(0).getString("sixes"));
				        ((TextView)view.findViewById(R.id.des1)).setText(msg.getJSONObject(1).getString("sName"));
				        ((TextView)view.findViewById(R.id.des2)).setText(msg.getJSONObject(1).getString("runs"));
				        ((TextView)view.findViewById(R.id.des3)).setText(msg.getJSONObject(1).getString("ballsFaced"));
				        ((TextView)view.findViewById(R.id.des4)).setText(msg.getJSONObject(1).getString("fours"));
				        ((TextView)view.findViewById(R.id.des5)).setText(msg.getJSONObject(1).getString("sixes"));
				        } catch (JSONException e) {
				                  e.printStackTrace();
				     }
				    // The second team row uses bowlteamscore and bowlteamovers and has no status
				    // line.
				    view = rowContainer.findViewById(R.id.team_match1);
					try{
					((TextView) view.findViewById(R.id.countryName))
							.setText(cut[1]+" "+((JSONObject) livematch.get("miniscore")).getString("bowlteamscore")+" - "+((JSONObject) livematch.get("miniscore")).getString("bowlteamovers")+" Overs");
					}catch(JSONException e){
						e.printStackTrace();
				    }
					((ImageView)view.findViewById(R.id.countryImage)).setImageResource(R.drawable.noteam);
					try {
				        // Same layout as the batsman block, with the columns for the first two
				        // bowlers being runs, wickets, overs and maidens.
				        JSONArray msg= (JSONArray)  livematch.get("bowler");
				        view = rowContainer.findViewById(R.id.team_activity);
				        ((TextView)view.findViewById(R.id.title1)).setText("Bowlers");
				        ((TextView)view.findViewById(R.id.title2)).setText("R");
				        ((TextView)view.findViewById(R.id.title3)).setText("WK");
				        ((TextView)view.findViewById(R.id.title4)).setText("Ov");
				        ((TextView)view.findViewById(R.id.title5)).setText("M");
				        ((TextView)view.findViewById(R.id.desc1)).setText(msg.getJSONObject(0).getString("sName"));
				        ((TextView)view.findViewById(R.id.desc2)).setText(msg.getJSONObject(0).getString("runs"));
				        ((TextView)view.findViewById(R.id.desc3)).setText(msg.getJSONObject(0).getString("wkts"));
				        ((TextView)view.findViewById(R.id.desc4)).setText(msg.getJSONObject(0).getString("ovrs"));
				        ((TextView)view.findViewById(R.id.desc5)).setText(msg.getJSONObject(0).getString("mdns"));
				        ((TextView)view.findViewById(R.id.des1)).setText(msg.getJSONObject(1).getString("sName"));
				        ((TextView)view.findViewById(R.id.des2)).setText(msg.getJSONObject(1).getString("runs"));
				        ((TextView)view.findViewById(R.id.des3)).setText(msg.getJSONObject(1).getString("wkts"));
				        ((TextView)view.findViewById(R.id.des4)).setText(msg.getJSONObject(1).getString("ovrs"));
				        ((TextView)view.findViewById(R.id.des5)).setText(msg.getJSONObject(1).getString("mdns"));
				        } catch (JSONException e) {
				                  e.printStackTrace();
				        }
				 	view = rowContainer.findViewById(R.id.team_info);
				 	try {fillRow(view, "Previous Overs", ((JSONObject) livematch.get("miniscore")).getString("prevOvers"));
				 	} catch (JSONException e) {
				
				 		e.printStackTrace();
				 	}
				 	view = rowContainer.findViewById(R.id.team_version);
				 	try {fillRow(view, "Last Wicket", ((JSONObject) livematch.get("miniscore")).getString("lWkt"));
				 	} catch (JSONException e) {
				
				 		e.printStackTrace();
				 	}
				 	view = rowContainer.findViewById(R.id.team_moments);
				 	// Joins commlines entries 0 to 5 as "ballno - commtxt", one per line. The
				 	// whole string is built before fillRow, so a missing entry leaves the
				 	// commentary row untouched.
				 	try {fillRow(view, "Commentary", ((JSONArray) livematch.get("commlines")).getJSONObject(0).getString("ballno")+" - "+((JSONArray) livematch.get("commlines")).getJSONObject(0).getString("commtxt")+"\n"+((JSONArray) livematch.get("commlines")).getJSONObject(1).getString("ballno")+" - "+((JSONArray) livematch.get("commlines")).getJSONObject(1).getString("commtxt")+"\n"+((JSONArray) livematch.get("commlines")).getJSONObject(2).getString("ballno")+" - "+((JSONArray) livematch.get("commlines")).getJSONObject(2).getString("commtxt")+"\n"+((JSONArray) livematch.get("commlines")).getJSONObject(3).getString("ballno")+" - "+((JSONArray) livematch.get("commlines")).getJSONObject(3).getString("commtxt")+"\n"+((JSONArray) livematch.get("commlines")).getJSONObject(4).getString("ballno")+" - "+((JSONArray) livematch.get("commlines")).getJSONObject(4).getString("commtxt")+"\n"+((JSONArray) livematch.get("commlines")).getJSONObject(5).getString("ballno")+" - "+((JSONArray) livematch.get("commlines")).getJSONObject(5).getString("commtxt"));
				 	} catch (JSONException e) {
				
				 		e.printStackTrace();
				 	}
							}
							// Dismisses the dialog shown by onPreExecute, whether or not anything
							// was rendered.
							prgDialog.dismiss();
				}
				}
		    /**
		     * Shows the spinner, finishes this instance and starts a new one with the same intent.
		     * The new instance keeps the same datapath and fetches again from onCreate.
		     */
		    View.OnClickListener fabClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
	    		   prgDialog.show();
		       Intent inte =getIntent();
		       finish();
		       startActivity(inte);
					
				}
			};
			View.OnClickListener scoreClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
		    		   // ScoreCard is started with a plain intent and no extras, so its static
		    		   // flag and path are set first. If "datapath" is missing, ScoreCard.path
		    		   // keeps its earlier value.
		    		   ScoreCard.flag=1;
		    		   try {
					    			ScoreCard.path=livematch.getString("datapath");							
					    		} catch (JSONException e) {
					
					    			e.printStackTrace();
					    		}
						Intent inte = new Intent(view.getContext(),ScoreCard.class);
						startActivity(inte);
						
					}
			};
}

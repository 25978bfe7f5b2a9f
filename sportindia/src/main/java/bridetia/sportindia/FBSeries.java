/*
 * Shows a football series, chosen by the "seriesid" and "matchid" extras. onCreate builds a
 * four-tab pager, a swipe-refresh widget, a list and a retry alert, then starts
 * InitializeApplicationsTask. The task fetches the series JSON into objSeries and its "S" array on
 * a worker thread. onPostExecute sets the action bar title from "ns", adds a "Title" row and then
 * one "Table=<json>" row per entry, and gives arrayList to FBSeriesAdapter. Tapping a "Match" row
 * opens FBDetail with that row's "mI" id, and tapping a "Table" row opens AllLeague with its "i"
 * id.
 */
package bridetia.sportindia;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import bridetia.sportindia.sports.MainActivity;
import bridetia.sportindia.sports.adapter.FBSeriesAdapter;

public class FBSeries extends FragmentActivity {

	private MyPagerAdapter adapter;
	private ViewPager pager;
	private PagerMatch tabs;
	/**
	 * Static series state. seriesid and matchid come from the intent and are placed into the
	 * request URL.
	 */
	public static String seriesid, seriesname, teama, teamb, score, hscore, stadium, manager, refere, matchid, datename;
	public static JSONObject obj=null, objSeries=null;
	/**
	 * Null until a fetch succeeds and reset to null by a failed one, so onPostExecute can tell the
	 * two outcomes apart.
	 */
	public static JSONArray seriesArray=null ;
	public static ArrayList<String> arrayList;
	public static ListView list;
	public static SwipeRefreshLayout mSwipeRefreshWidget;
	public ProgressDialog prgDialog;
	AlertDialog alertDialog;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_series);
      prgDialog = new ProgressDialog(this);
      prgDialog.setMessage("Please wait...");
      prgDialog.setCancelable(false);
      seriesid = this.getIntent().getStringExtra("seriesid");
      matchid = this.getIntent().getStringExtra("matchid");
      tabs = (PagerMatch)findViewById(R.id.tabs);
      pager = (ViewPager) findViewById(R.id.pager);
      adapter = new MyPagerAdapter(getSupportFragmentManager());
      pager.setAdapter(adapter);
	  
	  final int pageMargin = (int) TypedValue.applyDimension(
    		 TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
      // 4 dp of page margin, converted to pixels for this display.
      pager.setPageMargin(pageMargin);
      tabs.setViewPager(pager);
	  
      mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.series_swiperefreshlayout);
      mSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_progress_1,
              R.color.refresh_progress_2, R.color.refresh_progress_3);
      // Pulling down only stops the indicator and does not fetch again.
      mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {mSwipeRefreshWidget.setRefreshing(false);}
		});
      
      list = (ListView) findViewById(R.id.androidlist);
      list.setOnItemClickListener(new AdapterView.OnItemClickListener()
  		{
      		@Override
      		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
      		{
      			// Row strings look like "Tag=json", and the tag decides which screen opens.
      			String clickMatch = (String) parent.getItemAtPosition(position);
      			if (clickMatch.startsWith("Match"))
      			{
      				JSONObject mObj =null;
      				// Takes the text between the first and second "=", so "Match={\"mI\":\"7\"}"
      				// gives mid "7". A payload that contains "=" would be cut short.
      				clickMatch = clickMatch.split("=")[1];
      				String mid = null;
					try { mObj = new JSONObject(clickMatch);mid = mObj.getString("mI"); } catch (JSONException e) {e.printStackTrace();}
					if (mid != null)
					{
					Intent intent = new Intent(getApplicationContext(),FBDetail.class);
					intent.putExtra("matchid", mid);
					startActivity(intent);
					}
      		      } 
      			else if (clickMatch.startsWith("Table"))
      			{
      				String tid = null;
					// optString with a null fallback returns null when "i" is absent, so no
					// AllLeague screen is started for that row.
					try { tid = new JSONObject(clickMatch.split("=")[1]).optString("i", null); } catch (JSONException e) {e.printStackTrace();}
					if (tid != null)
					{
					Intent intent = new Intent(getApplicationContext(),AllLeague.class);
					intent.putExtra("teamid", tid);
					startActivity(intent);
					}
      			}
      		}
  		});
      
      // Created before the first fetch, because onPostExecute appends to it.
      arrayList = new ArrayList<String>();
      
        this.getActionBar().setBackgroundDrawable(MainActivity.aDrawable);
        
        try{
        	// Retry starts a new task object, since each AsyncTask instance can be executed once.
        	alertDialog = new AlertDialog.Builder(FBSeries.this).create();
        	alertDialog.setTitle("Internet Connection Problem");
        	alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
        	alertDialog .setButton("Retry", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		new InitializeApplicationsTask(FBSeries.this).execute();
        		
          }});
        }catch (Exception e) {
        	// Do nothing
        } // Calling the retry dialog
        new InitializeApplicationsTask(this).execute();
    }  // OnCreate function ends here
    
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_tab, menu);
    return true;
   }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_settings) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public class MyPagerAdapter extends FragmentPagerAdapter { //Pager Adapter Begins here..
    	
    	private final String[] TITLES = { "Table","Matches","Stats","Form"};
    	
		public MyPagerAdapter(FragmentManager fm) {super(fm);}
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
			return (SuperAwesomeCardFragment.newInstance(position));
		}}  //Pager Adapter Ends here..
  
  
  public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
 private Context context;

 public InitializeApplicationsTask(Context context) {
 this.context = context;
 }
 
 protected void onPreExecute() {
	 // Moves the spinner 24 dp down and shows it until onPostExecute runs.
	 mSwipeRefreshWidget.setProgressViewOffset(false, 0,
             (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
	 mSwipeRefreshWidget.setRefreshing(true);
 }
 @Override
 protected Void doInBackground(Void... args) {
    try {
    // The series id and match id fill the "s" and "l" fields of the JSON-shaped "d" parameter.
    String url="http://goallive.cdn.md/Mobile/Default.aspx?d={\"T\":9,\"APP\":1012,\"t\":1,\"s\":"+seriesid+",\"sT\":0,\"l\":"+matchid+",\"il\":\"1\",\"hS\":\"1\",\"tZ\":5.5,\"lang\":2,\"tZnew\":\"1\"}";
    String json = Jsoup.connect(url).ignoreContentType(true).execute().body();
	objSeries = new JSONObject(json);
	seriesArray = objSeries.getJSONArray("S");
  } catch (IOException | JSONException e) {
	// Both are cleared on any I/O or parse failure so that onPostExecute shows the retry alert
	// instead of reusing a stale array.
	objSeries = null; seriesArray = null;
  }
	return null;
}

protected void onPostExecute(Void result) {
	 // If the activity is closing, the result is dropped and no list or dialog is touched.
	 if (isFinishing()) return;
	 mSwipeRefreshWidget.setRefreshing(false);
	  if (seriesArray != null) 
	  {
		  try {
			    // If "ns" is missing, the exception skips all the row building, and the adapter is
			    // set with whatever rows arrayList already held.
			    getActionBar().setTitle(objSeries.getString("ns"));
			    arrayList.add("Title");
			    // One "Table=" row per entry in "S", after the single "Title" row, so three
			    // entries give four rows.
			    for (int i = 0; i < seriesArray.length(); i++) {
					arrayList.add("Table="+ seriesArray.getJSONObject(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// FBSeriesAdapter receives the accumulated arrayList and renders each row by its tag.
			list.setAdapter(new FBSeriesAdapter(FBSeries.this, 0, arrayList));
	 }
	 else
	 {
		alertDialog.show();
	 }
  }  
}
}

/*
 * Shows one football match, chosen by the "matchid" extra. onCreate sets up a five-tab pager, a
 * swipe-refresh widget, a retry alert and a list, then starts InitializeApplicationsTask. The task
 * fetches the match JSON on a worker thread into static fields such as obj, the team names, score
 * and venue. onPostExecute turns those fields into tagged strings in arrayList, such as "TextB=",
 * "MDetails=" and "Line=", which FBDetailAdapter renders into list. Tapping a row whose text
 * starts with "Form" opens another FBDetail for the match id in that row's JSON.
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
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import bridetia.sportindia.sports.MainActivity;
import bridetia.sportindia.sports.adapter.FBDetailAdapter;

public class FBDetail extends FragmentActivity {
	
	private MyPagerAdapter adapter;
	private ViewPager pager;
	private PagerSeries tabs;
	/**
	 * Static match fields filled by doInBackground in the order they are read. matchid is set from
	 * the intent in onCreate.
	 */
	public static String matchid= null,seriesId=null, seriesname= null, teama= null, teamb= null, score= null, hscore=null,  stadium= null, manager= null, refere= null, datename= null;
	public static JSONObject obj=null;
	public static ArrayList<String> arrayList;
	public static int position;
	public static ListView list;
	public static SwipeRefreshLayout mSwipeRefreshWidget;
	ProgressDialog prgDialog;
	AlertDialog alertDialog;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fbdetail);
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
		matchid = this.getIntent().getStringExtra("matchid");
		
		tabs = (PagerSeries)findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
	    adapter = new MyPagerAdapter(getSupportFragmentManager());
	    
	    pager.setAdapter(adapter);

		mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.tab_swiperefreshlayout);
	    mSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_progress_1,
	            R.color.refresh_progress_2, R.color.refresh_progress_3);
	    // Pulling down only stops the indicator and starts no new fetch.
	    mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {mSwipeRefreshWidget.setRefreshing(false);}
		});
	    
	    // Converts 4 dp to pixels for the current density, so at density 2.0 the page margin is 8
	    // px.
	    final int pageMargin = (int) TypedValue.applyDimension(
	    		 TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
	    pager.setPageMargin(pageMargin);

	    // The action bar background comes from MainActivity's static drawable.
	    this.getActionBar().setBackgroundDrawable(MainActivity.aDrawable);
        tabs.setViewPager(pager);   
        // Calling the retry dialog
        try{
        // Shown when onPostExecute finds no parsed match. Retry runs a new task object, since an
        // AsyncTask runs only once.
        alertDialog = new AlertDialog.Builder(FBDetail.this).create();
        alertDialog.setTitle("Internet Connection Problem");
        alertDialog.setMessage("Internet connection is either slow/ not available, Retry?");
        alertDialog .setButton("Retry", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		new InitializeApplicationsTask(FBDetail.this).execute();
        		
         }});
        }catch (Exception e) {
       	// Do nothing
       }
	
	  	list = (ListView) findViewById(R.id.androidlist);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id){
		// Rows are "Tag=payload" strings, and split("=")[1] takes the text between the first and
		// second "=". So "Form={\"mId\":\"12\"}" yields JSON whose mId is "12", and that payload
		// must itself contain no "=".
		String clickMatch = (String) parent.getItemAtPosition(position);
		if (clickMatch.startsWith("Form")){
			clickMatch = clickMatch.split("=")[1];
		   JSONObject mObj =null;
		   String mid = null;
			try {
				mObj = new JSONObject(clickMatch);
				mid = mObj.getString("mId");;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// mid stays null when the payload does not parse or has no mId, because getString
			// throws and the exception is caught; no activity is started then.
			if (mid != null){
				Intent intent = new Intent(getApplicationContext(),FBDetail.class);
				intent.putExtra("matchid", mid);
				startActivity(intent);
			}
		}
		}});
        // A fresh list for each onCreate; onPostExecute appends the match rows to it.
        arrayList = new ArrayList<String>();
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
 
    
    public class MyPagerAdapter extends FragmentPagerAdapter {
  		/**
  		 * Five tabs. getCount follows this array, and getItem builds a SuperAwesomeCardFragment
  		 * for each position.
  		 */
  		private final String[] TITLES = { "Match Details","Team A","Team B","Point Table","Head To Head"};
  		public MyPagerAdapter(FragmentManager fm) {super(fm);}
  		@Override
  		public CharSequence getPageTitle(int position) {return TITLES[position];}
  		@Override
  		public int getCount() {return TITLES.length;}
  		@Override
  		public Fragment getItem(int position) {
  			return (SuperAwesomeCardFragment.newInstance(position));
  			}
  		}    // Pager adapter Ends here
    
 public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
 private Context context;

 public InitializeApplicationsTask(Context context) {
 this.context = context;
 }
 
 protected void onPreExecute() {
 // Moves the refresh indicator 24 dp down and starts it spinning before the fetch begins.
 mSwipeRefreshWidget.setProgressViewOffset(false, 0,
         (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
 mSwipeRefreshWidget.setRefreshing(true);
 }
 @Override
 protected Void doInBackground(Void... args) {
    try {
	// The match id is placed into the JSON-shaped "d" query parameter. ignoreContentType below
	// lets Jsoup return a non-HTML body.
	String url="http://goallive.cdn.md/Mobile/Default.aspx?d={\"T\":7,\"fMC\":0,\"APP\":1012,\"iSe\":\"1\",\"t\":1,\"ib365e\":\"1\",\"m\":"+matchid+",\"tZ\":5.5,\"lang\":2,\"tZnew\":\"1\",\"ibe\":0}";
	Connection.Response response = Jsoup.connect(url).ignoreContentType(true).execute();
	// Strips any body tags, then reads the match under key "D".
	String json = response.body().replaceFirst("<body>", "").replaceFirst("</body>", "");
	JSONObject fullObj = new JSONObject(json);
	obj = fullObj.getJSONObject("D");
	// A missing key throws here, so every field after it keeps its earlier value, or null on the
	// first fetch.
	seriesId = obj.getString("cId");
 	teama = obj.getString("hN");
 	teamb = obj.getString("aN");
 	seriesname = obj.getString("cN");
 	stadium = obj.getString("pS");
 	datename = obj.getString("mD");
 	score =  obj.getString("s");
 	hscore =  obj.getString("hF");
    } catch (IOException | JSONException e) {
    }
	return null;
  }

 
 protected void onPostExecute(Void result) {
	 mSwipeRefreshWidget.setRefreshing(false);
	 // Shows "home V away", using the static names from the last fetch that set them.
	 getActionBar().setTitle(teama+" V "+teamb);
	 // Five fixed rows come first, for example "MDetails=Home=Away=2-1". The adapter tells rows
	 // apart by the tag before the first "=".
	 arrayList.add("TextB="+seriesname);
     arrayList.add("Text=Play Status - "+stadium);
     arrayList.add("MDetails="+teama+"="+teamb+"="+score);
  	 arrayList.add("Text=HT "+hscore);
 	 arrayList.add("Text=KICK-OFF");
	  // obj is non-null only after some fetch has parsed a "D" object; otherwise the retry alert
	  // is shown and no adapter is set.
	  if (obj != null)
	  {
		    JSONArray linearr = null; 
			try {
				// Each event in "E" adds a "Line=<json>" row followed by a "Markline" row, so n
				// events add 2n rows after the fixed five.
				linearr = obj.getJSONArray("E");
				for (int i = 0; i < linearr.length(); i++) {
					arrayList.add("Line="+ linearr.getJSONObject(i).toString());
					arrayList.add("Markline");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The adapter receives the whole accumulated arrayList.
			list.setAdapter(new FBDetailAdapter(FBDetail.this, 0, arrayList));
	 }
	 else
	 {
		alertDialog.show();
	 }
  }
 }
    
}

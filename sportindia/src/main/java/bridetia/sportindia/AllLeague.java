/*
 * Shows a two-tab pager and a list of squad entries for the team whose id arrives in the launching
 * intent. onCreate links the pager to its tab strip, sets up the swipe-refresh spinner and then
 * starts a background task. The task fetches JSON over HTTP with Jsoup and parses it into obj.
 * onPostExecute turns each element of the "S" array into a list row and hands the rows to
 * SquadAdapter. The activity and task share state through static fields, so these must be assigned
 * before the task starts.
 */
package bridetia.sportindia;

import android.content.Context;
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
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import bridetia.sportindia.sports.adapter.SquadAdapter;

public class AllLeague extends FragmentActivity{
	

	private ViewPager pager;
    private PagerSquad tabsquad;
    private MyPagerAdapter adapter;	
	public static ListView list;
	/**
	 * Read from the "teamid" intent extra in onCreate and spliced unquoted into the request query
	 * in doInBackground.
	 */
	public static String teamid;
	/**
	 * Rows for SquadAdapter: one "Title_Squad" header first, then one "Squad=<json>" string per
	 * element of the "S" array.
	 */
	public static ArrayList<String> arrayList;
	/**
	 * Written on the background thread and read in onPostExecute on the UI thread; AsyncTask runs
	 * the two in that order.
	 */
	public static JSONObject obj; 
	public static JSONArray allarr;
	public static SwipeRefreshLayout mSwipeRefreshWidget;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_league);
		
		teamid=getIntent().getStringExtra("teamid");
		tabsquad = (PagerSquad) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels, for example 8 px at a density of 2.0, truncated by the int
        // cast.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        
        pager.setPageMargin(pageMargin);
        tabsquad.setViewPager(pager);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.all_swiperefreshlayout);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2,
		        R.color.refresh_progress_3);

		mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		    @Override
		    public void onRefresh() {
				// Pull-to-refresh only hides the spinner; it does not start a new fetch.
				mSwipeRefreshWidget.setRefreshing(false);
		    }
		});
		
		list = (ListView) findViewById(R.id.androidlist);
		arrayList = new ArrayList<String>();
		// Started after list, arrayList and the refresh widget are assigned, because the task's
		// callbacks read them.
		new InitializeApplicationsTask(this).execute();
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	public class InitializeApplicationsTask extends AsyncTask<Void, Void, Void> {
    	private Context context;
    	 public InitializeApplicationsTask(Context context) {
    	        this.context=context;
    	    }

    	@Override
    	protected void onPreExecute() {
    		// Moves the spinner's end position 24 dp down from the top so it is visible while the
    		// first load runs.
    		mSwipeRefreshWidget.setProgressViewOffset(false, 0,
    		        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
    		                .getDisplayMetrics()));
    		mSwipeRefreshWidget.setRefreshing(true);
    	
    	}

    	@Override
    	protected Void doInBackground(Void... params) {
    		try {
    			String path="http://goallive.cdn.md//Mobile/Default.aspx?d={\"id\":"+teamid+",\"T\":71,\"APP\":1012,\"t\":1,\"sN\":\"2014\",\"s\":-1,\"lang\":2,\"k\":1,\"sDs\":1}";
    					
    					 Connection conn =Jsoup.connect(path).ignoreContentType(true);
            	          Connection.Response response = conn.execute();
            	           String json =response.body();
            	          // The response body arrives wrapped in a body tag; removing the first
            	          // opening and closing tags leaves text that JSONObject can parse.
            	          json = json.replaceFirst("<body>", "");
            	          json = json.replaceFirst("</body>", "");
            	          obj = new JSONObject(json);
            	     
    		} catch (IOException | JSONException e) {

    		}
    		return null;
    	}
    	@Override
        protected void onPostExecute(Void result) {
    		mSwipeRefreshWidget.setRefreshing(false);
    		 try {
    				arrayList.add("Title_Squad");
    				allarr=obj.getJSONArray("S");
    				// Each element is stored as its JSON text, so a three-element "S" array gives
    				// four rows including the header.
    				for(int i=0;i<allarr.length();i++){
				      	 arrayList.add("Squad="+allarr.getJSONObject(i).toString());
				    	 }
    			} catch (JSONException e1) {
    				e1.printStackTrace();
    			}
    			 // Set even when parsing throws, in which case the list shows only the rows added
    			 // before the failure.
    			 list.setAdapter(new SquadAdapter(AllLeague.this, 0, arrayList));
    	
			
    	}
   }
	public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The tab count and titles come from this array; getItem passes the position, 0 or 1, to
         * the fragment factory.
         */
        private final String[] TITLES = { "Squad", "Matches"};
        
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

}

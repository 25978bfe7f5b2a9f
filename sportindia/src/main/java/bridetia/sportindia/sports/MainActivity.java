/*
 * The start screen: a Toolbar as the support action bar, a navigation drawer listing the app's
 * screens, a "Cricket Schedule" button and frame_container, which shows the chosen screen's
 * fragment (Cricket on start). The options menu opens the day chooser.
 */
package bridetia.sportindia.sports;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bridetia.sportindia.R;
import bridetia.sportindia.sports.fragments.CricFragment;
import bridetia.sportindia.sports.fragments.FBFragment;
import bridetia.sportindia.sports.fragments.KBFragment;
import bridetia.sportindia.sports.util.TodayUtils;

/**
 * Besides the screen itself, its public static fields are shared with other classes, for instance
 * aColor, which TabStrip uses for the selected tab and CricAdapter for series badges.
 */
public class MainActivity extends ActionBarActivity {
    /** The badge colour of the list rows. */
    public static int aColor = Color.parseColor("#1565C0");
    /** The football screens' action-bar background. */
    public static Drawable aDrawable = new ColorDrawable(aColor);
    /**
     * Holds the layout's swipe-refresh view once onCreate has run; it is null before that.
     */
    public static SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * The drawer rows and displayView's titles both come from this array, so its order must match
     * displayView's switch: 0 Cricket, 1 Football, 2 Kabaddi.
     */
    private static final String[] SCREENS = {"Cricket", "Football", "Kabaddi"};

    CharSequence mTitle, mDrawerTitle;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    private DrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // Must come before displayView, which calls getSupportActionBar to set the title.
        setSupportActionBar(toolbar);
        // mTitle holds the activity's own title until displayView replaces it with a screen name.
        mTitle = mDrawerTitle = getTitle();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, SCREENS));
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener(this));
        mDrawerToggle = new DrawerToggle(this, this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.main_swiperefreshlayout);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshListener(this));
        findViewById(R.id.schedule).setOnClickListener(new CricScheduleClickListener(this));

        // On recreation the fragment manager restores the fragment already in frame_container, so
        // calling displayView again would swap it back to Cricket.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    /** Shows the fragment of the drawer entry at position and titles the screen after it. */
    void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new FBFragment();
                break;
            case 2:
                fragment = new KBFragment();
                break;
            // Position 0 and any position beyond 2 both get the cricket fragment.
            default:
                fragment = new CricFragment();
        }
        // replace removes whatever fragment frame_container holds before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        // The drawer rows use an activated layout, so checking the row marks the current screen in
        // the list.
        mDrawerList.setItemChecked(position, true);
        mTitle = SCREENS[position];
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first, so its navigation button is handled before the
        // menu entries are checked.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            // The action_settings item hands this activity to TodayUtils.showThemes.
            TodayUtils.showThemes(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

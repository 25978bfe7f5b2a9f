/*
 * The start screen: a Toolbar as the support action bar, a navigation drawer listing the app's
 * nine screens and frame_container, which shows the chosen screen's fragment (Cricket on start).
 * The options menu opens the day chooser.
 */
package bridetia.allgames.sports;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bridetia.allgames.R;
import bridetia.allgames.sports.fragments.CricFragment;
import bridetia.allgames.sports.fragments.CricShFragment;
import bridetia.allgames.sports.fragments.FBFragment;
import bridetia.allgames.sports.fragments.ICCFragment;
import bridetia.allgames.sports.fragments.KBFragment;
import bridetia.allgames.sports.fragments.KBPTFragment;
import bridetia.allgames.sports.fragments.NotiFragment;
import bridetia.allgames.sports.fragments.PTFragment;
import bridetia.allgames.sports.fragments.ScoreFragment;
import bridetia.allgames.sports.util.TodayUtils;

/**
 * Sets up the app's main screen and swaps in one fragment per drawer entry inside frame_container.
 * onCreate installs the Toolbar as the action bar, fills the drawer from SCREENS and sends taps to
 * displayView. displayView builds the matching fragment from FRAGMENTS by class name, checks that
 * entry and sets the title. The drawer toggle shares the Toolbar's navigation button and sees menu
 * taps first. The two static colour fields are read by other screens, such as the tab strip's
 * selected-tab background.
 */
public class MainActivity extends ActionBarActivity {
    /** The badge colour of the list rows. */
    public static int aColor = Color.parseColor("#00695C");
    /** The football screens' action-bar background. */
    public static Drawable aDrawable = new ColorDrawable(aColor);
    /**
     * SCREENS and FRAGMENTS are parallel arrays: drawer entry i opens FRAGMENTS[i], so both must
     * keep the same order and length, or displayView will show the wrong screen or index past the
     * end.
     */
    private static final String[] SCREENS = {"Cricket", "Schedule", "Points Table", "ICC Rankings",
            "Series Stats", "Football", "Kabaddi", "Kabaddi Table", "Notifications"};
    private static final Class<?>[] FRAGMENTS = {CricFragment.class, CricShFragment.class, PTFragment.class,
            ICCFragment.class, ScoreFragment.class, FBFragment.class, KBFragment.class, KBPTFragment.class,
            NotiFragment.class};

    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        // The activated item layout lets setItemChecked highlight the current screen in the
        // drawer.
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, SCREENS));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
                // The drawer closes only after the new fragment's transaction has been scheduled.
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });
        // The toggle ties the drawer to the Toolbar's navigation button and animates that icon as
        // the drawer slides.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // On recreation the fragment manager restores the previous fragment itself, so Cricket is
        // shown only on a fresh start and a restored screen is not replaced.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    /** Shows the fragment of the drawer entry at position and titles the screen after it. */
    void displayView(int position) {
        // A new instance is made by class name through the no-argument constructor on every tap,
        // even when the entry is already showing.
        Fragment fragment = Fragment.instantiate(this, FRAGMENTS[position].getName());
        // replace drops whatever fragment frame_container holds; commit only schedules the change,
        // which runs later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        mDrawerList.setItemChecked(position, true);
        getSupportActionBar().setTitle(SCREENS[position]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps on the navigation button are consumed here to open or close the drawer before any
        // menu item is checked.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            TodayUtils.showThemes(this);
            return true;
        }
        // Any other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}

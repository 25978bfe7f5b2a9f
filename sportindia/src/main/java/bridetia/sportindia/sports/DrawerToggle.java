/*
 * Keeps the action bar title in step with the navigation drawer. Opening shows the activity's
 * drawer title, and closing restores its page title. Both rebuild the options menu so that it can
 * reflect the drawer's state.
 */
package bridetia.sportindia.sports;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    final MainActivity mainActivity;
    /**
     * outerActivity is used for the title and menu calls, while activity is handed only to the
     * base toggle along with the layout, toolbar and accessibility description strings.
     */
    DrawerToggle(MainActivity outerActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerDescRes, int closeDrawerDescRes) {
        super(activity, drawerLayout,toolbar, openDrawerDescRes, closeDrawerDescRes);
        mainActivity = outerActivity;
    }

    @Override
    public void onDrawerClosed(View view) {
        mainActivity.getSupportActionBar().setTitle(mainActivity.mTitle);
        // rebuild the options menu
        mainActivity.invalidateOptionsMenu();
    }


    @Override
    public void onDrawerOpened(View drawerView) {
        mainActivity.getSupportActionBar().setTitle(mainActivity.mDrawerTitle);
        // rebuild the options menu
        mainActivity.invalidateOptionsMenu();
    }
}

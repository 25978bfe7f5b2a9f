/*
 * Responds to a tap on a drawer menu entry by closing the drawer and then asking MainActivity to
 * show the view for that entry's position.
 */
package bridetia.sportindia.sports;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class SlideMenuClickListener implements AdapterView.OnItemClickListener {

    final MainActivity mainActivity;

    SlideMenuClickListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        mainActivity.mDrawerLayout.closeDrawer(mainActivity.mDrawerList);
        // let the drawer close before switching the content
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.displayView(position);
            }
        }, 300);
    }

}

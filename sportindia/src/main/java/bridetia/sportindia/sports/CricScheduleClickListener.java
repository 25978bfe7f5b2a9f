/*
 * On a click, titles the action bar "Cricket Schedule" and swaps a newly created schedule fragment
 * into MainActivity's frame_container.
 */
package bridetia.sportindia.sports;

import android.support.v4.app.FragmentManager;
import android.view.View;

import bridetia.sportindia.R;
import bridetia.sportindia.sports.fragments.CricShFragment;

class CricScheduleClickListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    CricScheduleClickListener(MainActivity activity) {
        mainActivity = activity;
    }
    @Override
    public void onClick(View view) {
        mainActivity.getSupportActionBar().setTitle("Cricket Schedule");
        CricShFragment fragment = new CricShFragment();
        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
        // replace removes whatever fragment currently fills frame_container, and the transaction
        // is not added to the back stack.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment).commit();
    }
}

/*
 * Handles a swipe-to-refresh gesture by immediately hiding MainActivity's shared static refresh
 * indicator, without loading anything.
 */
package bridetia.sportindia.sports;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final MainActivity mainActivity;

    SwipeRefreshListener(MainActivity activity) {
        mainActivity = activity;
    }
    @Override
    public void onRefresh() {
        MainActivity.mSwipeRefreshWidget.setRefreshing(false);
    }
}

/*
 * A row of tabs over a ViewPager: one tab per page title of the pager's adapter, with the current
 * one marked. A tap selects its page, and a selected page has its activity's list refilled with
 * that tab's rows through showTab.
 */
package bridetia.allgames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import bridetia.allgames.sports.MainActivity;

public abstract class TabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(this);
        mark(pager.getCurrentItem());
    }

    private void mark(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(i == position ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(i == position ? MainActivity.aColor : Color.TRANSPARENT);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mark(position);
        showTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Refills the activity's list with the rows of the tab at position. */
    protected abstract void showTab(int position);

    /** Adds prefix + each object of array to rows. */
    protected static void addRows(ArrayList<String> rows, String prefix, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            rows.add(prefix + array.getJSONObject(i).toString());
        }
    }
}

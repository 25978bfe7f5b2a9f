/*
 * AllLeague's tabs: the team's squad and its matches.
 */
package bridetia.sportindia;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.json.JSONException;

import bridetia.sportindia.sports.adapter.SquadAdapter;

public class PagerSquad extends TabStrip {

    public PagerSquad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showTab(int position) {
        ArrayList<String> rows = AllLeague.arrayList;
        rows.clear();
        try {
            // Without AllLeague.obj the list is reset to an empty adapter.
            if (AllLeague.obj != null) {
                if (position == 0) {
                    rows.add("Title_Squad");
                    addRows(rows, "Squad=", AllLeague.obj.getJSONArray("S"));
                } else {
                    addRows(rows, "Match=", AllLeague.obj.getJSONArray("M"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a JSONException too, showing whatever rows were added first.
        AllLeague.list.setAdapter(new SquadAdapter(getContext(), 0, rows));
    }
}

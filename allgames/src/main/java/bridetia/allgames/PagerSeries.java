/*
 * FBDetail's tabs: the match details and events, both teams' line-ups, the league table and the
 * two teams' earlier meetings.
 */
package bridetia.allgames;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridetia.allgames.sports.adapter.FBDetailAdapter;

/**
 * Refills FBDetail.arrayList for the chosen tab of one match and hands it to FBDetail.list in a
 * new FBDetailAdapter. Tab 0 builds header rows from FBDetail's static fields and event rows from
 * the match object FBDetail.obj, while the other tabs copy arrays of that object row by row.
 */
public class PagerSeries extends TabStrip {

    public PagerSeries(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showTab(int position) {
        ArrayList<String> rows = FBDetail.arrayList;
        // The list is shared by all tabs, so it is cleared first; with a null obj the adapter gets
        // an empty list, without even the header rows.
        rows.clear();
        try {
            JSONObject match = FBDetail.obj;
            if (match != null) {
                switch (position) {
                    case 0:
                        rows.add("TextB=" + FBDetail.seriesname);
                        rows.add("Text=Play Status - " + FBDetail.stadium);
                        rows.add("MDetails=" + FBDetail.teama + "=" + FBDetail.teamb + "=" + FBDetail.score);
                        rows.add("Text=HT " + FBDetail.hscore);
                        rows.add("Text=KICK-OFF");
                        JSONArray events = match.getJSONArray("E");
                        for (int i = 0; i < events.length(); i++) {
                            rows.add("Line=" + events.getJSONObject(i));
                            // Each event is followed by a "Markline" row, so n events add 2n rows
                            // after KICK-OFF.
                            rows.add("Markline");
                        }
                        break;
                    case 1:
                        // Tabs 1 and 2 use the same prefix and differ only in the array read, "HL"
                        // or "AL".
                        addRows(rows, "Player=", match.getJSONArray("HL"));
                        break;
                    case 2:
                        addRows(rows, "Player=", match.getJSONArray("AL"));
                        break;
                    case 3:
                        rows.add("Title");
                        addRows(rows, "Table=", match.getJSONArray("S"));
                        break;
                    // Position 4 and any higher position fall here.
                    default:
                        addRows(rows, "Form=", match.getJSONArray("H2H"));
                }
            }
        } catch (JSONException e) {
            // A missing key ends filling at that point; the rows added so far are still handed to
            // the adapter.
            e.printStackTrace();
        }
        FBDetail.list.setAdapter(new FBDetailAdapter(getContext(), 0, rows));
    }
}

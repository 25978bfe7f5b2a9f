/*
 * FBSeries's tabs: the league table, its fixtures and results, the top scorers and the teams'
 * recent form.
 */
package bridetia.allgames;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridetia.allgames.sports.adapter.FBSeriesAdapter;

/**
 * Fills FBSeries's shared row list for the selected tab from the JSON object FBSeries.objSeries,
 * then sets a new FBSeriesAdapter over those rows on FBSeries.list. Each row is a tag string,
 * mostly a prefix plus a JSON object's text.
 */
public class PagerMatch extends TabStrip {

    public PagerMatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showTab(int position) {
        ArrayList<String> rows = FBSeries.arrayList;
        // The same list serves every tab, so it is emptied first; with a null objSeries the
        // adapter is still set, over an empty list.
        rows.clear();
        try {
            JSONObject series = FBSeries.objSeries;
            if (series != null) {
                switch (position) {
                    case 0:
                        rows.add("Title");
                        addRows(rows, "Table=", series.getJSONArray("S"));
                        break;
                    case 1:
                        JSONArray matches = series.getJSONArray("M");
                        rows.add("Fixtures");
                        for (int i = 0; i < matches.length(); i++) {
                            // An entry without "hS" counts as a fixture and one with it as a
                            // result, so the array is walked twice: for three matches where only
                            // the second has "hS", the rows are Fixtures, match 0, match 2,
                            // Results, match 1.
                            if (!matches.getJSONObject(i).has("hS")) {
                                rows.add("Match=" + matches.getJSONObject(i));
                            }
                        }
                        rows.add("Results");
                        for (int i = 0; i < matches.length(); i++) {
                            if (matches.getJSONObject(i).has("hS")) {
                                rows.add("Match=" + matches.getJSONObject(i));
                            }
                        }
                        break;
                    case 2:
                        rows.add("Stats_Title");
                        addRows(rows, "Stats=", series.getJSONArray("P"));
                        break;
                    default:
                        // Position 3 and any higher position land here, reading the same "S" array
                        // as tab 0 but with the "Form=" prefix.
                        rows.add("Form_Title");
                        addRows(rows, "Form=", series.getJSONArray("S"));
                }
            }
        } catch (JSONException e) {
            // A missing key or non-object entry stops filling there; rows added before it are
            // still shown.
            e.printStackTrace();
        }
        FBSeries.list.setAdapter(new FBSeriesAdapter(getContext(), 0, rows));
    }
}

/*
 * Turns each string in the list into one row view, choosing the layout by the string's prefix and
 * reading the row's data from the JSON object or text after the first '='. A single else-if chain
 * tests the prefixes in order, so only the first match builds the row; "Stats_Title" must be
 * tested before "Stats", because it also starts with "Stats". The heading rows ("Title",
 * "Form_Title", "Stats_Title") carry no data and only set fixed labels, while the data rows fill
 * the same view ids that the heading layouts use. JSON errors are printed, and the partly filled
 * row is still returned.
 */
package bridetia.allgames.sports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridetia.allgames.R;

/**
 * Custom adapter
 */
public class FBSeriesAdapter extends ArrayAdapter<String> {

    /**
     * Hands the row strings to ArrayAdapter, and getView reads them back by position through
     * getItem.
     */
    public FBSeriesAdapter(Context context, int textViewResourceId, ArrayList<String> rows) {
        super(context, textViewResourceId, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = null;
        String name = getItem(position);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // These headings match the columns the Table rows fill: played, won, drawn, lost, goal
        // difference and points.
        if (name.startsWith("Title")) {
            ret = inflater.inflate(R.layout.table_title, null);
            ((TextView) ret.findViewById(R.id.textNo)).setText("");
            ((TextView) ret.findViewById(R.id.textView7)).setText("Name");
            ((TextView) ret.findViewById(R.id.textView9)).setText("PI");
            ((TextView) ret.findViewById(R.id.textView11)).setText("W");
            ((TextView) ret.findViewById(R.id.textView13)).setText("D");
            ((TextView) ret.findViewById(R.id.textView14)).setText("L");
            ((TextView) ret.findViewById(R.id.textView15)).setText("+/-");
            ((TextView) ret.findViewById(R.id.textView18)).setText("Pt");
        } else if (name.startsWith("Table")) {
            ret = inflater.inflate(R.layout.table_item, null);

            TextView no = (TextView) ret.findViewById(R.id.textNo);
            TextView pname = (TextView) ret.findViewById(R.id.textView7);
            TextView played = (TextView) ret.findViewById(R.id.textView9);
            TextView won = (TextView) ret.findViewById(R.id.textView11);
            TextView draw = (TextView) ret.findViewById(R.id.textView13);
            TextView lose = (TextView) ret.findViewById(R.id.textView14);
            TextView goal = (TextView) ret.findViewById(R.id.textView15);
            TextView points = (TextView) ret.findViewById(R.id.textView18);
            JSONObject tableobj;
            // Only the text between the first and second '=' is parsed, so the JSON must not
            // contain '='.
            String json = name.split("=")[1];
            try {
                tableobj = new JSONObject(json);


                // The rank is the adapter position, so it counts every row above it, headings
                // included; a Table row at position 1 shows "1".
                no.setText(Integer.toString(position));
                pname.setText(tableobj.getString("n"));
                // "ph" and "pa" are parallel arrays of numeric strings, and each column is the sum
                // of the same index in both; at least seven entries are read from each.
                JSONArray arr = tableobj.getJSONArray("ph");
                JSONArray arr1 = tableobj.getJSONArray("pa");
                played.setText(Integer.toString(Integer.parseInt(arr.getString(0))+Integer.parseInt(arr1.getString(0))));
                won.setText(Integer.toString(Integer.parseInt(arr.getString(1))+Integer.parseInt(arr1.getString(1))));
                draw.setText(Integer.toString(Integer.parseInt(arr.getString(2))+Integer.parseInt(arr1.getString(2))));
                lose.setText(Integer.toString(Integer.parseInt(arr.getString(3))+Integer.parseInt(arr1.getString(3))));
                // The +/- column is the summed index 4 minus the summed index 5, e.g. ph values 12
                // and 6 with pa values 8 and 9 give 20 - 15 = "5".
                int gD=Integer.parseInt(arr.getString(4))+Integer.parseInt(arr1.getString(4));
                int gL=Integer.parseInt(arr.getString(5))+Integer.parseInt(arr1.getString(5));
                goal.setText(Integer.toString(gD-gL));
                points.setText(Integer.toString(Integer.parseInt(arr.getString(6))+Integer.parseInt(arr1.getString(6))));




            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (name.startsWith("Form_Title")) {
            // Only the fixed form_last_game heading layout is inflated; none of its views are set
            // here.
            ret = inflater.inflate(R.layout.form_last_game,null);
        } else if (name.startsWith("Form=")) {
            // This reuses the table layout, but its won, drawn, lost, +/- and points columns
            // become five single-result slots.
            ret = inflater.inflate(R.layout.table_item, null);

            TextView no = (TextView) ret.findViewById(R.id.textNo);
            TextView pname = (TextView) ret.findViewById(R.id.textView7);
            TextView played = (TextView) ret.findViewById(R.id.textView9);
            TextView won = (TextView) ret.findViewById(R.id.textView11);
            TextView draw = (TextView) ret.findViewById(R.id.textView13);
            TextView lose = (TextView) ret.findViewById(R.id.textView14);
            TextView goal = (TextView) ret.findViewById(R.id.textView15);
            TextView points = (TextView) ret.findViewById(R.id.textView18);
            JSONObject tableobj;
            String json = name.split("=")[1];

            try {
                tableobj = new JSONObject(json);
                no.setText(Integer.toString(position));
                pname.setText(tableobj.getString("n"));
                // In the "pt" array, index 1 is shown as the played count and index 2 holds the
                // results as a string of digits.
                JSONArray arr = tableobj.getJSONArray("pt");
                played.setText(arr.getString(1));
                // Each digit becomes a letter, 1 to W, 0 to D and 2 to L; the replacements cannot
                // collide because each inserts a letter, not a digit. For example "1102012"
                // becomes "WWDLDWL", and its last five are "DLDWL".
                String form = arr.getString(2).replaceAll("1","W").replaceAll("0","D").replaceAll("2","L");

                // keep only the last five results
                String substring = form.substring(Math.max(form.length() - 5, 0));
                // The i-th kept letter goes to the i-th column, so the first lands in the won view
                // and the fifth in the points view; with fewer than five letters the remaining
                // columns are left unset.
                for(int i =0;i<substring.length();i++) {
                    switch (i) {
                        case 0:
                            won.setText(String.valueOf(substring.charAt(i)));
                            break;
                        case 1:
                            draw.setText(String.valueOf(substring.charAt(i)));
                            break;
                        case 2:
                            lose.setText(String.valueOf(substring.charAt(i)));
                            break;
                        case 3:
                            goal.setText(String.valueOf(substring.charAt(i)));
                            break;
                        case 4:
                            points.setText(String.valueOf(substring.charAt(i)));
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (name.startsWith("Fixture")) {
            // Fixture and Result rows show the whole string, prefix included, in the textb_item
            // layout.
            ret = inflater.inflate(R.layout.textb_item, null);
            TextView text_name = (TextView) ret.findViewById(R.id.text_name);
            text_name.setText(name);
        } else if (name.startsWith("Result")) {
            ret = inflater.inflate(R.layout.textb_item, null);
            TextView text_name = (TextView) ret.findViewById(R.id.text_name);
            text_name.setText(name);
        } else if (name.startsWith("Match")) {
            ret = inflater.inflate(R.layout.cric_item1, null);
            TextView description1 = (TextView) ret.findViewById(R.id.sensor_name);
            TextView description2 = (TextView) ret.findViewById(R.id.sensor_description);
            TextView icon = (TextView) ret.findViewById(R.id.sensor_icon);
            JSONObject tableobj;
            String json = name.split("=")[1];

            try {
                tableobj = new JSONObject(json);

                // "hT" and "aT" are the home and away team labels for this layout.
                description1.setText(tableobj.getString("hT"));
                description2.setText(tableobj.getString("aT"));
                icon.setBackgroundColor(Color.BLACK);
                // A row with "hS" shows the score as "hS - aS"; otherwise the icon shows the text
                // of "mD" before its first space, e.g. "19:30 local" gives "19:30".
                if(tableobj.has("hS")){
                    icon.setText(tableobj.getString("hS") + " - " + tableobj.getString("aS"));
                }else{
                    icon.setText(tableobj.getString("mD").split(" ")[0]);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (name.startsWith("Stats_Title")) {
            // The four pl_stat columns are labelled in the same views the Stats rows fill, all set
            // to one fixed text colour.
            ret = inflater.inflate(R.layout.pl_stat, null);
            ((TextView) ret.findViewById(R.id.match_name)).setTextColor(0xff091577);
            ((TextView) ret.findViewById(R.id.match_name)).setText("G");
            ((TextView) ret.findViewById(R.id.match_description)).setTextColor(0xff091577);
            ((TextView) ret.findViewById(R.id.match_description)).setText("M");
            ((TextView) ret.findViewById(R.id.match_icon)).setTextColor(0xff091577);
            ((TextView) ret.findViewById(R.id.match_icon)).setText("Player");
            ((TextView) ret.findViewById(R.id.textView)).setTextColor(0xff091577);
            ((TextView) ret.findViewById(R.id.textView)).setText("Avg");
        }else if (name.startsWith("Stats")) {
            ret = inflater.inflate(R.layout.pl_stat, null);
            TextView description1 = (TextView) ret.findViewById(R.id.match_name);
            TextView description2 = (TextView) ret.findViewById(R.id.match_description);
            TextView icon = (TextView) ret.findViewById(R.id.match_icon);
            TextView avg = (TextView) ret.findViewById(R.id.textView);
            JSONObject playerobj;
            String json = name.split("=")[1];

            try {
                playerobj = new JSONObject(json);

                // The "n" name goes in match_icon, under the "Player" heading, while "d" and "mC"
                // fill the G and M columns and "avg" fills the Avg column.
                icon.setText(playerobj.getString("n"));
                description1.setText(playerobj.getString("d"));
                description2.setText(playerobj.getString("mC"));
                avg.setText(playerobj.getString("avg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return ret;
    }

}

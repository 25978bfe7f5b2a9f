/*
 * Renders a football match detail list in which each string's prefix picks the row layout. Line is
 * a timeline event, Markline a divider, MDetails a fixture header, and Text and TextB are plain
 * and bold text. Title is the standings heading, Form a past result, Table a standings row and
 * Player a lineup entry. Most payloads after '=' are JSON objects parsed on each call, while
 * MDetails carries three '='-separated fields. Prefixes are tested in two separate if-chains, and
 * no prefix matches both. Anything unlisted returns null, and convertView is never reused.
 */
package bridetia.sportindia.sports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridetia.sportindia.R;

/**
 * Adapter for football match detail entries of the form "Type=value".
 */
public class FBDetailAdapter extends ArrayAdapter<String> {

    public FBDetailAdapter(Context context, int textViewResourceId,
                             ArrayList<String> rows) {
        super(context, textViewResourceId, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = null;
        String name = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String json;

        // A Line entry can describe an away event (aI) and a home event (hI). Codes 1, 2, 4, 5 and
        // 6 select the yellow, red, goal, in and out icons, while "0" means that side has nothing
        // to show.
        if( name.startsWith("Line")) {
            ret = inflater.inflate(R.layout.match_line , null);
            json = name.split("=")[1];
            try {
                JSONObject lineobj = new JSONObject(json);
                // The away text goes to match_description as time then name. For example, t "45"
                // and aN "X" give "45 X".
                if( !lineobj.getString("aI").equals("0") ) {
                    if(lineobj.getString("aI").equals("1"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.yellow);
                    if(lineobj.getString("aI").equals("4"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.goal);
                    if(lineobj.getString("aI").equals("2"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.red);
                    if(lineobj.getString("aI").equals("5"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.in);
                    if(lineobj.getString("aI").equals("6"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.out);
                    ((TextView) ret.findViewById(R.id.match_description)).setText(lineobj.getString("t")+" "+lineobj.getString("aN"));
                }
                // Home text goes to match_icon as name then time, e.g. "X 45". Both sides share
                // the single match_name image, so when both codes are non-zero the home icon wins
                // because it is set last.
                if( !lineobj.getString("hI").equals("0") ) {
                    if(lineobj.getString("hI").equals("1"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.yellow);
                    if(lineobj.getString("hI").equals("4"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.goal);
                    if(lineobj.getString("hI").equals("2"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.red);
                    if(lineobj.getString("hI").equals("5"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.in);
                    if(lineobj.getString("hI").equals("6"))
                        ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.out);
                    ((TextView) ret.findViewById(R.id.match_icon)).setText(lineobj.getString("hN")+" "+lineobj.getString("t"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if( name.startsWith("Markline")) {
            // A Markline row carries no payload and only shows the line drawable.
            ret = inflater.inflate(R.layout.single_line, null);
            ((ImageView) ret.findViewById(R.id.match_name)).setImageResource(R.drawable.line);
        }
        // This second chain runs independently of the Line/Markline checks above. MDetails needs
        // at least four '='-separated pieces. For example, "MDetails=Home=Away=2 - 1" fills both
        // names and puts "2 - 1" on the black badge.
        if( name.startsWith("MDetails")) {
            ret = inflater.inflate(R.layout.cric_item1, null);
            String[] fields = name.split("=");
            ((TextView) ret.findViewById(R.id.sensor_name)).setText(fields[1]);
            ((TextView) ret.findViewById(R.id.sensor_description)).setText(fields[2]);
            TextView icon = (TextView) ret.findViewById(R.id.sensor_icon);
            icon.setBackgroundColor(Color.BLACK);
            icon.setText(fields[3]);
        } else if (name.startsWith("Text") && !name.startsWith("TextB")) {
            String[] text = name.split("=");

            ret = inflater.inflate(R.layout.text_item, null);
            if( text.length > 1 ) {
                ((TextView) ret.findViewById(R.id.text_name)).setText(text[1]);
            } else {
                ((TextView) ret.findViewById(R.id.text_name)).setText("");
            }
        } else if (name.startsWith("TextB")) {
            // Same handling as Text but with the bold layout. "TextB" with nothing after the '='
            // also shows empty text.
            String[] text = name.split("=");

            ret = inflater.inflate(R.layout.textb_item, null);
            TextView text_name = ((TextView) ret.findViewById(R.id.text_name));
            if( text.length > 1 ) {
                text_name.setText(text[1]);
            } else {
                text_name.setText("");
            }
        } else if (name.startsWith("Title")) {

            // Fills fixed column headings for the standings rows below it, leaving the number
            // column blank.
            ret = inflater.inflate(R.layout.table_title, null);
            ((TextView) ret.findViewById(R.id.textNo)).setText("");
            ((TextView) ret.findViewById(R.id.textView7)).setText("Name");
            ((TextView) ret.findViewById(R.id.textView9)).setText("PI");
            ((TextView) ret.findViewById(R.id.textView11)).setText("W");
            ((TextView) ret.findViewById(R.id.textView13)).setText("D");
            ((TextView) ret.findViewById(R.id.textView14)).setText("L");
            ((TextView) ret.findViewById(R.id.textView15)).setText("+/-");
            ((TextView) ret.findViewById(R.id.textView18)).setText("Pt");
        } else if (name.startsWith("Form")) {
            ret = inflater.inflate(R.layout.cric_item1, null);

            TextView description1 = (TextView) ret
                    .findViewById(R.id.sensor_name);
            TextView description2 = (TextView) ret
                    .findViewById(R.id.sensor_description);
            TextView icon = (TextView) ret
                    .findViewById(R.id.sensor_icon);
            // Form rows show the home and away names with the score on a black badge. hS "2" and
            // aS "1" give "2 - 1".
            json = name.split("=")[1];
            try {
                JSONObject tableobj = new JSONObject(json);
                description1.setText(tableobj.getString("hN"));
                description2.setText(tableobj.getString("aN"));
                icon.setBackgroundColor(Color.BLACK);
                icon.setText(tableobj.getString("hS") + " - " + tableobj.getString("aS"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
            json = name.split("=")[1];
            try {
                JSONObject tableobj = new JSONObject(json);

                // The rank shown is the adapter position itself, so any rows placed before the
                // standings shift the numbers.
                no.setText(Integer.toString(position));
                pname.setText(tableobj.getString("n"));
                // home ("ph") and away ("pa") stats are summed
                JSONArray arr = tableobj.getJSONArray("ph");
                JSONArray arr1 = tableobj.getJSONArray("pa");
                // ph and pa must each hold at least seven numeric strings, and each column sums
                // the home and away value. A non-number makes Integer.parseInt throw
                // NumberFormatException, which this JSONException catch does not cover.
                played.setText(Integer.toString(Integer.parseInt(arr.getString(0)) + Integer.parseInt(arr1.getString(0))));
                won.setText(Integer.toString(Integer.parseInt(arr.getString(1)) + Integer.parseInt(arr1.getString(1))));
                draw.setText(Integer.toString(Integer.parseInt(arr.getString(2)) + Integer.parseInt(arr1.getString(2))));
                lose.setText(Integer.toString(Integer.parseInt(arr.getString(3)) + Integer.parseInt(arr1.getString(3))));
                int gD = Integer.parseInt(arr.getString(4)) + Integer.parseInt(arr1.getString(4));
                int gL = Integer.parseInt(arr.getString(5)) + Integer.parseInt(arr1.getString(5));
                // Indices 4 and 5 are summed into gD and gL, and the +/- column shows their
                // difference. ph 10 and 4 with pa 5 and 6 give gD 15 and gL 10, shown as 5.
                goal.setText(Integer.toString(gD - gL));
                points.setText(Integer.toString(Integer.parseInt(arr.getString(6)) + Integer.parseInt(arr1.getString(6))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (name.startsWith("Player")) {
            ret = inflater.inflate(R.layout.list_item, null);

            TextView description1 = (TextView) ret.findViewById(R.id.match_name);
            TextView inout = (TextView) ret.findViewById(R.id.match_description);
            TextView icon = (TextView) ret.findViewById(R.id.match_icon);
            ImageView eventIcon = (ImageView) ret.findViewById(R.id.textView20);

            json = name.split("=")[1];
            try {
                // The minute and the in/out icon appear only when t is non-empty and e1 is 5 or 6.
                // inout is cleared first so that other rows show no minute.
                JSONObject playerobj = new JSONObject(json);
                description1.setText(playerobj.getString("pN"));
                inout.setText("");
                icon.setText(playerobj.getString("uN"));
                if( !playerobj.getString("t").equals("")) {
                    if(playerobj.getString("e1").equals("5")) {
                        inout.setText(playerobj.getString("t") + "'");
                        eventIcon.setImageResource(R.drawable.in);
                    }
                    if(playerobj.getString("e1").equals("6")) {
                        inout.setText(playerobj.getString("t") + "'");
                        eventIcon.setImageResource(R.drawable.out);
                    }
                }
                // Later checks overwrite the icon, so the effective order is substitution, then
                // goal, then yellow, then red. For example, e1 5, t 60 and e3 1 show "60'" with
                // the yellow icon.
                if(playerobj.getString("e2").equals("1"))
                    eventIcon.setImageResource(R.drawable.goal);
                if(playerobj.getString("e3").equals("1"))
                    eventIcon.setImageResource(R.drawable.yellow);
                if(playerobj.getString("e2").equals("2"))
                    eventIcon.setImageResource(R.drawable.red);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}

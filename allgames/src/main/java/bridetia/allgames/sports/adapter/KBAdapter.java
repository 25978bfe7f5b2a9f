/*
 * Renders two kinds of row: a header whose label is the text after the first '=', and a match row
 * whose whole string is a JSON object. The match row shows the short team names and scores, then
 * either the result text or the venue, a line joining match number with local date and time, and a
 * clock that reads "FT" at minute 40. Fields that read as the text "null" are replaced with
 * defaults, such as "0" for a score.
 */
package bridetia.allgames.sports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import bridetia.allgames.R;

public class KBAdapter extends ArrayAdapter<String>{
    public KBAdapter(Context context, int textViewResourceId, ArrayList<String> rows) {
        super(context, textViewResourceId, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        String name = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only "AllC" rows are headers, and every other string is parsed as JSON, so a plain text
        // row fails to parse and its kb_item views are left unfilled.
        if (name.startsWith("AllC")) {
            ret = inflater.inflate(R.layout.cric_header, null);
            TextView description1 = (TextView) ret.findViewById(R.id.sensor_name);

            description1.setText(name.split("=")[1]);
        } else {
            ret = inflater.inflate(R.layout.kb_item, null);

            JSONObject obj;
            try {
                obj = new JSONObject(name);

                ((TextView) ret.findViewById(R.id.team1)).setText(obj.getString("teama_short"));
                ((TextView) ret.findViewById(R.id.team2)).setText(obj.getString("teamb_short"));
                // The score is shown as "0" whenever its field reads back as the text "null".
                if(!obj.getString("teama_score").equals("null")){
                    ((TextView) ret.findViewById(R.id.textView2)).setText(obj.getString("teama_score"));
                }else{
                    ((TextView) ret.findViewById(R.id.textView2)).setText("0");
                }
                if(!obj.getString("teamb_score").equals("null")){
                    ((TextView) ret.findViewById(R.id.textView6)).setText(obj.getString("teamb_score"));
                }else{
                    ((TextView) ret.findViewById(R.id.textView6)).setText("0");
                }
                // A result that is "null" or empty falls back to the venue. Otherwise the full
                // team names in it are shortened by whole-phrase replacement, and names not listed
                // pass through unchanged.
                if(!(obj.getString("matchresult").equals("null") || obj.getString("matchresult").equals(""))){
                    String temp = obj.getString("matchresult").replaceAll("U Mumba", "Mumbai").
                            replaceAll("Jaipur Pink Panthers", "Jaipur").
                            replaceAll("Bengaluru Bulls", "Bengaluru").
                            replaceAll("Bengal Warriors", "Kolkatta").
                            replaceAll("Telugu Titans", "Hyderabad").
                            replaceAll("Dabang Delhi", "Delhi").
                            replaceAll("Puneri Paltan", "Pune").
                            replaceAll("Patna Pirates", "Patna");
                    ((TextView) ret.findViewById(R.id.textView3)).setText(temp);
                }else{
                    ((TextView) ret.findViewById(R.id.textView3)).setText(obj.getString("venue"));
                }
                ((TextView) ret.findViewById(R.id.textView4)).setText(obj.getString("matchnumber") + " " + obj.getString("matchdate_local") + " " + obj.getString("matchtime_local"));
                // Minute 40 is shown as "FT", any other number is shown as it is (23 shows "23"),
                // and a "null" minute shows "00:00".
                try {
                    if (!obj.getString("currentmin").equals("null")) {
                        if (obj.getInt("currentmin") == 40) {
                            ((TextView) ret.findViewById(R.id.textView5)).setText("FT");
                        } else {
                            ((TextView) ret.findViewById(R.id.textView5)).setText(String.valueOf(obj.getInt("currentmin")));
                        }
                    } else {
                        ((TextView) ret.findViewById(R.id.textView5)).setText("00:00");
                    }
                } catch (JSONException e) {
                    // A JSONException from the block above, such as a minute that is not a number,
                    // lands here, where the same 40 check is tried again; if it throws once more,
                    // the outer catch prints it and the row keeps what was already set.
                    if (obj.getInt("currentmin") == 40) {
                        ((TextView) ret.findViewById(R.id.textView5)).setText("FT");
                    } else {
                        ((TextView) ret.findViewById(R.id.textView5)).setText(String.valueOf(obj.getInt("currentmin")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}

/*
 * Turns each "Type=value" string into a row chosen by its prefix. Series rows show the name with
 * an initial badge in MainActivity's shared colour. Match rows split "A vs B" into two lines
 * around a black VS badge. Header rows show a plain heading. A new view is inflated on every call
 * because convertView is never reused, and a string matching none of the prefixes yields null.
 */
package bridetia.sportindia.sports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import bridetia.sportindia.R;
import bridetia.sportindia.sports.MainActivity;

/**
 * Adapter for cricket list entries of the form "Type=value".
 */
public class CricAdapter extends ArrayAdapter<String> {

    public CricAdapter(Context context, int textViewResourceId,
                             ArrayList<String> rows) {
        super(context, textViewResourceId, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = null;
        String name = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every entry must contain '=' with text after it. Only the piece between the first and
        // second '=' is shown, so "Series=Asia Cup" shows "Asia Cup" with the badge "A".
        if( name.startsWith("Series")) {
            ret = inflater.inflate(R.layout.cric_item , null);

            TextView description1 = (TextView) ret
                    .findViewById(R.id.sensor_name);
            TextView icon = (TextView) ret
                    .findViewById(R.id.sensor_icon);

            description1.setText(name.split("=")[1]);
            icon.setBackgroundColor(MainActivity.aColor);
            // substring(0,1) requires a non-empty value after the '='.
            icon.setText(name.split("=")[1].substring(0,1));
        } else if( name.startsWith("Match")) {
            ret = inflater.inflate(R.layout.cric_item1 , null);

            TextView description1 = (TextView) ret
                    .findViewById(R.id.sensor_name);
            TextView description2 = (TextView) ret
                    .findViewById(R.id.sensor_description);
            TextView icon = (TextView) ret
                    .findViewById(R.id.sensor_icon);

            // split("vs") cuts at every "vs", and only the first two pieces are shown. For
            // example, "Match=India vs Pakistan" gives "India " and " Pakistan", with their spaces
            // kept.
            String[] arr = name.split("=")[1].split("vs");
            description1.setText(arr[0]);
            description2.setText(arr[1]);
            icon.setBackgroundColor(Color.BLACK);
            icon.setText(" VS ");
        } else if( name.startsWith("Header")) {
            ret = inflater.inflate(R.layout.cric_header , null);

            TextView description1 = (TextView) ret
                    .findViewById(R.id.sensor_name);
            description1.setText(name.split("=")[1]);
        }

        return ret;
    }
}

/*
 * Builds football list rows from strings. An entry starting "AllC" carries JSON after the '='; its
 * "n" field is shown beside a badge in MainActivity's shared colour. Any other entry is shown
 * verbatim in a plain text row. A new view is inflated on every call.
 */
package bridetia.sportindia.sports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import bridetia.sportindia.R;
import bridetia.sportindia.sports.MainActivity;

/**
 * Adapter for football list entries; "AllC=" entries carry a JSON object.
 */
public class FBAdapter extends ArrayAdapter<String> {


    public FBAdapter(Context context, int textViewResourceId,
                             ArrayList<String> rows) {
        super(context, textViewResourceId, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ret;

        if( name.startsWith("AllC")) {
            ret = inflater.inflate(R.layout.cric_item , null);

            TextView description1 = (TextView) ret
                    .findViewById(R.id.sensor_name);
            TextView icon = (TextView) ret
                    .findViewById(R.id.sensor_icon);

            // Only the text between the first and second '=' is parsed, so a JSON payload that
            // itself contains '=' would be cut short.
            String json = name.split("=")[1];

            // If parsing fails or "n" is missing, the stack trace is logged and the row keeps its
            // layout's default text.
            try {
                JSONObject allobj = new JSONObject(json);
                description1.setText(allobj.getString("n"));
                icon.setBackgroundColor(MainActivity.aColor);
                // The badge shows the first character of n, so "Chelsea" gives "C". An empty name
                // throws here.
                icon.setText(allobj.getString("n").substring(0,1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ret = inflater.inflate(R.layout.text_item1, null);

            TextView text_name = (TextView) ret.findViewById(R.id.text_name);
            text_name.setText(name);
        }

        return ret;
    }
}

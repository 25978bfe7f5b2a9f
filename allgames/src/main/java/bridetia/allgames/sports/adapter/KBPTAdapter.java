/*
 * Backs a list view with an array of strings, turning each entry after the first into one
 * standings row of six columns read from a JSON object. Position 0 is always drawn as the header
 * row with fixed titles, whatever data[0] holds. Each row reuses the recycled convertView when one
 * is passed in and inflates layoutResourceId only otherwise, then looks up its TextViews by id on
 * every call.
 */
package bridetia.allgames.sports.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import bridetia.allgames.R;

public class KBPTAdapter extends ArrayAdapter<String> {

    Context mContext;
    int layoutResourceId;
    String data[] = null;

    public KBPTAdapter(Context mContext, int layoutResourceId, String[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The context passed to the constructor must be an Activity, since its layout inflater
            // is reached through a cast.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

        }
        if(position!=0) {
            JSONObject objectItem;
            try {
                // optString yields an empty string for a missing key, so absent fields show blank
                // instead of throwing.
                objectItem = new JSONObject(data[position]);

                ((TextView) convertView.findViewById(R.id.textView40)).setText(objectItem.optString("team_short_name"));
                ((TextView) convertView.findViewById(R.id.textView41)).setText(objectItem.optString("played"));
                ((TextView) convertView.findViewById(R.id.textView42)).setText(objectItem.optString("wins"));
                ((TextView) convertView.findViewById(R.id.textView43)).setText(objectItem.optString("lost"));
                ((TextView) convertView.findViewById(R.id.textView44)).setText(objectItem.optString("tied"));
                ((TextView) convertView.findViewById(R.id.textView45)).setText(objectItem.optString("points"));

            } catch (JSONException e) {
                // If the entry is not valid JSON, the row is returned with its texts unchanged
                // from the reused view.
                e.printStackTrace();
            }
        }else{
            ((TextView) convertView.findViewById(R.id.textView40)).setText("Team");
            ((TextView) convertView.findViewById(R.id.textView41)).setText("play");
            ((TextView) convertView.findViewById(R.id.textView42)).setText("wins");
            ((TextView) convertView.findViewById(R.id.textView43)).setText("lost");
            ((TextView) convertView.findViewById(R.id.textView44)).setText("tied");
            ((TextView) convertView.findViewById(R.id.textView45)).setText("pts");
        }
        return convertView;

    }



}

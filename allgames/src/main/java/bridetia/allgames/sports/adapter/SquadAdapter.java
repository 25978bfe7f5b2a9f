package bridetia.allgames.sports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import bridetia.allgames.R;

public class SquadAdapter extends ArrayAdapter<String> {
public SquadAdapter(Context context, int textViewResourceId,
        ArrayList<String> items) {
    super(context, textViewResourceId, items);
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {

    View ret = null;
    String p = getItem(position);
    LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    if (p.startsWith("Squad")) {
        ret = inflater.inflate(R.layout.sqd_lst, null);

        TextView no = (TextView) ret.findViewById(R.id.textNo);
        TextView name = (TextView) ret.findViewById(R.id.textView7);


        TextView played = (TextView) ret
                .findViewById(R.id.textView9);
        TextView won = (TextView) ret
                .findViewById(R.id.textView11);
        TextView draw = (TextView) ret
                .findViewById(R.id.textView13);
        TextView lose = (TextView) ret
                .findViewById(R.id.textView14);
        TextView goal = (TextView) ret
                .findViewById(R.id.textView15);
        TextView points = (TextView) ret
                .findViewById(R.id.textView18);


        String json = p.split("=")[1];
        try {
            JSONObject tableobj = new JSONObject(json);
            no.setText(tableobj.getString("pCId"));
            name.setText(tableobj.getString("n"));
            played.setText(tableobj.getString("pC"));
            won.setText(tableobj.getString("pN"));
            draw.setText(tableobj.getString("pM"));
            lose.setText(tableobj.getString("pG"));
            goal.setText(tableobj.getString("pY"));
            points.setText(tableobj.getString("pR"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    if (p.startsWith("Match")) {
        ret = inflater.inflate(R.layout.cric_item1, null);

        TextView description1 = (TextView) ret.findViewById(R.id.sensor_name);
        TextView description2 = (TextView) ret.findViewById(R.id.sensor_description);
        TextView icon = (TextView) ret.findViewById(R.id.sensor_icon);


        String json = p.split("=")[1];
        try {
            JSONObject tableobj = new JSONObject(json);

            description1.setText(tableobj.getString("hN"));
            description2.setText(tableobj.getString("aN"));
            icon.setBackgroundColor(Color.BLACK);
            icon.setText(tableobj.getString("hS") + " - " + tableobj.getString("aS"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    if (p.startsWith("Title_Squad")) {
        ret = inflater.inflate(R.layout.table_title, null);
        TextView title = (TextView) ret.findViewById(R.id.textNo);
        title.setText("");
        TextView title1 = (TextView) ret.findViewById(R.id.textView7);
        title1.setText("Name");
        TextView title2 = (TextView) ret.findViewById(R.id.textView9);
        title2.setText("C");
        TextView title3 = (TextView) ret.findViewById(R.id.textView11);
        title3.setText("P");
        TextView title4 = (TextView) ret.findViewById(R.id.textView13);
        title4.setText("PI");
        TextView title5 = (TextView) ret.findViewById(R.id.textView14);
        title5.setText("G");
        TextView title6 = (TextView) ret.findViewById(R.id.textView15);
        title6.setText("Y");
        TextView title7 = (TextView) ret.findViewById(R.id.textView18);
        title7.setText("R");

    }


    return ret;
}
}

/*
 * Renders list rows from strings of the form prefix=value, choosing a layout by prefix: "Series"
 * gives a label with a lettered icon, "Match" a two-sided row split on "vs", and "Header" a
 * heading. Only the text between the first and second '=' is shown.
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

import bridetia.allgames.R;
import bridetia.allgames.sports.MainActivity;

public class CricAdapter extends ArrayAdapter<String>{

    public CricAdapter(Context context, int textViewResourceId, ArrayList<String> rows) {
		super(context, textViewResourceId,rows);	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret=null;
		String name=getItem(position);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// For "Series=Premier Cup" the label is "Premier Cup" and the icon shows "P" on
		// MainActivity.aColor.
		if(name.startsWith("Series")){
			ret = inflater.inflate(R.layout.cric_item, null);
			TextView description1= (TextView) ret.findViewById(R.id.sensor_name);
			TextView icon = (TextView) ret.findViewById(R.id.sensor_icon);	
			description1.setText(name.split("=")[1]);
			icon.setBackgroundColor(MainActivity.aColor);
			icon.setText(name.split("=")[1].substring(0,1));
		}else if(name.startsWith("Match")){
			ret = inflater.inflate(R.layout.cric_item1, null);
			TextView description1= (TextView) ret.findViewById(R.id.sensor_name);
			TextView description2= (TextView) ret.findViewById(R.id.sensor_description);
			TextView icon = (TextView) ret.findViewById(R.id.sensor_icon);
			// The value is split on "vs" wherever it occurs, so "A vs B" yields "A " and " B",
			// with the surrounding spaces kept.
			String[] arr = name.split("=")[1].split("vs");
			description1.setText(arr[0]);
			description2.setText(arr[1]);
			icon.setBackgroundColor(Color.BLACK);
			icon.setText(" VS ");
		}else if(name.startsWith("Header")){
			// Header rows show the value alone, with no icon.
			ret=inflater.inflate(R.layout.cric_header, null);
			TextView description1= (TextView) ret.findViewById(R.id.sensor_name);
			description1.setText(name.split("=")[1]);
		}
		return ret;
	}

	
}

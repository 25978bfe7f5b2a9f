/*
 * Renders list rows. Entries starting "AllC" carry a JSON object after '='; its "n" field becomes
 * the label, and its first letter becomes the coloured icon. Any other string is shown verbatim in
 * a plain text row.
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
import bridetia.allgames.sports.MainActivity;

public class FBAdapter extends ArrayAdapter<String> {

	public FBAdapter(Context context, int textViewResourceId,
			ArrayList<String> rows) {
		super(context, textViewResourceId, rows);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret;
		String name = getItem(position);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (name.startsWith("AllC")) {
			ret = inflater.inflate(R.layout.cric_item, null);

			TextView description1 = (TextView) ret
					.findViewById(R.id.sensor_name);

			TextView icon = (TextView) ret.findViewById(R.id.sensor_icon);
			// Only the text up to the next '=' is parsed, so the JSON must not itself contain '='.
			String json = name.split("=")[1];
			JSONObject allobj;
			try {
				allobj = new JSONObject(json);
				description1.setText(allobj.getString("n"));
				icon.setBackgroundColor(MainActivity.aColor);
				icon.setText(allobj.getString("n").substring(0, 1));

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

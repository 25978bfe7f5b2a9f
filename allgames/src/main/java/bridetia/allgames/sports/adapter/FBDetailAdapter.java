/*
 * Renders one list of mixed rows. Each row is a string whose prefix selects the layout and whose
 * text after '=' holds either plain text or a JSON object. Two separate checks run in turn: the
 * first handles "Line" and "Markline" rows, and the second handles "MDetails", "Text", "TextB",
 * "Title", "Form", "Table" and "Player" rows. Each branch fills only the views of the layout it
 * inflates. JSON errors are printed, and the partly filled row is still returned.
 */
package bridetia.allgames.sports.adapter;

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

import bridetia.allgames.R;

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
		// The second chain tests other prefixes, so a "Line" or "Markline" row keeps the view
		// built here.
		if (name.startsWith("Line")) {
			ret = inflater.inflate(R.layout.match_line, null);
			String json = name.split("=")[1];
			JSONObject lineobj;
			try {

				lineobj = new JSONObject(json);
				// The codes in "aI" and "hI" choose one icon: 1 yellow, 2 red, 4 goal, 5 in, 6
				// out. A "0" skips that side entirely, leaving its text unset.
				if (!lineobj.getString("aI").equals("0")) {
					if (lineobj.getString("aI").equals("1")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.yellow);
					}
					if (lineobj.getString("aI").equals("4")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.goal);
					}
					if (lineobj.getString("aI").equals("2")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.red);
					}
					if (lineobj.getString("aI").equals("5")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.in);
					}
					if (lineobj.getString("aI").equals("6")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.out);
					}
					((TextView) ret.findViewById(R.id.match_description))
							.setText(lineobj.getString("t") + " "
									+ lineobj.getString("aN"));
				}
				// Both sides write the same match_name image, so when "aI" and "hI" are both
				// non-zero the "hI" icon is the one shown. The texts go to separate views: "t"
				// before "aN" in match_description, and "hN" before "t" in match_icon.
				if (!lineobj.getString("hI").equals("0")) {
					if (lineobj.getString("hI").equals("1")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.yellow);
					}
					if (lineobj.getString("hI").equals("4")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.goal);
					}
					if (lineobj.getString("hI").equals("2")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.red);
					}
					if (lineobj.getString("hI").equals("5")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.in);
					}
					if (lineobj.getString("hI").equals("6")) {
						((ImageView) ret.findViewById(R.id.match_name))
								.setImageResource(R.drawable.out);
					}
					((TextView) ret.findViewById(R.id.match_icon))
							.setText(lineobj.getString("hN") + " "
									+ lineobj.getString("t"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (name.startsWith("Markline")) {
			ret = inflater.inflate(R.layout.single_line, null);
			((ImageView) ret.findViewById(R.id.match_name))
					.setImageResource(R.drawable.line);
		}

		// MDetails rows need three '='-separated fields after the prefix, e.g.
		// "MDetails=Home=Away=2 - 1" fills name, description and icon in that order.
		if (name.startsWith("MDetails")) {
			ret = inflater.inflate(R.layout.cric_item1, null);
			String[] fields = name.split("=");

			((TextView) ret.findViewById(R.id.sensor_name)).setText(fields[1]);

			((TextView) ret.findViewById(R.id.sensor_description)).setText(fields[2]);
			TextView icon = (TextView) ret
					.findViewById(R.id.sensor_icon);
			icon.setBackgroundColor(Color.BLACK);
			icon.setText(fields[3]);
		} else if (name.startsWith("Text") && !name.startsWith("TextB")) {
			String[] text = name.split("=");
			ret = inflater.inflate(R.layout.text_item, null);
			// "Text=" splits into one element, since trailing empty strings are dropped, so an
			// empty label is set.
			if (text.length > 1) {
				((TextView) ret.findViewById(R.id.text_name)).setText(text[1]);
			} else {
				((TextView) ret.findViewById(R.id.text_name)).setText("");
			}
		} else if (name.startsWith("TextB")) {
			String[] text = name.split("=");
			ret = inflater.inflate(R.layout.textb_item, null);
			TextView text_name = (TextView) ret.findViewById(R.id.text_name);
			if (text.length > 1) {
				text_name.setText(text[1]);
			} else {
				text_name.setText("");
			}
		} else if (name.startsWith("Title")) {
			// These are the column headings for the Table rows, written into the same view ids
			// that table_item uses.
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
			TextView icon = (TextView) ret.findViewById(R.id.sensor_icon);
			String json = name.split("=")[1];
			JSONObject tableobj;
			try {
				// The score icon reads "hS - aS", e.g. hS "2" and aS "0" give "2 - 0".
				tableobj = new JSONObject(json);
				description1.setText(tableobj.getString("hN"));
				description2.setText(tableobj.getString("aN"));
				icon.setBackgroundColor(Color.BLACK);
				icon.setText(tableobj.getString("hS") + " - "
						+ tableobj.getString("aS"));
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
			String json = name.split("=")[1];
			JSONObject tableobj;
			try {
				tableobj = new JSONObject(json);
				// The rank shown is the adapter position itself, so it depends on where the row
				// sits in the list.
				no.setText(Integer.toString(position));
				pname.setText(tableobj.getString("n"));

				// "ph" and "pa" are parallel arrays of numeric strings, and each column is the sum
				// of the same index in both.
				JSONArray arr = tableobj.getJSONArray("ph");
				JSONArray arr1 = tableobj.getJSONArray("pa");
				played.setText(Integer.toString(Integer.parseInt(arr
						.getString(0)) + Integer.parseInt(arr1.getString(0))));
				won.setText(Integer.toString(Integer.parseInt(arr.getString(1))
						+ Integer.parseInt(arr1.getString(1))));
				draw.setText(Integer.toString(Integer.parseInt(arr.getString(2))
						+ Integer.parseInt(arr1.getString(2))));
				lose.setText(Integer.toString(Integer.parseInt(arr.getString(3))
						+ Integer.parseInt(arr1.getString(3))));
				// Index 4 minus index 5 of the summed arrays gives the +/- column: ph values 10
				// and 4 with pa values 5 and 7 give 15 - 11 = "4".
				int gD = Integer.parseInt(arr.getString(4))
						+ Integer.parseInt(arr1.getString(4));
				int gL = Integer.parseInt(arr.getString(5))
						+ Integer.parseInt(arr1.getString(5));
				goal.setText(Integer.toString(gD - gL));
				points.setText(Integer.toString(Integer.parseInt(arr.getString(6))
						+ Integer.parseInt(arr1.getString(6))));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (name.startsWith("Player")) {
			ret = inflater.inflate(R.layout.list_item, null);
			TextView description1 = (TextView) ret
					.findViewById(R.id.match_name);
			TextView inout = (TextView) ret.findViewById(R.id.match_description);
			TextView icon = (TextView) ret.findViewById(R.id.match_icon);
			ImageView eventIcon = (ImageView) ret.findViewById(R.id.textView20);
			String json = name.split("=")[1];
			JSONObject playerobj;
			try {
				playerobj = new JSONObject(json);

				description1.setText(playerobj.getString("pN"));
				inout.setText("");
				icon.setText(playerobj.getString("uN"));

				// The minute and the in/out icon appear only when "t" is non-empty and "e1" is 5
				// or 6. The minute is shown with a trailing apostrophe, e.g. "67'".
				if (!playerobj.getString("t").equals("")) {
					if (playerobj.getString("e1").equals("5")) {
						inout.setText(playerobj.getString("t") + "'");
						eventIcon.setImageResource(R.drawable.in);
					}
					if (playerobj.getString("e1").equals("6")) {
						inout.setText(playerobj.getString("t") + "'");
						eventIcon.setImageResource(R.drawable.out);
					}
				}

				// Later checks override earlier ones on the same event icon, so red from "e2" = 2
				// beats yellow from "e3", which beats a goal or substitution icon.
				if (playerobj.getString("e2").equals("1")) {
					eventIcon.setImageResource(R.drawable.goal);
				}
				if (playerobj.getString("e3").equals("1")) {
					eventIcon.setImageResource(R.drawable.yellow);
				}
				if (playerobj.getString("e2").equals("2")) {
					eventIcon.setImageResource(R.drawable.red);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
}

/*
 * Renders a team's squad and match list from tagged strings. Squad rows put eight JSON fields into
 * the sqd_lst columns, Title_Squad gives the matching headings, and Match rows show home and away
 * names with a score on a black badge. The three prefix tests are separate ifs rather than one
 * chain. No prefix here starts with another, so at most one branch runs, and an unlisted entry
 * returns null with no view inflated.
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

import org.json.JSONException;
import org.json.JSONObject;

import bridetia.sportindia.R;

public class SquadAdapter extends ArrayAdapter<String>{
	public SquadAdapter(Context context, int textViewResourceId,ArrayList<String> rows) {
		super(context, textViewResourceId, rows);	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;		
		String name=getItem(position);
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		TextView no;
		TextView pname;
		TextView played;
		TextView won ;
		TextView draw ;
		TextView lose;
		TextView goal ;
		TextView points;
		
		if(name.startsWith("Squad")){
			ret=inflater.inflate(R.layout.sqd_lst, null);
			no = (TextView) ret.findViewById(R.id.textNo);
			pname = (TextView) ret.findViewById(R.id.textView7);
			played = (TextView) ret.findViewById(R.id.textView9);
			won = (TextView) ret.findViewById(R.id.textView11);
			draw = (TextView) ret.findViewById(R.id.textView13);
			lose = (TextView) ret.findViewById(R.id.textView14);
			goal = (TextView) ret.findViewById(R.id.textView15);
			points = (TextView) ret.findViewById(R.id.textView18);
					
			// The JSON is the text between the first and second '='. An entry without '=' throws
			// an ArrayIndexOutOfBoundsException that is not caught here.
			String json=name.split("=")[1];
			try {
				 JSONObject tableobj=new JSONObject(json);
					
					// The columns follow the Title_Squad headings: pCId goes in the number column,
					// n under Name, and pC, pN, pM, pG, pY and pR under C, P, PI, G, Y and R.
					no.setText(tableobj.getString("pCId"));
					pname.setText(tableobj.getString("n"));
					played.setText(tableobj.getString("pC"));
					won.setText(tableobj.getString("pN"));
					draw.setText(tableobj.getString("pM"));
					lose.setText(tableobj.getString("pG"));
					goal.setText(tableobj.getString("pY"));
					points.setText(tableobj.getString("pR"));
					
					
			} catch (JSONException e) {
					e.printStackTrace();
			}
		}if(name.startsWith("Match")){
			ret=inflater.inflate(R.layout.cric_item1, null);
			TextView description1 = (TextView)ret.findViewById
					  (R.id.sensor_name);
			   
			    TextView  description2 = (TextView)ret.findViewById
			      (R.id.sensor_description);
			        
			    TextView  icon = (TextView)ret.findViewById
			      (R.id.sensor_icon);
			  String json=name.split("=")[1];
			
				try {
					 JSONObject tableobj=new JSONObject(json);					
					 
					 	description1.setText(tableobj.getString("hN"));
					 	description2.setText(tableobj.getString("aN"));
					 	icon.setBackgroundColor(Color.BLACK);
					 	// Both hS and aS must exist, and hS "3" with aS "0" gives "3 - 0". A
					 	// missing key leaves the badge at its layout default.
					 	icon.setText(tableobj.getString("hS")+" - "+tableobj.getString("aS"));
					
				} catch (JSONException e) {
						e.printStackTrace();
				}
				
				}if(name.startsWith("Title_Squad")){
					ret=inflater.inflate(R.layout.table_title, null);
					
					((TextView)ret.findViewById(R.id.textNo)).setText("");
					((TextView)ret.findViewById(R.id.textView7)).setText("Name");
					((TextView)ret.findViewById(R.id.textView9)).setText("C");
					((TextView)ret.findViewById(R.id.textView11)).setText("P");
					((TextView)ret.findViewById(R.id.textView13)).setText("PI");
					((TextView)ret.findViewById(R.id.textView14)).setText("G");
					((TextView)ret.findViewById(R.id.textView15)).setText("Y");
					((TextView)ret.findViewById(R.id.textView18)).setText("R");
				}
		
		return ret;
	}

}

/*
 * Builds kabaddi match rows. An entry starting "AllC" becomes a header showing the text after its
 * first '='. Any other entry is itself a JSON match object, shown in kb_item with short team
 * names, scores, a result or venue line, the match number with local date and time, and a clock.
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

public class KBAdapter extends ArrayAdapter<String>{
	public KBAdapter(Context context, int textViewResourceId,ArrayList<String> rows) {
		super(context, textViewResourceId, rows);	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    String name=getItem(position);
		View ret;	
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		if(name.startsWith("AllC")){
			ret =inflater.inflate(R.layout.cric_header, null);
			 TextView description1 = (TextView)ret.findViewById
					 (R.id.sensor_name);
	         
			 description1.setText(name.split("=")[1]);
		} else {
			ret =inflater.inflate(R.layout.kb_item, null);
			try {
				// The whole string is parsed, so non-header entries carry no prefix. A missing or
				// mistyped key stops the remaining fields from being set.
				JSONObject obj = new JSONObject(name);
			
			
				((TextView)ret.findViewById(R.id.team1)).setText(obj.getString("teama_short"));
				((TextView)ret.findViewById(R.id.team2)).setText(obj.getString("teamb_short"));
				((TextView)ret.findViewById(R.id.textView2)).setText(obj.getString("teama_score"));
				((TextView)ret.findViewById(R.id.textView6)).setText(obj.getString("teamb_score"));
				// A result that is empty or the literal text "null" falls back to the venue.
				if(!obj.getString("matchresult").equals("null") && !obj.getString("matchresult").equals("")){
				// shorten team names to city names
				String temp=obj.getString("matchresult").replaceAll("U Mumba","Mumbai");
				temp=temp.replaceAll("Jaipur Pink Panthers","Jaipur");
				temp=temp.replaceAll("Bengaluru Bulls","Bengaluru");
				temp=temp.replaceAll("Bengal Warriors","Kolkatta");
				temp=temp.replaceAll("Telugu Titans","Hyderabad");
				temp=temp.replaceAll("Dabang Delhi","Delhi");
				temp=temp.replaceAll("Puneri Paltan","Pune");
				temp=temp.replaceAll("Patna Pirates","Patna");				
				((TextView)ret.findViewById(R.id.textView3)).setText(temp);
				}else {
					((TextView)ret.findViewById(R.id.textView3)).setText(obj.getString("venue"));
				}
				((TextView)ret.findViewById(R.id.textView4)).setText(obj.getString("matchnumber")+" "+obj.getString("matchdate_local")+" "+obj.getString("matchtime_local"));
				// A currentmin of 40 shows "FT", and any other value, such as 23, is shown as the
				// number.
				if(obj.getInt("currentmin")==40){
					((TextView)ret.findViewById(R.id.textView5)).setText("FT");
				}else {
					((TextView)ret.findViewById(R.id.textView5)).setText(String.valueOf(obj.getInt("currentmin")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}	
}

/*
 * Fills a RecyclerView of points-table rows from PTFragment's static arrayList, where each entry
 * is either the marker "Head" or the text of a JSON object. onCreateViewHolder inflates ptitem,
 * and AirportViewHolder caches its eight TextViews once, so binding only sets text and background.
 * onBindViewHolder draws the header row in blue with column abbreviations and data rows in grey
 * with fields read by optString. The row count comes from the static count field, which other code
 * keeps in step with the list.
 */
package bridetia.allgames.sports.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import bridetia.allgames.R;
import bridetia.allgames.sports.fragments.PTFragment;

public class PTAdapter extends RecyclerView.Adapter<PTAdapter.AirportViewHolder> {

    /**
     * Read by getItemCount; a value above arrayList's size would make onBindViewHolder read past
     * the end of the list.
     */
    public static int count = 0;

    @Override
    public AirportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View     updateView=  LayoutInflater.from(parent.getContext()).inflate(R.layout.ptitem, parent, false);
        return new AirportViewHolder(updateView);
    }

    @Override
    public void onBindViewHolder(AirportViewHolder viewHolder, int position) {

        viewHolder.itemView.getContext();
        // equals is called on the entry itself, so the list must hold no null entries.
        if(PTFragment.arrayList.get(position).equals("Head")){
            viewHolder.itemView.setBackgroundColor(Color.BLUE);
            viewHolder.getTeam().setText("Teams");
            viewHolder.getP().setText("P");
            viewHolder.getW().setText("W");
            viewHolder.getL().setText("L");
            viewHolder.getT().setText("T");
            viewHolder.getNr().setText("NR");
            viewHolder.getPts().setText("Pts");
            viewHolder.getNrr().setText("NRR");
        }else {
            String json = PTFragment.arrayList.get(position);
            JSONObject obj;
            try{
                obj = new JSONObject(json);
                viewHolder.itemView.setBackgroundColor(Color.GRAY);
                // The team name is cut or padded to 12 characters; for example, "Sri Lanka" (9)
                // gains three trailing spaces.
                viewHolder.getTeam().setText(getStringAtFixedLength(obj.optString("name"),12));
                viewHolder.getP().setText(obj.optString("p"));
                viewHolder.getW().setText(obj.optString("w"));
                viewHolder.getL().setText(obj.optString("l"));
                viewHolder.getT().setText(obj.optString("t"));
                viewHolder.getNr().setText(obj.optString("nr"));
                viewHolder.getPts().setText(obj.optString("points"));
                viewHolder.getNrr().setText(obj.optString("nrr"));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Holds the eight column TextViews team, p, w, l, t, nr, pts and nrr, in the same order as the
     * header titles set in onBindViewHolder.
     */
    public static class AirportViewHolder extends RecyclerView.ViewHolder {

        private TextView team;
        private TextView p;
        private TextView w;
        private TextView l;
        private TextView t;
        private TextView nr;
        private TextView pts;
        private TextView nrr;

        public AirportViewHolder(View itemView) {
            super(itemView);
            team = (TextView) itemView.findViewById(R.id.textView40);
            p = (TextView) itemView.findViewById(R.id.textView41);
            w = (TextView) itemView.findViewById(R.id.textView42);
            l = (TextView) itemView.findViewById(R.id.textView43);
            t = (TextView) itemView.findViewById(R.id.textView44);
            nr = (TextView) itemView.findViewById(R.id.textView45);
            pts = (TextView) itemView.findViewById(R.id.textView46);
            nrr = (TextView) itemView.findViewById(R.id.textView47);

        }

        public TextView getTeam(){
            return team;
        }

        public TextView getP() {
            return p;
        }

        public TextView getW() {
            return w;
        }

        public TextView getL() {
            return l;
        }

        public TextView getT() {
            return t;
        }

        public TextView getNr() {
            return nr;
        }

        public TextView getPts() {
            return pts;
        }

        public TextView getNrr() {
            return nrr;
        }

    }
    /**
     * When lenght equals the string's length, completeWithWhiteSpaces is called with 0 and the
     * string comes back unchanged.
     */
    private String getStringAtFixedLength(String pString, int lenght) {
        return lenght < pString.length() ? pString.substring(0, lenght) : completeWithWhiteSpaces(pString, lenght - pString.length());
    }

    /**
     * Appends lenght spaces one at a time; a zero or negative lenght adds nothing.
     */
    private String completeWithWhiteSpaces(String pString, int lenght) {

        for (int i = 0; i < lenght; i++)
            pString += " ";

        return pString;
    }

}

/*
 * Binds a standings table into a RecyclerView from static state on ScoreFragment, which must be
 * filled before the list is laid out. The row count comes from the static count, while each row's
 * content comes from ScoreFragment.arrayList, and column keys and titles come from
 * ScoreFragment.header. An entry equal to "Head" becomes a blue title row. Every other entry is
 * parsed as a JSON object whose keys are the header names, and it becomes a grey data row.
 */
package bridetia.allgames.sports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import bridetia.allgames.R;
import bridetia.allgames.sports.fragments.ScoreFragment;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.StatViewHolder>
{
    /**
     * Must not exceed ScoreFragment.arrayList.size(), since onBindViewHolder indexes that list for
     * every position below it.
     */
    public static int count=0;

    public ScoreAdapter()
    {

    }
    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());

        View updateView=inflater.inflate(R.layout.score_series, parent, false);

        return new StatViewHolder(updateView);
    }

    @Override
    public void onBindViewHolder(StatViewHolder viewHolder, int position) {
        Context c=viewHolder.itemView.getContext();
        // Header cells are uppercased and then cut or padded to exactly 4 characters, so "Team"
        // becomes "TEAM" and "W" becomes "W   ".
        if(ScoreFragment.arrayList.get(position).equals("Head")){
            viewHolder.itemView.setBackgroundColor(Color.BLUE);
            viewHolder.getTeam().setText(getStringAtFixedLength(ScoreFragment.header[0].toUpperCase(), 4));
            viewHolder.getP().setText(getStringAtFixedLength(ScoreFragment.header[1].toUpperCase(), 4));
            viewHolder.getW().setText(getStringAtFixedLength(ScoreFragment.header[2].toUpperCase(), 4));
            viewHolder.getL().setText(getStringAtFixedLength(ScoreFragment.header[3].toUpperCase(), 4));
            viewHolder.getT().setText(getStringAtFixedLength(ScoreFragment.header[4].toUpperCase(), 4));
            viewHolder.getNr().setText(getStringAtFixedLength(ScoreFragment.header[5].toUpperCase(), 4));
        }
        else {
            String json = ScoreFragment.arrayList.get(position);
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);

                viewHolder.itemView.setBackgroundColor(Color.GRAY);
                // optString yields "" for a missing key, so a row without a team name still gets a
                // 20-space cell that keeps the column width.
                viewHolder.getTeam().setText(getStringAtFixedLength(obj.optString(ScoreFragment.header[0]), 20));
                viewHolder.getP().setText(obj.optString(ScoreFragment.header[1]));
                viewHolder.getW().setText(obj.optString(ScoreFragment.header[2]));
                viewHolder.getL().setText(obj.optString(ScoreFragment.header[3]));
                viewHolder.getT().setText(obj.optString(ScoreFragment.header[4]));
                viewHolder.getNr().setText(obj.optString(ScoreFragment.header[5]));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Truncates when the string is longer than the target and pads with trailing spaces otherwise.
     * For example, "Australia" at length 4 gives "Aust". A null string throws here.
     */
    private String getStringAtFixedLength(String pString, int lenght)
    {
        if (lenght < pString.length()) {
            return pString.substring(0, lenght);
        }
        else
        {
            int missingLenght = lenght - pString.length();

            return completeWithWhiteSpaces(pString, missingLenght);
        }
    }
    /**
     * Appends the given number of spaces, so a count of zero or less returns the string unchanged.
     */
    private String completeWithWhiteSpaces(String pString, int lenght)
    {
        for (int i = 0; i < lenght; i++)
        {
            pString += " ";
        }
        return pString;
    }



    /**
     * Finds the six column TextViews once per inflated row so that rebinding only sets their text.
     */
    public static class StatViewHolder extends RecyclerView.ViewHolder{


        private TextView team, p, w, l, t, nr;

        public StatViewHolder(View itemView)
        {
            super(itemView);

            team=(TextView) itemView.findViewById(R.id.textView40);
            p=(TextView) itemView.findViewById(R.id.textView41);
            w=(TextView) itemView.findViewById(R.id.textView42);
            l=(TextView) itemView.findViewById(R.id.textView43);
            t=(TextView) itemView.findViewById(R.id.textView44);
            nr=(TextView) itemView.findViewById(R.id.textView45);

        }

        public TextView getTeam() {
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
    }


}

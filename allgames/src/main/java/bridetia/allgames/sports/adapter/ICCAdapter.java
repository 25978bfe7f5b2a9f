/*
 * Fills a RecyclerView of ranking rows from ICCFragment's static arrayList, where each entry is
 * either the marker string "Head" or the text of a JSON object. onCreateViewHolder inflates
 * rank_layout, and RankViewHolder caches its four TextViews. onBindViewHolder fills those
 * TextViews either with fixed column titles or with fields parsed from the JSON. The row count
 * comes from the static count field, which other code must keep in step with arrayList.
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
import bridetia.allgames.sports.fragments.ICCFragment;

public class ICCAdapter extends RecyclerView.Adapter<ICCAdapter.RankViewHolder>{

    /**
     * Number of rows reported to the RecyclerView; it must not exceed arrayList's size, because
     * every bound position is read from that list.
     */
    public static int count = 0;

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View     updateView=  LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_layout, parent, false);
        return new RankViewHolder(updateView);
    }

    @Override
    public void onBindViewHolder(RankViewHolder viewHolder, int position) {

        viewHolder.itemView.getContext();
        // A "Head" entry marks the header row, which is drawn in blue with column titles instead
        // of parsed data.
        if(ICCFragment.arrayList.get(position).equals("Head")){
            viewHolder.itemView.setBackgroundColor(Color.BLUE);
            viewHolder.getTeam().setText("Rank");
            viewHolder.getP().setText("Player/Team");
            viewHolder.getW().setText("Country/Pts");
            viewHolder.getL().setText("Rating");
        }else {
            String json = ICCFragment.arrayList.get(position);
            JSONObject obj;
            try{
                obj = new JSONObject(json);
                viewHolder.itemView.setBackgroundColor(Color.GRAY);
                viewHolder.getTeam().setText(obj.getString("currentRank"));
                viewHolder.getP().setText(obj.getString("name"));
                // Popup index 0 shows currentPoints in the third column, and any other index shows
                // country; either value is cut or padded to 10 characters.
                if(ICCFragment.popup.getSelectedItemPosition()==0) {
                    viewHolder.getW().setText(getStringAtFixedLength(obj.getString("currentPoints"),10));
                }else{
                    viewHolder.getW().setText(getStringAtFixedLength(obj.getString("country"),10));
                }
                viewHolder.getL().setText(obj.getString("currentRating"));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder {

        private TextView team;
        private TextView p;
        private TextView w;
        private TextView l;

        public RankViewHolder(View itemView) {
            super(itemView);
            team = (TextView) itemView.findViewById(R.id.textView40);
            p = (TextView) itemView.findViewById(R.id.textView41);
            w = (TextView) itemView.findViewById(R.id.textView42);
            l = (TextView) itemView.findViewById(R.id.textView43);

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
    }
    /**
     * Returns exactly lenght characters: "Netherlands" (11) with 10 becomes "Netherland", while
     * "India" (5) gets 5 spaces appended.
     */
    private String getStringAtFixedLength(String pString, int lenght) {
        return lenght < pString.length() ? pString.substring(0, lenght) : completeWithWhiteSpaces(pString, lenght - pString.length());
    }

    private String completeWithWhiteSpaces(String pString, int lenght) {

        for (int i = 0; i < lenght; i++)
            pString += " ";

        return pString;
    }
}

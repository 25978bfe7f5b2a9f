/*
 * Binds cards from the JSON array CricShFragment.marr, filtered by the entry selected in
 * CricShFragment.popupSpinner. getItemCount walks the whole array, writes the indices of matching
 * entries into pos and returns how many it found. onBindViewHolder then maps each adapter position
 * through pos to the entry it shows. Binding therefore relies on getItemCount having run for the
 * current selection, and all data is read from the fragment's static fields.
 */
package bridetia.allgames.sports.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;

import bridetia.allgames.R;
import bridetia.allgames.sports.fragments.CricShFragment;

public class CricShAdapter extends RecyclerView.Adapter<CricShAdapter.TutorialViewHolder> {
    /**
     * These are colour strings for Color.parseColor. Entry 4 tints every title, and the stripe
     * cycles through all ten entries by adapter position.
     */
    public static String[] colors = {
            "#f2a400",
            "#e00707",
            "#4ac925",
            "#00d5f2",
            "#ffa02d38",
            "#ff8d8d8d",
            "#ff33b6ea",
            "#f2a400",
            "#e00707",
            "#4ac925"
    };
    /**
     * Maps adapter position to an index in marr. It is sized from marr's length when the adapter
     * is built.
     */
    int[] pos = new int[CricShFragment.marr.length()];
    @Override
    public CricShAdapter.TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_score, parent, false);

        TutorialViewHolder vh = new TutorialViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {

        try {
            int index=pos[position];

            // "desc" is split at its first comma only: "Final, at the ground" gives the title
            // "Final" and the description " at the ground". With no comma the description part is
            // empty.
            String[] descmatch = CricShFragment.marr.getJSONObject(index).optString("desc").split(",", 2);
            String desc="",desc1;
            if(descmatch.length > 1) {
                desc = descmatch[0];
                desc1=descmatch[1];
            }else {
                desc = descmatch[0];
                desc1="";
            }
            String vnu = CricShFragment.marr.getJSONObject(index).optString("vnu");
            holder.getTitleView().setText(Html.fromHtml(desc));
            holder.getTitleView().setTextColor(Color.parseColor(colors[4]));
            String mdate = CricShFragment.marr.getJSONObject(index).optString("dt");
            // When the entry has a "country" array, both logo slots show the noteam drawable.
            if (CricShFragment.marr.getJSONObject(index).optJSONArray("country") != null) {
                CricShFragment.marr.getJSONObject(index).optString("team1");
                CricShFragment.marr.getJSONObject(index).optString("team2");

                holder.getImageView1().setImageResource(R.drawable.noteam);
                holder.getImageView2().setImageResource(R.drawable.noteam);

            }
            // An empty "result" shows the description tail, "dt" and "vnu" instead; any non-empty
            // result replaces all three.
            if(CricShFragment.marr.getJSONObject(index).optString("result").equals("")) {
                holder.getDescriptionView().setText(Html.fromHtml(desc1+"<br>"+mdate  + "<br>" + vnu));
            }else
                holder.getDescriptionView().setText(Html.fromHtml(CricShFragment.marr.getJSONObject(index).optString("result")));
            // position % 10 stays inside colors, so cards 0 and 10 share a stripe colour.
            holder.getimageviewS().setBackgroundColor(Color.parseColor(colors[position % 10]));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Each entry's "seriesid" is compared with seriesid at the spinner's selected index, so
        // seriesid must line up with the spinner entries.
        int item=CricShFragment.popupSpinner.getSelectedItemPosition();
        for(int i=0;i<CricShFragment.marr.length();i++) {
            try {
                if(CricShFragment.marr.getJSONObject(i).getString("seriesid").equals(CricShFragment.seriesid[item])) {
                    // Matches are stored in array order, so pos[0..count-1] lists them in the
                    // order they appear in marr.
                    pos[count] = i;
                    count++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Provide a reference to the views for each data item.
     * Complex data labels may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     */
    public static class TutorialViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleView;
        private TextView mDescriptionView;
        private ImageView imageviewS;
        private ImageView  imageview1;
        private ImageView  imageview2;
        /**
         * Every child view is looked up once here, so binding needs no findViewById calls.
         */
        public TutorialViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
            mDescriptionView = (TextView) itemView.findViewById(R.id.description);
            imageviewS = (ImageView) itemView.findViewById(R.id.stripe);
            imageview1 = (ImageView) itemView.findViewById(R.id.imageView2);
            imageview2 = (ImageView) itemView.findViewById(R.id.overflow);


        }


        public TextView getTitleView() {
            return mTitleView;
        }
        public ImageView getimageviewS() {
            return imageviewS;
        }

        public TextView getDescriptionView() {
            return mDescriptionView;
        }
        public ImageView getImageView1() {
            return imageview1;
        }
        public ImageView getImageView2() {
            return imageview2;
        }

    }
}

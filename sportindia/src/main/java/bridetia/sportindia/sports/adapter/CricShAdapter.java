/*
 * Feeds a RecyclerView of match cards from the static JSON array CricShFragment.marr, keeping only
 * matches whose seriesid equals the series picked in the fragment's popup spinner. getItemCount
 * scans the array and records the matching indices in pos. onBindViewHolder then maps each adapter
 * position back into marr through pos, so counting must happen before binding. pos is sized from
 * marr's length when the adapter is constructed.
 */
package bridetia.sportindia.sports.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;

import bridetia.sportindia.R;
import bridetia.sportindia.sports.fragments.CricShFragment;

public class CricShAdapter extends RecyclerView.Adapter<CricShAdapter.TutorialViewHolder> {
    /**
     * The card stripe cycles through these ten colours by position % 10, and colors[4] is also
     * used as the title text colour. Eight-digit entries are #AARRGGBB, which Color.parseColor
     * accepts.
     */
    public static String[] colors = {"#f2a400","#e00707","#4ac925","#00d5f2","#ffa02d38","#ff8d8d8d","#ff33b6ea","#f2a400","#e00707","#4ac925"};
    // indices into CricShFragment.marr of the matches in the selected series
    int pos[] = new int[CricShFragment.marr.length()];

    /**
     * Caches the card's title, description, stripe and two team image views, so binding does not
     * repeat the findViewById lookups.
     */
    public static class TutorialViewHolder extends RecyclerView.ViewHolder{
        private TextView mTitleView;
        private TextView mDescriptionView;
        private ImageView imageviewS;
        private ImageView imageview1;
        private ImageView imageview2;

        public TutorialViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView)itemView.findViewById(R.id.title);
            mDescriptionView = (TextView)itemView.findViewById(R.id.description);
            imageviewS = (ImageView)itemView.findViewById(R.id.stripe);
            imageview1 = (ImageView)itemView.findViewById(R.id.imageView2);
            imageview2 = (ImageView)itemView.findViewById(R.id.overflow);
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

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_score, viewGroup, false);

        TutorialViewHolder vh = new TutorialViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder viewHolder, int position) {
        try {
            // Translates the visible position into a marr index, using the table filled by the
            // most recent getItemCount.
            int index = pos[position];
            String desc1 = "";
            // Splits desc only at its first comma. "1st Test, tour" gives the title "1st Test" and
            // " tour" for the description. With no comma, the whole text becomes the title and
            // desc1 stays empty.
            String[] descmatch = CricShFragment.marr.getJSONObject(index).getString("desc").split(",",2);
            String desc;
            if (descmatch.length > 1) {
                desc = descmatch[0];
                desc1 = descmatch[1];
            } else {
                desc = descmatch[0];
            }
            String vnu = CricShFragment.marr.getJSONObject(index).getString("vnu");
            viewHolder.getTitleView().setText(Html.fromHtml(desc));
            viewHolder.getTitleView().setTextColor(Color.parseColor(colors[4]));
            String mdate = CricShFragment.marr.getJSONObject(index).getString("dt");
            // When "country" is present, both team images get the noteam placeholder.
            if (CricShFragment.marr.getJSONObject(index).optJSONArray("country") != null) {
                CricShFragment.marr.getJSONObject(index).getString("team1");
                CricShFragment.marr.getJSONObject(index).getString("team2");

                viewHolder.getImageView1().setImageResource(R.drawable.noteam);
                viewHolder.getImageView2().setImageResource(R.drawable.noteam);
            }
            // An empty result shows the remainder of desc, the date and the venue. Otherwise the
            // result text is shown.
            if (CricShFragment.marr.getJSONObject(index).getString("result").equals(""))
                viewHolder.getDescriptionView().setText(Html.fromHtml(desc1 + "<br>" + mdate + "<br>" + vnu));
            else
                viewHolder.getDescriptionView().setText(Html.fromHtml(CricShFragment.marr.getJSONObject(index).getString("result")));
            // Stripe colour depends only on the visible position. Card 12, for example, gets
            // colors[2].
            viewHolder.getimageviewS().setBackgroundColor(Color.parseColor(colors[position %10]));
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The spinner position indexes CricShFragment.seriesid, so both must list the series in
        // the same order.
        int item = CricShFragment.popupSpinner.getSelectedItemPosition();
        for(int i=0;i<CricShFragment.marr.length();i++) {
            try {
                // A match whose JSON lacks seriesid is logged and left uncounted.
                if(CricShFragment.marr.getJSONObject(i).getString("seriesid").equals(CricShFragment.seriesid[item]))
                {
                    // pos is refilled from index 0 on each call. Slots past count may hold older
                    // indices, but binding only asks for positions below the returned count.
                    pos[count] = i;
                    count++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return count;
    }
}

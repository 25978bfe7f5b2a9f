/*
 * Shows each notification as a grey card holding one line of text, read straight from
 * NotiFragment's static notiarr JSON array. The item count is the array's current length, so each
 * bind position maps to one array element.
 */
package bridetia.allgames.sports.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;

import bridetia.allgames.R;
import bridetia.allgames.sports.fragments.NotiFragment;

/**
 * Adapter to display recycler view.
 */
public class NotiAdapter extends RecyclerView.Adapter<NotiAdapter.NotiViewHolder> {


    @Override
    public NotiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_layout, parent, false);
        return new NotiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotiViewHolder holder, int position) {
        String message;
        try {
            // optString gives an empty string when the element has no message key; getJSONObject
            // throws if the element is not an object, and that error is only logged.
            message = NotiFragment.notiarr.getJSONObject(position).optString("message");

            holder.itemView.setBackgroundColor(Color.GRAY);
            holder.getTitleView().setText(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return NotiFragment.notiarr.length();
    }

    public static class NotiViewHolder extends RecyclerView.ViewHolder {


        private TextView mTitleView;

        public NotiViewHolder(View itemView) {
            super(itemView);

            mTitleView = (TextView) itemView.findViewById(R.id.title);

        }

        public TextView getTitleView() {
            return mTitleView;
        }

    }

}

/*
 * Shows a day-picker dialog with three text buttons labelled Yesterday, Today and Tomorrow.
 * showThemes swaps out any dialog already shown under the tag "dialog_thm" and shows a fresh
 * ThemesDialog in the same transaction. ThemesDialog inflates today_layout and wraps it in an
 * AlertDialog.
 */
package bridetia.allgames.sports.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bridetia.allgames.R;
import bridetia.allgames.sports.fragments.CricFragment;

public class TodayUtils {
    static CricFragment main=new CricFragment();
    public static void showThemes(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looks up an earlier dialog by the shared tag so that only one copy is ever shown.
        Fragment prev = fm.findFragmentByTag("dialog_thm");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets the back button pop it, which removes the
        // dialog.
        ft.addToBackStack(null);
        DialogFragment fragment = new ThemesDialog();
        // show commits the transaction, so the removal and the add happen together.
        fragment.show(ft, "dialog_thm");
    }

    public static class ThemesDialog extends DialogFragment {

        TextView imageButton1;
        TextView imageButton2;
        TextView imageButton3;

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Inflated with no parent because AlertDialog supplies the container through setView.
            LinearLayout aboutBodyView = (LinearLayout) ((LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.today_layout, null);

            imageButton1 = (TextView) aboutBodyView.findViewById(R.id.imageButton1);
            imageButton1.setText("Yesterday");
            imageButton1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

            imageButton2 = (TextView) aboutBodyView.findViewById(R.id.imageButton2);
            imageButton2.setText("Today");
            imageButton2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

            imageButton3 = (TextView) aboutBodyView.findViewById(R.id.imageButton3);
            imageButton3.setText("Tomorrow");
            imageButton3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

            // The dialog has no title or buttons of its own; the inflated layout is its whole
            // content.
            return new AlertDialog.Builder(getActivity())
                    .setView(aboutBodyView)
                    .create();
        }
    }
}

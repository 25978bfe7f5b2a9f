/*
 * Shows a dialog with three choices labelled Yesterday, Today and Tomorrow. showThemes builds a
 * fragment transaction that clears any earlier copy of the dialog and then shows a fresh
 * ThemesDialog. ThemesDialog inflates today_layout, finds three TextViews in it, sets their labels
 * and click listeners, and puts the layout inside a plain AlertDialog.
 */
package bridetia.sportindia.sports.util;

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

import bridetia.sportindia.R;
import bridetia.sportindia.sports.fragments.CricFragment;

public class TodayUtils {
	static CricFragment main = new CricFragment();
	
	public static void showThemes(Activity act) {
		FragmentManager fm = act.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Looking up the existing dialog by the same "dialog_thm" tag lets it be removed in this
		// transaction, so repeated calls never stack two copies.
		Fragment prev = fm.findFragmentByTag("dialog_thm");
		if (prev != null) {
			ft.remove(prev);
		}
		// Putting the transaction on the back stack means Back pops it, which closes the dialog
		// and restores the previous state.
		ft.addToBackStack(null);

		// Create and show the dialog.

		DialogFragment newFragment = new ThemesDialog();
		// show commits the given transaction itself, so there must be no separate commit call on
		// ft.
		newFragment.show(ft, "dialog_thm");
	}
	
public static class ThemesDialog extends DialogFragment {
		TextView imageButton1;
		TextView imageButton2;
		TextView imageButton3;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The layout is inflated with no parent because the AlertDialog attaches it through
			// setView.
			LinearLayout aboutBodyView = (LinearLayout) inflater.inflate(
					R.layout.today_layout, null);
			imageButton1 = (TextView)aboutBodyView.findViewById(R.id.imageButton1);
			
			imageButton1.setText("Yesterday");
			imageButton1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}
			});
			imageButton2 = (TextView)aboutBodyView.findViewById(R.id.imageButton2);
			imageButton2.setText("Today");
			imageButton2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}
			});
			imageButton3 = (TextView)aboutBodyView.findViewById(R.id.imageButton3);
			imageButton3.setText("Tomorrow");
			imageButton3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}
			});
			

			
			// The builder sets only the custom view, so the dialog has no title or built-in
			// buttons.
			return new AlertDialog.Builder(getActivity()).setView(aboutBodyView)
					.create();
		}
	}
}

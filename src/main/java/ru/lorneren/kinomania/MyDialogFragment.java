/*
 * A dialog that updates the activity title with the coin balance and clears the hint state kept in
 * CustomDialogFragment, so the next film starts with no hints bought. Its Next button moves
 * MyActivity4's pager forward one page and then closes the dialog.
 */
package ru.lorneren.kinomania;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MyDialogFragment extends DialogFragment implements OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.myfragment,null);
		
		getActivity().setTitle("Монеты "+ MainActivity.money);
		// Cleared here as well as in MainActivity2.onResume, so moving on through the pager also
		// resets hints.
		CustomDialogFragment.str = ""; // при переходе из одного фильма в
		// другой подсказки очищаются
		for (int i = 0; i < 3; i++)
			CustomDialogFragment.h[i] = 0;
		
		v.findViewById(R.id.btnNext).setOnClickListener(this);
		((Button)v.findViewById(R.id.btnNext)).setTypeface(MainActivity.CF);
		((TextView)v.findViewById(R.id.textView1)).setTypeface(MainActivity.CF);
		((TextView)v.findViewById(R.id.textView2)).setTypeface(MainActivity.CF);
		return v;
	}
	
	public void onClick(View v) {
		// Reads the static pager, so MyActivity4 must have set it before this button is pressed.
		MyActivity4.pager.setCurrentItem(MyActivity4.pager.getCurrentItem() + 1);
		dismiss();
	}
	
	@Override
	 public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		
	}
	
	@Override
	 public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
	}
	
}

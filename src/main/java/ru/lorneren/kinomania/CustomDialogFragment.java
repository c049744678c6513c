/*
 * Sells up to three hints about the current film for coins taken from MainActivity.money: release
 * year for 3, director for 5 and lead actor for 10. What has been bought is kept in the static
 * fields h and str, so it survives the dialog being closed and opened again. onCreateView restores
 * that state by showing str and disabling the bought buttons, and onClick adds to it.
 * MainActivity2.onResume and MyDialogFragment.onCreateView set str back to empty and h to zeros,
 * so hints start over for the next film.
 */
package ru.lorneren.kinomania;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialogFragment extends DialogFragment implements
		View.OnClickListener {
	public TextView txt;
	/**
	 * Texts added after each hint's label. They are read at click time, not when the dialog is
	 * created, so their values at the moment of purchase are what end up in str.
	 */
	static String hint1, hint2, hint3;
	static int[] h = { 0, 0, 0 }; // была ли куплена подсказка: 0 - нет, 1 - да
	/**
	 * Holds the bought hint lines, each ending in a newline. An empty string means nothing has
	 * been bought.
	 */
	static String str = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.dialog_fragment, null);
		v.findViewById(R.id.btnCancel).setOnClickListener(this);
		v.findViewById(R.id.btn1).setOnClickListener(this);
		v.findViewById(R.id.btn2).setOnClickListener(this);
		v.findViewById(R.id.btn3).setOnClickListener(this);			
		((Button) v.findViewById(R.id.btnCancel)).setTypeface(MainActivity.CF);
		((TextView) v.findViewById(R.id.btn1)).setTypeface(MainActivity.CF);
		((TextView) v.findViewById(R.id.btn2)).setTypeface(MainActivity.CF);
		((TextView) v.findViewById(R.id.btn3)).setTypeface(MainActivity.CF);
		((TextView) v.findViewById(R.id.textView1)).setTypeface(MainActivity.CF);
		txt = ((TextView) v.findViewById(R.id.tView2));
		txt.setTypeface(MainActivity.CF);				
		// When nothing is bought, the text the layout defines stays in place.
		if (!str.equals(""))
			txt.setText(str);
		// Bought hints come back disabled and white on every reopen, so the same hint cannot be
		// paid for twice.
		if (h[0] == 1){		
			v.findViewById(R.id.btn1).setEnabled(false);
			((TextView) v.findViewById(R.id.btn1)).setTextColor(Color.WHITE);
		}
		if (h[1] == 1){
			v.findViewById(R.id.btn2).setEnabled(false);
			((TextView) v.findViewById(R.id.btn2)).setTextColor(Color.WHITE);
		}
		if (h[2] == 1){
			v.findViewById(R.id.btn3).setEnabled(false);
			((TextView) v.findViewById(R.id.btn3)).setTextColor(Color.WHITE);
		}
		return v;
	}

	@ Override
	public void onClick(View v) {
		String lack = "";
		switch (v.getId()) {
		case R.id.btnCancel:
			// Cancel goes through onDismiss, which here only calls the superclass.
			onDismiss(getDialog());
			break;
		case R.id.btn1:
			// An exact balance is accepted: money 3 gives 0 >= 0. With money 2 the check gives -1,
			// so only the shortage message is set and nothing is charged.
			if(MainActivity.money-3 >= 0){
			str = str + "Год выпуска: " + hint1 + "\n";			
			v.setEnabled(false);			
			((TextView) v.findViewById(R.id.btn1)).setTextColor(Color.WHITE);
			h[0] = 1;	
			MainActivity.money-=3;
			// The title shows the new balance at once. MainActivity writes the balance to storage
			// when it pauses.
			getActivity().setTitle("Монеты "+ MainActivity.money);
			}
			else lack = "Не хватает монет";
			break;		
			
		case R.id.btn2:
			if(MainActivity.money-5 >= 0){
			str = str + "Режиссер: " + hint2 + "\n";
			v.setEnabled(false);
			((TextView) v.findViewById(R.id.btn2)).setTextColor(Color.WHITE);
			h[1] = 1;
			MainActivity.money-=5;
			getActivity().setTitle("Монеты "+ MainActivity.money);
			}
			else lack = "Не хватает монет";
			break;
			
		case R.id.btn3:
			if(MainActivity.money-10 >= 0){
			str = str + "В главной роли: " + hint3 + "\n";
			v.setEnabled(false);
			((TextView) v.findViewById(R.id.btn3)).setTextColor(Color.WHITE);
			h[2] = 1;
			MainActivity.money-=10;
			getActivity().setTitle("Монеты "+ MainActivity.money);
			}
			else lack = "Не хватает монет";			
			break;			
		}
		// The text is refreshed after any click, including Cancel: the bought hints in str, then
		// the not-enough-coins message when this click could not pay.
		txt.setText(str + lack);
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

/*
 * Shows the about screen as a plain Dialog built from R.layout.about, with its three texts in the
 * shared MainActivity.CF font. The static method needs only a Context, not a fragment instance.
 */
package ru.lorneren.kinomania;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.TextView;

public class DialogManager extends DialogFragment {

	public static void showInfoDialog(Context context) {
		Dialog di = new Dialog(context);
		di.requestWindowFeature(Window.FEATURE_NO_TITLE);
		di.setContentView(R.layout.about);
		((TextView) di.findViewById(R.id.ab))
				.setTypeface(MainActivity.CF);
		((TextView) di.findViewById(R.id.ab1))
				.setTypeface(MainActivity.CF);
		((TextView) di.findViewById(R.id.ab2))
				.setTypeface(MainActivity.CF);
		// A tap outside the window closes the dialog, as does the back key.
		di.setCanceledOnTouchOutside(true);
		di.show();
	}
}

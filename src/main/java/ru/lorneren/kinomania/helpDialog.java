/*
 * Shows a dialog without a title from the help layout, applies the shared MainActivity.CF typeface
 * to its two text views, and lets a touch outside close it.
 */
package ru.lorneren.kinomania;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

public class helpDialog{
    public static void showInfoDialog(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.help);

        TextView txtView = (TextView)dialog.findViewById(R.id.help);
        txtView.setTypeface(MainActivity.CF);
        TextView txtView1 = (TextView)dialog.findViewById(R.id.help1);
        txtView1.setTypeface(MainActivity.CF);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}

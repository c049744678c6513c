/*
 * Shows a dialog without a title from the sps layout, applies the shared MainActivity.CF typeface
 * to its three text views, and lets a touch outside close it, in the same way as helpDialog.
 */
package ru.lorneren.kinomania;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

public class spsDialog{
    public static void showInfoDialog(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sps);

        TextView txtView = (TextView)dialog.findViewById(R.id.sps);
        txtView.setTypeface(MainActivity.CF);
        TextView txtView1 = (TextView)dialog.findViewById(R.id.sps1);
        txtView1.setTypeface(MainActivity.CF);
        TextView txtView2 = (TextView)dialog.findViewById(R.id.sps2);
        txtView2.setTypeface(MainActivity.CF);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}

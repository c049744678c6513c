/*
 * Shows one quiz question from a database row as a page and checks the typed answer. newInstance
 * copies the cursor's current row into arguments, onCreate unpacks them into fields, and
 * onCreateView builds one of three layouts chosen by the static MainActivity3.type: an asset
 * image, the pic text itself, or play and stop controls for an asset sound. onClick then handles
 * going back, showing hints, checking the answer and audio playback. A correct answer marks the
 * row solved, updates the progress row through saveDB and adds to MainActivity.money. The
 * MediaPlayer is static, so all pages share one player.
 */
package ru.lorneren.kinomania;

import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class PageFragment extends Fragment implements View.OnClickListener {

    /**
     * id is the row's _id, used to mark it solved; check holds the ind column, which the answer
     * check sets to 1 once the question is solved.
     */
    int id, check;
    AssetFileDescriptor descriptor;
    /**
     * pic is an asset path for the image and sound layouts, and the shown text for type 0; answer
     * is kept lowercased and trimmed.
     */
    String pic, answer, hint1, hint2, hint3, problem, where;
    ImageView imgVw;
    TextView txtView, txtView1;
    EditText edTxt;
    static MediaPlayer mediaPlayer;
    /**
     * Keys under which newInstance stores the row's columns and onCreate reads them back.
     */
    final static String ARGUMENT_OTVET = "arg_otvet", ARGUMENT_ID_NUMBER = "arg_id_number",  ARGUMENT_PIC = "arg_pic", ARGUMENT_VOPR = "arg_vopr",
            ARGUMENT_HINT1 = "arg_hint1", ARGUMENT_HINT2 = "arg_hint2", ARGUMENT_HINT3 = "arg_hint3", ARGUMENT_INDIKATOR = "arg_indikator";
    int i = 0;
    ContentValues updatedValues;

    /**
     * Reads the cursor's current row, so the caller must position the cursor before each call; a
     * missing column gives index -1 and the get call fails.
     */
    static PageFragment newInstance(int page, Cursor cursor) {
        PageFragment pageFragment = new PageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_ID_NUMBER, cursor.getInt(cursor.getColumnIndex("_id")));
        arguments.putString(ARGUMENT_PIC, cursor.getString(cursor.getColumnIndex("pic")));
        arguments.putInt(ARGUMENT_INDIKATOR, cursor.getInt(cursor.getColumnIndex("ind")));
        arguments.putString(ARGUMENT_VOPR, cursor.getString(cursor.getColumnIndex("problem")));
        arguments.putString(ARGUMENT_OTVET, cursor.getString(cursor.getColumnIndex("answer")));
        arguments.putString(ARGUMENT_HINT1, cursor.getString(cursor.getColumnIndex("hint1")));
        arguments.putString(ARGUMENT_HINT2, cursor.getString(cursor.getColumnIndex("hint2")));
        arguments.putString(ARGUMENT_HINT3, cursor.getString(cursor.getColumnIndex("hint3")));
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getInt(ARGUMENT_ID_NUMBER);
        // Every string column must be non-null, since trim is called without a check.
        pic = getArguments().getString(ARGUMENT_PIC).trim();
        check = getArguments().getInt(ARGUMENT_INDIKATOR);
        // Normalised once here so onClick only has to lowercase and trim the typed text before
        // comparing.
        answer = getArguments().getString(ARGUMENT_OTVET).toLowerCase().trim();
        hint1 = getArguments().getString(ARGUMENT_HINT1).trim();
        hint2 = getArguments().getString(ARGUMENT_HINT2).trim();
        hint3 = getArguments().getString(ARGUMENT_HINT3).trim();
        problem = getArguments().getString(ARGUMENT_VOPR).trim();
        // Opens and closes the asset descriptor for pic; a failure is only printed, and the
        // fragment is still created.
        try {
            descriptor = getActivity().getAssets().openFd(pic);
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Type 1 shows pic as an image, 0 shows pic as text, and any other value builds the audio
        // controls that play pic.
        if(MainActivity3.type == 1) {
            view = inflater.inflate(R.layout.fragment, null);
            imgVw = (ImageView) view.findViewById(R.id.imageView2);
            imgVw.setImageDrawable(loadImageFromAsset(pic));
        }
        else{
            if(MainActivity3.type == 0){
                view = inflater.inflate(R.layout.fragment1, null);
                TextView txtView = (TextView) view.findViewById(R.id.TxtVw2);
                txtView.setText(pic);
                txtView.setTypeface(MainActivity.CF);
            }
            else{
                view = inflater.inflate(R.layout.fragment2, null);
                txtView = (TextView)view.findViewById(R.id.TxtVw2);
                txtView1 = (TextView)view.findViewById(R.id.TxtVw3);
                txtView.setTypeface(MainActivity.CF);
                txtView.setOnClickListener(this);
                txtView1.setOnClickListener(this);
                // Stop starts disabled, so the stop branch of onClick can run only after play on
                // this page has created a player.
                txtView1.setEnabled(false);
            }
        }
        TextView btn = (TextView)view.findViewById(R.id.button3);
        btn.setTypeface(MainActivity.CF);
        TextView txtProblem = (TextView)view.findViewById(R.id.txtProblem);
        txtProblem.setTypeface(MainActivity.CF);
        txtProblem.setText(problem);
        edTxt = (EditText)view.findViewById(R.id.edOTV);
        // A solved page shows its answer and disables the check button; the static
        // CustomViewPager.enabled flag is true only while building a solved page.
        if(check == 1){
            CustomViewPager.enabled = true;
            edTxt.setText(answer);
            btn.setEnabled(false);}
        else CustomViewPager.enabled = false;
        // Reused by the answer check in onClick to write ind = 1.
        updatedValues = new ContentValues();
        Button btnPod = (Button)view.findViewById(R.id.btnPod);
        Button btnBack = (Button) view.findViewById(R.id.back);
        btn.setOnClickListener(this);
        btnPod.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        return view;
    }

    /**
     * Decodes an asset into a Drawable; returns null when the asset cannot be opened or read,
     * which leaves the ImageView empty.
     */
    Drawable loadImageFromAsset(String fileName) {
        AssetManager assetManager = getActivity().getAssets();
        Drawable drawable = null;
        try {
            InputStream inputStream = assetManager.open(fileName);
            drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            return drawable;
        } catch (IOException e) { }
        return drawable;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.btnPod:
                // Hints go to the dialog through static fields of CustomDialogFragment, set just
                // before show.
                DialogFragment dlg1 = new CustomDialogFragment();
                CustomDialogFragment.hint1 = hint1;
                CustomDialogFragment.hint2 = hint2;
                CustomDialogFragment.hint3 = hint3;
                dlg1.show(getFragmentManager(), "dlg1");
                break;
            case R.id.button3:
                // Both sides are lowercased and trimmed, so a typed " Matrix " matches a stored
                // "matrix"; a wrong answer does nothing.
                if (answer.equals(edTxt.getText().toString().toLowerCase().trim())) {
                    MainActivity3.countTable++;
                    // Marks this question's row in myTable0 as solved, so a page built from a
                    // re-read row starts in the solved state.
                    updatedValues.put("ind", Integer.toString(1));
                    where = "_id=" + Integer.toString(id);
                    MainActivity3.mydb.update("myTable0", updatedValues, where, null);
                    saveDB();
                    // Each correct answer adds 5 to the static money total.
                    MainActivity.money += 5;
                    DialogFragment dlg2 = new MyDialogFragment();
                    dlg2.show(getFragmentManager(), "dlg2");
                }
                break;
            case R.id.TxtVw2:
                // Swaps the icons and enabled states so only stop can be pressed while playing.
                txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play1, 0, 0, 0);
                txtView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stop, 0, 0, 0);
                txtView.setEnabled(false);
                txtView1.setEnabled(true);
                try {
                    // Only one player is kept: the one started before is released first.
                    if (mediaPlayer != null) mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    descriptor = getActivity().getAssets().openFd(pic);
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mediaPlayer.start();
                break;
            case R.id.TxtVw3:
                txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play, 0, 0, 0);
                txtView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stop1, 0, 0, 0);
                txtView.setEnabled(true);
                txtView1.setEnabled(false);
                // A stopped player cannot restart without prepare, so the next play builds a new
                // player instead of reusing this one.
                mediaPlayer.stop();
                break;
        }
    }

    /**
     * Saves the solved count to the myKino1 row at MainActivity3.position and, from 15 solved
     * onward, sets block to 1 on the next row.
     */
    void saveDB(){
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("number", Integer.toString(MainActivity3.countTable));
        String where = "_id=" + Integer.toString(MainActivity3.position);
        MainActivity3.mydb.update("myKino1", updatedValues, where, null);
        // With position 3 and countTable 15, the row with _id 4 gets block 1; each later correct
        // answer writes it again.
        if(MainActivity3.countTable >= 15) {
            ContentValues updatedValues1 = new ContentValues();
            updatedValues1.put("block", Integer.toString(1));
            where = "_id=" + Integer.toString(MainActivity3.position + 1);
            MainActivity3.mydb.update("myKino1", updatedValues1, where, null);
        }
    }

    /**
     * Releases the shared static player when any page is destroyed.
     */
    public void onDestroy(){
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.release();
    }
}

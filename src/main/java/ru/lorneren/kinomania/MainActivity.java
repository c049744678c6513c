/*
 * Runs the start menu: it animates the title and buttons, opens the category list, help, about or
 * the store page, and handles the coin balance. onCreate loads the custom font into the static CF,
 * which the dialog classes read, and then calls loadText. loadText restores money from preferences
 * and grants one +10 bonus when the saved date is earlier than today. onPause calls saveText,
 * which stores the balance with the current date, so the bonus is granted at most once per
 * calendar day.
 */
package ru.lorneren.kinomania;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.Calendar;

public class MainActivity extends Activity implements View.OnClickListener {

	TextView startBtn, helpBtn, exitBtn, aboutBtn;
	Animation anim, animationEnlarge, animationShrink;
	/**
	 * Set only in onCreate, yet read by CustomDialogFragment, DialogManager and MyDialogFragment.
	 * Those dialogs depend on this activity having been created first in the process.
	 */
	static Typeface CF;
	/**
	 * One balance shared by every screen. Purchases change it directly, and it is persisted only
	 * by saveText.
	 */
	static public int money;// монеты игрока
	/**
	 * Calendar fields: month counts from 0, as Calendar.MONTH does.
	 */
	int year, month, day;

	SharedPreferences sPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		anim = null;
		setContentView(R.layout.main);
		String custom_font = "1234.ttf";
		// The title takes the alpha animation. The field is then reloaded with the translation
		// animation, which all three buttons share.
		anim = AnimationUtils.loadAnimation(this, R.anim.myalpha);
		CF = Typeface.createFromAsset(getAssets(), custom_font);
		((TextView) findViewById(R.id.title_view)).setTypeface(CF);
		((TextView) findViewById(R.id.title_view)).startAnimation(anim);
		anim = AnimationUtils.loadAnimation(this, R.anim.mytrans);
		startBtn = (TextView) findViewById(R.id.startBtn);
		startBtn.setTypeface(CF);
		startBtn.startAnimation(anim);
		helpBtn = (TextView) findViewById(R.id.helpBtn);
		helpBtn.setTypeface(CF);
		helpBtn.startAnimation(anim);
		exitBtn = (TextView) findViewById(R.id.exitBtn);
		exitBtn.setTypeface(CF);
		exitBtn.startAnimation(anim);
		startBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);

		aboutBtn = (TextView) findViewById(R.id.about);
		aboutBtn.setOnClickListener(this);
		animationEnlarge = AnimationUtils.loadAnimation(this, R.anim.enlarge);
		animationShrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
		// Each listener starts the other animation when its own ends, so the about button grows
		// and shrinks in a loop for as long as the screen is shown.
		animationEnlarge.setAnimationListener(animationEnlargeListener);
		animationShrink.setAnimationListener(animationShrinkListener);
		aboutBtn.startAnimation(animationEnlarge);
		// Runs last, after the views are set up, because it may open a dialog on this activity.
		loadText();
	}

	AnimationListener animationEnlargeListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			aboutBtn.startAnimation(animationShrink);
		}
	};

	AnimationListener animationShrinkListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			aboutBtn.startAnimation(animationEnlarge);
		}
	};

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// A market: URI that opens the app's store page. startActivity throws
			// ActivityNotFoundException when nothing on the device handles the URI.
			Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://details?id=ru.lorneren.kinomania"));
            startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onPause() {
		super.onPause();
		// Saving on every pause records the date the screen was last left. That date is what the
		// next loadText compares against.
		saveText();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startBtn:
			Intent intent = new Intent(this, MainActivity3.class);
			startActivity(intent);
			break;
		case R.id.helpBtn:
			helpDialog.showInfoDialog(this);
			break;
		case R.id.exitBtn:
			finish();
			break;
		case R.id.about:
			DialogManager.showInfoDialog(this);
			break;

		}
	}

	void saveText() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		sPref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putInt("saved_day", day);
		ed.putInt("saved_month", month);
		ed.putInt("saved_year", year);
		ed.putInt("saved_money", money); // монеты
		// commit writes synchronously before returning. Its boolean result is ignored.
		ed.commit();
	}

	void loadText() {
		Calendar c = Calendar.getInstance();

		sPref = getPreferences(MODE_PRIVATE);
		day = sPref.getInt("saved_day", 0);
		month = sPref.getInt("saved_month", 0);
		year = sPref.getInt("saved_year", 0);
		// On first run every key is missing: the balance defaults to 40 and the saved year to 0.
		// Year 0 is earlier than the current year, so the first launch ends with 50 coins.
		money = sPref.getInt("saved_money", 40); // по умолчанию 40 монет
		// +10 монет при первом запуске за новый день
		if (year < c.get(Calendar.YEAR)) {
			money += 10;	
			spsDialog.showInfoDialog(this);
		}
		else
			if (month < c.get(Calendar.MONTH)) {
				money += 10;				
				spsDialog.showInfoDialog(this);
			}
			else
				if (day < c.get(Calendar.DAY_OF_MONTH)) {
					money += 10;					
					spsDialog.showInfoDialog(this);
				}		
	}
	
}

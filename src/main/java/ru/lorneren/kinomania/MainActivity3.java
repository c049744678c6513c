/*
 * Lists the film categories from table myKino1 of the database that DataBaseHelper creates and
 * opens. That database is kept in the static mydb, which MainActivity2 also uses. Each row shows
 * the name with a lock or unlock icon, a progress bar and an "n/20" count. Hidden text views hold
 * the row's type and block values. Tapping an unlocked row reads those values back from the row's
 * views, stores type, the 1-based category number and the progress in static fields, and opens
 * MainActivity2. onResume reloads the list, so progress and unlock state stay current.
 */
package ru.lorneren.kinomania;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.sql.SQLException;

public class MainActivity3 extends ActionBarActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Static, so MainActivity2's loader can query the same connection.
	 */
	public static SQLiteDatabase mydb;
	/**
	 * position is the 1-based category number and type is read from the tapped row. MainActivity2
	 * uses position to filter its films.
	 */
	static int position, type;
	static int countTable;

	ListView lvData;
	DataBaseHelper myDbHelper;
	SimpleCursorAdapter scAdapter;

	/** Called when the activity is first created. */

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main3);

		// создаем объект для создания и управления версиями БД
		myDbHelper = new DataBaseHelper(this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// Without a database nothing can be shown, so the failure stops the app.
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			// A failed open is only printed. getWritableDatabase below still runs and may open the
			// database itself.
			sqle.printStackTrace();
		}
		mydb = myDbHelper.getWritableDatabase();

		// находим список
		lvData = (ListView) findViewById(R.id.listView);
		// формируем столбцы сопоставления
		String[] from = new String[] { "number",
				"number", "type",
				"block", "name" };
		int[] to = new int[] { R.id.tv_progress_horizontal, R.id.pb_horizontal,
				R.id.txtGone, R.id.txtGone1, R.id.tvText };
		// создаем адаптер и настраиваем список
		scAdapter = new SimpleCursorAdapter(this, R.layout.item, null, from, to,
				0);
		scAdapter.setViewBinder(new MyViewBinder());
		lvData.setAdapter(scAdapter);
		// создаем лоадер для чтения данных
		getLoaderManager().initLoader(0, null, this);
		lvData.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ProgressBar pb = (ProgressBar) view
						.findViewById(R.id.pb_horizontal);
				TextView tx1 = (TextView) view
						.findViewById(R.id.txtGone1);
				// The row's own views are the only source of the block flag here. A non-numeric
				// value makes parseInt throw.
				int t = Integer.parseInt(tx1.getText().toString());
				// открываем только разблокированную категорию
				if (t == 1)
				{
					TextView tx = (TextView) view
							.findViewById(R.id.txtGone);
					type = Integer.parseInt(tx.getText().toString());
					// The progress bar already holds the row's "number" value, so it is passed on
					// as the category's progress.
					startIntent(position, pb.getProgress());
				}
			}
		});

		String custom_font = "1234.ttf";
		Typeface CF = Typeface.createFromAsset(getAssets(), custom_font);
		((TextView) findViewById(R.id.infoTV1)).setTypeface(CF);
		((Button) findViewById(R.id.buttonEx1))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarting the loader re-reads myKino1, so counts and unlocks changed in other screens
		// appear on return.
		getLoaderManager().restartLoader(0, null, this);
	}

	void startIntent(int position, int tableCount) {
		// Создание Intent и переход на следующую Activity
		Intent intent = new Intent(this, MainActivity2.class);
		// List index 0 becomes category 1, the value matched against kino_id in MainActivity2.
		MainActivity3.position = position + 1; // запоминаем номер категории
		MainActivity3.countTable = tableCount; // храним прогресс категории
		startActivity(intent);
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		return new MyCursorLoader(this, mydb);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		scAdapter.swapCursor(data);
	}

	public void onLoaderReset(Loader<Cursor> loader) {
	}

	// класс переопределние вида элементов списка
	class MyViewBinder implements SimpleCursorAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			boolean ret = true;
			switch (view.getId()) {
			case R.id.tvText:
				// признак разблокированной категории
				int b = cursor.getColumnIndex("block");
				String n = cursor.getString(b);
				int k = Integer.parseInt(n);
				// Both branches show the name; only the right-hand icon differs, unlock for 1 and
				// lock for anything else.
				if (k == 1) {
					((TextView) view).setText(cursor
							.getString(cursor
									.getColumnIndex("name")));
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.unlock, 0);
				} else {
					((TextView) view).setText(cursor
							.getString(cursor
									.getColumnIndex("name")));
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.lock, 0);
				}
				break;
				
			case R.id.pb_horizontal:
				int j = cursor.getColumnIndex("number");
				String s = cursor.getString(j);
				int l = Integer.parseInt(s);
				((ProgressBar) view).setProgress(l);
				break;
				
			case R.id.tv_progress_horizontal:
				int i = cursor.getColumnIndex("block");
				String w = cursor.getString(i);
				int m = Integer.parseInt(w);
				// Unlocked rows show progress out of 20, e.g. number 7 gives "7/20". Locked rows
				// show the blocked label instead.
				if (m == 1) {
					j = cursor.getColumnIndex("number");
					s = cursor.getString(j);															
					((TextView) view).setText(Integer.parseInt(s) + "/20");
				} else
					((TextView) view).setText("Заблокировано");
				break;

			default:
				// The hidden type and block views fall through here, so the adapter sets their
				// text itself.
				ret = false;
			}
			return ret;
		}
	}

	/**
	 * Custom loader
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static class MyCursorLoader extends CursorLoader {

		SQLiteDatabase db;

		public MyCursorLoader(Context context, SQLiteDatabase db) {
			super(context);
			this.db = db;
		}

		@Override
		public Cursor loadInBackground() {
			// Reads the whole table with no filter or sort order, so rows appear in the order the
			// database returns them.
			Cursor cursor = db.query("myKino1", null, null,
					null, null, null, null);
			return cursor;
		}
	}
}

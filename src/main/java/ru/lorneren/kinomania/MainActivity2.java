/*
 * Shows the films of category MainActivity3.position as a grid, loaded from table myTable0 rows
 * whose kino_id matches that number. Each cell shows only an icon: a check when the row's "ind"
 * column is 1, a question mark otherwise. Tapping a cell stores its index in the static
 * positionGrid and opens MyActivity4. onResume clears the hint state and restarts the loader, so
 * marks for films guessed meanwhile are shown on return.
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
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class MainActivity2 extends ActionBarActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, OnItemClickListener {

	/**
	 * Static, so the tapped index outlives this instance and can be read from other classes.
	 */
	static int positionGrid;
	SimpleCursorAdapter scAdapter;
	GridView grid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);

		String custom_font = "1234.ttf";
		Typeface CF = Typeface.createFromAsset(getAssets(), custom_font);
		((TextView) findViewById(R.id.infoTV)).setTypeface(CF);
		grid = (GridView) findViewById(R.id.gridView2);
		((Button) findViewById(R.id.buttonEx))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		// формируем столбцы сопоставления
		String[] from = new String[] { "_id" };
		int[] to = new int[] { R.id.textpart };
		// создаем адаптер и настраиваем список
		scAdapter = new SimpleCursorAdapter(this, R.layout.cellgrid, null,
				from, to, 0);
		scAdapter.setViewBinder(new MyViewBinder());
		grid.setAdapter(scAdapter);
		// создаем лоадер для чтения данных
		getLoaderManager().initLoader(0, null, this);
		grid.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		startIntent(position);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CustomDialogFragment.str = ""; // при переходе из одного фильма в
		// другой подсказки очищаются
		for (int i = 0; i < 3; i++)
			CustomDialogFragment.h[i] = 0;
		// Restarting builds a new MyCursorLoader, which reads MainActivity3.position again and
		// picks up changed "ind" values.
		getLoaderManager().restartLoader(0, null, this);
	}

	void startIntent(int position) {
		// Создание Intent и переход на следующую Activity
		Intent intent1 = new Intent(this, MyActivity4.class);
		// запомним позицию
		positionGrid = position;
		startActivity(intent1);

	}

	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// Shares the database that MainActivity3 opened. MainActivity3 must have run onCreate
		// first, or this is null.
		return new MyCursorLoader(this, MainActivity3.mydb);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		scAdapter.swapCursor(data);
	}

	public void onLoaderReset(Loader<Cursor> loader) {
	}

	// класс переопределние вида элементов сетки
	class MyViewBinder implements SimpleCursorAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			boolean ret = true;
			switch (view.getId()) {

			case R.id.textpart:
				// отгадан ли фильм: 1 - да
				int i = cursor.getColumnIndex("ind");
				String s = cursor.getString(i);
				// parseInt throws NumberFormatException if "ind" is null or not a number.
				if (Integer.parseInt(s) == 1)
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.yes, 0, 0, 0);
				else
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.vopros, 0, 0, 0);
				break;

			default:
				// Returning false for any other view leaves the adapter's default binding in
				// place.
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

		String where;
		SQLiteDatabase db;

		public MyCursorLoader(Context context, SQLiteDatabase db) {
			super(context);
			this.db = db;
			             where = "kino_id ="
			            		 + Integer.toString(MainActivity3.position);
		}

		@Override
		public Cursor loadInBackground() {
			Cursor cursor = db.query("myTable0", null,
					where, null, null, null, null);
			return cursor;
		}
	}
}

/*
 * Copies a prebuilt SQLite file from the app's assets into the app's database folder once, then
 * opens that copy for reading and writing. createDataBase must run before openDataBase, because
 * opening expects the file to exist already.
 */
package ru.lorneren.kinomania;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * The quiz database ships in assets. createDataBase copies it on the first start only, so the
 * progress saved in it survives later starts.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	static final String DB_NAME = "kinomania.db";
	Context myContext;
	SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	// копируем базу из assets, если ее еще нет
	public void createDataBase() throws IOException {
		File file = myContext.getDatabasePath(DB_NAME);
		// An existing file is never overwritten, so rows changed in it stay across starts.
		if (file.exists())
			return;
		// On a fresh install the database folder may not exist yet, and FileOutputStream cannot
		// create missing folders.
		file.getParentFile().mkdirs();
		InputStream in = myContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
		while ((length = in.read(buffer)) > 0)
			out.write(buffer, 0, length);
		out.close();
		in.close();
	}

	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Both callbacks are empty: the tables come from the copied file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

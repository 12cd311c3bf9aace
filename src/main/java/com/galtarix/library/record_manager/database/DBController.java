/*
 * Offers a lazily created singleton that holds a Context, static readers that map SQL NULL cursor
 * values to defaults, and a routine that copies the app's database file to external storage. The
 * cursor readers are static and need no instance. sqliteExport, the only instance method, uses the
 * Context it is passed rather than the stored one.
 */
package com.galtarix.library.record_manager.database;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DBController {

	public static final String TAG = "DBController";
	Context mContext;
	public static DBController mDbController;
	
	/**
	 * Not synchronized. The context from the first call is the one kept, and later calls ignore
	 * their argument.
	 */
	public static DBController getInstance(Context context) {
		if(mDbController == null) mDbController = new DBController(context);
		return mDbController;
	}
	
	private DBController (Context context) {
		mContext = context;
	}
	
	/**
	 * The three readers turn SQL NULL into "", 0 and null respectively, so only
	 * getColumnNameInteger lets a caller tell a NULL column from a stored 0. getColumnIndex
	 * returns -1 for a name the cursor lacks.
	 */
	public static String getColumnName(Cursor cursor, String columnName) {
		int index = cursor.getColumnIndex(columnName);
		return cursor.isNull(index) ? "" : cursor.getString(cursor.getColumnIndex(columnName));
	}
	
	public static int getColumnNameInt(Cursor cursor, String columnName){
		int index = cursor.getColumnIndex(columnName);
		return cursor.isNull(index) ? 0 : cursor.getInt(cursor.getColumnIndex(columnName));
	}
	
	public static Integer getColumnNameInteger(Cursor cursor, String columnName){
		int index = cursor.getColumnIndex(columnName);
		return cursor.isNull(index) ? null : cursor.getInt(cursor.getColumnIndex(columnName));
	}

	/**
	 * Copies only when external storage is writable and the source file exists, using a single
	 * channel transfer of src.size() bytes. The toast appears whenever the backup file exists. Any
	 * exception is caught and produces no message.
	 */
	public void sqliteExport(Context c) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "//data//com.galtarix.recodingpaper/databases/" +
						"/recoding_paper_db.sqlite";
				String backupDBPath = "recoding_paper_db.sqlite";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					try (FileChannel src = new FileInputStream(currentDB).getChannel();
							FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
						dst.transferFrom(src, 0, src.size());
					}
				}

				if (backupDB.exists()) {
					Toast toast = Toast.makeText(c, "TableField Export Complete!!",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		} catch (Exception e) {

		}
	}
}

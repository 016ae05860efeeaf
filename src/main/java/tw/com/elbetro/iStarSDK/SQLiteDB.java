/*
 * Keeps one SQLite table of name and password rows, each with an autoincrement _id. The
 * constructor opens a writable handle that insert, select and close all share. close releases the
 * cursor from the last select before the database itself.
 */
package tw.com.elbetro.iStarSDK;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Description: 手機上保存的帳號（下拉選單用）
 */
public class SQLiteDB extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "istar_account.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "account";
	
	private SQLiteDatabase db;
	private Cursor cursor;
	
	public SQLiteDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// The handle is opened once here, so onCreate runs on first use and builds the table
		// before any insert or select.
		db = getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT, _password TEXT)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public long insert(String name, String password) {
		ContentValues values = new ContentValues();
		values.put("_name", name);
		values.put("_password", password);
		// Returns the new row's id, or -1 when SQLite refuses the insert.
		return db.insert(TABLE_NAME, null, values);
	}
	
	public Cursor select() {
		// Ordering by _id returns rows in insertion order. The cursor is kept in the field so
		// close can release it.
		cursor = db.query(TABLE_NAME, null, null, null, null, null, "_id");
		return cursor;
	}
	
	@Override
	public void close() {
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		super.close();
	}
}

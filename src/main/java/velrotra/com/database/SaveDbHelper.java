/*
 * Stores saved games in a single SQLite table named save_level. Each row holds the score, mode,
 * level, icon set, date, serialized grid and time. Rows are added with insertSave, listed through
 * queryAll, read back by id with loadMatrix and removed with deleteById.
 */
package velrotra.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveDbHelper extends SQLiteOpenHelper {
	// Ten database
	private static final String name = "save_level.db";

	// Version
	private static final int version = 1;


	private Context context;

	public SaveDbHelper(Context context) {
		super(context, name, null, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The _id column is assigned by SQLite, and deleteById and loadMatrix use it as the key.
		String createTB = "CREATE TABLE IF NOT EXISTS save_level(\n"
				+ "\t\t\t\t\t\t_id INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "\t\t\t\t\t\tscore TEXT NOT NULL,\n"
				+ "\t\t\t\t\t\tmode TEXT NOT NULL,\n"
				+ "\t\t\t\t\t\tlevel INTEGER NOT NULL,\n"
				+ "\t\t\t\t\t\ticon TEXT NOT NULL,\n"
				+ "\t\t\t\t\t\tdate TEXT NOT NULL,\n"
				+ "\t\t\t\t\t\tmatrix TEXT NOT NULL,\n"
				+ "\t\t\t\t\t\ttime INTEGER NOT NULL\n"
				+ ")";
		db.execSQL(createTB);
	}

	public Cursor queryAll(){
		SQLiteDatabase db = this.getReadableDatabase();
		// The caller owns the returned cursor and must close it.
		return db.rawQuery("select * from save_level", null);
	}

	public void deleteById(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The id is bound as a query argument rather than joined into the SQL text.
		db.delete("save_level", "_id=?", new String[] {id});
	}

	public boolean insertSave(String score, String mode, int level, String icon, String date, String matrix, int time) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("score", score);
		contentValues.put("mode", mode);
		contentValues.put("level", level);
		contentValues.put("icon", icon);
		contentValues.put("date", date);
		contentValues.put("matrix", matrix);
		contentValues.put("time", time);
		long result = db.insert("save_level", null, contentValues);
		// SQLiteDatabase.insert returns -1 on error, so false means the row was not stored.
		return result != -1;
	}
	
	public String loadMatrix(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select matrix from save_level where _id=?", new String[] {id});
		cursor.moveToFirst();
		// Only the matrix column is selected, so column 0 of the first row is the result.
		String matrix = cursor.getString(0);
		cursor.close();
		return matrix;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}

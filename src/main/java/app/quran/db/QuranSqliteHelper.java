/*
 * Creates the quran_db database through SQLiteOpenHelper with one Quran_data table. Each row holds
 * the ids, the surah and para numbers, names, Arabic text, and numbered Urdu, tafseer and extra
 * columns. On a version change, onUpgrade drops the table and runs onCreate again, which discards
 * all stored rows.
 */
package app.quran.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// -------------------- SQL HELPER CLASS
public class QuranSqliteHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at an older version.
     */
    public static final Integer DATABASE_VERSION = 1;

    public QuranSqliteHelper(Context context) {
        super(context, "quran_db", null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.i("_db_path", sqLiteDatabase.getPath());
        sqLiteDatabase.execSQL("CREATE TABLE Quran_data (aya_id INTEGER PRIMARY KEY AUTOINCREMENT, surah_id INTEGER, para_id INTEGER, aya_num INTEGER, page_number INTEGER, para_name TEXT, surah_name_urdu TEXT, surah_name_eng TEXT, ar TEXT, ar_clean TEXT, ur_1 TEXT, ur_2 TEXT, ur_3 TEXT, ur_4 TEXT, ur_5 TEXT, tafseer_1 TEXT, tafseer_2 TEXT, tafseer_3 TEXT, tafseer_4 TEXT, tafseer_5 TEXT, extra_1 TEXT, extra_2 TEXT, extra_3 TEXT)");
        Log.i("_db", "tables created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Quran_data");
        Log.i("dbInfo", "db updated");
        onCreate(sqLiteDatabase);
    }

}

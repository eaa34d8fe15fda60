/*
 * Opens the database named by AppConfig.hasanaatDbName through AppSqliteHelper at version 1. When
 * the version rises, it drops Quran_data and then calls onCreate, so the rows stored in it are
 * lost.
 */
package app.quran.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.io.zip.AppSqliteHelper;

// -------------------- SQL HELPER CLASS
public class ArabicQuranDbHelper extends AppSqliteHelper {

    // constructor
    public ArabicQuranDbHelper(Context context) {
        super(context, AppConfig.hasanaatDbName, null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Quran_data");
        Log.i("dbInfo", "db updated");
        onCreate(sqLiteDatabase);
    }
}

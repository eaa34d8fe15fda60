/*
 * Opens the database named by AppConfig.dwDbName1 through AppSqliteHelper at version 1; its
 * onUpgrade does nothing, so existing tables stay as they are.
 */
package app.quran.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.io.zip.AppSqliteHelper;

public class EnglishDbHelper extends AppSqliteHelper {
    public EnglishDbHelper(Context context) {
        super(context, AppConfig.dwDbName1, null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}

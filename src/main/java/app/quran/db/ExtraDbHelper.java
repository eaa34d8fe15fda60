/*
 * Opens the database named by AppConfig.tibyanDbName through AppSqliteHelper at version 1; its
 * onUpgrade does nothing, so existing tables stay as they are.
 */
package app.quran.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.io.zip.AppSqliteHelper;

public class ExtraDbHelper extends AppSqliteHelper {
    public ExtraDbHelper(Context context) {
        super(context, AppConfig.tibyanDbName, null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}

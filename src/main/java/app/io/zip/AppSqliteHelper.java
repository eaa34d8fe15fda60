package app.io.zip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper of the downloaded tafseer databases. Their tables come with the downloaded file, which
 * the settings screen copies into place, so nothing is created here.
 */
public abstract class AppSqliteHelper extends SQLiteOpenHelper {

    public AppSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Left empty because the tables arrive with the copied file. onUpgrade is still left to each
     * subclass.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }
}

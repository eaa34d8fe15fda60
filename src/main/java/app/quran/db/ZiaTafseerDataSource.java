/*
 * Reads verse and tafseer rows from the Quran_data table of the database opened by
 * TranslationDbHelper and maps them to Verse objects. The constructor opens one handle, which
 * every method reuses, and it silently swallows any failure. searchTafseer, isDatabaseReady and
 * the two find methods follow HasanaatTafseerDataSource. The differences are that searched rows
 * omit extra_1 and carry AppConfig.sourceZia, and that there is no method listing all tafseers.
 */
package app.quran.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.data.model.Verse;
import app.quran.util.QuranTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ZiaTafseerDataSource {

    public String logTag = "dbinfo";
    /**
     * Null when opening failed; only searchTafseer and isDatabaseReady catch the exception that a
     * null handle then causes.
     */
    SQLiteDatabase database;
    TranslationDbHelper dbHelper;

    public ZiaTafseerDataSource(Context context) {
        // dbhelper is created to get database for write this will create if not exists
        try {
            dbHelper = new TranslationDbHelper(context);
            // Failures are discarded without logging, so a broken database shows up only as empty
            // searches or as false from isDatabaseReady.
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }

    }

    /**
     * Uses buildAndLikeQuery when isAndSearchQuery is true and buildOrLikeQuery otherwise, over
     * column. isAndSearchQuery must not be null, since it is unboxed before the try. Errors are
     * logged, and the rows read so far are returned.
     */
    public List<Verse> searchTafseer(String[] splittedSearch, Boolean isAndSearchQuery, String column) {
        
        List<Verse> verses = new ArrayList<>();
        for (String query : splittedSearch) {
            // the blank check result is not used
            QuranTextUtils.isBlank(query).booleanValue();
        }

        String selection = "";
        selection = isAndSearchQuery ? selection + QuranTextUtils.buildAndLikeQuery(splittedSearch, column) : selection + QuranTextUtils.buildOrLikeQuery(splittedSearch, column);

        Log.d(logTag, "SearchQueryAdvance: ZIA UL QUran search" );
        Log.i(logTag, " selection = " + selection );

        // Nine columns are selected, without extra_1, and the cursor indexes 0 to 8 below depend
        // on this order. The selection is placed after WHERE unchanged.
        String sql = String.format("SELECT ar, aya_id,para_id,aya_num,ar_clean,para_name,surah_name_urdu,ur_1, tafseer_1 FROM %s WHERE %s",
                "Quran_data",
                selection
        );

        Log.i(logTag, sql);
        Cursor cursor = null;
        Log.d(logTag, "SearchQueryAdvance: " + sql);
        try {
            cursor = database.rawQuery(sql, null);
            // start to convert and add

            Verse verse;
            while (cursor.moveToNext()) {
                verse = new Verse();
                // extra2 marks the source of each verse, and extra1 is left unset because extra_1
                // is not selected.
                verse.setExtra2(AppConfig.sourceZia);
                verse.setArabic(cursor.getString(0));
                verse.setAyaId(cursor.getInt(1));
                verse.setParaId(cursor.getInt(2));
                verse.setAyaNumber(cursor.getInt(3));
                verse.setArabicCleaned(cursor.getString(4));
                verse.setParaName(cursor.getString(5));
                verse.setSurahNameUrdu(cursor.getString(6));
                verse.setUrdu1(cursor.getString(7));
                verse.setTafseer1(cursor.getString(8));
                verses.add(verse);

                Log.d(logTag, verse.toString());
            }
            Log.i(logTag, "Returned " + cursor.getCount() + " rows");

        } catch (Exception ex) {
            Log.i(logTag, ex.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return verses;
    }

    /**
     * True only when at most five probed tafseer_1 rows number four or five. Any exception, such
     * as one from an unopened database, gives false without logging.
     */
    public Boolean isDatabaseReady() {
        try {
            Cursor cursorC = database.rawQuery("SELECT tafseer_1 FROM Quran_data limit 5", null);
            int rows = cursorC.getCount();
            cursorC.close();
            if (rows > 3) {
                return true;
            }

        } catch (Exception ee) {
            return false;
        }
        return false;
    }

    /**
     * Returns the first row by aya_id, or an empty Verse when none matches. For example, ayaNo 5
     * and surahNo 1 give the condition "surah_id = 1 AND aya_num = 5 ", and surah_id is not
     * copied.
     */
    public Verse findAyaBySurahAndNumber(int ayaNo, int surahNo) {
        String sql = String.format("%s = %d AND %s = %d ", "surah_id", surahNo, "aya_num", ayaNo);
        Cursor cursor = database.query("Quran_data", null, sql, null, null, null, "aya_id");
        Log.i(logTag, "Retured rows :" + cursor.getCount());

        Verse verse = new Verse();
        if (cursor.getCount() > 0 && cursor.moveToNext()) {

            String tafseer = cursor.getString(cursor.getColumnIndex("tafseer_1"));
            // The tafseer passes through stripDiacritics; a fixed Urdu heading is then prepended,
            // and each <br> becomes a newline.
            tafseer = QuranTextUtils.stripDiacritics( tafseer);

           verse.setArabic(cursor.getString(cursor.getColumnIndex("ar")));
            verse.setAyaId(cursor.getInt(cursor.getColumnIndex("aya_id")));
            verse.setParaId(cursor.getInt(cursor.getColumnIndex("para_id")));
            verse.setAyaNumber(cursor.getInt(cursor.getColumnIndex("aya_num")));
            verse.setArabicCleaned(cursor.getString(cursor.getColumnIndex("ar_clean")));
            verse.setParaName(cursor.getString(cursor.getColumnIndex("para_name")));
            verse.setSurahNameUrdu(cursor.getString(cursor.getColumnIndex("surah_name_urdu")));
            verse.setUrdu1((cursor.getString(cursor.getColumnIndex("ur_1"))));
            verse.setTafseer1("\nضیاالقرآن\n\n" + tafseer.replace("<br>", "\n"));
            Log.i(logTag, 1 + "");
        }
        cursor.close();

        return verse;
    }

    /**
     * Copies only the aya id, aya number, surah id, para id and tafseer_1. If several rows share
     * the id, the last one read wins, and no match leaves the Verse empty.
     */
    public Verse findAyaById(int id) {

        Log.i(logTag, "id :" + id);
        String sqq = String.format("%s = %d", "aya_id", id);
        Log.i(logTag, "sql :" + sqq);
        Cursor cursor = database.query("Quran_data", null, sqq, null, null, null, "aya_id");
        Log.i(logTag, "Retured rows :" + cursor.getCount());
        Verse verse = new Verse();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                verse.setAyaId(cursor.getInt(cursor.getColumnIndex("aya_id")));
                verse.setAyaNumber(cursor.getInt(cursor.getColumnIndex("aya_num")));
                verse.setSurahId(cursor.getInt(cursor.getColumnIndex("surah_id")));
                verse.setParaId(cursor.getInt(cursor.getColumnIndex("para_id")));
                verse.setTafseer1(cursor.getString(cursor.getColumnIndex("tafseer_1")).replace("<br>", "\n"));
                Log.i(logTag, verse.toString());
            }
        }
        cursor.close();

        return verse;
    }
}

/*
 * Reads verse text, translation and commentary from the single tafseer table of the database
 * opened through ExtraDbHelper. It also translates between positions and aya_id values: by para,
 * by surah, or by surah and ayah. It can fetch an eleven-id window of verses and count the verses
 * in a surah. Each method runs its own query against the handle opened in the constructor, and the
 * lookups return 0 or an empty Verse when nothing matches.
 */
package app.quran.db;

import static java.lang.String.format;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.data.model.Verse;
import app.quran.util.QuranTextUtils;

public class TibyanDatabase {

	public String logTag = "dbinfo";
	SQLiteDatabase database;
	ExtraDbHelper dbHelper;

	/**
	 * On failure database stays null. Only isLinked and the methods wrapped in try blocks survive
	 * that; the rest throw on first use.
	 */
	public TibyanDatabase(Context context) {
		try {
			dbHelper = new ExtraDbHelper(context);
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tokens are matched against the Tafseer column, and the caller's column argument is not used.
	 * Rows are ordered by SurahNumber and capped at 200. There is no try block, so an SQL error
	 * reaches the caller.
	 */
	public List<Verse> search(String[] tokens, Boolean caseSensitive, String column) {
        List<Verse> list=new ArrayList<Verse>();
        for (String token : tokens) {
            if (QuranTextUtils.isBlank(token)) {
            }
        }
        String extraWhereStr="";
        if (caseSensitive) {
            extraWhereStr+= QuranTextUtils.buildAndLikeQuery(tokens, "Tafseer");

        } else {
            extraWhereStr+= QuranTextUtils.buildOrLikeQuery(tokens, "Tafseer");
        }
		String selection = "" + extraWhereStr;
		Log.i(logTag," selection = " + selection);
		String sql = format("SELECT aya_id_linked, Tafseer FROM %s WHERE %s  order by SurahNumber limit 200 ", "tafseer", selection);
		Log.i(logTag," sql = " + sql);
		Cursor itemCursor = database.rawQuery(sql, null);

		while (itemCursor.moveToNext()) {
			Verse verse = new Verse();

			verse.setExtra2(AppConfig.sourceTibyan);

			verse.setAyaId(itemCursor.getInt(0));
			// Each "r-n" marker in the stored text is replaced with a space here. getTafseerByAyah
			// replaces it with a newline instead.
			verse.setTafseer1(itemCursor.getString(1).replace("r-n", " "));

            Log.d(logTag,"SearchQueryAdvance: from tibyan " + verse.toString());

            list.add(verse);
		}
		itemCursor.close();

		Log.d(logTag,"SearchQueryAdvance: size = " + list.size());

		return list;

	}

	/**
	 * Returns true as soon as the probe query runs without an exception, whatever the row count.
	 */
	public Boolean isLinked() {

		Boolean linked = false;


		try {
			String sql = "SELECT aya_id_linked FROM tafseer limit 5";


			Cursor itemEntryCursor = database.rawQuery(sql, null);
			itemEntryCursor.close();

			linked = true;

		}catch (Exception e) {

			Log.d(logTag,"checkLink: " + e.toString());

		}


		return linked;


	}

	/**
	 * id is the ayah number within the surah. Any exception is swallowed, returning the Verse as
	 * built so far.
	 */
	public Verse getTafseerByAyah(int id, int surahId) {
        Verse node1 = new Verse();

		try {
        String sql = format("%s = %d AND %s = %d ", "SurahNumber", surahId, "AyahNumber", id);
        
        Log.i(logTag,"where " + sql);
        
        Cursor item = database.query("tafseer", null, sql, null, null, null, "aya_id");
        
        Log.i(logTag,"Retured rows :" + item.getCount());

        if (item.getCount() > 0 && item.moveToNext()) {
            // After stripping diacritics, "r-n" becomes a newline and every "(رح)" becomes a
            // space, below a fixed heading line.
            String text = "\nتبیان القرآن\n\n" + QuranTextUtils.stripDiacritics(item.getString(item.getColumnIndex("Tafseer"))).replace("r-n", "\n").replace("(رح)", " ");
            node1.setAyaNumber(item.getInt(item.getColumnIndex("AyahNumber")));
            node1.setSurahId(item.getInt(item.getColumnIndex("SurahNumber")));
            node1.setTafseer1(text);
            Log.i(logTag, 1 + "");
        }
        item.close();
		} catch (Exception e) {
			
		}

		return node1;
			
       
    }

	/**
	 * Returns the smallest aya_id in the para, because rows are ordered by aya_id and only the
	 * first is read, or 0 if the para has no rows.
	 */
	public int findAyaIdByPara(int id1) {
	    int id = 0;


        String sql = format("%s = %d", "para_id", id1);

        Log.i("_show",sql);

        Cursor item = database.query("tafseer", new String[] {"aya_id"}, sql, null, null, null, "aya_id");

        Log.i(logTag,"Retured rows :" + item.getCount());

        if (item.getCount() > 0 && item.moveToNext()) {
            id =  item.getInt(item.getColumnIndex("aya_id"));
            Log.i("_show","Retured row :" + id);

        }
        item.close();

        return id;

    }


    public int findAyaIdBySurah(int s) {
        int id = 0;


        String sql = format("%s = %d", "SurahNumber", s);

        Log.i("_show",sql);

        // No ORDER BY is given, so the id returned is that of whichever row SQLite yields first
        // for the surah. The result is 0 when there are none.
        Cursor item = database.query("tafseer", new String[] {"aya_id"}, sql, null, null, null, null);

        Log.i(logTag,"Retured rows :" + item.getCount());

        if (item.getCount() > 0 && item.moveToNext()) {
            id =  item.getInt(item.getColumnIndex("aya_id"));
            Log.i("_show","Retured row :" + id);

        }
        item.close();

        return id;

    }

	public int findAyaIdByAyahAndSurah(int ayah, int surahId) {
		int id = 0;

		// surah 9 has no opening (ayah 0): it is looked up by its first ayah
		if (surahId == 9 && ayah == 0){
			ayah = 1;
		}

		String sql = format("%s = %d AND %s = %d", "AyahNumber", ayah, "SurahNumber", surahId);

		Log.i("_show",sql);

		Cursor item = database.query("tafseer", new String[] {"aya_id"}, sql, null, null, null, null);

		Log.i(logTag,"Retured rows :" + item.getCount());

		// Only the first matching row is read. The result stays 0 when the surah and ayah pair is
		// absent.
		if (item.getCount() > 0 && item.moveToNext()) {
			id =  item.getInt(item.getColumnIndex("aya_id"));
			Log.i("_show","Retured row :" + id);

		}
		item.close();

		return id;

	}

	/**
	 * Fills only the id fields. If several rows share the aya_id, the last row read wins. Errors
	 * are printed and a partly or wholly empty Verse is returned.
	 */
	public Verse getTafseerById(int id) {
		Log.i(logTag, "id :" + id);
		Verse item1 = new Verse();

		try {
			String where = format("%s = %d", "aya_id", id);
			Log.i(logTag, "sql :" + where);
			Cursor item = database.query("tafseer", null, where, null, null, null, "aya_id");

			Log.i(logTag, "Retured rows :" + item.getCount());

			if (item.getCount() > 0) {
				while (item.moveToNext()) {
					item1.setAyaId(item.getInt(item.getColumnIndex("aya_id")));
					item1.setAyaNumber(item.getInt(item.getColumnIndex("AyahNumber")));
					item1.setSurahId(item.getInt(item.getColumnIndex("SurahNumber")));
					item1.setParaId(item.getInt(item.getColumnIndex("para_id")));
					Log.i(logTag, item1.toString());

				}


            }
			item.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item1;

    }

    /**
     * Returns every row whose aya_id lies in an inclusive window, each mapped with text,
     * translation and headed commentary. The list is empty if the query fails.
     */
    public List<Verse> getTafseerRange(int id) {
        Log.i(logTag, "id :" + id);
        List<Verse> item1 = new ArrayList<Verse>();

        // The upper bound is taken before the lower bound is clamped. So id 5 gives BETWEEN 1 AND
        // 15, while id 20 gives BETWEEN 20 AND 30, up to 11 rows.
        int idlast = (id + 10);
        // Ids 1 through 8 start the window at 1. Zero and negative ids pass through unchanged.
        if (id > 0 && (id <= 8)) {
            id = 1;
        }

        try {
            String where = format("%s BETWEEN %d AND %d ", "aya_id", id, idlast);
            Log.i(logTag, "sql :" + where);
            Cursor item = database.query("tafseer", null, where, null, null, null, "aya_id");

            Log.i(logTag, "Retured rows :" + item.getCount());

            if (item.getCount() > 0) {
                while (item.moveToNext()) {
                    Verse item2 = new Verse();

                    item2.setAyaId(item.getInt(item.getColumnIndex("aya_id")));
                    item2.setAyaNumber(item.getInt(item.getColumnIndex("AyahNumber")));
                    item2.setArabic(item.getString(item.getColumnIndex("AyahText")));

                    item2.setSurahId(item.getInt(item.getColumnIndex("SurahNumber")));
                    item2.setParaId(item.getInt(item.getColumnIndex("para_id")));
                    item2.setUrdu1(item.getString(item.getColumnIndex("Translation")));
                    // Here the "-r-n" marker, including its leading dash, becomes a newline.
                    item2.setTafseer1("\nتبیان القرآن\n" + item.getString(item.getColumnIndex("Tafseer")).replace("-r-n", "\n"));
                    item1.add(item2);
                    Log.i(logTag, item2.toString());

                }


            }
            item.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item1;

    }
   
	/**
	 * Counts the surah's rows by fetching only aya_id and reading the cursor size; the ordering
	 * has no effect on the count.
	 */
	public int countBySurah(int surahId) {

		String sql =  format("%s = %d ", "SurahNumber", surahId);

		Log.d("sql",sql);

		Cursor item = database.query("tafseer", new String[] {"aya_id"}, sql ,null, null, null, "aya_id");
		
		Log.i(logTag,"Retured rows for count :" + item.getCount());
		
		int count = item.getCount();
		item.close();

        return count;

       
    }

}

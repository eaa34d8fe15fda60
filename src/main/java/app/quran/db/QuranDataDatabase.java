/*
 * Reads verses and their commentary from the Quran_data table of the database opened through
 * UrduTafseerDbHelper, and maps rows onto Verse objects. Search builds a LIKE-based WHERE clause
 * from tokens and returns a list. The lookups fetch one verse either by surah and ayah number or
 * by aya_id. The constructor opens the database once, and every method reuses that shared handle.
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

public class QuranDataDatabase {


	public String logTag = "dbinfo";
	SQLiteDatabase database;
	UrduTafseerDbHelper dbHelper;

	/**
	 * If opening fails, the exception is only printed and database stays null. search and isLinked
	 * catch the resulting error; the other methods let it propagate.
	 */
	public QuranDataDatabase(Context context) {
		try {
			dbHelper = new UrduTafseerDbHelper(context);
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Column indexes 0 to 8 in the loop below follow the SELECT list order, so both must change
	 * together. Any query error is logged and ends the loop, returning whatever rows were already
	 * added, possibly none.
	 */
	public List<Verse> search(String[] tokens, Boolean caseSensitive, String columns) {
		List<Verse> list = new ArrayList<>();
		for (String token : tokens) {
			if (QuranTextUtils.isBlank(token)) {
			}
		}

		// The caseSensitive flag only picks between the AND-joined and OR-joined LIKE builders,
		// applied to the caller's columns string.
		String extraWhereStr = "";
		if (caseSensitive) {
			extraWhereStr += QuranTextUtils.buildAndLikeQuery(tokens, columns);

		} else {
			extraWhereStr += QuranTextUtils.buildOrLikeQuery(tokens, columns);
		}
		String selection = "" + extraWhereStr;
		Log.i(logTag, " selection = " + selection);
		String sql = format("SELECT ar, aya_id,para_id,aya_num,ar_clean,para_name,surah_name_urdu,ur_1, tafseer_1 FROM %s WHERE %s", "Quran_data", selection);
		Log.i(logTag, sql);

		Cursor cursor = null;
		try {

			cursor = database.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				Verse v1 = new Verse();
				// Tags every hit with sourceNoor so callers merging results from several databases
				// can tell them apart.
				v1.setExtra2(AppConfig.sourceNoor);

				v1.setArabic(cursor.getString(0));
				v1.setAyaId(cursor.getInt(1));
				v1.setParaId(cursor.getInt(2));
				v1.setAyaNumber(cursor.getInt(3));
				v1.setArabicCleaned(cursor.getString(4));
				v1.setParaName(cursor.getString(5));
				v1.setSurahNameUrdu(cursor.getString(6));
				v1.setUrdu1(cursor.getString(7));
				v1.setTafseer1(cursor.getString(8));
				list.add(v1);
				Log.d(logTag, v1.toString());
			}
			Log.i(logTag, "Returned " + cursor.getCount() + " rows");

		} catch (Exception ex) {
			Log.i(logTag, ex.toString());
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}



	/**
	 * Reports true only when the probe query returns more than 3 rows. Because of LIMIT 5, that
	 * means 4 or 5 rows. A missing column or table throws and yields false.
	 */
	public Boolean isLinked() {

		try {
			String sql = "SELECT tafseer_1 FROM Quran_data limit 5";

			Cursor itemEntryCursor = database.rawQuery(sql, null);
			int rows = itemEntryCursor.getCount();
			itemEntryCursor.close();

			if (rows > 3) {

				return true;

			}
		} catch (Exception e) {


			Log.d(logTag, "checkLink: " + e.toString());
			return false;

		}
		return false;


	}


	/**
	 * Rows come back in aya_id order, one string per row.
	 */
	public List<String> getAllTafseerTexts() {
		List<String> tafseerList = new ArrayList<>();

		String selectQuery = "SELECT tafseer_1 FROM Quran_data ORDER BY aya_id";
		Log.d(logTag, "getAllTafseerRecords: " + selectQuery);

		Cursor itemCursor = database.rawQuery(selectQuery, null);

		// The count must exceed 1, so a table holding a single row also returns an empty list.
		if (itemCursor != null && itemCursor.getCount() > 1) {
			while (itemCursor.moveToNext()) {

				String tafseer = itemCursor.getString(0);

				tafseerList.add(tafseer);
			}

		} else {

			Log.d(logTag, "getAllTafseerRecords:  no records in irfaan ul quran");
		}
		if (itemCursor != null) itemCursor.close();

		return tafseerList;
	}

	/**
	 * id is the ayah number within the surah, not aya_id. Only the first row in aya_id order is
	 * used. With no match, a new Verse with no fields set is returned.
	 */
	public Verse getTafseerByAyah(int id, int surahId) {

		String where = format("%s = %d AND %s = %d ", "surah_id", surahId, "aya_num", id);

		Cursor item = database.query("Quran_data", null, where, null, null, null, "aya_id");

		Log.i(logTag, "Retured rows :" + item.getCount());

		Verse v1 = new Verse();

		if (item.getCount() > 0 && item.moveToNext()) {
			// The tafseer text gets a fixed heading line, has its diacritics stripped, and has
			// each "<br>" turned into a newline for plain-text display.
			String text = "\nعرفان القرآن\n\n" + QuranTextUtils.stripDiacritics(item.getString(item.getColumnIndex("tafseer_1"))).replace("<br>", "\n");

			v1.setArabic(item.getString(item.getColumnIndex("ar")));
			v1.setAyaId(item.getInt(item.getColumnIndex("aya_id")));
			v1.setParaId(item.getInt(item.getColumnIndex("para_id")));
			v1.setAyaNumber(item.getInt(item.getColumnIndex("aya_num")));
			v1.setArabicCleaned(item.getString(item.getColumnIndex("ar_clean")));
			v1.setParaName(item.getString(item.getColumnIndex("para_name")));
			v1.setSurahNameUrdu(item.getString(item.getColumnIndex("surah_name_urdu")));
			v1.setUrdu1(item.getString(item.getColumnIndex("ur_1")));
			v1.setTafseer1(text);
			Log.i(logTag, 1 + "");
		}
		item.close();

		return v1;


	}

	/**
	 * Matches on aya_id and fills only the ids and the tafseer. Unlike getTafseerByAyah, it adds
	 * no heading and keeps diacritics.
	 */
	public Verse getTafseerById(int id) {
		Log.i(logTag, "id :" + id);
		String where = format("%s = %d", "aya_id", id);
		Log.i(logTag, "sql :" + where);
		Cursor item = database.query("Quran_data", null, where, null, null, null, "aya_id");

		Log.i(logTag, "Retured rows :" + item.getCount());

		Verse v1 = new Verse();

		if (item.getCount() > 0) {
			// If several rows matched, each pass overwrites the same Verse, so the last row's
			// values are the ones returned.
			while (item.moveToNext()) {
				v1.setAyaId(item.getInt(item.getColumnIndex("aya_id")));
				v1.setAyaNumber(item.getInt(item.getColumnIndex("aya_num")));
				v1.setSurahId(item.getInt(item.getColumnIndex("surah_id")));
				v1.setParaId(item.getInt(item.getColumnIndex("para_id")));
				v1.setTafseer1(item.getString(item.getColumnIndex("tafseer_1")).replace("<br>","\n"));

				Log.i(logTag, v1.toString());

			}
		}
		item.close();

		return v1;

	}


}

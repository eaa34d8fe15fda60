/*
 * Reads commentary and Urdu text from the database opened through EnglishDbHelper. It uses two
 * tables: aayaat, which maps surah and ayah numbers to ayatId and holds the Urdu text, and
 * tafseer, which is always filtered here to tafseertypeId = 3. Lookups by surah and ayah first
 * resolve ayatId in aayaat, then fetch the commentary from tafseer. All methods share the one
 * handle opened in the constructor.
 */
package app.quran.db;

import static java.lang.String.format;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.data.model.Verse;
import app.quran.util.QuranTextUtils;

public class SiraatDatabase {

	SQLiteDatabase database;
	EnglishDbHelper dbHelper;

	public SiraatDatabase(Context context) {
		try {
			dbHelper = new EnglishDbHelper(context);
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Results are capped at 100 rows and are always restricted to tafseertypeId 3. The column list
	 * from the caller is ignored; tokens are matched against tafseerText.
	 */
	public List<Verse> search(String[] tokens, Boolean caseSensitive, String columns) {
		List<Verse> list = new ArrayList<>();
		for (String token : tokens) {
			if (QuranTextUtils.isBlank(token)) {
			}
		}

		String extraWhereStr = "";

		if (caseSensitive) {
			extraWhereStr += " tafseertypeId = 3 AND " + QuranTextUtils.buildAndLikeQuery(tokens, "tafseerText");

		} else {
			extraWhereStr += " tafseertypeId = 3 AND " + QuranTextUtils.buildOrLikeQuery(tokens, "tafseerText");
		}
		String selection = "" + extraWhereStr;

		// The query is run and closed once here before the try block. An SQL error at this point
		// is not caught by the handler below.
		String sql = format("SELECT ayatId, tafseerText FROM %s WHERE %s  limit 100 ", "tafseer", selection);
		Log.d("dbInfo","SearchQueryAdvance: " + sql);
		database.rawQuery(sql, null).close();
		Log.i("dbInfo" , " selection = " + selection);

		Cursor cursor = null;
		try {

			cursor = database.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				Verse v1 = new Verse();
				v1.setExtra2(AppConfig.sourceSiraat);
				v1.setAyaId(cursor.getInt(0));
				// Html.fromHtml converts the stored markup into plain text before it is kept on
				// the Verse.
				v1.setTafseer1(Html.fromHtml(cursor.getString(1)).toString());
				Log.d("dbInfo","SearchQueryAdvance: from Siraat " + v1.toString());

				list.add(v1);
			}
			Log.i("dbInfo", "Returned " + cursor.getCount() + " rows");

		} catch (Exception ex) {
			Log.i("dbInfo", ex.toString());
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/**
	 * Returns true whenever the probe query runs without throwing, even if the table is empty.
	 */
	public Boolean isLinked() {

		try {
			String sql = "SELECT tafseerText FROM tafseer limit 5";

			Cursor itemEntryCursor = database.rawQuery(sql, null);
			itemEntryCursor.close();


		} catch (Exception e) {


			return false;

		}
		return true;


	}

	public Verse getTafseerByAyah(int id, int surahId) {

		String query1 = format("SELECT %s FROM aayaat WHERE %s = %d AND %s = %d","ayatId","ayatNumber",id,"surahId",surahId);
		Log.i("dbInfo", query1);

		Cursor cursor1 =  database.rawQuery(query1, null);
		// Defaults to 1, so when aayaat has no matching surah and ayah, the commentary for ayatId
		// 1 is returned instead of an empty Verse.
		int ayaId =  1;
		if (cursor1.getCount() > 0 && cursor1.moveToNext()) {
			ayaId = cursor1.getInt(0);
		}
		cursor1.close();

		// The resolved ayatId, not the ayah number, keys the tafseer table.
		String query = format("tafseertypeId = 3 AND %s = %d", "ayatId", ayaId);

		Log.i("dbInfo", "where " + query);

		Cursor item = database.query("tafseer", null, query, null, null, null, "ayatId");

		Log.i("dbInfo", "Retured rows :" + item.getCount());


		Verse v1 = new Verse();

		if (item.getCount() > 0 && item.moveToNext()) {
			// A fixed heading line is prepended, then the whole string has its diacritics
			// stripped.
			String text = "\nصراط الجنان\n" + item.getString(item.getColumnIndex("tafseerText"));

			v1.setAyaNumber(item.getInt(item.getColumnIndex("ayatId")));
			v1.setSurahId(item.getInt(item.getColumnIndex("surah_id")));
			v1.setTafseer1(QuranTextUtils.stripDiacritics(text));
			Log.i("dbInfo", 1 + "");
		}
		item.close();

		return v1;

	}

	/**
	 * Returns a single space when no aayaat row has this ayatId. The value comes from the
	 * urduKanzulIrfanWithSirat column of the first matching row.
	 */
	public String getUrduTextById(int id) {

		String text = " ";

		String sql1 = format("%s = %d", "ayatId", id);

		String query = format("SELECT * from aayaat where %s", sql1);

		Cursor item = database.rawQuery(query, null);

		Log.i("dbInfo", query);

		Log.i("dbInfo", "Retured rows :" + item.getCount());


		if (item.getCount() > 0 && item.moveToNext()) {

			text = item.getString(item.getColumnIndex("urduKanzulIrfanWithSirat"));
			Log.i("dbInfo",id + text);

		}
		item.close();

		return text;

	}

}

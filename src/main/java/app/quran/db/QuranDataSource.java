/*
 * Keeps one writable SQLite handle from QuranSqliteHelper and reads and writes it for callers.
 * Most methods query the Quran_data table by aya_id, surah_id, para_id or aya_num and copy columns
 * into Verse objects. Other methods manage rows in the bm bookmark table and read topics from
 * UrduSubjects. The three keyword searches build a WHERE clause with QuranTextUtils helpers and
 * read columns by position, so each SELECT list and its getter indexes must change together.
 * updateTafseerUlHasanaat fills the extra_1 column, which the Hasanaat search and
 * getAyaByNumberAndSurah read later.
 */
package app.quran.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.data.model.Bookmark;
import app.data.model.TextItem;
import app.data.model.Verse;
import app.quran.util.QuranTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The database handle is opened in the constructor, so every public method can run as soon as
 * construction returns. No method reopens or replaces the handle.
 */
public class QuranDataSource {

    QuranSqliteHelper    helper;
    /**
     * This one handle is shared by all methods. It must be writable because addBookmark, both
     * delete methods, executeSql and updateTafseerUlHasanaat change rows through it.
     */
    SQLiteDatabase       db;
    private Context context;
    /**
     * Most log calls use this tag. A few lookups log under "_show" or "_bm" instead, so filtering
     * on this tag alone misses those lines.
     */
    public String TAG = "dbinfo";


    public
    QuranDataSource(Context ctx){

       helper      = new QuranSqliteHelper(ctx);
        // The database is opened here, before the context is stored, so a failure to open throws
        // out of the constructor.
        db = helper.getWritableDatabase();
        // The context is kept only because updateTafseerUlHasanaat builds a
        // HasanaatTafseerDataSource from it on each call.
        this.context = ctx;
        Log.d(TAG, "dbPath : DataSourceDB: " + db.getPath());

    }


    /**
     * Copies each string from HasanaatTafseerDataSource into extra_1 with one UPDATE per string,
     * then logs a sample through checkTafseerUlHasanaatData. It returns false when the source is
     * not ready or when any step throws. No transaction is opened here, so UPDATEs that ran before
     * an exception stay applied.
     */
    public Boolean updateTafseerUlHasanaat(){
        try {
            HasanaatTafseerDataSource _tafseerHasanaat = new HasanaatTafseerDataSource(context);
            // The full list is fetched before the readiness check, so a source that is not ready
            // still has its list loaded and then thrown away.
            List<String> _allTafseerHasanaat = _tafseerHasanaat.getAllTafseers();

            if( ! _tafseerHasanaat.isDatabaseReady())
                return false;

            // count is incremented before each UPDATE, so the first string targets aya_id 1 and
            // the tenth targets aya_id 10. If there are more strings than rows, the extra UPDATEs
            // match no row and change nothing.
            int count = 0;
            String sql;

            // Row order of the source matches aya_id order, starting at 1
            for (String t : _allTafseerHasanaat
            ) {
                count++;
                // The value is placed inside a single-quoted SQL literal, so each quote is turned
                // into a space to keep the literal closed at the right place. For example, it's is
                // stored as it s.
                t = t.replace("'", " ");
                sql =       String.format(
                        "UPDATE Quran_data SET extra_1 = '%s' WHERE aya_id = %d", t, count);

                Log.d(TAG, "updateTafseerUlHasanaat: "+sql);

                this.db.execSQL(sql);
            }
            // This call is made only for its log output. Its Boolean result is ignored, and the
            // method returns true either way.
            checkTafseerUlHasanaatData();
            return true;
        }
        catch (Exception e){
            Log.d(TAG, "updateTafseerUlHasanaat: "+e.toString());
            return  false;
        }

    }


    /**
     * Stores a bookmark row with the aya id, the note and the current time. A null or empty note
     * is stored as "-", so the note column is never empty for rows added here.
     */
    public Boolean addBookmark(int id, String note) {

        if(note == null || note.length() < 1)
            note = "-";

        ContentValues   newValues   = new ContentValues();
        newValues.put("aya_id", id);
        newValues.put("note", note);
        newValues.put("create_date", QuranTextUtils.getCurrentDateTime());

        long result = db.insert("bm", null, newValues);

        // This Bookmark is only logged and is never stored or returned. Its first argument is the
        // constant 1, not the row id in result.
        Bookmark    bookmark = new Bookmark(1,id,note, QuranTextUtils.getCurrentDateTime());
        Log.i(TAG, bookmark.toString());
        Log.i(TAG, "added BookMark");
        Log.i(TAG, "inserted id " + result);

        // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise, so only a
        // failed insert gives false.
        return (result == -1 ? false : true);
    }


    /**
     * Runs a keyword search over one column of Quran_data and maps nine columns by position into
     * Verse objects. If the query or a getter throws, the exception is logged and the verses read
     * so far are returned, so an empty list can mean either no match or an error.
     */
    public List<Verse>  searchTranslation(String[] keywords, Boolean isAllWords, String column) {

        String selection = "";


        for (String key : keywords) {
            if(QuranTextUtils.isBlank(key))
                continue;

        }


        // Picks QuranTextUtils.buildAndLikeQuery or buildOrLikeQuery. Both receive the whole
        // keywords array, blank entries included. A null isAllWords throws NullPointerException
        // when it is unboxed here.
        selection += isAllWords ? QuranTextUtils.buildAndLikeQuery(keywords,column)  :
                                  QuranTextUtils.buildOrLikeQuery(keywords,column)   ;

        Log.i(TAG, " selection = " + selection);

        // The column order in this SELECT fixes the getter indexes below: index 0 is ar, index 8
        // is tafseer_1.
        String sql = String.format("SELECT ar, aya_id,para_id,aya_num,ar_clean,para_name,surah_name_urdu,ur_1, tafseer_1 FROM %s WHERE %s",
                                  "Quran_data",
                                   selection);

        Log.i(TAG, sql);

        List<Verse> verses = new ArrayList<Verse>();

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {

                Verse           verse     = new Verse();
                // Only this search tags its results with AppConfig.sourceIrfan in extra2. The
                // other two searches leave extra2 unset.
                verse.setExtra2(AppConfig.sourceIrfan);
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

                Log.d(TAG, verse.toString() );
            }

            // getCount reports every row in the result, whatever the cursor position, so it is
            // still correct after the loop has finished.
            Log.i(TAG, "Returned " + cursor.getCount() + " rows");

        }
        catch (Exception e) {
            Log.i(TAG, e.toString() );
        }
        finally {
            // The cursor stays null when rawQuery itself threw, which is why it is checked before
            // closing. The finally block closes it on both the normal path and the error path.
            if (cursor != null) cursor.close();
        }

        return verses;

    }

    /**
     * Works like searchTranslation but adds extra_1 at index 9, the column filled by
     * updateTafseerUlHasanaat. Rows whose extra_1 was never filled come back with whatever that
     * column holds.
     */
    public List<Verse> searchTafseerUlHasanaat(String[] keywords, Boolean isAllWords, String column)
    {

        String selection = "";

        for (String key : keywords) {
            if (QuranTextUtils.isBlank(key))
                continue;

        }


        selection += isAllWords ? QuranTextUtils.buildAndLikeQuery(keywords, column) :
                QuranTextUtils.buildOrLikeQuery(keywords, column);

        Log.i(TAG, " selection = _tafseerUl Hasanaat" + selection);

        // ten columns are selected here, so getString(9) below reads extra_1.
        String sql = String.format("SELECT ar, aya_id, para_id, aya_num, ar_clean, para_name, surah_name_urdu, ur_1, tafseer_1, extra_1 FROM %s WHERE %s",
                "Quran_data",
                selection);

        Log.i(TAG, "_tafseerUl Hasanaat" + sql);

        List<Verse> verses = new ArrayList<Verse>();

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {

                Verse verse = new Verse();
                verse.setArabic(cursor.getString(0));
                verse.setAyaId(cursor.getInt(1));
                verse.setParaId(cursor.getInt(2));
                verse.setAyaNumber(cursor.getInt(3));
                verse.setArabicCleaned(cursor.getString(4));
                verse.setParaName(cursor.getString(5));
                verse.setSurahNameUrdu(cursor.getString(6));
                verse.setUrdu1(cursor.getString(7));
                verse.setTafseer1(cursor.getString(8));
                verse.setExtra1(cursor.getString(9));

                verses.add(verse);

                Log.d(TAG, verse.toString());
            }

            Log.i(TAG, "Returned " + cursor.getCount() + " rows");

        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }

        return verses;

    }

    /**
     * Works like searchTranslation but reads tafseer_5 at index 9 instead of tagging extra2.
     */
    public List<Verse> searchNoorUlIrfan(String[] keywords, Boolean isAllWords, String column)
    {
        Log.d(TAG, "SearchQueryAdvanceForIrfaan: ");

        String  selection = "";

        for (String key : keywords) {
            if(QuranTextUtils.isBlank(key))
                continue;

        }


        selection += isAllWords ? QuranTextUtils.buildAndLikeQuery(keywords,column)  :
                QuranTextUtils.buildOrLikeQuery(keywords,column)   ;

        String sql = String.format("SELECT ar, aya_id, para_id, aya_num, ar_clean, para_name, surah_name_urdu, ur_1, tafseer_1, tafseer_5 FROM %s WHERE %s",
                "Quran_data",
                selection);

        Log.i(TAG, "_tafseerUl Noorul Irfan" + sql);

        List<Verse> verses = new ArrayList<Verse>();

        Cursor cursor = null;
        try {

            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {

                Verse           verse     = new Verse();
                verse.setArabic(cursor.getString(0));
                verse.setAyaId(cursor.getInt(1));
                verse.setParaId(cursor.getInt(2));
                verse.setAyaNumber(cursor.getInt(3));
                verse.setArabicCleaned(cursor.getString(4));
                verse.setParaName(cursor.getString(5));
                verse.setSurahNameUrdu(cursor.getString(6));
                verse.setUrdu1(cursor.getString(7));
                verse.setTafseer1(cursor.getString(8));
                verse.setTafseer5(cursor.getString(9));

                verses.add(verse);

                Log.d(TAG, verse.toString() );

            }

            Log.i(TAG, "Returned " + cursor.getCount() + " rows");

        }
        catch (Exception e) {
            Log.i(TAG, e.toString() );
        }
        finally {
            if (cursor != null) cursor.close();
        }

        return verses;

    }

    /**
     * Logs up to 20 tafseer_5 values from whichever rows SQLite returns first, since the query has
     * no ORDER BY. It returns true whenever the query runs, even with zero rows, and false only
     * when something throws.
     */
    public Boolean checkNoorUlIrfanData(){

        try {

            Cursor cursor = db.rawQuery("SELECT tafseer_5 FROM Quran_data limit 20", null);

            if(cursor != null && cursor.getCount()> 0){

                Log.d(TAG, "checkData: "+cursor.getCount());

                while ( cursor.moveToNext() ){
                    Log.d(TAG, "checkUpdatedNoorUlIranData: "+cursor.getString(0));
                }
            }
            else {
                Log.d(TAG, "checkData: no row returned ");
            }
            if (cursor != null) cursor.close();
            return  true;
        } catch (Exception e){
            return  false;
        }

    }

    /**
     * Logs up to 20 extra_1 values in the same way as checkNoorUlIrfanData.
     * updateTafseerUlHasanaat calls it after its UPDATEs, so the log shows whether those writes
     * landed.
     */
    public Boolean checkTafseerUlHasanaatData(){

        try {

            Cursor cursor = db.rawQuery("SELECT extra_1 FROM Quran_data limit 20", null);

            if(cursor != null && cursor.getCount()> 0){

                Log.d(TAG, "checkData: "+cursor.getCount());

                while ( cursor.moveToNext() ){
                    Log.d(TAG, "checkUpdatedTafseerUlHasanaatData: "+cursor.getString(0));
                }
            }
            else {
                Log.d(TAG, "checkData: no row returned ");
            }
            if (cursor != null) cursor.close();
            return  true;
        } catch (Exception e){
            return  false;
        }

    }


    public Boolean deleteAllBookmarks() {
        // A null where clause deletes every row. The result is true only if at least one row was
        // removed, so an already empty table gives false.
        return db.delete("bm", null, null) > 0;
    }

    public Boolean deleteBookmark(int ayaId) {
        // The argument is matched against bm_id, not aya_id, so callers must pass a bookmark id
        // such as those set by getAllBookmarks. If no row has that id, the method returns false.
        String   whereCondition  = String.format(" %s = %d", "bm_id", ayaId);
        return db.delete("bm", whereCondition, null) > 0;
    }


    public void executeSql(String sql) {
         // The statement runs as given. execSQL returns nothing, so callers learn of failure only
         // through the exception it throws.
         db.execSQL(sql);
    }

    /**
     * Reads all bookmark rows ordered by bm_id and copies the id, note and aya_id of each. The
     * create_date column written by addBookmark is not read back.
     */
    public List<Bookmark> getAllBookmarks() {

        Cursor bks = db.query("bm", null, null, null, null, null, "bm_id");

        Log.i(TAG, "Retured rows :" + bks.getCount());

        List<Bookmark> bookmarks = new ArrayList<Bookmark>();

        String name = "";

        if(bks.getCount() > 0) {

            while (bks.moveToNext())
            {
                Bookmark bookmark = new Bookmark();
                bookmark.setBookmarkId(bks.getInt( bks.getColumnIndex("bm_id")) );
                bookmark.setNote(bks.getString(bks.getColumnIndex("note")));
                bookmark.setAyaId( bks.getInt( bks.getColumnIndex( "aya_id" ) ) );

                bookmarks.add(bookmark);
                Log.d(TAG, name);

                name = bks.getString(bks.getColumnIndex("note"));

                Log.i(TAG, name);

            }
        }
        bks.close();

        return bookmarks;
    }


    /**
     * Returns one item per distinct Topic, with value set to the number of rows in that group. For
     * example, a topic stored in three rows gives one item with value 3. Surat_ID, Aayat_no,
     * details and the Topic_ID used for ordering are bare columns, so SQLite takes each of them
     * from one row of the group.
     */
    public List<TextItem> getAllTopicsUrdu() {

        String sql = "SELECT Topic, Surat_ID, Aayat_no, details, count(*) as total FROM UrduSubjects GROUP BY Topic ORDER BY Topic_ID ";

        Cursor bks = db.rawQuery(sql, null);

        Log.d(TAG, "getAllTopicsUrdu: " + sql);

        List<TextItem> bookmarks = new ArrayList<TextItem>();

        String name = "";

        if (bks != null && bks.getCount() > 0)
        {

            while (bks.moveToNext())
            {
                TextItem        bookmark = new TextItem();
                bookmark.setText(bks.getString(0));
                bookmark.setIndex(bks.getInt(1));
                bookmark.setNumber(bks.getInt(2));
                name = bks.getString(3);
                bookmark.setValue(bks.getInt(4));

                // When details is null or empty, detail is left unset. Otherwise the text first
                // passes through QuranTextUtils.stripDiacritics.
                if(name != null && name.length() > 0)
                    bookmark.setDetail(QuranTextUtils.stripDiacritics(name));

                bookmarks.add(bookmark);

            }

        }

        return bookmarks;
    }

    /**
     * The keyword is bound as a parameter and wrapped in %, so it matches anywhere in Topic. A
     * null keyword becomes the text "%null%" through string concatenation. There is no grouping,
     * so each matching row is its own item, and value is fixed at 1.
     */
    public List<TextItem> searchTopicsUrdu(String keyword)
    {

        String sql = "SELECT Topic, Surat_ID, Aayat_no, details FROM UrduSubjects WHERE Topic LIKE ? ORDER BY Topic_ID ";

        Cursor bks = db.rawQuery(sql, new String[]{"%" + keyword + "%"});

        Log.d(TAG, "getAllTopicsUrdu: " + sql);

        List<TextItem> bookmarks = new ArrayList<TextItem>();

        String name = "";

        if (bks != null && bks.getCount() > 0)
        {

            while (bks.moveToNext())
            {
                TextItem        bookmark = new TextItem();
                bookmark.setText(bks.getString(0));
                bookmark.setIndex(bks.getInt(1));
                bookmark.setNumber(bks.getInt(2));
                name = bks.getString(3);
                bookmark.setValue(1);

                if(name != null && name.length() > 0)
                    bookmark.setDetail(QuranTextUtils.stripDiacritics(name));

                bookmarks.add(bookmark);

            }

        }

        return bookmarks;
    }


    /**
     * Loads the first row for a surah and aya number and builds three tafseer texts, each preceded
     * by a fixed heading line. If no row matches, an empty Verse is returned.
     */
    public Verse getAyaByNumberAndSurah(int ayaNum, int surahNumber ){

        String         selection  = "";

        // Both values are ints formatted with %d, so only numbers reach the clause. For example,
        // surah 2, aya 255 gives "surah_id = 2 AND aya_num = 255 ".
        selection    = String.format("%s = %d AND %s = %d ", "surah_id", surahNumber, "aya_num", ayaNum);

        Cursor aya  = db.query("Quran_data", null, selection, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + aya.getCount());

        Verse verse = new Verse();

        if(aya.getCount() > 0)
        {
            if (aya.moveToNext())
            {

                String      tafseerIrfan1 = aya.getString( aya.getColumnIndex("tafseer_1"));
                String      tafseerIrfan5 = aya.getString( aya.getColumnIndex("tafseer_5"));
                String      tafseerHasanat1 =  aya.getString( aya.getColumnIndex("extra_1"));
                String      tafseer1Stripped  = QuranTextUtils.stripDiacritics(tafseerIrfan1);

                verse.setArabic(   aya.getString(aya.getColumnIndex("ar")));
                verse.setAyaId(    aya.getInt(aya.getColumnIndex("aya_id")));
                verse.setParaId(    aya.getInt(aya.getColumnIndex("para_id")));
                verse.setAyaNumber(    aya.getInt(aya.getColumnIndex("aya_num")));
                verse.setArabicCleaned(aya.getString(aya.getColumnIndex("ar_clean")));
                verse.setParaName(     aya.getString(aya.getColumnIndex("para_name")));
                verse.setSurahNameUrdu(aya.getString(aya.getColumnIndex("surah_name_urdu")));

                verse.setUrdu1(         aya.getString(aya.getColumnIndex("ur_1")));
                // Each text is built as a newline, the heading, two newlines, then the body. Only
                // tafseer_1 is passed through stripDiacritics and has its <br> tags turned into
                // newlines.
                verse.setTafseer1("\n\u062e\u0632\u0627\u0626\u0646 \u0627\u0644\u0639\u0631\u0641\u0627\u0646\n\n"+ tafseer1Stripped.replace("<br>","\n"));
                verse.setTafseer5("\n\u0646\u0648\u0631 \u0627\u0644\u0639\u0631\u0641\u0627\u0646\n\n"+ tafseerIrfan5);
                // extra_1 is appended exactly as stored. This is the column that
                // updateTafseerUlHasanaat fills.
                verse.setExtra1("\n\u062a\u0641\u0633\u06cc\u0631\u0627\u0644\u062d\u0633\u0646\u0627\u062a\n\n"+tafseerHasanat1);

                Log.i(TAG, "" +verse);
            }
        }
        aya.close();

        return verse;
    }

    /**
     * Rows are ordered by aya_id, so the first row holds the smallest aya_id in the para. If no
     * row matches, the result is 1, which cannot be told apart from a real aya_id of 1.
     */
    public int getFirstAyaIdByPara(int num)
    {

        String selection = String.format("%s = %d ", "para_id",  num);

        Cursor result  = db.query("Quran_data", null, selection, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + result.getCount());

        int ayaId = 1;

        if(result.getCount() > 0)
        {
              if(result.moveToNext())
              {
                  ayaId = result.getInt(result.getColumnIndex("aya_id"));
                  Log.i(TAG, String.valueOf(ayaId));
              }
        }

        return ayaId;
    }

    /**
     * Same approach as getFirstAyaIdByPara, but keyed on surah_id. An unknown surah also returns
     * 1.
     */
    public int getFirstAyaIdBySurah(int num)
    {

        String selection = String.format("%s = %d ", "surah_id",  num);

        Cursor result  = db.query("Quran_data", null, selection, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + result.getCount());

        int ayaId = 1;

        if(result.getCount() > 0)
        {
            if(result.moveToNext())
            {
                ayaId = result.getInt(result.getColumnIndex("aya_id"));
                Log.i(TAG, String.valueOf(ayaId));
            }
        }

        return  ayaId;
    }


    /**
     * Uses the same clause as getAyaByNumberAndSurah but returns only aya_id. Note the argument
     * order, aya number first. If no row matches, the result is 1.
     */
    public int getAyaIdBySurahAndNumber(int ayaNum, int surahNumber )
    {

        String         selection  = "";

        selection    = String.format("%s = %d AND %s = %d ", "surah_id", surahNumber, "aya_num", ayaNum);

        Log.d("_bm", selection);

        Cursor          result  = db.query("Quran_data", null, selection, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + result.getCount());

        int             ayaId = 1;

        if(result.getCount() > 0)
        {
            if(result.moveToNext())
            {
                ayaId = result.getInt(result.getColumnIndex("aya_id"));
                Log.d("_bm", "ayaid "+ayaId);
                Log.i(TAG, String.valueOf(ayaId));
            }
        }

        return  ayaId;

    }


    /**
     * Returns the smallest aya_id in the para, like getFirstAyaIdByPara, but reads only the aya_id
     * column and returns 0 when nothing matches.
     */
    public int getAyaIdByPara(int num)
    {
        String         selection = String.format("%s = %d",  "para_id", num);

        Log.i("_show",selection);


        Cursor aya = db.query("Quran_data",new String[]{"aya_id"},   selection, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + aya.getCount());

        int ayaNum = 0;

        if(aya.getCount() > 0) {

            if (aya.moveToNext()) {
                ayaNum = aya.getInt(aya.getColumnIndex("aya_id"));
              Log.i("_show","Retured row :" +ayaNum );
            }

        }

        return  ayaNum;
    }


    /**
     * Maps an aya number within a surah to its aya_id, returning 0 when no row matches. The query
     * has no ORDER BY, so if several rows match, SQLite decides which one comes first.
     */
    public int getAyaIdByNumberAndSurah(int num, int surahNum)
    {
        String         selection = "";

        // Only surah 9 gets this mapping. For example, (0, 9) queries aya_num = 1, while (0, 2)
        // queries aya_num = 0 unchanged.
        if(surahNum == 9 && num == 0)
            num = 1;

        selection = String.format("%s = %d AND %s = %d",  "aya_num", num,"surah_id",surahNum );

        Log.i("_show",selection);


        Cursor aya = db.query("Quran_data",new String[]{"aya_id"},   selection, null, null, null, null);

        Log.i(TAG, "Retured rows :" + aya.getCount());

        int ayaNum = 0;

        if(aya.getCount() > 0) {

            if (aya.moveToNext())
            {
                ayaNum = aya.getInt(aya.getColumnIndex("aya_id"));
                Log.i("_show","Retured row :" +ayaNum );
            }

        }

        return  ayaNum;
    }



    /**
     * Returns a list holding aya_num and then surah_id, in the order of cols. An unknown id gives
     * an empty list, so callers must check its size before calling get(0) or get(1).
     */
    public List<Integer> getAyaNumAndSurahById(int id )
    {

        List<Integer>            result    = new ArrayList<Integer>();
        String                   selection = String.format("%s = %d", "aya_id", id);
        String[]                 cols = {"aya_num", "surah_id"};

        Cursor                   aya = db.query("Quran_data", cols, selection, null, null, null, "aya_id");

        if(aya != null && aya.getCount() > 0) {
            if(aya.moveToNext()){
                 result.add(aya.getInt(0));
                 result.add(aya.getInt(1));
            }
        }

        return  result;
    }


    /**
     * Fills only some Verse fields: para_id, tafseer and ar_clean stay unset. ur_1 is passed
     * through stripDiacritics. If no row matches, an empty Verse is returned.
     */
    public Verse getAyaInfo(int  num, int surahNum)
    {

        String         selection = "";

        selection    = String.format("%s = %d AND %s = %d ", "surah_id", surahNum, "aya_num", num);

        Cursor aya = db.query("Quran_data", null, selection, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + aya.getCount());

        Verse        verse = new Verse();


        if(aya.getCount() > 0) {

            if (aya.moveToNext()) {

                verse.setArabic(   aya.getString(aya.getColumnIndex("ar")));
                verse.setAyaId(    aya.getInt(aya.getColumnIndex("aya_id")));
                verse.setAyaNumber(    aya.getInt(aya.getColumnIndex("aya_num")));
                verse.setParaName(     aya.getString(aya.getColumnIndex("para_name")));
                verse.setSurahNameUrdu(aya.getString(aya.getColumnIndex("surah_name_urdu")));

                verse.setUrdu1(         QuranTextUtils.stripDiacritics(aya.getString(aya.getColumnIndex("ur_1"))));

                Log.i(TAG, "" +verse);
            }

        }

        return verse;
    }




    /**
     * Each matching row overwrites the same Verse, so if several rows share the id, the last one
     * read wins. Only tafseer_1 is read for text, with its <br> tags turned into newlines.
     */
    public Verse getAyaById(int id)
    {
        Log.i(TAG, "id :" + id);
        String         sql = String.format("%s = %d", "aya_id", id);
        Log.i(TAG, "sql :" + sql);

        Cursor aya = db.query("Quran_data",null,sql, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + aya.getCount());

        Verse verse        = new Verse();

        if(aya.getCount() > 0) {

            while (aya.moveToNext()){


                verse.setAyaId(aya.getInt(aya.getColumnIndex("aya_id")));
                verse.setAyaNumber(aya.getInt(aya.getColumnIndex("aya_num")));
                verse.setSurahId(aya.getInt(aya.getColumnIndex("surah_id")));
                verse.setParaId(aya.getInt(aya.getColumnIndex("para_id")));
                verse.setTafseer1(      aya.getString(aya.getColumnIndex("tafseer_1")).replace("<br>","\n"));
                Log.i(TAG, verse.toString());
            }

        }
        aya.close();

        return  verse;
    }

    /**
     * Returns one string per row, ordered by aya_id, with the id appended. For example, the value
     * abc on aya_id 7 becomes "abc [7]".
     */
    public List<String>  getColumnValues(String column){

        String[]       cols = {column, "aya_id"};

        Cursor    ayas = db.query("Quran_data",cols, null, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + ayas.getCount());

        List<String> values = new ArrayList<String>();

        if(ayas.getCount() > 0) {

            while (ayas.moveToNext()){

                String value = ayas.getString(ayas.getColumnIndex(column));
                int    id    = ayas.getInt(ayas.getColumnIndex("aya_id"));

                // For tafseer_1, <br> tags are removed rather than turned into newlines. For
                // ar_clean, one fixed three-character sequence has its middle space removed. Other
                // columns pass through unchanged.
                if(column.equals("tafseer_1"))
                    value = value.replace("<br>","");
                else if (column.equals("ar_clean"))
                    value = value.replace("\u0648 \u0627","\u0648\u0627");

               values.add((value + String.format( " [%d]", id ))) ;
            }
        }

        return  values;
    }


    /**
     * The keyword is bound as a parameter and wrapped in %, but the column name is written into
     * the clause text. Only six Verse fields are filled for each match.
     */
    public List<Verse> searchColumn(String keyword, String column) {

        String         sql = String.format("%s LIKE ?", column);

        Cursor ayas = db.query("Quran_data", null, sql, new String[]{"%" + keyword + "%"}, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + ayas.getCount());

        List<Verse> values = new ArrayList<Verse>();

        if(ayas.getCount() > 0) {

            while (ayas.moveToNext()){

                Verse verse = new Verse();
                verse.setArabicCleaned(    ayas.getString(ayas.getColumnIndex("ar_clean")));
                verse.setUrdu1(      ayas.getString(ayas.getColumnIndex("ur_1")));
                verse.setTafseer1(   ayas.getString(ayas.getColumnIndex("tafseer_1")));
                verse.setAyaId(     ayas.getInt(ayas.getColumnIndex("aya_id")));
                verse.setSurahId(   ayas.getInt(ayas.getColumnIndex("surah_id")));
                verse.setParaId(    ayas.getInt(ayas.getColumnIndex("para_id")));

                values.add(verse) ;
            }

        }

        return  values;
    }


    public  List<Verse>  getAyasNearby (int   id) {

        Log.i(TAG, "id :" + id);

        String         sql = "";

        // selectCut is how many ids past id the window reaches. For example, id 5 gives 1 to 15,
        // id 100 gives 100 to 110, and id 0 or a negative id is used as given.
        int selectCut = 10;

        // The first few ayas start the window at aya 1; the upper bound is always taken from the given id
        sql = String.format("%s BETWEEN %d AND %d ", "aya_id", id > 0 && id <= 8 ? 1 : id, id + selectCut) ;

        Log.i(TAG, "sql :" + sql);

        Cursor aya = db.query("Quran_data",null,sql, null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + aya.getCount());

        List<Verse> verses = new ArrayList<Verse>();

        if(aya.getCount() > 0) {

           String   ur = "";

            while (aya.moveToNext()){

                Verse verse = new Verse();

                // Every occurrence of one fixed character is removed from the Arabic text before
                // it is stored.
                verse.setArabic (aya.getString(aya.getColumnIndex("ar")).replace("\u0611","") );


                verse.setUrdu1(aya.getString(aya.getColumnIndex("ur_1")));
                // The surah title is read from the englishText column.
                verse.setSurahTitle(  aya.getString(aya.getColumnIndex("englishText")));



                verse.setUrdu2(aya.getString(aya.getColumnIndex("ur_2")));
                verse.setPage(     aya.getInt(aya.getColumnIndex("page_number")));


                verse.setAyaId(aya.getInt(aya.getColumnIndex("aya_id")));
                verse.setAyaNumber(aya.getInt(aya.getColumnIndex("aya_num")));
                verse.setSurahId(aya.getInt(aya.getColumnIndex("surah_id")));
                verse.setParaId(aya.getInt(aya.getColumnIndex("para_id")));
                verse.setParaName(     aya.getString(aya.getColumnIndex("para_name")));
                verse.setSurahNameUrdu(aya.getString(aya.getColumnIndex("surah_name_urdu")));
                verse.setTafseer1(aya.getString(aya.getColumnIndex("tafseer_1")));


                verses.add(verse);
                Log.i(TAG, ur);
                ur = aya.getString(aya.getColumnIndex("ur_2"));
                Log.i(TAG, ur);

            }

        }
        aya.close();

        return  verses;
    }


    /**
     * Returns a list holding at most one Verse, or an empty list when the id is unknown. Only ids,
     * numbers and names are filled; no text columns are read.
     */
    public List<Verse>  getAyaInfoForBookmark(int  id){

        String         sql  = String.format("%s = %d ", "aya_id", id);

        Cursor     aya      = db.query("Quran_data",null, sql, null, null, null, null);

        Log.i(TAG, "Returned rows For Aya Info for bookmark:" + aya.getCount());

        List<Verse>     verses   = new ArrayList<Verse>();

        if(aya.getCount() > 0) {

            if (aya.moveToNext()){

                Verse verse = new Verse();

                verse.setAyaNumber(aya.getInt(aya.getColumnIndex("aya_num")));
                verse.setAyaId(aya.getInt(aya.getColumnIndex("aya_id")));
                verse.setSurahId(aya.getInt(aya.getColumnIndex("surah_id")));
                verse.setParaId(aya.getInt(aya.getColumnIndex("para_id")));
                verse.setParaName(     aya.getString(aya.getColumnIndex("para_name")));
                verse.setSurahNameUrdu(aya.getString(aya.getColumnIndex("surah_name_urdu")));

                verses.add(verse);
                Log.i(TAG, "");

            }
        }

         Log.i(TAG, "Returned rows For Aya Info for bookmark:" + verses.size());

        return  verses;
    }


    /**
     * The count comes from the number of rows in the cursor. An unknown surah_id gives 0.
     */
    public int countAyasInSurah(int surahId){

        String         sql = String.format("%s = %d ", "surah_id", surahId);

        Cursor aya = db.query("Quran_data",new String[]{"aya_num"}, sql , null, null, null, "aya_id");

        Log.i(TAG, "Retured rows :" + aya.getCount());

        int count = aya.getCount();
        aya.close();

        return  count;
    }



}

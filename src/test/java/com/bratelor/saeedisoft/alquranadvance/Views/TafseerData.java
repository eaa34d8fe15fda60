package com.bratelor.saeedisoft.alquranadvance.Views;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.quran.db.AppConfig;

/**
 * Small tafseer databases with the tables each data source reads, one row for each of the first 34
 * rows of the bundled database (surah 1: ids 1-8, ayas 0-7; surah 2: ids 9-34, ayas 0-25).
 * Every text holds "نور" when the id is even and "صبر" when it is a multiple of 3.
 */
final class TafseerData {

    static int surah(int id) {
        // Ids 1 to 8 belong to surah 1 and every later id to surah 2.
        return id <= 8 ? 1 : 2;
    }

    static int aya(int id) {
        // Aya numbers start at 0 in each surah: id 1 gives 0, id 9 gives 0, and id 34 gives 25.
        return id <= 8 ? id - 1 : id - 9;
    }

    static String words(int id) {
        // For id 6 this gives "نور صبر ", for id 1 it gives "", and each word keeps a trailing
        // space.
        return (id % 2 == 0 ? "نور " : "") + (id % 3 == 0 ? "صبر " : "");
    }

    /** The text of the given source for a verse. */
    static String text(String source, int id) {
        // text("تبیان", 3) is "تبیان تفسیر صبر 1:2".
        return source + " تفسیر " + words(id) + surah(id) + ":" + aya(id);
    }

    private static void write(String path, String... schema) {
        new File(path).getParentFile().mkdirs();
        // The old file is removed first; otherwise CREATE TABLE fails on a database built by an
        // earlier call.
        new File(path).delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        for (String sql : schema) {
            db.execSQL(sql);
        }
        for (int id = 1; id <= 34; id++) {
            // The row holds id, surah, aya and para. Ids up to 20 are in para 1 and the rest in
            // para 2.
            Object[] row = {id, surah(id), aya(id), id <= 20 ? 1 : 2};
            // The first schema statement picks the row layout, so each builder must pass its
            // distinguishing table first.
            if (schema[0].contains("aya_id_linked")) {
                db.execSQL("INSERT INTO tafseer VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{id, id, row[1], row[2], row[3],
                        "آيَةُ تِبْيَانٍ " + row[1] + ":" + row[2], "تبیان ترجمہ " + row[1] + ":" + row[2], text("تبیان", id)});
            } else if (schema[0].contains("aayaat")) {
                db.execSQL("INSERT INTO aayaat VALUES (?, ?, ?, ?)", new Object[]{id, row[2], row[1], "صراط ترجمہ " + row[1] + ":" + row[2]});
                // Every Siraat tafseer has type 3 and is wrapped in <b>, so readers show it with
                // the tags handled and tests match it with contains.
                db.execSQL("INSERT INTO tafseer VALUES (?, 3, ?, ?)", new Object[]{id, "<b>" + text("صراط", id) + "</b>", row[1]});
            } else {
                // The text names the file, so one builder gives Zia, Irfan and Hasanaat different
                // texts.
                String source = new File(path).getName();
                // Columns follow the schema order: para_id comes before aya_num, hence row[3]
                // before row[2].
                db.execSQL("INSERT INTO Quran_data VALUES (?, ?, ?, ?, 'para', 'surah', 'آيَةٌ', 'اية', 'ترجمہ', ?, ?)",
                        new Object[]{id, row[1], row[3], row[2], text(source, id), text(source + " extra", id)});
            }
        }
        db.close();
    }

    static void tibyan(String path) {
        write(path, "CREATE TABLE tafseer (aya_id INTEGER, aya_id_linked INTEGER, SurahNumber INTEGER, AyahNumber INTEGER, "
                + "para_id INTEGER, AyahText TEXT, Translation TEXT, Tafseer TEXT)");
    }

    static void siraat(String path) {
        write(path, "CREATE TABLE aayaat (ayatId INTEGER, ayatNumber INTEGER, surahId INTEGER, urduKanzulIrfanWithSirat TEXT)",
                "CREATE TABLE tafseer (ayatId INTEGER, tafseertypeId INTEGER, tafseerText TEXT, surah_id INTEGER)");
    }

    /** Zia ul Quran, Noor ul Irfan and Tafseer ul Hasanaat: rows of Quran_data; the file name names the texts. */
    static void quranData(String path) {
        write(path, "CREATE TABLE Quran_data (aya_id INTEGER, surah_id INTEGER, para_id INTEGER, aya_num INTEGER, para_name TEXT, "
                + "surah_name_urdu TEXT, ar TEXT, ar_clean TEXT, ur_1 TEXT, tafseer_1 TEXT, extra_1 TEXT)");
    }

    /** All five sources where AppConfig says they are installed. */
    static void installAll() {
        tibyan(AppConfig.tibyanDbPath);
        siraat(AppConfig.dwDbPath);
        quranData(AppConfig.ziaDbPath);
        quranData(AppConfig.irfanDbPath);
        quranData(AppConfig.hasanaatDbPath);
    }

    /** A zip holding one file under the given entry name. */
    static void zip(File zip, String entryName, File content) throws IOException {
        zip.getParentFile().mkdirs();
        // Both streams are closed even if writing fails, and the zip always holds exactly one
        // entry.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)); FileInputStream in = new FileInputStream(content)) {
            out.putNextEntry(new ZipEntry(entryName));
            in.transferTo(out);
            out.closeEntry();
        }
    }
}

/*
 * Static, publicly writable settings shared across the app. They cover storage folders, database
 * file paths and names, default and per-source text sizes, display mode and style numbers, source
 * ids, and the short source tags stored on each Verse. Java runs static initializers in textual
 * order, so a field built from another must stay below it.
 */
package app.quran.db;

import android.os.Environment;

import java.io.File;

public class AppConfig {

	public static String lineSeparator = System.getProperty("line.separator");

	public static String encoding = "UTF-8";

	/**
	 * Built once when the class loads, from the external storage root plus the standard Downloads
	 * folder name. Every other absolute folder below derives from it.
	 */
	public static String downloadsDir = Environment.getExternalStorageDirectory()  + "/" + Environment.DIRECTORY_DOWNLOADS;
	public static String quranDir = downloadsDir + "/Al Quran/";
	public static String quranDbPath = "/data/data/com.example.quranapp/databases/quran_db";
	public static String tibyanDbPath = "/data/data/com.example.quranapp/databases/tibyan_db";
	public static String ziaDbPath = "/data/data/com.example.quranapp/databases/zia_ul_quran";
	public static String irfanDbPath = "/data/data/com.example.quranapp/databases/irfan_ul_quran";

	public static String hasanaatDbPath = "/data/data/com.example.quranapp/databases/tafseer_ul_hasanaat";

	public static String dwDbPath = "/data/data/com.example.quranapp/databases/QuranDB_dw.db";

	public static String relatedFilesName = "Al Quran/Related Files";
	/**
	 * Ends in File.separator, so a file name can be appended directly. For example,
	 * bookmarkBackupPath becomes downloadsDir + "/Al Quran/Related Files/bmBackup.csv".
	 */
	public static String relatedFilesPrefix = relatedFilesName + File.separator;
	public static String arSoundsDir = "sounds/ar" + File.separator;

	/**
	 * Reads downloadsDir through the class name. If this line moved above downloadsDir, it would
	 * compile but silently pick up null, giving "null/Al Quran/Related Files".
	 */
	public static String relatedFilesDir = AppConfig.downloadsDir + "/" + relatedFilesName;
	public static String bookmarkBackupPath = AppConfig.downloadsDir + "/" + relatedFilesPrefix + "bmBackup.csv";
	/**
	 * Several of these pairs differ only by a trailing slash. Pick the form that matches how the
	 * caller appends the next segment.
	 */
	public static String soundsDir = relatedFilesDir + "/sounds/";
	public static String soundsPath = relatedFilesDir + "/sounds";

	public static String arSoundsDir2 = relatedFilesDir + "/sounds/ar/";
	public static String arSoundsPath = relatedFilesDir + "/sounds/ar";

	public static String urSoundsDir = relatedFilesDir + "/sounds/ur";
	public static String urSoundsDirSlash = relatedFilesDir + "/sounds/ur/";

	/**
	 * Paths relative to the Downloads folder, without the downloadsDir prefix.
	 */
	public static String arSoundsSuffix = relatedFilesName + "/sounds/ar/";
	public static String arSoundsSuffixNoSlash = relatedFilesName + "/sounds/ar";
	public static String arSoundsRelative = relatedFilesName + "/sounds/ar";
	public static String arSoundsRelativeNoSlash = relatedFilesName + "/sounds/ar";

	public static String urSoundsRelative = relatedFilesName + "/sounds/ur";

	public static String soundsRelative = relatedFilesName + "/sounds";

	public static int defaultTextSize = 60;
	public static int defaultPageSize = 60;
	public static int minTextSize = 10;
	public static int maxTextSize = 110;
	/**
	 * Worked values: largeTextSize is 72, extraLargeTextSize is 125, and the tibyan, siraat and
	 * irfan sizes are each 70.
	 */
	public static int largeTextSize = 60 + 12;
	public static int extraLargeTextSize = 110 + 15;
	public static int tibyanTextSize = 60 + 10;
	public static int siraatTextSize = 60 + 10;
	public static int irfanTextSize = 60 + 10;

	public static int defaultMode = 2;
	public static int defaultStyle = 1;
	public static int secondaryStyle = 2;

	public static Boolean debugEnabled = true;


	/**
	 * firstSourceId and secondSourceId both hold 1.
	 */
	public static int firstSourceId =  1;
	public static int secondSourceId =  1;
	public static int thirdSourceId =  2;
	public static int fourthSourceId =  3;
	
	/**
	 * Bare names, without the directory prefix used by the *DbPath fields. dwDbName1 adds the
	 * ".db" extension that dwDbName lacks.
	 */
	public static String dwDbName  = "QuranDB_dw";
	public static String dwDbName1  = "QuranDB_dw.db";
	public static String tibyanDbName = "tibyan_db";
	public static String ziaDbName = "zia_ul_quran";
	public static String irfanDbName = "irfan_ul_quran";
	public static String hasanaatDbName = "tafseer_ul_hasanaat";
 
	public static String cusFont = relatedFilesDir + "/fonts" + "/nastaleeq.ttf";
	
	/**
	 * Tags written into Verse.setExtra2 so merged search results can be traced to their source.
	 * The database classes here use sourceNoor, sourceSiraat and sourceTibyan.
	 */
	public static String sourceTibyan = "tibyan";
	public static String sourceSiraat = "siraat";

	public static String sourceIrfan = "irfan";
	public static String sourceAll = "all";

	public static String sourceZia = "zia";

	public static String sourceNoor = "noor";

	public static String sourceHasanaat = "hasanaat";

}

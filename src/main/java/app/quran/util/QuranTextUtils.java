/*
 * Provides static helpers for screens that show and search text. Its highlight methods mark
 * matches in an EditText with yellow background spans, scrollToText scrolls a ScrollView to a
 * piece of text, two helpers remove or detect a fixed set of characters, and two more build SQL
 * LIKE conditions from word lists. Each highlight method copies the field's text into a
 * SpannableString, removes every earlier BackgroundColorSpan, adds new spans and writes the copy
 * back with setText, so only the newest call's marks remain. The other helpers wrap
 * DownloadManager, the clipboard, the soft keyboard and storage figures, and the parsers fall back
 * to a default instead of throwing. The class holds no state, and every lookup table is rebuilt on
 * each call.
 */
package app.quran.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class QuranTextUtils {

    /**
     * Marks every occurrence of each comma-separated word in the field's text with an opaque
     * yellow background. Words are not trimmed, so in "a, b" the second search term is " b", with
     * its leading space. A null myString throws before the field is touched.
     */
    public static void highlightWords(String myString, EditText myEditText) {
        Log.d("_utils", "ui_searchFor_advance: " + myString);
        // String.split drops trailing empty pieces, so "x,y," yields two words, while a leading or
        // doubled comma leaves an empty piece that the loop below skips.
        String[] words = myString.split(",");  // split out the words

        Spannable myText;
        myText = new SpannableString(myEditText.getText());

        // Clearing earlier BackgroundColorSpans first means each call replaces the previous
        // highlight instead of adding to it; spans of other types are kept.
        BackgroundColorSpan[] spans = myText.getSpans(0, myText.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            myText.removeSpan(span);
        }

        for (String word : words) {
            // an empty word, as between two commas, marks nothing
            if (word.isEmpty())
                continue;
            int i = TextUtils.indexOf(myText, word);

            // The next search starts at the end of the match, so matches never overlap: searching
            // "aa" in "aaaa" marks 0-2 and 2-4, and in "aaa" marks only 0-2.
            while (i >= 0) {
                myText.setSpan(new BackgroundColorSpan(0xFFFFFF00), i, i + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = TextUtils.indexOf(myText, word, i + word.length());
            }
        }

        // Nothing shows on the field until this call, because all spans were set on the detached
        // copy.
        myEditText.setText(myText);
    }

    /**
     * Highlights the single range from start to end (end exclusive) after clearing earlier
     * background highlights. If the range lies outside the text or start comes after end, setSpan
     * throws. The exception is only logged, and because setText is never reached the field keeps
     * its old highlights.
     */
    public static void highlightRange(int start, int end, EditText myEditText) {
        try {
            Spannable myText = new SpannableString(myEditText.getText());

            BackgroundColorSpan[] spans = myText.getSpans(0, myText.length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans) {
                myText.removeSpan(span);
            }

            myText.setSpan(new BackgroundColorSpan(0xFFFFFF00), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myEditText.setText(myText);
        } catch (Exception ex) {
            Log.d("_utils", "ui_searchFor_by_startposition: " + ex.toString());
        }
    }

    /**
     * Queues a download of url to the public Downloads directory as des/fileName and returns the
     * id that DownloadManager assigns, which identifies the download in later DownloadManager
     * queries or removal. title and desc are the texts the system shows for the download.
     */
    public static long enqueueDownload(String url, String des, String fileName, Context ctx, Boolean showNotification, String title, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setDescription(desc);
        request.setTitle(title);
        // Media scanning and the completed-notification setting are applied only from API 11 on; a
        // null showNotification would throw on unboxing inside this branch.
        if (Build.VERSION.SDK_INT >= 11) {
            request.allowScanningByMediaScanner();
            if (showNotification) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
        }

        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + des + File.separator + fileName);
        Log.d("_utils", "DownloadWithManager: des : " + des);
        // get download service and enqueue the file
        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);

        // enqueue returns at once; the transfer itself runs in the system service after this
        // method ends.
        return manager.enqueue(request);
    }

    /**
     * Returns a new ArrayList, so unlike the fixed-size view from Arrays.asList the result can
     * grow or shrink, and later changes don't write through to aBlocks.
     */
    public static List<String> toList(String[] aBlocks) {
        return new ArrayList<>(Arrays.asList(aBlocks));
    }

    /**
     * Returns 30 entries, each starting with its one-based number, a space, one fixed separator
     * character and a space. The array is rebuilt on every call, so callers may change it freely.
     */
    public static String[] getJuzNames() {
        String juzNames[] =
                {
                        "1 \u06d4 \u0627\u0644\u0653\u0640\u0645\u0651\u0653\u06da",
                        "2 \u06d4 \u0633\u064e\u06cc\u064e\u0642\u064f\u0648\u06e1\u0644\u064f",
                        "3 \u06d4 \u062a\u0650\u0644\u0652\u06a9\u064e \u0627\u0644\u0631\u0651\u064f\u0633\u064f\u0644\u064f",
                        "4 \u06d4 \u0644\u064e\u0646\u06e1 \u062a\u064e\u0646\u064e\u0627\u0644\u064f\u0648\u0627",
                        "5 \u06d4 \u0648\u0651\u064e\u0627\u0644\u0652\u0645\u064f\u062d\u0652\u0635\u064e\u0646\u0670\u062a\u064f",
                        "6 \u06d4 \u0644\u064e\u0627\u06cc\u064f\u062d\u0650\u0628\u0651\u064f \u0627\u0644\u0644\u06c1\u064f",
                        "7 \u06d4 \u0648\u064e \u0627\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064f\u0648\u06e1\u0627",
                        "8 \u06d4 \u0648\u064e\u0644\u064e\u0648\u0652 \u0627\u064e\u0646\u0651\u064e\u0646\u064e\u0627",
                        "9 \u06d4 \u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0652\u0645\u064e\u0644\u064e\u0627\u064f",
                        "10 \u06d4 \u0648\u064e\u0627\u0639\u0652\u0644\u064e\u0645\u064f\u0648\u06e1\u06e4\u0627",
                        "11 \u06d4 \u06cc\u064e\u0639\u0652\u062a\u064e\u0630\u0650\u0631\u064f\u0648\u06e1\u0646\u064e",
                        "12 \u06d4 \u0648\u064e\u0645\u064e\u0627 \u0645\u0650\u0646\u06e1 \u062f\u064e\u0627\u0653\u0628\u0651\u064e\u06c3\u064d",
                        "13 \u06d4 \u0648\u064e\u0645\u064e\u0627\u06e4 \u0627\u064f\u0628\u064e\u0631\u0651\u0650\u06cc\u0654\u064f",
                        "14 \u06d4 \u0631\u064f\u0628\u064e\u0645\u064e\u0627",
                        "15 \u06d4 \u0633\u064f\u0628\u0652\u062d\u0670\u0646\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u06cc\u06e1\u06e4",
                        "16 \u06d4 \u0642\u064e\u0627\u0644\u064e \u0627\u064e\u0644\u064e\u0645\u0652",
                        "17 \u06d4 \u0627\u0650\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e",
                        "18 \u06d4 \u0642\u064e\u062f\u0652 \u0627\u064e\u0641\u0652\u0644\u064e\u062d\u064e",
                        "19 \u06d4 \u0648\u064e \u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u06cc\u06e1\u0646\u064e",
                        "20 \u06d4 \u0627\u064e\u0645\u0651\u064e\u0646\u0652 \u062e\u064e\u0644\u064e\u0642\u064e",
                        "21 \u06d4 \u0627\u064f\u062a\u0652\u0644\u064f \u0645\u064e\u0627\u06e4 \u0627\u064f\u0648\u06e1\u062d\u0650\u06cc\u064e",
                        "22 \u06d4 \u0648\u064e\u0645\u064e\u0646\u06e1 \u06cc\u0651\u064e\u0642\u0652\u0646\u064f\u062a\u0652",
                        "23 \u06d4 \u0648\u064e\u0645\u064e\u0627 \u0644\u0650\u06cc\u064e",
                        "24 \u06d4 \u0641\u064e\u0645\u064e\u0646\u0652 \u0627\u064e\u0638\u0652\u0644\u064e\u0645\u064f",
                        "25 \u06d4 \u0627\u0650\u0644\u064e\u06cc\u06e1\u06c1\u0650 \u06cc\u064f\u0631\u064e\u062f\u0651\u064f",
                        "26 \u06d4 \u062d\u0670\u0645\u0653",
                        "27 \u06d4 \u0642\u064e\u0627\u0644\u064e \u0641\u064e\u0645\u064e\u0627 \u062e\u064e\u0637\u0652\u0628\u064f\u06a9\u064f\u0645\u0652",
                        "28 \u06d4 \u0642\u064e\u062f\u0652 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0644\u06c1\u064f",
                        "29 \u06d4 \u062a\u064e\u0628\u0670\u0631\u064e\u06a9\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u06cc\u06e1",
                        "30 \u06d4 \u0639\u064e\u0645\u0651\u064e"
                };

        return juzNames;
    }

    /**
     * Has the same shape as getJuzNames but with 114 entries numbered 1 to 114; index i holds the
     * entry numbered i + 1.
     */
    public static String[] getSurahNames() {
        String surahNamesArabic[] =
                {
                        "1 \u06d4 \u0627\u0644\u0641\u0627\u062a\u062d\u0629",
                        "2 \u06d4 \u0627\u0644\u0628\u0642\u0631\u0629",
                        "3 \u06d4 \u0627\u0670\u0644 \u0639\u0645\u0670\u0631\u0627\u0646",
                        "4 \u06d4 \u0627\u0644\u0646\u0633\u0627\u0621", "5 \u06d4 \u0627\u0644\u0645\u0627\u0626\u062f\u0629",
                        "6 \u06d4 \u0627\u0644\u0627\u0646\u0639\u0627\u0645",
                        "7 \u06d4 \u0627\u0644\u0627\u0639\u0631\u0627\u0641",
                        "8 \u06d4 \u0627\u0644\u0627\u0646\u0641\u0627\u0644", "9 \u06d4 \u0627\u0644\u062a\u0648\u0628\u0629",
                        "10 \u06d4 \u064a\u0648\u0646\u0633", "11 \u06d4 \u0647\u0648\u062f",
                        "12 \u06d4 \u064a\u0648\u0633\u0641", "13 \u06d4 \u0627\u0644\u0631\u0639\u062f",
                        "14 \u06d4 \u0627\u0628\u0631\u0627\u0647\u064a\u0645", "15 \u06d4 \u0627\u0644\u062d\u062c\u0631",
                        "16 \u06d4 \u0627\u0644\u0646\u062d\u0644",
                        "17 \u06d4 \u0628\u0646\u06cc \u0627\u0650\u0633\u0631\u0627\u0626\u06cc\u0644",
                        "18 \u06d4 \u0627\u0644\u0643\u0647\u0641", "19 \u06d4 \u0645\u0631\u064a\u0645",
                        "20 \u06d4 \u0637\u0670\u06c1\u0670", "21 \u06d4 \u0627\u0644\u0627\u0646\u0628\u064a\u0627\u0621",
                        "22 \u06d4 \u0627\u0644\u062d\u062c", "23 \u06d4 \u0627\u0644\u0645\u0624\u0645\u0646\u0648\u0646",
                        "24 \u06d4 \u0627\u0644\u0646\u0648\u0631", "25 \u06d4 \u0627\u0644\u0641\u0631\u0642\u0627\u0646",
                        "26 \u06d4 \u0627\u0644\u0634\u0639\u0631\u0627\u0621", "27 \u06d4 \u0627\u0644\u0646\u0645\u0644",
                        "28 \u06d4 \u0627\u0644\u0642\u0635\u0635",
                        "29 \u06d4 \u0627\u0644\u0639\u0646\u0643\u0628\u0648\u062a",
                        "30 \u06d4 \u0627\u0644\u0631\u0648\u0645", "31 \u06d4 \u0644\u0642\u0645\u0627\u0646",
                        "32 \u06d4 \u0627\u0644\u0633\u062c\u062f\u0629",
                        "33 \u06d4 \u0627\u0644\u0627\u062d\u0632\u0627\u0628", "34 \u06d4 \u0633\u0628\u0623",
                        "35 \u06d4 \u0641\u0627\u0637\u0631", "36 \u06d4 \u06cc\u0670\u0633\u06e4",
                        "37 \u06d4 \u0627\u0644\u0635\u0627\u0641\u0627\u062a", "38 \u06d4 \u0635\u06e4",
                        "39 \u06d4 \u0627\u0644\u0632\u0645\u0631", "40 \u06d4 \u0627\u0644\u0645\u0648\u0645\u0646",
                        "41 \u06d4 \u062d\u0670\u0645\u06e4 \u0627\u0644\u0633\u062c\u0651\u062f\u06c3",
                        "42 \u06d4 \u0627\u0644\u0634\u0648\u0631\u0649", "43 \u06d4 \u0627\u0644\u0632\u062e\u0631\u0641",
                        "44 \u06d4 \u0627\u0644\u062f\u062e\u0627\u0646",
                        "45 \u06d4 \u0627\u0644\u062c\u0627\u062b\u064a\u0629",
                        "46 \u06d4 \u0627\u0644\u0627\u062d\u0642\u0627\u0641", "47 \u06d4 \u0645\u062d\u0645\u062f",
                        "48 \u06d4 \u0627\u0644\u0641\u062a\u062d", "49 \u06d4 \u0627\u0644\u062d\u062c\u0631\u0627\u062a",
                        "50 \u06d4 \u0642\u06e4", "51 \u06d4 \u0627\u0644\u0630\u0627\u0631\u064a\u0627\u062a",
                        "52 \u06d4 \u0627\u0644\u0637\u0648\u0631", "53 \u06d4 \u0627\u0644\u0646\u062c\u0645",
                        "54 \u06d4 \u0627\u0644\u0642\u0645\u0631", "55 \u06d4 \u0627\u0644\u0631\u062d\u0645\u0646",
                        "56 \u06d4 \u0627\u0644\u0648\u0627\u0642\u0639\u0629",
                        "57 \u06d4 \u0627\u0644\u062d\u062f\u064a\u062f",
                        "58 \u06d4 \u0627\u0644\u0645\u062c\u0627\u062f\u0644\u0629",
                        "59 \u06d4 \u0627\u0644\u062d\u0634\u0631",
                        "60 \u06d4 \u0627\u0644\u0645\u0645\u062a\u062d\u0646\u0629", "61 \u06d4 \u0627\u0644\u0635\u0641",
                        "62 \u06d4 \u0627\u0644\u062c\u0645\u0639\u0629",
                        "63 \u06d4 \u0627\u0644\u0645\u0646\u0627\u0641\u0642\u0648\u0646",
                        "64 \u06d4 \u0627\u0644\u062a\u063a\u0627\u0628\u0646",
                        "65 \u06d4 \u0627\u0644\u0637\u0644\u0627\u0642",
                        "66 \u06d4 \u0627\u0644\u062a\u062d\u0631\u064a\u0645", "67 \u06d4 \u0627\u0644\u0645\u0644\u0643",
                        "68 \u06d4 \u0627\u0644\u0642\u0644\u0645", "69 \u06d4 \u0627\u0644\u062d\u0627\u0642\u0629",
                        "70 \u06d4 \u0627\u0644\u0645\u0639\u0627\u0631\u062c", "71 \u06d4 \u0646\u0648\u062d",
                        "72 \u06d4 \u0627\u0644\u062c\u0646", "73 \u06d4 \u0627\u0644\u0645\u0632\u0645\u0644",
                        "74 \u06d4 \u0627\u0644\u0645\u062f\u062b\u0631",
                        "75 \u06d4 \u0627\u0644\u0642\u064a\u0627\u0645\u0629", "76 \u06d4 \u0627\u0644\u062f\u06be\u0631",
                        "77 \u06d4 \u0627\u0644\u0645\u0631\u0633\u0644\u0627\u062a",
                        "78 \u06d4 \u0627\u0644\u0646\u0628\u0627",
                        "79 \u06d4 \u0627\u0644\u0646\u0627\u0632\u0639\u0627\u062a", "80 \u06d4 \u0639\u0628\u0633",
                        "81 \u06d4 \u0627\u0644\u062a\u0643\u0648\u064a\u0631",
                        "82 \u06d4 \u0627\u0644\u0627\u0646\u0641\u0637\u0627\u0631",
                        "83 \u06d4 \u0627\u0644\u0645\u0637\u0641\u0641\u064a\u0646",
                        "84 \u06d4 \u0627\u0644\u0627\u0646\u0634\u0642\u0627\u0642",
                        "85 \u06d4 \u0627\u0644\u0628\u0631\u0648\u062c", "86 \u06d4 \u0627\u0644\u0637\u0627\u0631\u0642",
                        "87 \u06d4 \u0627\u0644\u0627\u0639\u0644\u0649",
                        "88 \u06d4 \u0627\u0644\u063a\u0627\u0634\u064a\u0629", "89 \u06d4 \u0627\u0644\u0641\u062c\u0631",
                        "90 \u06d4 \u0627\u0644\u0628\u0644\u062f", "91 \u06d4 \u0627\u0644\u0634\u0645\u0633",
                        "92 \u06d4 \u0627\u0644\u0644\u064a\u0644", "93 \u06d4 \u0627\u0644\u0636\u062d\u0649",
                        "94 \u06d4 \u0627\u0644\u0627\u0646\u0634\u0631\u0627\u062d",
                        "95 \u06d4 \u0627\u0644\u062a\u064a\u0646", "96 \u06d4 \u0627\u0644\u0639\u0644\u0642",
                        "97 \u06d4 \u0627\u0644\u0642\u062f\u0631", "98 \u06d4 \u0627\u0644\u0628\u064a\u0646\u0629",
                        "99 \u06d4 \u0627\u0644\u0632\u0644\u0632\u0627\u0644",
                        "100 \u06d4 \u0627\u0644\u0639\u0627\u062f\u064a\u0627\u062a",
                        "101 \u06d4 \u0627\u0644\u0642\u0627\u0631\u0639\u0629",
                        "102 \u06d4 \u0627\u0644\u062a\u0643\u0627\u062b\u0631", "103 \u06d4 \u0627\u0644\u0639\u0635\u0631",
                        "104 \u06d4 \u0627\u0644\u0647\u0645\u0632\u0629", "105 \u06d4 \u0627\u0644\u0641\u064a\u0644",
                        "106 \u06d4 \u0642\u0631\u064a\u0634", "107 \u06d4 \u0627\u0644\u0645\u0627\u0639\u0648\u0646",
                        "108 \u06d4 \u0627\u0644\u0643\u0648\u062b\u0631",
                        "109 \u06d4 \u0627\u0644\u0643\u0627\u0641\u0631\u0648\u0646",
                        "110 \u06d4 \u0627\u0644\u0646\u0635\u0631", "111 \u06d4 \u0627\u0644\u0644\u06be\u0628",
                        "112 \u06d4 \u0627\u0644\u0627\u062e\u0644\u0627\u0635", "113 \u06d4 \u0627\u0644\u0641\u0644\u0642",
                        "114 \u06d4 \u0627\u0644\u0646\u0627\u0633"
                };

        return surahNamesArabic;
    }

    public static void setEditTextEnabled(EditText targetEditText, boolean value) {
        // a text that cannot take focus takes no typing either
        targetEditText.setFocusable(value);
        targetEditText.setFocusableInTouchMode(value);
        targetEditText.setCursorVisible(value);
    }

    /**
     * Formats the current moment as year-month-day and 24-hour hours:minutes:seconds in the
     * device's default time zone and locale. A new SimpleDateFormat per call avoids sharing that
     * non-thread-safe class between threads.
     */
    public static String getCurrentDateTime() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        return dateFormat.format(date);
    }

    /**
     * Reads entry index of a 32-entry table, from 1 at index 0 to 603 at index 31. Entries rise by
     * 20 except for the steps 481 to 500 and 600 to 603. Any index outside 0 to 31 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getJuzStartPage(int index) {
        Integer[] juzStartPages =
                {
                        1, 21, 41, 61, 81, 101, 121, 141, 161, 181,
                        201, 221, 241, 261, 281, 301, 321, 341, 361, 381,
                        401, 421, 441, 461, 481, 500, 520, 540, 560, 580,
                        600, 603
                };
        return juzStartPages[index];
    }

    /**
     * Returns up to len characters of source, starting at the first occurrence of search and
     * clipped at the end of source. For example, "hello world" with "wor" and 10 gives start 6 and
     * end 16, which is cut to 11, giving "world". If search is absent, start is -1, both substring
     * calls throw and the result is a single space.
     */
    public static String getStrPart(String source, String search, int len) {
        try {
            int start = source.indexOf(search);
            int end = start + len;

            if (end > source.length())
                end = source.length();

            return source.substring(start, end);

        } catch (Exception ex) {
            Log.i("_utils", "getStrPart: " + ex.toString());
            try {
                // This is the fallback when the bounded substring fails, for example when a
                // negative len puts end before start: it returns everything from the match to the
                // end. If that fails too, as with an absent search or a null source or search, the
                // result is a single space.
                return source.substring(source.indexOf(search));
            } catch (Exception ex1) {
                Log.i("_utils", "getStrPart: " + ex1.toString());
                return " ";
            }
        }
    }

    /**
     * Applies the getStrPart logic to every word in searchWordsList without stopping at the first
     * hit, so each found word overwrites str. The result therefore comes from the last listed word
     * that occurs in source, and that word is what gets saved under voice_word. An absent word
     * throws in both substring calls, leaves str unchanged and is not saved. With no word found,
     * or an empty list, the result is a single space.
     */
    public static String getVoiceWordPart(String source, ArrayList<String> searchWordsList, int len, Context context) {
        String str = " ";

        // iterate for specified word list
        for (String Wordsearch : searchWordsList) {
            try {
                // searching start & end for words
                int start = source.indexOf(Wordsearch);
                int end = start + len;

                if (end > source.length())
                    end = source.length();

                // set substring
                str = source.substring(start, end);

                // save the matched word
                PrefsHelper.saveSettingValue(context, "voice_word", Wordsearch);
            } catch (Exception ex) {
                Log.i("_utils", "getStrPart: " + ex.toString());

                try {
                    // With a negative len, a found word lands here: str takes the tail from the
                    // match on, and the voice_word setting is not updated for it.
                    str = source.substring(source.indexOf(Wordsearch));
                } catch (Exception ex1) {
                    Log.i("_utils", "getStrPart: " + ex1.toString());
                }
            }
        }

        return str;
    }

    /**
     * Returns entry pageno of a 114-entry table whose values never decrease, from 0 up to 602,
     * with repeats such as 585 at indexes 81 and 82. Indexes outside 0 to 113 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int getSurahOffset(int pageno) {
        Integer[] surahStartOffset =
                {
                        0, 1, 49, 76, 105, 127, 150, 176, 186, 207,
                        220, 234, 248, 254, 260, 266, 281, 292, 304, 311,
                        321, 331, 341, 349, 358, 366, 376, 384, 395, 403,
                        410, 414, 417, 427, 433, 439, 445, 452, 457, 466,
                        476, 482, 488, 494, 497, 500, 505, 509, 513, 516,
                        518, 521, 524, 526, 529, 532, 535, 540, 543, 547,
                        549, 551, 552, 554, 556, 558, 560, 562, 564, 566,
                        568, 570, 572, 573, 575, 576, 578, 580, 581, 583,
                        584, 585, 585, 587, 588, 589, 589, 590, 591, 592,
                        593, 593, 594, 594, 595, 595, 596, 596, 597, 597,
                        598, 598, 599, 599, 599, 600, 600, 600, 601, 601,
                        601, 602, 602, 602
                };

        return surahStartOffset[pageno];
    }

    /**
     * Removes every occurrence of each character in a fixed list, one pass per character.
     * replaceAll takes a regular expression, but each pattern is a single character that is not a
     * regex metacharacter, so it matches literally. Null text throws.
     */
    public static String stripDiacritics(String text) {

        text = text.replaceAll("\u06df", "");
        text = text.replaceAll("\u0650", "");
        text = text.replaceAll("\u0652", "");
        text = text.replaceAll("\u0651", "");
        text = text.replaceAll("\u064E", "");
        text = text.replaceAll("\u0640", "");
        text = text.replaceAll("\u064F", "");
        text = text.replaceAll("\u064F", "");
        text = text.replaceAll("\u06e1", "");
        text = text.replaceAll("\u0653", "");
        text = text.replaceAll("\u0670", ""); //  Superscript Alef
        text = text.replaceAll("\u0615", "");
        text = text.replaceAll("\u064D", "");
        text = text.replaceAll("\u064B", "");
        text = text.replaceAll("\u06D8", "");
        text = text.replaceAll("\u06D9", "");
        text = text.replaceAll("\u06e2", "");
        text = text.replaceAll("\u06DA", "");
        text = text.replaceAll("\u06e4", ""); // Small High Madda
        text = text.replaceAll("\u06ea", "");
        text = text.replaceAll("\u064c", "");
        text = text.replaceAll("\u0656", "");
        return text;
    }

    /**
     * Asks the input method to hide the soft keyboard for the window editText is attached to;
     * flags 0 hides it whether it was shown implicitly or explicitly.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Returns true when the path names any existing file or directory, since File.exists does not
     * tell the two apart; a relative name is resolved against the process's working directory.
     */
    public static Boolean fileExists(String filename) {
        Boolean ret = false;

        File potentialFile = new File(filename);
        if (potentialFile.exists())
            ret = true;

        return ret;
    }

    /**
     * Reports the free space on primary external storage that is available to apps, in whole
     * mebibytes rounded down. For example, 1000 available blocks of 4096 bytes give 4,096,000
     * bytes, and 4,096,000 / 1024 / 1024 = 3. The int results of getBlockSize and
     * getAvailableBlocks are widened to long before the multiply, so large volumes don't overflow.
     */
    public static long getAvailableStorageMb() {

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        long megAvailable = availableBlocks * blockSize;
        megAvailable = megAvailable / 1024 / 1024;
        return megAvailable;
    }

    /**
     * Returns true as soon as text holds any character from a list identical to the one
     * stripDiacritics removes. It is therefore true exactly when stripDiacritics would change the
     * text, and the two lists have to stay in step. Null text throws.
     */
    public static Boolean containsDiacritics(String text) {
        Boolean contains = false;
        String[] diacriticschars = {
                "\u06df",
                "\u0650",
                "\u0652",
                "\u0651",
                "\u064E",
                "\u0640",
                "\u064F",
                "\u064F",
                "\u06e1",
                "\u0653",
                "\u0670", //  Superscript Alef
                "\u0615",
                "\u064D",
                "\u064B",
                "\u06D8",
                "\u06D9",
                "\u06e2",
                "\u06DA",
                "\u06e4", // Small High Madda
                "\u06ea",
                "\u064c",
                "\u0656"
        };
        // contains check
        for (String s : diacriticschars) {
            if (text.contains(s)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Copies the list in order into a new array of the same size; an empty list gives an empty
     * array, and null elements are copied as null.
     */
    public static String[] toArray(List<String> list) {
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
        return strings;
    }

    /**
     * The SDK check below keeps old devices on android.text.ClipboardManager, which is why the
     * lint check for newer APIs is suppressed for this method.
     */
    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String text) {
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                Toast.makeText(context, "\u062a\u0641\u0633\u06cc\u0631 \u06a9\u0627\u067e\u06cc \u06c1\u0648 \u06af\u0626\u06cc \u06c1\u06d2\u06d4", Toast.LENGTH_SHORT).show();
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", text);
                Toast.makeText(context, "\u062a\u0641\u0633\u06cc\u0631 \u06a9\u0627\u067e\u06cc \u06c1\u0648 \u06af\u0626\u06cc \u06c1\u06d2\u06d4", Toast.LENGTH_SHORT).show();
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception ex) {
            // Any exception in either branch shows its localized message as a toast. In the newer
            // branch the confirmation toast appears before setPrimaryClip, so a failure there can
            // show both toasts.
            Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an SQL condition that requires column to contain every word: for {"a","b"} and column
     * t it yields "t LIKE '%a%' AND t LIKE '%b%' " with a trailing space. Percent and underscore
     * inside a word stay LIKE wildcards, and String.valueOf turns a null word into the text null.
     */
    public static String buildAndLikeQuery(String[] words, String column) {
        String query = column + " LIKE";
        for (String word : words) {
            // escape single quotes so the word stays inside the SQL literal
            query += String.format(" %s AND %s LIKE ", "'%" + String.valueOf(word).replace("'", "''") + "%'",
                    column);
        }
        // Each pass of the loop appends a dangling " AND column LIKE ", and cutting at the last
        // AND removes the final one. An empty words array leaves no AND unless column itself
        // contains one, so lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        query = query.substring(0, query.lastIndexOf("AND"));
        System.out.println(query);
        return query;
    }

    /**
     * Works like buildAndLikeQuery but joins the words with OR, so a row matches when column
     * contains any one of them.
     */
    public static String buildOrLikeQuery(String[] words, String column) {
        String query = column + " LIKE";
        for (String word : words) {
            // escape single quotes so the word stays inside the SQL literal
            query += String.format(" %s OR %s LIKE ", "'%" + String.valueOf(word).replace("'", "''") + "%'",
                    column);
        }
        // The final dangling " OR column LIKE " follows every word, so an OR inside a word doesn't
        // move the cut. An empty words array throws here unless column contains OR.
        query = query.substring(0, query.lastIndexOf("OR"));
        System.out.println(query);
        return query;
    }

    /**
     * Returns true for an empty string or one made only of characters up to U+0020, which trim
     * removes; null text throws.
     */
    public static Boolean isBlank(String text) {
        Boolean ret = false;

        if (text.trim().isEmpty())
            ret = true;

        return ret;
    }

    public static Boolean parseBooleanOrTrue(String text) {
        // Null or any text other than "true" or "false" gives true.
        return parseBooleanOr(text, true);
    }

    public static Boolean parseBooleanOr(String text, Boolean defaultReturn) {
        Boolean ret = defaultReturn;

        try {
            // Only "true" or "false", in any letter case, is parsed. Null or any other text keeps
            // defaultReturn.
            if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text))
                ret = Boolean.parseBoolean(text);
        } catch (Exception ignored) {
        }

        return ret;
    }

    /**
     * Returns -1 for null, empty, non-numeric or out-of-int-range text, so a caller cannot tell
     * these cases from the text "-1"; a leading + or - is accepted.
     */
    public static int parseIntOrMinusOne(String text) {
        int ret = -1;

        try {
            ret = Integer.parseInt(text);
        } catch (Exception ignored) {
        }

        return ret;
    }

    /**
     * Works like parseIntOrMinusOne but falls back to def; surrounding spaces are not trimmed, so
     * " 5" gives def.
     */
    public static int parseIntOr(String text, int def) {
        int ret = def;

        try {
            ret = Integer.parseInt(text);
        } catch (Exception ignored) {
        }

        return ret;
    }

    /**
     * Scrolls to the top at once, then after one second scrolls so that the line holding the first
     * occurrence of text sits at the top. The delay gives the field time to build a layout for
     * text set just before this call, since getLayout is needed to turn the character offset into
     * a line and a pixel y.
     */
    public static void scrollToText(final ScrollView scrollView, final EditText view, final String text) {
        scrollView.scrollTo(0, 0);
        // The text is captured now, so the offset comes from the content at call time even if the
        // field changes during the delay.
        final String content = view.getText().toString();

        try {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int offset = content.indexOf(text);

                    Log.i("_scrollto", "offset " + offset);
                    // getLineForOffset and then getLineTop turn the character offset into the
                    // pixel y of the top edge of its line, which becomes the scroll target.
                    int line = view.getLayout().getLineForOffset(offset);
                    int y = view.getLayout().getLineTop(line);
                    scrollView.scrollTo(0, y);

                    Log.d("_scrollto", "run: Scroll to " + y);
                    Log.d("_scrollto text", view.getText().toString());
                }
            }, 1000L);
        } catch (Exception ex) {
            Log.i("_highlight", ex.toString());
        }
    }

    /**
     * Applies the Al_Mushaf typeface from PrefsHelper to the whole field and clears earlier
     * background highlights. It then marks only the first occurrence of myString, with both that
     * typeface as a span and the yellow background. Unlike highlightWords, later matches stay
     * unmarked and myString is not split on commas.
     */
    public static void highlightFirstMatch(String myString, EditText myEditText, Context context) {
        myEditText.setTypeface(PrefsHelper.loadTypeface("Al_Mushaf", context));

        Spannable myText = new SpannableString(myEditText.getText());

        BackgroundColorSpan[] spans = myText.getSpans(0, myText.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            myText.removeSpan(span);
        }

        // With no match, i is -1, and the field is only rewritten with its old highlights removed.
        int i = TextUtils.indexOf(myText, myString);

        if (i >= 0) {
            myText.setSpan(new CustomTypefaceSpan("", PrefsHelper.loadTypeface("Al_Mushaf", context)), i, i + myString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myText.setSpan(new BackgroundColorSpan(0xFFFFFF00), i, i + myString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = TextUtils.indexOf(myText, myString, i + myString.length());
        }

        myEditText.setText(myText);
    }
}

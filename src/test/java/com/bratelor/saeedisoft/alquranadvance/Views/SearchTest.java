/*
 * Robolectric tests of SearchActivity, reached from the main screen's search button. A query is
 * typed through the on-screen letter grid, or set directly, or filled by a voice result. The tests
 * check the filtered Quran, translation and tafseer result lists, and then open a row in the
 * reader, where the matched word must be highlighted. The Quran and translation lists filter on
 * another thread, so awaitRows polls the adapter count while idling the main looper. Tafseer
 * search counts are checked right after the click, without waiting.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratelor.saeedisoft.alquranadvance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.quran.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Points AppConfig's paths at the host before each test starts the app.
        Host.pointAppConfigAtHost();
    }

    private static SearchActivity open() {
        // Clicks the main screen's search button and builds SearchActivity from the intent that
        // click started.
        MainActivity app = Host.startApp();
        app.findViewById(R.id.btnSearch).performClick();
        return Host.next(app, SearchActivity.class);
    }

    /** Waits for the list filter, which works on a thread of its own. */
    private static void awaitRows(ListView list, int rows) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about 2 s, idling the looper each time so
        // posted filter results reach the adapter. It then asserts, failing with the last count.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(10);
            Host.idle();
        }
        assertEquals(rows, list.getAdapter().getCount());
    }

    private static void type(SearchActivity search, String word) {
        GridView keys = search.findViewById(R.id.gvKeyboard);
        // a recycled key cell reads as the first one does, unmirrored
        View recycled = keys.getAdapter().getView(1, keys.getAdapter().getView(0, null, keys), keys);
        // A view recycled from position 0 and rebound to position 1 must have rotation Y reset to
        // 0.
        assertEquals(0f, recycled.findViewById(R.id.textView3).getRotationY(), 0);
        List<String> letters = Arrays.asList(search.getResources().getStringArray(R.array.arabic_letters));
        // split("") yields one-character strings, and each is looked up in the letter array and
        // clicked at that grid position.
        for (String letter : word.split("")) {
            Host.clickItem(keys, letters.indexOf(letter));
        }
    }

    private static ReadingView5Combine openRow(SearchActivity search, int position) {
        // Taps the result row, then builds the reader from the intent the tap started.
        Host.clickItem(search.resultList, position);
        return Host.next(search, ReadingView5Combine.class);
    }

    /** The text of the first highlight in the view. */
    private static String highlighted(EditText view) {
        Spanned text = view.getText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // At least one background-colour span must exist; the failure message is the view's whole
        // text.
        assertTrue(view.getText().toString(), spans.length > 0);
        return text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    /** The text that a row of the list shows. */
    private static String shown(ListView list, int position) {
        // Builds a fresh row view, so each row of the adapter must be a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void quranTextAndTranslationFilterAsTypedAndOpenTheVerse() throws InterruptedException {
        SearchActivity search = open();
        // An empty query lists every verse, 6349 rows, each ending with its verse id in brackets.
        awaitRows(search.resultList, 6349);
        assertEquals("بسم عينة [1]", shown(search.resultList, 0));
        type(search, "شكر");
        awaitRows(search.resultList, 4);
        // 1:4 is id 5, shown as [5].
        assertEquals("اية عينة شكر 1:4 [5]", search.resultList.getAdapter().getItem(0));
        // the page of 1:4 starts at 1:0, so the match is its fifth verse
        ReadingView5Combine reader = openRow(search, 0);
        assertEquals(1L, reader.mainTextViews.get(0).getTag());
        // The fifth verse's Arabic view is index 8 (2 * 4).
        assertTrue(highlighted(reader.mainTextViews.get(8)).contains("شُكْرٌ"));

        search.queryText.setText("");
        search.findViewById(R.id.rbTranslation).performClick();
        // Clearing the query and switching to translation restores the full list.
        awaitRows(search.resultList, 6349);
        assertEquals("نمونہ بسم اللہ [1]", shown(search.resultList, 0));
        type(search, "صبر");
        awaitRows(search.resultList, 5);
        reader = openRow(search, 1);
        // A translation hit opens the reader in mode Urdu_1 and highlights the typed word in the
        // translation view of the page's first verse.
        assertEquals("Urdu_1", reader.getIntent().getStringExtra("selectionType"));
        assertEquals("صبر", highlighted(reader.mainTextViews.get(1)));
    }

    @Test
    public void tafseerSearchRunsOverEveryInstalledSourceAndOpensHighlighted() throws InterruptedException {
        Host.startApp();
        TafseerData.installAll();
        SearchActivity search = open();
        search.queryText.setText("نور صبر");
        search.allWordsBox.setChecked(true);
        search.findViewById(R.id.btnSearchTafseer).performClick();
        // both words: none of the bundled tafseers, 5 verses of each downloaded one
        assertEquals(25, search.resultList.getAdapter().getCount());
        search.allWordsBox.setChecked(false);
        search.findViewById(R.id.btnSearchTafseer).performClick();
        // either word: 8 bundled tafseers, 23 verses of each downloaded one
        assertEquals(8 + 5 * 23, search.resultList.getAdapter().getCount());
        // Each row view is tagged with its source key, and irfan comes first.
        assertEquals("irfan", search.resultList.getAdapter().getView(0, null, search.resultList).getTag());

        String[][] sources = {{"irfan", "خزائن العرفان"}, {"tibyan", "تبیان"}, {"siraat", "صراط"}, {"zia", "zia_ul_quran"},
                {"noor", "irfan_ul_quran"}, {"hasanaat", "tafseer_ul_hasanaat"}};
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < search.resultList.getAdapter().getCount(); i++) {
            // getExtra2 of each result holds its source key, in row order.
            tags.add(search.tafseerResults.get(i).getExtra2());
        }
        for (String[] source : sources) {
            // indexOf takes the first row of each source.
            int row = tags.indexOf(source[0]);
            ReadingView5Combine reader = openRow(search, row);
            assertEquals("Tafseer", reader.getIntent().getStringExtra("selectionType"));
            assertEquals("صبر", reader.getIntent().getStringExtra("inputString2"));
            // the result, 1:1, is the second verse of a page that starts at 1:0
            assertEquals(2, search.tafseerResults.get(row).getAyaId());
            // Index 1 is the second verse of the page, id 2.
            EditText tafseer = reader.tafseerTextViews.get(1);
            assertEquals(View.VISIBLE, tafseer.getVisibility());
            assertTrue(source[0], tafseer.getText().toString().contains(source[1]));
            String word = highlighted(tafseer);
            // Either query word may be the first highlight.
            assertTrue(word, word.equals("نور") || word.equals("صبر"));
        }
    }

    @Test
    public void emptyQueryIsRefused() {
        SearchActivity search = open();
        search.findViewById(R.id.btnSearchTafseer).performClick();
        // An empty query only shows a toast, and the type group stays on the Quran button.
        assertEquals("Enter the words to search", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.rbQuran, search.typeGroup.getCheckedRadioButtonId());
    }

    @Test
    public void voiceModeFillsTheQueryAndTheReaderHighlightsTheSpokenWord() throws InterruptedException {
        // Stored before the activity opens, so the voice button is visible when it starts.
        PrefsHelper.saveSettingValue(Host.context(), "voiceMode2", "true");
        SearchActivity search = open();
        search.findViewById(R.id.rbTranslation).performClick();
        View voice = search.findViewById(R.id.btnVoice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        voice.performClick();
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> phrases = new ArrayList<>(Arrays.asList("ترجمہ صبر 2:1", "صبر"));
        // Delivers the recognizer's phrases as the result of the voice request; the first phrase
        // fills the query.
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, phrases));
        assertEquals("ترجمہ صبر 2:1", search.queryText.getText().toString());
        // 2:1 and 2:17
        awaitRows(search.resultList, 2);
        ReadingView5Combine reader = openRow(search, 0);
        assertEquals(10, reader.currentAyaId);
        // The word saved under voice_word is the one highlighted in the first verse's translation
        // view.
        assertEquals("صبر", PrefsHelper.getSettingValue(Host.context(), "voice_word", ""));
        assertEquals("صبر", highlighted(reader.mainTextViews.get(1)));

        // a query typed afterwards is no voice search: its own word is highlighted
        search.queryText.setText("");
        type(search, "نور");
        awaitRows(search.resultList, 3);
        reader = openRow(search, 0);
        // A typed query leaves voice_word as a single space.
        assertEquals(" ", PrefsHelper.getSettingValue(Host.context(), "voice_word", ""));
        assertEquals("نور", highlighted(reader.mainTextViews.get(1)));
    }
}

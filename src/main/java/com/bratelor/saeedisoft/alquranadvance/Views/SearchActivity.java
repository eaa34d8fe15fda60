/*
 * Builds the search screen: an on-screen letter grid appends to the query, the radio group picks
 * what is searched, and a text watcher filters the loaded column as the query changes.
 * filterAdapter tells which list is showing: null means the rows come from tafseerResults,
 * otherwise from the filtered column. openResult reads that same state, so showColumn and
 * searchTafseer must keep it in step. A voice result sets the query and keeps the recognized
 * phrases until the next edit.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bratelor.saeedisoft.alquranadvance.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.FilterableAdapter;
import app.adapter.KeyboardAdapter;
import app.adapter.TaggedFontAdapter;
import app.data.model.Verse;
import app.quran.db.HasanaatTafseerDataSource;
import app.quran.db.QuranDataDatabase;
import app.quran.db.QuranDataSource;
import app.quran.db.SiraatDatabase;
import app.quran.db.TibyanDatabase;
import app.quran.db.ZiaTafseerDataSource;
import app.quran.util.PrefsHelper;
import app.quran.util.QuranTextUtils;
import app.quran.util.TextUtils2;

/**
 * Search over the Quran text, the translation or the tafseers. The first two filter every verse
 * while the user types; tafseers are searched when the button is pressed, over every installed
 * source. A result opens the reader at its verse with the search words.
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * Request code that matches the recognizer's reply in onActivityResult.
     */
    private static final int VOICE_REQUEST = 1;
    EditText queryText;
    RadioGroup typeGroup;
    CheckBox allWordsBox;
    ListView resultList;
    QuranDataSource db;
    FilterableAdapter<String> filterAdapter;
    /**
     * Results of the last tafseer search in the order shown: the main data source first, then each
     * installed source. Row i of the list is element i here.
     */
    List<Verse> tafseerResults = new ArrayList<>();
    /**
     * Recognized phrases of the last voice search, or null once the query is typed or edited.
     */
    ArrayList<String> voicePhrases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        db = new QuranDataSource(this);
        queryText = findViewById(R.id.etSearch);
        typeGroup = findViewById(R.id.rgSearchType);
        allWordsBox = findViewById(R.id.cbAllWords);
        resultList = findViewById(R.id.lvResults);
        List<String> letters = Arrays.asList(getResources().getStringArray(R.array.arabic_letters));
        GridView keyboard = findViewById(R.id.gvKeyboard);
        keyboard.setAdapter(new KeyboardAdapter(this, letters));
        // append adds the letter at the end of the query, not at the cursor.
        keyboard.setOnItemClickListener((parent, view, position, id) -> queryText.append(letters.get(position)));
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // a typed or edited query is no longer a voice search
                voicePhrases = null;
                // Null while the tafseer option is checked, so typing does not touch tafseer
                // results already shown.
                if (filterAdapter != null) {
                    filterAdapter.getFilter().filter(s);
                }
            }
        });
        // Changing the option reloads the list and drops any tafseer results shown.
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> showColumn());
        findViewById(R.id.btnSearchTafseer).setOnClickListener(v -> searchTafseer());
        View voiceButton = findViewById(R.id.btnVoice);
        // The button shows only when the stored setting parses as true. A missing setting uses the
        // default "false", so the button is hidden.
        voiceButton.setVisibility(Boolean.parseBoolean(PrefsHelper.getSettingValue(this, "voiceMode2", "false")) ? View.VISIBLE : View.GONE);
        voiceButton.setOnClickListener(v -> startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), VOICE_REQUEST));
        resultList.setOnItemClickListener((parent, view, position, id) -> openResult(position));
        // Runs once at start, so the checked option's list is in place before any typing.
        showColumn();
    }

    // Quran text and translation list every verse, filtered by the query; tafseer waits for the button
    private void showColumn() {
        // Cleared first so that, with tafseer checked, the text watcher and openResult see no
        // filter.
        filterAdapter = null;
        resultList.setAdapter(null);
        if (typeGroup.getCheckedRadioButtonId() == R.id.rbTafseer) {
            return;
        }
        // Any option other than Quran, the translation one included, loads the ur_1 column.
        String column = typeGroup.getCheckedRadioButtonId() == R.id.rbQuran ? "ar_clean" : "ur_1";
        filterAdapter = new FilterableAdapter<>(this, R.layout.list_item, db.getColumnValues(column));
        resultList.setAdapter(filterAdapter);
        // Applies the current query at once, so switching options keeps the typed filter.
        filterAdapter.getFilter().filter(queryText.getText());
    }

    private String[] searchWords() {
        // Trims, then splits on runs of whitespace: "  a  b " gives {"a", "b"}. An empty query
        // gives a single empty word, which is why searchTafseer checks for it first.
        return queryText.getText().toString().trim().split("\\s+");
    }

    private void searchTafseer() {
        if (queryText.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Enter the words to search", Toast.LENGTH_SHORT).show();
            return;
        }
        // When tafseer was not already checked, this fires the group listener. That runs
        // showColumn and leaves filterAdapter null, so openResult then reads tafseerResults.
        typeGroup.check(R.id.rbTafseer);
        String[] words = searchWords();
        Boolean allWords = allWordsBox.isChecked();
        // Copied into a new list so the other sources can be appended to it.
        tafseerResults = new ArrayList<>(db.searchTranslation(words, allWords, "tafseer_1"));
        TibyanDatabase tibyan = new TibyanDatabase(this);
        // Each further source is searched only when its database is in place; a missing one adds
        // nothing.
        if (tibyan.isLinked()) {
            tafseerResults.addAll(tibyan.search(words, allWords, "Tafseer"));
        }
        SiraatDatabase siraat = new SiraatDatabase(this);
        if (siraat.isLinked()) {
            tafseerResults.addAll(siraat.search(words, allWords, "tafseerText"));
        }
        ZiaTafseerDataSource zia = new ZiaTafseerDataSource(this);
        if (zia.isDatabaseReady()) {
            tafseerResults.addAll(zia.searchTafseer(words, allWords, "tafseer_1"));
        }
        QuranDataDatabase noor = new QuranDataDatabase(this);
        if (noor.isLinked()) {
            tafseerResults.addAll(noor.search(words, allWords, "tafseer_1"));
        }
        HasanaatTafseerDataSource hasanaat = new HasanaatTafseerDataSource(this);
        if (hasanaat.isDatabaseReady()) {
            tafseerResults.addAll(hasanaat.searchTafseer(words, allWords, "tafseer_1"));
        }
        List<String> rows = new ArrayList<>();
        List<String> sources = new ArrayList<>();
        for (Verse verse : tafseerResults) {
            // the part shown starts at the first search word that the text holds
            String word = words[0];
            for (String w : words) {
                if (verse.getTafseer1().contains(w)) {
                    word = w;
                    break;
                }
            }
            rows.add(QuranTextUtils.getStrPart(verse.getTafseer1(), word, 100));
            // rows and sources are filled in the same loop, so each stays index-aligned with
            // tafseerResults.
            sources.add(verse.getExtra2());
        }
        resultList.setAdapter(new TaggedFontAdapter(this, R.layout.tv, rows, sources));
    }

    private void openResult(int position) {
        Intent intent = new Intent(this, ReadingView5Combine.class);
        // the reader puts a stored voice word in place of the search key; only a voice search keeps one
        PrefsHelper.saveSettingValue(this, "voice_word", " ");
        // A null filter means the list shows the tafseer results placed by searchTafseer.
        if (filterAdapter == null) {
            Verse verse = tafseerResults.get(position);
            intent.putExtra("ayat_id", (int) verse.getAyaId());
            intent.putExtra("selectionType", "Tafseer");
            // The source name stored with the result tells the reader which tafseer to show.
            intent.putExtra("tafseerType", verse.getExtra2());
            String[] words = searchWords();
            String[] extras = {"inputString", "inputString2", "inputString3", "inputString4"};
            // At most four words are passed. Five query words fill inputString to inputString4,
            // and the fifth is dropped.
            for (int i = 0; i < words.length && i < extras.length; i++) {
                intent.putExtra(extras[i], words[i]);
            }
        } else {
            // rows end with the verse id in brackets, "text [id]"
            String row = filterAdapter.getItem(position);
            // For a row "text [12]" this passes 12. parseInt throws if the brackets do not hold a
            // number.
            intent.putExtra("ayat_id", Integer.parseInt(TextUtils2.getTextBetweenSquareBrackets2(row)));
            // The translation option is passed as Urdu_1.
            intent.putExtra("selectionType", typeGroup.getCheckedRadioButtonId() == R.id.rbQuran ? "Quran" : "Urdu_1");
            // after a voice search the part from the spoken phrase on is passed, and the phrase is
            // stored as "voice_word" for the reader to highlight
            intent.putExtra("inputString", voicePhrases == null ? row : QuranTextUtils.getVoiceWordPart(row, voicePhrases, 100, this));
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed recognition leaves the query as it was.
        if (requestCode == VOICE_REQUEST && resultCode == RESULT_OK && data != null) {
            ArrayList<String> phrases = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The recognizer orders its results best first, so the first phrase becomes the query.
            queryText.setText(phrases.get(0));
            // Set after setText because setText fires the text watcher, which clears voicePhrases.
            // In the other order the phrases would be lost at once.
            voicePhrases = phrases;
        }
    }
}

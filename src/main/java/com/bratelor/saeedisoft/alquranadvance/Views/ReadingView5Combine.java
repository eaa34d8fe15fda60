/*
 * Shows a page of Quran verses around currentAyaId. Each verse gets an Arabic edit text, a
 * translation edit text, an options button that opens a tafseer menu, and a hidden tafseer edit
 * text. The surah and juz side lists, the go-to dialog, horizontal flings and the arrow buttons
 * all set currentAyaId, clear useIntentExtras and call loadContent, which rebuilds the page from
 * quranDb; only the first load reads search extras from the launching intent and highlights the
 * match. Audio runs through one MediaPlayer: playAudio plays one view, and the completion listener
 * moves on with getNextTextView or turns the page with auto-play. onCreate must run initFields,
 * bindViews, setupClickListeners and initReadingSettings before the first loadContent, because
 * later steps dereference fields that earlier ones assign.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.quran.db.AppConfig;
import app.quran.db.DownloadLinks;
import app.quran.db.HasanaatTafseerDataSource;
import app.quran.db.QuranDataDatabase;
import app.quran.db.QuranDataSource;
import app.quran.db.SiraatDatabase;
import app.quran.db.TibyanDatabase;
import app.quran.db.ZiaTafseerDataSource;
import app.data.model.Verse;
import app.quran.util.FileUtils;
import app.quran.util.PrefsHelper;
import app.quran.util.QuranTextUtils;
import app.quran.util.TextUtils2;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuItemInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.bratelor.saeedisoft.alquranadvance.R;
import org.apache.commons.lang3.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ReadingView5Combine extends AppCompatActivity {
    ImageView collapseButton;
    Button surahTitleButton;
    Button ayaTitleButton;
    Button paraTitleButton;
    ScrollView readingScroll;
    LinearLayout upperShelf;
    LinearLayout collapseLayout;
    ListView leftMenuList;
    ListView rightMenuList;
    ViewGroup textContainer;
    NavigationView leftNavView;
    MediaPlayer mediaPlayer;
    /**
     * Holds the Arabic and translation views of the current page in pairs: index 2k is the Arabic
     * view of ayaEntries entry k and 2k+1 is its translation. loadContent clears and refills it.
     * setAlternateVisibility, updateTextSizes, getNextTextView and the search highlights all
     * depend on this even/odd layout, so a new kind of view must not be added to this list.
     */
    List<AppCompatEditText> mainTextViews;
    /**
     * One tafseer view per verse, in ayaEntries order, each tagged with its verse id and starting
     * GONE. findTextViewByTag, hideTafseerViews and updateTafseerText find entries by comparing
     * tags as integers, so the list must hold only the current page's views.
     */
    List<AppCompatEditText> tafseerTextViews;
    QuranDataSource quranDb;
    ZiaTafseerDataSource auxTafseerStore;
    QuranDataDatabase thirdTafseerStore;
    HasanaatTafseerDataSource fourthTafseerStore;
    SharedPreferences bookInfoPrefs;
    Typeface arabicTypeface;
    Typeface urduTypeface;
    ProgressDialog audioProgress;
    FloatingActionButton stopAudioButton;
    LinearLayout textViewsLayout;
    FloatingActionButton editModeEnableButton;
    FloatingActionButton editModeDisableButton;
    ViewGroup navContainer;
    FloatingActionMenu actionMenu;
    FloatingActionButton bookmarkButton;
    FloatingActionButton changeColorButton;
    FloatingActionButton viewArUrButton;
    ImageView nextButton;
    ImageView prevButton;
    /**
     * Verse id from the intent's "ayat_id" extra. It is refreshed only while useIntentExtras is
     * true; later pages keep the old value, and loadContent uses it only to find the matched
     * entry.
     */
    int intentAyaId;
    TibyanDatabase tafseerStore;
    SiraatDatabase irfanStore;
    /**
     * True only until the first navigation: the list clicks, the go-to dialog and both page-turn
     * methods set it false, so later loadContent calls skip the intent extras and all search
     * highlighting.
     */
    Boolean useIntentExtras = true;
    /**
     * The verse id that loadContent passes to getAyasNearby to build the page. Page turns move it
     * by 11 and it is saved as "lastReadPage" after each rebuild.
     */
    int currentAyaId = 1;
    Context appContext;
    Boolean showArabicText = true;
    Boolean showTranslationText = true;
    /**
     * Holds a drawable resource id once loadPreferences has read "borderID"; applyBorder uses it
     * as the scroll view's background, and setLayoutForOrientation swaps it for a landscape
     * variant only when it equals R.drawable.border_2.
     */
    int borderId = R.color.white;
    Boolean canGoBack = true;
    String ayatTextColor;
    String translationTextColor;
    private int topPadding = 0;
    private int leftPadding = 0;
    private int currentSurah = 1;
    Boolean isUrduVersion = false;
    private GestureDetector gestureDetector;
    private FloatingActionButton fontSizeButton;
    private int fontSize;
    private Boolean dialogVisible;
    /**
     * Chooses where onTextViewSelected looks up tafseer: 1 uses quranDb, 2 tafseerStore, 3
     * irfanStore. Any other value looks up quranDb but shows nothing.
     */
    private int arabicMode = 1;
    /**
     * Chooses the translation text in loadContent's plain reading branch when isUrduVersion is
     * true: 2 reads irfanStore by verse id, and every other value uses the entry's getUrdu1.
     */
    private int kanzulMode = 1;
    private List<Verse> ayaEntries;
    private Boolean tafseerLoaded = false;
    private NavigationView rightNavView;
    private int tafseerFontSize;
    private SharedPreferences permissionPrefs;
    private String logTag = "_info";
    /**
     * The view whose audio playAudio last started. The completion listener continues from it, so
     * it must point into the current mainTextViews for getNextTextView to find the next view.
     */
    private EditText lastAudioText;
    private boolean audioEnabled = true;
    /**
     * Set only in applyViewOptions. When true, getNextTextView steps two places, from Arabic view
     * to Arabic view.
     */
    private boolean arabicOnly = false;
    /**
     * Makes extractZipFiles run at most once per activity instance. It is set before extraction
     * starts, so a failed attempt is not retried.
     */
    private boolean contentInitialized = false;
    private String tafseerTextColor;
    private int translationFontSize;
    private boolean permissionRequested;
    private int ayatFontSize;
    private int menuIdTafseerFour;
    private int menuIdTafseerThree;
    private int menuIdTafseerTwo;
    private int menuIdTafseerSix;
    private int menuIdTafseerFive;
    /**
     * The popup click handler tells items apart by id: the bookmark item has no id set and is
     * matched as 0, copy is 100, and the tafseer items use 2 to 7. These values must stay distinct
     * from one another.
     */
    private int menuIdTafseerOne = 2;
    private String tafseerType;

    {
        // Assigned in an instance initializer, which runs before any constructor body, so all six
        // tafseer ids are set before onCreate builds a popup.
        menuIdTafseerTwo = 3;
        menuIdTafseerThree = 4;
        menuIdTafseerFour = 5;
        menuIdTafseerFive = 6;
        menuIdTafseerSix = 7;
    }

    /**
     * Shows or hides mainTextViews by position. Even indexes are Arabic and odd ones are
     * translation. Example: with two verses the list is [ar0, ur0, ar1, ur1], and (true, false)
     * leaves ar0 and ar1 visible and sets ur0 and ur1 GONE. Tafseer views and option buttons are
     * not touched.
     */
    final void setAlternateVisibility(Boolean showEven, Boolean showOdd) {
        int index = 0;
        for (EditText editText : mainTextViews) {
            boolean show;
            if (index % 2 == 0) {
                show = showEven;
            } else {
                show = showOdd;
            }
            if (show) {
                editText.setVisibility(View.VISIBLE);
            } else {
                editText.setVisibility(View.GONE);
            }
            index++;
        }
    }

    /**
     * Wires every control bound in bindViews, so it must run after bindViews; the handlers also
     * read appContext and the data stores set in initFields.
     */
    private void setupClickListeners() {
        leftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideLeftMenu(true);
                // List position p is surah p + 1, and aya number 0 is asked for, so the page
                // starts at that surah's verse numbered 0, the number playAudio maps to the
                // Bismillah file. A result of 0 or below closes the menu and leaves the page as it
                // is.
                int ayaId = quranDb.getAyaIdByNumberAndSurah(0, position + 1);
                Log.i("_show", " id " + ayaId);
                dialogVisible = false;
                useIntentExtras = false;
                if (ayaId > 0) {
                    currentAyaId = ayaId;
                    loadContent(false);
                }
            }
        });
        rightMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideRightMenu(true);
                // Position p in the juz list stands for para p + 1. As with the surah list, a
                // non-positive id closes the menu without reloading.
                int ayaId = quranDb.getAyaIdByPara(position + 1);
                Log.i("_show", " id " + ayaId);
                dialogVisible = false;
                useIntentExtras = false;
                if (ayaId > 0) {
                    currentAyaId = ayaId;
                    loadContent(false);
                }
            }
        });
        // Opening one side menu first closes the other without animation, so both are never open
        // together.
        paraTitleButton.setOnClickListener(view -> {
            if (leftMenuList.getVisibility() == View.VISIBLE) {
                hideLeftMenu(false);
            }
            showRightMenu();
        });
        surahTitleButton.setOnClickListener(view -> {
            if (rightMenuList.getVisibility() == View.VISIBLE) {
                hideRightMenu(false);
            }
            showLeftMenu();
        });
        ayaTitleButton.setOnClickListener(view -> {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View gotoView = inflater.inflate(R.layout.goto_window, null);
            EditText editText = (EditText) gotoView.findViewById(R.id.etAyaNumber);
            TextView tvAya = (TextView) gotoView.findViewById(R.id.tvAya);
            Button btnGo = (Button) gotoView.findViewById(R.id.btnGo);
            // The verse count of the current surah is both shown as the allowed range and used as
            // the upper bound when the typed number is checked.
            int ayaCount = quranDb.countAyasInSurah(currentSurah);
            Log.i("_show", "Total " + ayaCount + " surah" + currentSurah);
            tvAya.setText(String.format("%d - %d", 1, ayaCount));
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
            builder.setView(gotoView);
            final androidx.appcompat.app.AlertDialog dialog = builder.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            btnGo.setOnClickListener(view3 -> {
                String input = editText.getText().toString().trim();
                // isDigitsOnly accepts an empty string, and then parseInt throws. The catch below
                // refuses it like any other invalid input, and the dialog stays open.
                if (TextUtils.isDigitsOnly(input)) {
                    try {
                        int ayaNumber = Integer.parseInt(input);
                        int ayaId = quranDb.getAyaIdByNumberAndSurah(ayaNumber, currentSurah);
                        Log.i("_show", " id " + ayaId);
                        useIntentExtras = false;
                        // A number is accepted only when the lookup finds a positive id and the
                        // number does not exceed ayaCount; the dialog stays open on rejection. A
                        // run of digits beyond the int range, such as eleven nines, also fails in
                        // parseInt and reaches the catch.
                        if (ayaId <= 0 || ayaNumber > ayaCount) {
                            Toast.makeText(this, "آیت نمبر موجود نہیں" + currentAyaId, Toast.LENGTH_SHORT).show();
                        } else {
                            currentAyaId = ayaId;
                            loadContent(false);
                            dialog.dismiss();
                        }
                    } catch (Exception error) {
                        Toast.makeText(this, "Invalid Input", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Invalid Input", Toast.LENGTH_SHORT).show();
                }
            });
        });
        nextButton.setOnClickListener(view -> goToPreviousPage());
        prevButton.setOnClickListener(view -> goToNextPage(false));
        // The icon always reflects the new state: showing the shelf sets the "less" icon, hiding
        // it sets the "more" icon. collapseLayout below repeats the same toggle, so both targets
        // must stay in step.
        collapseButton.setOnClickListener(view -> {
            if (upperShelf.getVisibility() == View.GONE) {
                upperShelf.setVisibility(View.VISIBLE);
                collapseButton.setImageResource(R.drawable.ic_expand_less_black_24dp);
            } else {
                upperShelf.setVisibility(View.GONE);
                collapseButton.setImageResource(R.drawable.ic_expand_more_black_24dp);
            }
        });
        collapseLayout.setOnClickListener(view -> {
            if (upperShelf.getVisibility() == View.GONE) {
                upperShelf.setVisibility(View.VISIBLE);
                collapseButton.setImageResource(R.drawable.ic_expand_less_black_24dp);
            } else {
                upperShelf.setVisibility(View.GONE);
                collapseButton.setImageResource(R.drawable.ic_expand_more_black_24dp);
            }
        });
        fontSizeButton.setOnClickListener(view -> {
            actionMenu.close(true);
            final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = inflater.inflate(R.layout.font_size_slider, null);
            SeekBar seekBar = (SeekBar) dialogLayout.findViewById(R.id.seekBar2);
            TextView fontTextView = (TextView) dialogLayout.findViewById(R.id.font_textview);
            // The slider and its preview text both start at the current fontSize, so the dialog
            // opens at the size in use.
            seekBar.setProgress(fontSize);
            fontTextView.setTextSize(fontSize);
            seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this, fontTextView));
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
            builder.setMessage("Choose Font Size");
            builder.setView(dialogLayout);
            builder.setPositiveButton("Set", new SeekBarSaveListener(this, seekBar));
            builder.setNegativeButton("Cancel", new NoOpClickListener(this));
            builder.create();
            builder.show();
        });
        changeColorButton.setOnClickListener(view -> {
            actionMenu.close(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
            builder.setTitle("Choose Color");
            builder.setPositiveButton("آیات", new ArabicColorClickListener(this));
            builder.setNegativeButton("ترجمہ", new UrduColorClickListener(this));
            builder.show();
        });
        viewArUrButton.setOnClickListener(view -> {
            androidx.appcompat.app.AlertDialog.Builder builder;
            builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
            builder.setTitle("ویو کی آپشن");
            builder.setPositiveButton("صرف آیات دیکھیں", new ArabicOnlyViewListener(this));
            builder.setNegativeButton("صرف ترجمہ دیکھیں", new TranslationOnlyViewListener(this));
            builder.setNeutralButton("دونوں دیکھیں", new DefaultsClickListener(this));
            builder.show();
        });
        // Passing 0 makes showBookmarkDialog fall back to currentAyaId, the page's centre verse.
        bookmarkButton.setOnClickListener(view -> {
            actionMenu.close(true);
            showBookmarkDialog(0);
        });
        editModeEnableButton.setOnClickListener(view -> {
            actionMenu.close(true);
            setEditMode(true);
        });
        editModeDisableButton.setOnClickListener(view -> {
            actionMenu.close(true);
            setEditMode(false);
        });
        // A tap on the reading area closes both side menus without animation.
        readingScroll.setOnClickListener(view -> {
            hideRightMenu(false);
            hideLeftMenu(false);
        });
        stopAudioButton.setOnClickListener(view -> {
            stopAudio();
        });
    }

    /**
     * The setting key is AppConfig.debugEnabled turned into a string, and its default is "true".
     * The nav bar is shown when the parsed value is true and hidden otherwise.
     */
    private void applyNavVisibility() {
        if (QuranTextUtils.parseBooleanOrTrue(PrefsHelper.getSettingValue(appContext, AppConfig.debugEnabled + "", "true"))) {
            navContainer.setVisibility(View.VISIBLE);
        } else {
            navContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before any touch is expected, since dispatchTouchEvent feeds every event to
     * gestureDetector. onCreate calls it last.
     */
    private void initGestureDetector() {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                Log.i("_events", "onDown");
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                Log.i("_events", "onSingleTapConfirmed");
                return super.onSingleTapConfirmed(motionEvent);
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                actionMenu.isShown();
                Log.i("_events", "onDoubleTap");
                return super.onDoubleTap(motionEvent);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Log.i("_events", "onSingleTapUp");
                return super.onSingleTapUp(motionEvent);
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
                // A horizontal swipe needs |dx| greater than |dy|, and both |dx| and |velocityX|
                // above 100 pixels. Example: dx = 150, dy = 40, velocityX = 300 turns to the next
                // page; dx = -150 with the same values turns back; dx = 80 does nothing. An
                // exception, such as a null start event, returns false.
                boolean handled = true;
                try {
                    float deltaY = motionEvent1.getY() - motionEvent.getY();
                    float deltaX = motionEvent1.getX() - motionEvent.getX();
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(deltaX) > 100 && Math.abs(velocityX) > 100) {
                            if (deltaX > 0) {
                                goToNextPage(false);
                            } else {
                                goToPreviousPage();
                            }
                        }

                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                    handled = false;
                }
                return handled;
            }
        };
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    /**
     * Settings are stored as strings. Colours stay strings and are parsed later by
     * setTextColorFromString, which logs a bad value and keeps the current colour. Padding, border
     * and sizes are parsed here, so a non-numeric value throws NumberFormatException, which
     * initReadingSettings does not catch around this call.
     */
    private void loadPreferences() {
        Boolean.parseBoolean(PrefsHelper.getSettingValue(appContext, "showBordersForTextView", "false"));
        ayatTextColor = PrefsHelper.getSettingValue(appContext, "ayatTextColor", "-5805056");
        translationTextColor = PrefsHelper.getSettingValue(appContext, "transTextColor", "-10004673");
        tafseerTextColor = PrefsHelper.getSettingValue(appContext, "tfsTextColor", "-16748800");
        topPadding = Integer.parseInt(PrefsHelper.getSettingValue(appContext, "topPadding", "10"));
        leftPadding = Integer.parseInt(PrefsHelper.getSettingValue(appContext, "leftPadding", "10"));
        borderId = Integer.parseInt(PrefsHelper.getSettingValue(appContext, "borderID", "2131165379"));
        ayatFontSize = Integer.parseInt(PrefsHelper.getSettingValue(appContext, "ayatFontSize", "20"));
        translationFontSize = Integer.parseInt(PrefsHelper.getSettingValue(appContext, "transFontSize", "20"));
        tafseerFontSize = Integer.parseInt(PrefsHelper.getSettingValue(appContext, "tfsFontSize", "20"));
    }

    /**
     * Each of the three files is queued for download only when missing. They are the files
     * playAudio picks for a verse numbered 0: the Arabic Bismillah, its translation, and silence
     * when the translation is absent.
     */
    private void downloadInitialAudio() {
        String bismillahPath = AppConfig.arSoundsDir2 + "Bismillah.mp3";
        String trnaslationPath = AppConfig.urSoundsDirSlash + "Bismillahtranslate.mp3";
        String silencePath = AppConfig.soundsDir + "silence.mp3";
        if (!QuranTextUtils.fileExists(bismillahPath)) {
            QuranTextUtils.enqueueDownload(DownloadLinks.primaryLink, AppConfig.arSoundsRelative, "Bismillah.mp3", appContext, false, "Downloading Bismillah", "Downloading...");
        }

        Log.d(logTag, "checkInitialAudio: " + trnaslationPath);
        if (!QuranTextUtils.fileExists(trnaslationPath)) {
            Log.d(logTag, "checkInitialAudio: " + trnaslationPath + "  not exists");
            Log.d(logTag, "checkInitialAudio: src " + DownloadLinks.secondaryLink);
            Log.d(logTag, "checkInitialAudio: dest " + AppConfig.urSoundsRelative);
            QuranTextUtils.enqueueDownload(DownloadLinks.secondaryLink, AppConfig.urSoundsRelative, "Bismillahtranslate.mp3", appContext, false, "Downloading Bismillah Translation", "Downloading...");

        }
        Log.d(logTag, "checkInitialAudio: " + silencePath);
        if (!QuranTextUtils.fileExists(silencePath)) {
            Log.d(logTag, "checkInitialAudio: " + "src " + DownloadLinks.tertiaryLink);
            Log.d(logTag, "checkInitialAudio: " + "dest " + AppConfig.soundsRelative);
            Log.d(logTag, "checkInitialAudio: " + silencePath + "  not exists");
            QuranTextUtils.enqueueDownload(DownloadLinks.tertiaryLink, AppConfig.soundsRelative, "silence.mp3", appContext, false, "Downloading Audio", "Downloading...");
        }
    }

    /**
     * Reads the two source modes, sets up fullscreen, fonts, language, preferences, border and nav
     * bar, then starts the audio downloads and a one-time zip extraction. It needs appContext from
     * initFields and readingScroll and navContainer from bindViews.
     */
    final void initReadingSettings() {
        arabicMode = QuranTextUtils.parseIntOr(PrefsHelper.getSettingValue(appContext, AppConfig.firstSourceId + "", "1"), 1);
        kanzulMode = QuranTextUtils.parseIntOr(PrefsHelper.getSettingValue(appContext, AppConfig.defaultMode + "", "1"), 1);

        // Net effect is fullscreen on. setFullscreen(true) sets the flag, toggleFullscreen flips
        // it off, and setFlags below sets it again.
        setFullscreen(true);
        toggleFullscreen();

        arabicTypeface = PrefsHelper.loadTypeface("Al_Mushaf", appContext);
        urduTypeface = PrefsHelper.loadTypeface("nastaleeq", appContext);

        checkLanguage();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadPreferences();
        fontSize = PrefsHelper.loadSettingsObject(appContext).getFontSize();
        applyBorder(readingScroll);
        applyNavVisibility();
        // Download and extraction errors are swallowed so the page still loads. Only an exception
        // from extractZipFiles leads to the storage permission request.
        try {
            downloadInitialAudio();
            if (!contentInitialized) {
                contentInitialized = true;
                try {
                    extractZipFiles();
                } catch (Exception error) {
                    requestStoragePermission();
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Handles three cases. If a rationale should be shown, it explains and then requests. If the
     * request was made before and no rationale is due, which the platform reports after the user
     * refused with "don't ask again", it sends the user to the app's settings page. Otherwise it
     * requests directly. Request code 100 is used for the request and 101 for the settings screen.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Explain why the permission is needed, then request it.
                androidx.appcompat.app.AlertDialog.Builder builder;
                builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", (dialog, which) -> {
                    dialog.cancel();
                    ActivityCompat.requestPermissions(
                            ReadingView5Combine.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                builder.show();

            } else if (permissionPrefs.getBoolean(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                // Permission was requested before: send the user to the app settings.
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(appContext);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", (dialog, which) -> {
                    dialog.cancel();
                    permissionRequested = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 101);
                    Toast.makeText(
                            getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
            // Recorded after any of the three branches, under the permission's name. This is what
            // sends later calls with no rationale into the settings branch. commit writes
            // synchronously.
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            editor.commit();   //It will commit all variables into "permissionStatus" file
        } else {
            //You already have the permission, just go ahead.
            proceedAfterPermission();
        }
    }

    private void proceedAfterPermission() {
    }

    /**
     * The padding is symmetric: leftPadding on both sides and topPadding on top and bottom.
     * Example: with the defaults of 10 and 10, each edge gets 10 pixels.
     */
    private void applyBorder(View view) {
        view.setBackgroundResource(borderId);
        view.setPadding(leftPadding, topPadding, leftPadding, topPadding);
    }

    /**
     * Starts one UnzipTask per listed path containing ".zip". Each task rescans both sound folders
     * and unpacks every archive it finds, and unzipFile is synchronized on this activity, so the
     * tasks unpack one at a time.
     */
    private void extractZipFiles() {
        String parentPath = AppConfig.arSoundsPath;
        List<String> files = FileUtils.listFilesRecursively(new File(parentPath));
        for (String path : files) {
            if (path.contains(".zip")) {
                UnzipTask task = new UnzipTask();
                task.execute();
            }
        }

    }

    /**
     * The default "urduVersion" means a missing setting counts as the Urdu version. The flag is
     * only ever set true here, never back to false.
     */
    private void checkLanguage() {
        try {
            String language = PrefsHelper.getSettingValue(appContext, "lang", "urduVersion");
            if (language.equals("urduVersion")) {
                isUrduVersion = true;
            }
        } catch (Exception error) {
            Log.d("_setting", error.toString());
        }
    }

    /**
     * Applies the same enabled state to every tafseer view and every Arabic and translation view
     * on the page.
     */
    private void setEditMode(boolean shouldEnable) {
        Toast.makeText(appContext, "ENABLE EDIT MODE " + shouldEnable, Toast.LENGTH_SHORT).show();
        for (EditText editText : tafseerTextViews) {
            if (shouldEnable) {
                QuranTextUtils.setEditTextEnabled(editText, true);
            } else {
                QuranTextUtils.setEditTextEnabled(editText, false);
            }
        }

        for (EditText editText : mainTextViews) {
            if (shouldEnable) {
                QuranTextUtils.setEditTextEnabled(editText, true);
            } else {
                QuranTextUtils.setEditTextEnabled(editText, false);
            }
        }
    }



    /**
     * Rebuilds the page for currentAyaId. It stops audio, drops the old views, reads the intent
     * extras on the first load, fetches ayaEntries, sets the titles, computes the Arabic highlight
     * range, builds four views per verse, applies search highlights, and saves the position. When
     * the argument is true, audio starts from the first view; goToNextPage(true) passes this
     * during audio playback.
     */
    private void loadContent(Boolean loadContent) {
        stopAudio();
        ayaTitleButton.setText(" ");
        resetViews();
        // The two lists and the container are cleared together, because the tag lookups and the
        // even/odd pairing assume they describe only the current page.
        mainTextViews.clear();
        tafseerTextViews.clear();
        readingScroll.requestFocus();
        textContainer.removeAllViews();
        Boolean isReadingMode = false;
        String inputString2 = "";
        String inputString3 = "";
        String inputString4 = "";
        String selectionType = "";
        String inputString = "";
        String searchKey = "";
        Intent intent = getIntent();
        if (useIntentExtras) {
            intentAyaId = intent.getIntExtra("ayat_id", 0);
            selectionType = intent.getStringExtra("selectionType");
            inputString = intent.getStringExtra("inputString");
            inputString2 = intent.getStringExtra("inputString2");
            inputString3 = intent.getStringExtra("inputString3");
            inputString4 = intent.getStringExtra("inputString4");
            tafseerType = intent.getStringExtra("tafseerType");
            Log.d(logTag, "makeView: tafseer type = " + tafseerType);
            isReadingMode = intent.getBooleanExtra("isReadingMode", false);

            Log.i("_intent", "receive = " + intentAyaId);
            Log.i("_intent", "receive search type = " + selectionType);
            // On the first load the page is centred on the intent's verse, replacing currentAyaId.
            currentAyaId = intentAyaId;
            searchKey = PrefsHelper.getIntentValue(appContext, "searchKey");
            // A stored search key shorter than three characters is replaced by the intent's
            // inputString. A null key stays null, and logging it can throw, which the try below
            // absorbs.
            if (searchKey != null) {
                if (searchKey.length() < 3) {
                    searchKey = inputString;
                }
            }
            if (QuranTextUtils.parseBooleanOr("true", false)) {
                String searchKeyy = PrefsHelper.getSettingValue(appContext, "voice_word", " ");
                if (!QuranTextUtils.isBlank(searchKeyy)) {
                    searchKey = searchKeyy;
                }
            }
            try {
                Log.i("_key", searchKey);
            } catch (Exception ignored) {
            }
        }
        Log.d("_view", currentAyaId + "");
        ayaEntries = quranDb.getAyasNearby(currentAyaId);
        // A search result's place on the page, which may start before it (ids 1-8 start at 1).
        int match = 0;
        // When no entry carries intentAyaId, as on later pages or with a 0 extra, match stays 0
        // and highlights go to the first verse.
        for (int i = 0; i < ayaEntries.size(); i++) {
            if (ayaEntries.get(i).getAyaId() == intentAyaId) match = i;
        }
        try {
            // The surah title comes from the first entry and the juz from the second. An aya
            // number of 0 is shown as a blank. Example: surah id 2 reads getSurahNames()[1], and
            // para id 3 reads getJuzNames()[2].
            int ayaNumber = ayaEntries.get(0).getAyaNumber();
            String str = ayaNumber + "";
            if (str.equals("0")) {
                str = " ";
            }
            String surahName = QuranTextUtils.getSurahNames()[ayaEntries.get(0).getSurahId() - 1];
            int juzId = ayaEntries.get(1).getParaId();
            String juzName = QuranTextUtils.getJuzNames()[juzId - 1];
            updateTitlesFromParts(juzName, str, surahName);
        } catch (Exception error) {
            Log.d("_error", error.toString());
            paraTitleButton.setText(" ");
            String surahName = QuranTextUtils.getSurahNames()[ayaEntries.get(0).getSurahId() - 1];
            surahTitleButton.setText(surahName);
            surahTitleButton.setTypeface(arabicTypeface);
            int ayaNumber = ayaEntries.get(0).getAyaNumber();
            String str = ayaNumber + "";
            ayaTitleButton.setText(str);
        }
        // A missing selection type becomes "empty", which the block after the loop treats like
        // reading mode.
        if (selectionType == null) {
            selectionType = "empty";
        }
        int startIndex = 0;
        int endIndex = 0;
        // Finds where the search key starts in the verse's Arabic by counting words before it in
        // inputString, then highlights from there to the last character. Example: with the prefix
        // "a b c", countSpaces gives 2 and ordinalIndexOf(prefix, " ", 2) gives 3, the index of
        // the last space; each "و " in the prefix adds one to that offset.
        if (useIntentExtras && selectionType.equals("Quran")) {
            try {
                Log.i("_intent", "search key = " + searchKey);
                Log.i("_intent", "input string = " + inputString);
                // If searchKey is not in inputString, indexOf returns -1 and substring throws. The
                // catch then leaves startIndex and endIndex at 0.
                int characterIndex2 = inputString.indexOf(searchKey);
                String searchKey2 = inputString.substring(0, characterIndex2).trim();
                Log.i("_intent", "prefixPart " + searchKey2);
                int spaceCount = TextUtils2.countSpaces(searchKey2);
                Log.i("_intent", "space count = " + spaceCount);
                int occurrenceIndex = StringUtils.ordinalIndexOf(searchKey2, " ", spaceCount);
                Log.i("_intent", "highlightIndex " + occurrenceIndex);
                int wowIndex = StringUtils.countMatches(searchKey2, "و ");
                Log.i("_intent", "wow count = " + wowIndex);
                int finalIndex = occurrenceIndex + wowIndex;
                Log.i("_intent", "highlightIndex Combine " + finalIndex);
                // The range is measured in the matched entry's Arabic, the same text the posted
                // setText puts into view 2 * match.
                String searchKey3 = ayaEntries.get(match).getArabic();
                Log.i("_intent", "full aya = " + searchKey3);
                String searchKey4 = searchKey3.substring(finalIndex);
                int occurrenceIndex2 = StringUtils.ordinalIndexOf(searchKey2, " ", wowIndex);
                if (occurrenceIndex2 > 0)
                    occurrenceIndex2 = occurrenceIndex2 - 1;
                int index = searchKey4.indexOf(searchKey.toCharArray()[0]);
                searchKey4 = searchKey4.substring(occurrenceIndex2 + index);
                // startIndex is where the trimmed tail begins in the full verse, and endIndex is
                // the index of its last character, so the range runs to the end of the verse.
                startIndex = searchKey3.indexOf(searchKey4);
                endIndex = searchKey3.length() - 1;
                Log.i("_intent", "aya = " + searchKey4);
            } catch (Exception error) {
                Log.i("_intent", "isSearchLoaded " + error.getMessage());
            }
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Per verse, textContainer receives four views in this order: Arabic, translation, options
        // button, tafseer. Only the first two go into mainTextViews, keeping its even/odd pairing.
        for (int i = 0; i < ayaEntries.size(); i++) {
            final AppCompatEditText arabicTextView = (AppCompatEditText) inflater.inflate(R.layout.textview_item, null);
            QuranTextUtils.setEditTextEnabled(arabicTextView, false);
            int finalI = i;
            arabicTextView.post(() -> {
                String arabic = ayaEntries.get(finalI).getArabic();
                String cleanedArabic = arabic.replace("\u0610", "");
                arabicTextView.setText(cleanedArabic);
            });
            arabicTextView.getCurrentTextColor();
            arabicTextView.setTypeface(arabicTypeface);
            // Action 1 is MotionEvent.ACTION_UP, so audio starts when the finger lifts. Returning
            // false lets the edit text handle the touch as well.
            arabicTextView.setOnTouchListener((view, motionEvent) -> {
                if (1 == motionEvent.getAction()) {
                    hideRightMenu(false);
                    hideLeftMenu(false);
                    playAudio(arabicTextView);
                }
                return false;
            });
            // The colour string is parsed as a signed decimal ARGB int. A value that fails to
            // parse leaves the layout's colour.
            setTextColorFromString(arabicTextView, ayatTextColor);
            arabicTextView.setTextSize(ayatFontSize);
            if (!showArabicText) {
                arabicTextView.setVisibility(View.GONE);
            }
            // Tags are Long verse ids. Other code reads them back with toString and parses them,
            // so they must stay numeric.
            arabicTextView.setTag(Long.valueOf(ayaEntries.get(i).getAyaId()));
            // Overwritten once per verse inside the loop, and again after the loop with
            // currentAyaId, which is the value that remains.
            PrefsHelper.saveSettingValue(appContext, "lastReadPage", ayaEntries.get(i).getAyaId() + "");
            final AppCompatEditText urduTextView = (AppCompatEditText) inflater.inflate(R.layout.textview_item, null);
            urduTextView.setTextSize(translationFontSize);
            QuranTextUtils.setEditTextEnabled(urduTextView, false);
            if (ViewSettings.shouldShowBorders(appContext)) {
                arabicTextView.setBackgroundResource(R.drawable.border_simple);
                urduTextView.setBackgroundResource(R.drawable.border_simple);
            }
            // More than two characters of inputString counts as search mode. In the branches
            // below, posted runnables run in posting order, so when isUrduVersion is false the
            // getSurahTitle post runs after the getUrdu1 post and its text is the one that stays.
            if (inputString != null && inputString.length() > 2) {
                if (selectionType.equals("Urdu_1")) {
                    urduTextView.post(() -> {
                        urduTextView.setText(ayaEntries.get(finalI).getUrdu1());
                        urduTextView.setTypeface(urduTypeface);
                    });
                } else {
                    urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getUrdu1()));
                    if (!isUrduVersion) {
                        urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getSurahTitle()));
                    }
                }
                Log.d("_info", "yes search mode");
            } else {
                Log.d("_info", "no search mode - simple read mode");
                if (PrefsHelper.getIntentValue(appContext, "urduType").equals("Urdu_1")) {
                    urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getUrdu1()));
                    if (!isUrduVersion) {
                        urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getSurahTitle()));
                    }
                    Log.i("_intent", "kanzul iman");
                } else {
                    if (PrefsHelper.getIntentValue(appContext, "urduType").equals("Urdu_2")) {
                        urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getUrdu1()));
                        if (!isUrduVersion) {
                            urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getSurahTitle()));
                        }
                        Log.i("_intent", "irfan ul quran");
                    } else {
                        // Neither urduType setting matched, so the language and kanzulMode decide.
                        // Mode 2 queries irfanStore on the UI thread and falls back to getUrdu1 if
                        // that lookup throws.
                        if (isUrduVersion) {
                            if (kanzulMode == 1) {
                                urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getUrdu1()));
                            } else {
                                if (kanzulMode == 2) {
                                    try {
                                        int id = QuranTextUtils.parseIntOr(ayaEntries.get(i).getAyaId() + "", 0);
                                        String urduTextId = irfanStore.getUrduTextById(id);
                                        urduTextView.post(() -> {
                                            urduTextView.setText(urduTextId);
                                        });
                                        Log.d("_info", "kanzul irfan :" + urduTextId);
                                    } catch (Exception error) {
                                        Log.d("_info", error.toString());
                                        urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getUrdu1()));
                                    }
                                } else {
                                    urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getUrdu1()));
                                }
                            }
                        }
                        if (!isUrduVersion) {
                            urduTextView.post(() -> urduTextView.setText(ayaEntries.get(finalI).getSurahTitle()));
                        }
                        Log.i("_intent", "kanzul iman");
                    }
                }
            }
            if (isUrduVersion) {
                urduTextView.setTypeface(urduTypeface);
            }
            // Black is the fallback colour, kept only when translationTextColor fails to parse on
            // the next line.
            urduTextView.setTextColor(Color.BLACK);
            setTextColorFromString(urduTextView, translationTextColor);
            if (!showTranslationText) {
                urduTextView.setVisibility(View.GONE);
            }
            // Tagged with the same verse id as its Arabic view and tafseer view, so
            // onTextViewSelected can find the matching tafseer.
            urduTextView.setTag(Long.valueOf(ayaEntries.get(i).getAyaId()));
            arabicTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                }
            });

            // Gaining focus or being clicked toggles this verse's tafseer through
            // onTextViewSelected.
            urduTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        onTextViewSelected(view);
                    }
                }
            });
            urduTextView.setOnClickListener(v -> onTextViewSelected(v));
            urduTextView.clearFocus();
            mainTextViews.add(arabicTextView);
            mainTextViews.add(urduTextView);
            textContainer.addView(arabicTextView);
            textContainer.addView(urduTextView);
            // The options button carries the verse id as its tag. The popup handler reads that
            // tag, so each menu acts on its own verse.
            final ImageView btnMoreOption = (ImageView) inflater.inflate(R.layout.more_option_button, null);
            btnMoreOption.setTag(Long.valueOf(ayaEntries.get(i).getAyaId()));
            // A tafseer item is added only when its store reports it is linked or ready, so the
            // item list can differ between installs.
            DroppyMenuPopup.Builder popupMenu = new DroppyMenuPopup.Builder(appContext, btnMoreOption);
            DroppyMenuItemInterface menuItemOne = new DroppyMenuItem("حوالہ محفوظ کریں");
            popupMenu.addMenuItem(menuItemOne);
            popupMenu.addSeparator();
            DroppyMenuItemInterface menuItemCopyOption = new DroppyMenuItem("تفسیر کاپی کریں");
            menuItemCopyOption.setId(100);
            popupMenu.addMenuItem(menuItemCopyOption);
            popupMenu.addSeparator();
            new DroppyMenuItem("s");
            String khazinulIrfan = "خزائن العرفان";
            DroppyMenuItemInterface menuItemTwoSub = new DroppyMenuItem(khazinulIrfan);
            menuItemTwoSub.setId(menuIdTafseerOne);
            popupMenu.addMenuItem(menuItemTwoSub);
            popupMenu.addSeparator();

            // add item for tibyan only when exists
            if (tafseerStore.isLinked()) {
                String tibyan = "تبیان القرآن";
                DroppyMenuItemInterface menuItemTwoSubB = new DroppyMenuItem(tibyan);
                menuItemTwoSubB.setId(menuIdTafseerTwo);
                popupMenu.addMenuItem(menuItemTwoSubB);
                popupMenu.addSeparator();
            }

            // add item for siraat-ul-irfan only when exists
            if (irfanStore.isLinked()) {
                String menuItemNameThree = "صراط الجنان";
                DroppyMenuItemInterface menuItemThree = new DroppyMenuItem(menuItemNameThree);
                menuItemThree.setId(menuIdTafseerThree);
                popupMenu.addMenuItem(menuItemThree);
                popupMenu.addSeparator();
            }

            // menu item for ziaul quran
            try {
                // Wrapped in try because initFields swallows a failed ZiaTafseerDataSource
                // constructor, which leaves auxTafseerStore null; the null call then throws and
                // the item is left out.
                if (auxTafseerStore.isDatabaseReady()) {
                    String menuItemNameFour = "ضیاالقرآن";
                    DroppyMenuItemInterface menuItemFour = new DroppyMenuItem(menuItemNameFour);
                    menuItemFour.setId(menuIdTafseerFour);
                    popupMenu.addMenuItem(menuItemFour);
                    popupMenu.addSeparator();
                }
            } catch (Exception ignored) {

            }

            // menu item for Noor ul irfan
            if (thirdTafseerStore.isLinked()) {
                String menuItemName5 = "نورالعرفان";
                DroppyMenuItemInterface menuItemFive = new DroppyMenuItem(menuItemName5);
                menuItemFive.setId(menuIdTafseerFive);
                popupMenu.addMenuItem(menuItemFive);
                popupMenu.addSeparator();
            }

            // menu item for Tafseer Hasanaat
            if (fourthTafseerStore.isDatabaseReady()) {
                String menuItemTitle = "تفسیرالحسنات";
                DroppyMenuItemInterface menuItemsix = new DroppyMenuItem(menuItemTitle);
                menuItemsix.setId(menuIdTafseerSix);
                popupMenu.addMenuItem(menuItemsix);
                popupMenu.addSeparator();
            }
            // Id 0 bookmarks this verse. Id 100 copies the verse's tafseer text when it is at
            // least three characters long, and otherwise asks the user to open the tafseer first.
            // Ids 2 to 7 hide the other verses' tafseers, then load and toggle this verse's
            // tafseer from the chosen source.
            popupMenu.setOnClick((item, id) -> {
                Log.d(logTag, "makeView: menu clicked with id " + id);
                if (id == 0) {
                    int ayaId = QuranTextUtils.parseIntOr(btnMoreOption.getTag().toString().trim(), 0);
                    showBookmarkDialog(ayaId);
                } else if (id == 100) {
                    EditText tafseerView = findTextViewByTag(btnMoreOption.getTag().toString());
                    if (tafseerView != null) {
                        String text = tafseerView.getText().toString();
                        if (text.length() >= 3) {
                            QuranTextUtils.copyToClipboard(appContext, tafseerView.getText().toString());
                        } else {
                            Toast.makeText(appContext, "تفسیر اوپن کریں پھر دوبارہ یہ آپشن استعمال کریں", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(appContext, "null", Toast.LENGTH_SHORT).show();
                    }
                } else if (id == menuIdTafseerTwo) {
                    hideTafseerViews(btnMoreOption.getTag().toString());
                    showTafseerTextA(btnMoreOption.getTag().toString());
                } else if (id == menuIdTafseerThree) {
                    hideTafseerViews(btnMoreOption.getTag().toString());
                    showIrfanTafseer(btnMoreOption.getTag().toString());
                } else if (id == menuIdTafseerOne) {
                    hideTafseerViews(btnMoreOption.getTag().toString());
                    showAyaTafseer(btnMoreOption.getTag().toString());
                } else if (id == menuIdTafseerFour) {
                    hideTafseerViews(btnMoreOption.getTag().toString());
                    showTafseerTextB(btnMoreOption.getTag().toString());
                } else if (id == menuIdTafseerFive) {
                    hideTafseerViews(btnMoreOption.getTag().toString());
                    showAyaTranslation(btnMoreOption.getTag().toString());
                } else if (id == menuIdTafseerSix) {
                    hideTafseerViews(btnMoreOption.getTag().toString());
                    showAyaCommentary(btnMoreOption.getTag().toString());
                }
            });
            // Offsets the popup by a quarter of the display width plus 30 pixels. Example: on a
            // display 1080 pixels wide the offset is 270 + 30 = 300.
            int horizontalOffset = getWindowManager().getDefaultDisplay().getWidth() / 4;
            popupMenu.build().setOffsetX(horizontalOffset + 30);
            textContainer.addView(btnMoreOption);
            // Runs once per verse, each time over every main view added so far, so after the last
            // verse the whole page follows the "viewOptions" setting. setAlternateVisibility sets
            // every main view's visibility, including any GONE applied above.
            applyViewOptions();
            // Starts empty, GONE and not editable. It gets its text only when a tafseer source is
            // chosen, or from the tafseer search branch below.
            final AppCompatEditText tafseerTextView = (AppCompatEditText) inflater.inflate(R.layout.textview_item, null);
            tafseerTextView.setTextSize(tafseerFontSize);
            tafseerTextView.setOnClickListener(view -> {
                hideRightMenu(false);
                hideLeftMenu(false);
            });
            tafseerTextView.setText("");
            tafseerTextView.setTypeface(urduTypeface);
            setTextColorFromString(tafseerTextView, tafseerTextColor);
            if (ViewSettings.shouldShowBorders(appContext)) {
                tafseerTextView.setBackgroundResource(R.drawable.border_simple);
            }
            tafseerTextView.setTag(Long.valueOf(ayaEntries.get(i).getAyaId()));
            tafseerTextView.setVisibility(View.GONE);
            QuranTextUtils.setEditTextEnabled(tafseerTextView, false);
            tafseerTextViews.add(tafseerTextView);
            textContainer.addView(tafseerTextView);
        }
        Log.i("_intent", "search key = " + searchKey);
        Log.i("_intent", "Selection type = " + selectionType);
        // Highlighting happens only on the first load. Quran, reading mode, empty and Tafseer
        // selections take the first branch; any other selection type highlights the translation
        // text instead.
        if (useIntentExtras) {
            if ((selectionType.equals("Quran")) || (isReadingMode) || (selectionType.equals("empty") || (selectionType.equals("Tafseer")))) {
                // Inside the first branch, only a Tafseer search outside reading mode fills a
                // tafseer view. Quran, reading and empty selections get no tafseer here.
                if (selectionType.equals("Tafseer") && !isReadingMode && !selectionType.equals("empty")) {
                    Log.d(logTag, "makeView: search type" + tafseerType);
                    Log.i("_intent", "tafseer search inside");
                    // The result is shown in the searched verse's tafseer view.
                    tafseerTextViews.get(match).setVisibility(View.VISIBLE);
                    // tafseerType picks the store. Irfan and the default use quranDb's tafseer1;
                    // Tibyan and Siraat look up by aya number and surah id; Zia and Noor create a
                    // new store object for each lookup.
                    if (tafseerType.equals(AppConfig.sourceIrfan)) {
                        tafseerTextViews.get(match).setText(quranDb.getAyaById(intentAyaId).getTafseer1());
                    } else if (tafseerType.equals(AppConfig.sourceTibyan)) {
                        Log.d(logTag, "makeView: search type" + tafseerType);
                        Verse ayaById = quranDb.getAyaById(intentAyaId);
                        int ayaNumber = ayaById.getAyaNumber();
                        int surahId = ayaById.getSurahId();
                        Verse tafseerByNumberAndSurahId = tafseerStore.getTafseerByAyah(ayaNumber, surahId);
                        AppCompatEditText editText = tafseerTextViews.get(match);
                        String tafseer1 = tafseerByNumberAndSurahId.getTafseer1();
                        editText.setText(tafseer1);

                    } else if (tafseerType.equals(AppConfig.sourceSiraat)) {
                        Log.d(logTag, "makeView: search type" + tafseerType);
                        Verse ayaById = quranDb.getAyaById(intentAyaId);
                        Log.i("_tag", ayaById.toString());
                        Verse tafseerByAyah = irfanStore.getTafseerByAyah(ayaById.getAyaNumber(), ayaById.getSurahId());
                        AppCompatEditText editText = tafseerTextViews.get(match);
                        // The Siraat source's tafseer is HTML, so it is converted to a Spanned
                        // before display, as updateTafseerText also does for that source.
                        String html = tafseerByAyah.getTafseer1();
                        Spanned spanned = Html.fromHtml(html);
                        CharSequence charSequence = spanned;
                        editText.setText(charSequence);
                    } else if (tafseerType.equals(AppConfig.sourceZia)) {
                        Log.d(logTag, "makeView: search type" + tafseerType);
                        Verse ayaById = new ZiaTafseerDataSource(appContext).findAyaById(intentAyaId);
                        Log.i("_tag", ayaById.toString());
                        Verse tafseerByAyah = new ZiaTafseerDataSource(appContext).findAyaBySurahAndNumber(ayaById.getAyaNumber(), ayaById.getSurahId());
                        AppCompatEditText editText = tafseerTextViews.get(match);
                        String tafseer1 = tafseerByAyah.getTafseer1();
                        editText.setText(tafseer1);
                    } else if (tafseerType.equals(AppConfig.sourceNoor)) {
                        Log.d(logTag, "makeView: search type");
                        Verse ayaById = new QuranDataDatabase(appContext).getTafseerById(intentAyaId);
                        Log.i("_tag", ayaById.toString());
                        Verse tafseerByAyah = new QuranDataDatabase(appContext).getTafseerByAyah(ayaById.getAyaNumber(), ayaById.getSurahId());
                        String tafseer1 = tafseerByAyah.getTafseer1();
                        tafseerTextViews.get(match).setText(tafseer1);
                        Log.d(logTag, "makeView: search type" + tafseerType + " text " + tafseerTextViews.get(match).getText());
                    } else if (tafseerType.equals(AppConfig.sourceHasanaat)) {
                        Log.d(logTag, "makeView: search type" + tafseerType);
                        // for Hasanaat
                        Verse ayaByIdForHasanat = fourthTafseerStore.findAyaById(intentAyaId);
                        Log.i("_tag", ayaByIdForHasanat.toString());
                        Verse tafseerByAyahForHasanat = fourthTafseerStore.findAyaBySurahAndNumber(ayaByIdForHasanat.getAyaNumber(), ayaByIdForHasanat.getSurahId());
                        tafseerTextViews.get(match).setText(tafseerByAyahForHasanat.getTafseer1());
                    } else {
                        tafseerTextViews.get(match).setText(quranDb.getAyaById(intentAyaId).getTafseer1());
                    }
                    // An empty inputString skips the highlight, the scroll and the Arabic
                    // typeface, and the tafseer text still shows. The four input strings are
                    // joined with commas for highlightWords.
                    if (!inputString.isEmpty()) {
                        tafseerTextViews.get(match).setTypeface(arabicTypeface);
                        Log.i("_key", "highlight tafseer " + inputString);
                        Log.i("_key", "highlight tafseer data " + tafseerTextViews.get(match).getText());
                        QuranTextUtils.highlightWords(inputString + "," + inputString2 + "," + inputString3 + "," + inputString4, tafseerTextViews.get(match));
                        QuranTextUtils.scrollToText(readingScroll, tafseerTextViews.get(match), inputString);
                        tafseerLoaded = true;
                    }
                }
            } else {
                // Other selection types highlight the first match of searchKey in the translation
                // of the matched verse, at index 2 * match + 1.
                Log.i("_intent", "not equal to quran");
                if (!searchKey.isEmpty()) {
                    Log.i("_key", "highlight " + searchKey);
                    // Posted like the translation text itself, so it runs once that text is set.
                    final String highlightKey = searchKey;
                    final EditText translationView = mainTextViews.get(2 * match + 1);
                    translationView.post(() -> QuranTextUtils.highlightFirstMatch(highlightKey, translationView, appContext));
                }
            }
            if (selectionType.equals("Quran")) {
                // Uses the range computed earlier. When that computation failed, the range stays
                // 0..0. Posted like the Arabic text itself, so it runs once that text is set.
                final int highlightStart = startIndex, highlightEnd = endIndex;
                final EditText arabicView = mainTextViews.get(2 * match);
                arabicView.post(() -> QuranTextUtils.highlightRange(highlightStart, highlightEnd, arabicView));
                Log.d(logTag, "makeView: Quran ifselection type " + selectionType);
            }
        }
        // Records the page centre as the last read position, overwriting the per-verse values
        // saved in the loop.
        PrefsHelper.saveSettingValue(appContext, "lastReadPage", currentAyaId + "");
        // The go-to dialog bounds and looks up aya numbers in currentSurah, so it follows the
        // first verse on the page.
        currentSurah = ayaEntries.get(0).getSurahId();
        if (tafseerLoaded) {
            tafseerLoaded = false;
        }
        if (loadContent) {
            // Posted like the verse texts, which playAudio reads to tell Arabic from translation.
            final EditText firstView = mainTextViews.get(0);
            firstView.post(() -> playAudio(firstView));
        }
    }

    /**
     * Compares tags with ==, that is by object identity, and returns the view right after the
     * first match. It returns null when nothing matches or when the match is the last view,
     * because the index error is caught.
     */
    private EditText findPairedView(EditText currentView) {
        try {
            for (int i = 0; i < mainTextViews.size(); i++) {
                if (mainTextViews.get(i).getTag() == currentView.getTag()) {
                    return mainTextViews.get(i + 1);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private void goToPreviousPage() {
        useIntentExtras = false;
        // Going back is allowed only when currentAyaId is at least 8. The value then drops by 11;
        // an id below 1 loads the page from id 1.
        canGoBack = currentAyaId >= 8;
        if (canGoBack) {
            currentAyaId -= 11;
            // The scroll position is reset before the rebuild so the new page opens at its top.
            readingScroll.scrollTo(0, 0);
            loadContent(false);
            textViewsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.push_left_in));
            Log.i("_list", "" + mainTextViews.size());
            Log.i("_list", "aya id = " + currentAyaId);
        }
    }

    /**
     * Adds 11 first and checks the limit afterwards. Example: 6330 becomes 6341 and loads. 6340
     * becomes 6351, which is above 6349, so it is clamped to 6349 and the page is not reloaded.
     * The argument is passed to loadContent to start audio on the new page.
     */
    private void goToNextPage(Boolean loadContent) {
        useIntentExtras = false;
        currentAyaId += 11;
        if (currentAyaId <= 6349) {
            readingScroll.scrollTo(0, 0);
            loadContent(loadContent);
            textViewsLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.push_right_in));
        } else {
            currentAyaId = 6349;
        }
        Log.i("_list", "" + mainTextViews.size());
        Log.i("_list", "aya id = " + currentAyaId);

    }

    /**
     * Returns a Configuration orientation constant; 2 is ORIENTATION_LANDSCAPE, the value
     * setLayoutForOrientation tests for.
     */
    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Plays the sound for one view, chosen by the verse id in its tag and by whether its text has
     * Arabic diacritics. It marks the view as lastAudioText so the completion listener can
     * continue from it.
     */
    private void playAudio(EditText editText) {
        String str = "";
        try {
            str = editText.getText().toString();
        } catch (Exception error) {
            // If the text cannot be read, the page is turned with auto-play and the method still
            // goes on with an empty string.
            goToNextPage(true);
        }
        Log.d(logTag, "playAudioArabic: text " + str);
        String testTag = editText.getTag().toString();
        Log.d(logTag, "playAudioArabic: tag = " + testTag);
        if (audioEnabled) {
            try {
                Log.d(logTag, "playAudioArabic: " + editText.getTag().toString());
                List<Integer> ayaNumAndSurahIdById = new ArrayList<>();
                // The lookup returns two values: index 0 is the aya number, and index 1 is used as
                // the folder name under the Arabic and translation sound folders.
                ayaNumAndSurahIdById = quranDb.getAyaNumAndSurahById(QuranTextUtils.parseIntOr(editText.getTag().toString(), 0));
                lastAudioText = editText;
                // reset returns the player to its idle state, the only state in which
                // setDataSource may be called.
                mediaPlayer.reset();
                String dataSource = "";
                int ayaNumber = ayaNumAndSurahIdById.get(0);
                int fileName = ayaNumAndSurahIdById.get(1);
                // Without the Arabic folder for this surah, the method returns without playing,
                // even for a translation view.
                String pathToCheck = AppConfig.arSoundsDir2 + fileName;
                if (!QuranTextUtils.fileExists(pathToCheck)) {
                    return;
                }
                Log.d(logTag, "playAudioArabic: aya number : " + ayaNumber);
                // A verse numbered 0 plays Bismillah.mp3 for Arabic text. Translation text plays
                // the Bismillah translation file, or silence.mp3 when that file is missing.
                if (ayaNumber == 0) {
                    pathToCheck = AppConfig.arSoundsDir2 + fileName;
                    Log.d(logTag, "playAudioArabic: pathToCheck " + pathToCheck);
                    if (!QuranTextUtils.fileExists(pathToCheck)) {
                        return;
                    }
                    if (QuranTextUtils.containsDiacritics(str)) {
                        dataSource = AppConfig.arSoundsDir2 + "Bismillah.mp3";
                    } else {
                        String path = AppConfig.urSoundsDirSlash + "Bismillahtranslate.mp3";
                        if (QuranTextUtils.fileExists(path)) {
                            dataSource = path;
                        } else {
                            dataSource = AppConfig.soundsDir + "silence.mp3";
                        }
                    }
                } else {
                    String numberPart = ayaNumAndSurahIdById.get(1).toString();
                    String folderPath = AppConfig.arSoundsDir2 + numberPart;
                    // Text without diacritics counts as translation, so its sound comes from the
                    // translation folder of the same number.
                    if (!QuranTextUtils.containsDiacritics(str)) {
                        folderPath = AppConfig.urSoundsDirSlash + numberPart;
                    }
                    // A missing folder skips straight to the next view's audio, recursing through
                    // playAudio.
                    if (!QuranTextUtils.fileExists(folderPath)) {
                        if (ayaNumber != 0) {
                            playAudio(getNextTextView(editText));
                        }
                        return;
                    }
                    List<String> files;
                    try {
                        files = FileUtils.listFilesRecursively(new File(folderPath));
                    } catch (Exception error) {
                        if (ayaNumber != 0) {
                            playAudio(getNextTextView(editText));
                        }
                        Log.d(logTag, "playAudioArabic: " + error.toString());
                        return;
                    }
                    // The file is picked by position in the listing. Example: aya number 5 plays
                    // files.get(4), the fifth name listed. A folder with fewer files throws, and
                    // the catch below handles it.
                    dataSource = folderPath + "/" + files.get(ayaNumber - 1);
                    Log.d(logTag, "playAudioArabic: " + dataSource);
                }
                // prepare runs synchronously on the UI thread before playback starts. Only after
                // start succeeds does the stop button appear and the view get highlighted.
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepare();
                mediaPlayer.start();
                stopAudioButton.setVisibility(View.VISIBLE);
                highlightText(editText);
            } catch (Exception error) {
                Log.d(logTag, "playAudioArabic: " + error.toString());
                // Any playback failure, such as a missing file, leads to the storage permission
                // check.
                requestStoragePermission();
            }
        }
    }

    /**
     * Finds the tafseer view whose tag has the same integer value as the given string, or returns
     * null. A non-numeric string throws NumberFormatException.
     */
    private EditText findTextViewByTag(String str) {

        Log.d("_info", "tag = " + str);
        for (EditText editText : tafseerTextViews) {
            if (Integer.parseInt(str.toString()) == Integer.parseInt(editText.getTag().toString())) {
                return editText;
            }
        }
        return null;
    }

    // Hides the other verses' tafseers; the tapped verse's is left to updateTafseerText, which
    // toggles it.
    private void hideTafseerViews(String tag) {
        for (EditText editText : tafseerTextViews) {
            if (Integer.parseInt(tag) != Integer.parseInt(editText.getTag().toString())) {
                editText.setVisibility(View.GONE);
            }
        }
    }

    private void resetViews() {
    }

    /**
     * Does nothing when the menu is already GONE. Otherwise it hides the menu, with the slide-out
     * animation only when asked.
     */
    private void hideRightMenu(Boolean withAnimation) {
        if (rightNavView.getVisibility() != View.GONE) {
            rightNavView.setVisibility(View.GONE);
            if (withAnimation) {
                rightNavView.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.push_right_out));
            }
        }
    }

    /**
     * Colours are signed decimal ARGB ints. Example: "-16777216" is 0xFF000000, opaque black. A
     * value that fails to parse is logged and the view keeps its colour.
     */
    private void setTextColorFromString(EditText aya, String str) {
        try {
            aya.setTextColor(Integer.parseInt(str));
        } catch (Exception error) {
            Log.i("_color", "setColor" + error.toString());
        }
    }

    private void hideLeftMenu(Boolean withAnimation) {
        if (leftNavView.getVisibility() != View.GONE) {
            leftNavView.setVisibility(View.GONE);
            if (withAnimation) {
                leftNavView.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.push_left_out));
            }
        }
    }

    /**
     * Sets every Arabic and translation view to the single fontSize and restores the colour for
     * its parity. Tafseer views are not changed.
     */
    final void updateTextSizes() {
        int index = 0;
        for (EditText editText : mainTextViews) {
            editText.setTextSize(fontSize);
            String color = index % 2 == 0 ? ayatTextColor : translationTextColor;
            setTextColorFromString(editText, color);
            index++;
        }
    }

    /**
     * Only one main view has the yellow background at a time. The scroll target is the view's y
     * inside its container.
     */
    private void highlightText(EditText currentEditText) {
        try {
            for (EditText editText : mainTextViews) {
                // Clearing to transparent also removes any border drawable set in loadContent from
                // the main views.
                editText.setBackgroundColor(Color.TRANSPARENT);
            }
            float yOver = currentEditText.getY();
            int offset = (int) yOver;
            readingScroll.smoothScrollTo(0, offset);
            currentEditText.setBackgroundColor(Color.YELLOW);
        } catch (Exception error) {
            Log.d(logTag, "highlightActiveEditText: " + error.toString());
        }
    }

    /**
     * Sets or clears only the fullscreen bit and keeps the window's other flags.
     */
    private void setFullscreen(boolean on) {
        WindowManager.LayoutParams attrs;
        attrs = getWindow().getAttributes();
        if (on) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Must run first in onCreate. It sets appContext and the data stores that bindViews,
     * initReadingSettings and loadContent use. A failure in the Zia constructor leaves
     * auxTafseerStore null.
     */
    private void initFields() {
        appContext = this;
        quranDb = new QuranDataSource(appContext);
        thirdTafseerStore = new QuranDataDatabase(appContext);
        try {
            auxTafseerStore = new ZiaTafseerDataSource(appContext);
        } catch (Exception ignored) {

        }
        tafseerStore = new TibyanDatabase(appContext);
        irfanStore = new SiraatDatabase(appContext);
        fourthTafseerStore = new HasanaatTafseerDataSource(appContext);
        mainTextViews = new ArrayList<>();
        tafseerTextViews = new ArrayList<>();
        bookInfoPrefs = getSharedPreferences("book_info", Context.MODE_PRIVATE);
        permissionPrefs = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        mediaPlayer = new MediaPlayer();
        // When a sound ends, playback moves to the next view after lastAudioText. If there is
        // none, the page is turned and audio starts on the new page.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            try {
                findPairedView(lastAudioText);
                EditText nextTextView = getNextTextView(lastAudioText);
                if (nextTextView == null) {
                    goToNextPage(true);
                } else {
                    playAudio(nextTextView);
                }
                Log.d(logTag, "onCompletion: next aya id =" + nextTextView.getTag().toString());
            } catch (Exception error) {
                Log.d(logTag, "onCompletion: " + error.toString());
            }
        });
    }

    /**
     * In landscape (2) the aya title gets weight 0.5, and otherwise weight 10. Only border_2 has a
     * landscape background, so other borders are left alone.
     */
    private void setLayoutForOrientation(int orientation) {
        LinearLayout.LayoutParams layoutParams = null;
        if (orientation == 2) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 0.5f;
            ayaTitleButton.setLayoutParams(layoutParams);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 10;
            ayaTitleButton.setLayoutParams(layoutParams);
        }
        if (borderId == R.drawable.border_2) {
            if (orientation == 2) {
                readingScroll.setBackgroundResource(R.drawable.border_2_land);
            } else {
                readingScroll.setBackgroundResource(R.drawable.border_2);
            }
        }
    }

    /**
     * Also wires the settings button directly and builds the progress dialog that UnzipTask shows.
     * It needs appContext, so it runs after initFields.
     */
    private void bindViews() {
        stopAudioButton = findViewById(R.id.fabBtnStopAudio);
        textContainer = (ViewGroup) findViewById(R.id.textviews_contiainer);
        nextButton = findViewById(R.id.btnNext);
        prevButton = findViewById(R.id.btnPrev);
        surahTitleButton = findViewById(R.id.btnTitleSurah);
        ayaTitleButton = findViewById(R.id.btnTitleAya);
        paraTitleButton = findViewById(R.id.btnTitlePara);
        ImageView btnSettings = findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(view -> startActivity(new Intent(appContext, ViewSettings.class)));
        // Same view id as textContainer, so the page-turn animation plays on the container that
        // holds the verse views.
        textViewsLayout = findViewById(R.id.textviews_contiainer);
        readingScroll = findViewById(R.id.scrollView);
        upperShelf = findViewById(R.id.upperShelf);
        collapseLayout = findViewById(R.id.layoutCollapse);
        collapseButton = findViewById(R.id.btnCollapse);
        actionMenu = findViewById(R.id.fab);
        fontSizeButton = (FloatingActionButton) findViewById(R.id.fbtn_font_size);
        changeColorButton = (FloatingActionButton) findViewById(R.id.fbtnChangeColor);
        viewArUrButton = (FloatingActionButton) findViewById(R.id.fbtnViewArUr);
        bookmarkButton = (FloatingActionButton) findViewById(R.id.fbtnBm);
        editModeEnableButton = (FloatingActionButton) findViewById(R.id.fbtnEditModeEnable);
        editModeDisableButton = (FloatingActionButton) findViewById(R.id.fbtnEditModeDisable);
        leftMenuList = (ListView) findViewById(R.id.list_menu_items);
        ArrayAdapter<String> leftMenuAdapter = new ArrayAdapter<>(this, R.layout.list_item, QuranTextUtils.getSurahNames());
        leftMenuList.setAdapter(leftMenuAdapter);
        rightMenuList = (ListView) findViewById(R.id.list_menu_itemsRight);
        ArrayAdapter<String> rightMenuAdapter = new ArrayAdapter<>(this, R.layout.list_item, QuranTextUtils.getJuzNames());
        rightMenuList.setAdapter(rightMenuAdapter);
        leftNavView = (NavigationView) findViewById(R.id.navigationLeft);
        rightNavView = (NavigationView) findViewById(R.id.navigationRight);
        navContainer = (ViewGroup) findViewById(R.id.layoutNav);
        audioProgress = new ProgressDialog(appContext);
        audioProgress.setMessage("Please wait ... While Setting Audio Files ...");
        audioProgress.setIndeterminate(true);
        audioProgress.setCancelable(false);

    }

    /**
     * The aya title uses the Urdu typeface and the surah and juz titles use the Arabic one.
     */
    private void updateTitlesFromParts(String juzTitle, String ayaTitle, String surahTitle) {
        surahTitleButton.setText(surahTitle);
        ayaTitleButton.setText(ayaTitle);
        paraTitleButton.setText(juzTitle);
        ayaTitleButton.setTypeface(urduTypeface);
        surahTitleButton.setTypeface(arabicTypeface);
        paraTitleButton.setTypeface(arabicTypeface);
    }

    /**
     * "viewOptions" values "0" to "3" choose Arabic only, translation only, both, or both with
     * tafseer. Any other string falls to the default, which shows both. Options 3 and the default
     * return before the final log.
     */
    private void applyViewOptions() {
        String viewOptions = PrefsHelper.getIntentValue(appContext, "viewOptions");
        int optionSelected = -1;
        switch (viewOptions) {
            case "0":
                optionSelected = 0;
                break;
            case "1":
                optionSelected = 1;
                break;
            case "2":
                optionSelected = 2;
                break;
            case "3":
                optionSelected = 3;
                break;
            default:
                break;
        }
        String log = null;
        // every other option plays the translations too
        arabicOnly = false;
        switch (optionSelected) {
            case 0:
                // arabicOnly makes getNextTextView step by 2, so audio skips the translations.
                arabicOnly = true;
                log = "arabic";
                setAlternateVisibility(true, false);
                break;
            case 1:
                log = "urdu";
                setAlternateVisibility(false, true);
                break;
            case 2:
                log = "arabic+urdu";
                setAlternateVisibility(true, true);
                break;
            case 3:
                Log.d("_view", "arabic+urdu+tafseer");
                setAlternateVisibility(true, true);
                return;
            default:
                setAlternateVisibility(true, true);
                return;
        }
        Log.d("_view", log);
    }

    /**
     * Toggles the tafseer view whose tag matches: VISIBLE becomes GONE, and GONE or INVISIBLE
     * becomes VISIBLE. Text is replaced only when the new text is longer than two characters, so a
     * short result just toggles the old content.
     */
    private void updateTafseerText(String tag, String tafseerText, Boolean fromSiraat) {
        Log.d("_info", "tag = " + tag);
        for (EditText view : tafseerTextViews) {
            if (Integer.parseInt(tag.toString()) == Integer.parseInt(view.getTag().toString())) {
                if (view.getVisibility() == View.VISIBLE) {
                    Log.d("_info", "is visible");
                    view.setVisibility(View.GONE);
                } else if (view.getVisibility() == View.INVISIBLE) {
                    Log.d("_info", "is invisible");
                    view.setVisibility(View.VISIBLE);
                } else if (view.getVisibility() == View.GONE) {
                    Log.d("_info", "is gone");
                    view.setVisibility(View.VISIBLE);
                } else {
                    Log.d("_info", "no state");
                }
                if (tafseerText.length() > 2) {
                    // Siraat text is HTML and is drawn in black. Other sources are shown as plain
                    // text in tafseerTextColor.
                    if (fromSiraat) {
                        view.setTextColor(Color.BLACK);
                        // On API 24 and up a "Loading" placeholder shows first and the parse is
                        // posted to run later; older versions use the one-argument fromHtml at
                        // once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            view.setText("Loading");
                            view.post(() -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    view.setText(Html.fromHtml(tafseerText, Html.FROM_HTML_MODE_LEGACY));

                                }
                            });
                        } else {
                            view.setText(Html.fromHtml(tafseerText));
                        }
                    } else {
                        view.setText(tafseerText);
                        setTextColorFromString(view, tafseerTextColor);
                    }
                } else {
                    view.getVisibility();
                }
            }
        }
    }

    /**
     * An id above 0 bookmarks that verse. 0 or less falls back to the page's centre verse.
     */
    private void showBookmarkDialog(int id) {
        int ayaId = currentAyaId;
        if (id > 0) {
            ayaId = id;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View searchAlertView = inflater.inflate(R.layout.dialogue_bm, null);
        EditText typedWords = (EditText) searchAlertView.findViewById(R.id.etInput);
        TextView textView = (TextView) searchAlertView.findViewById(R.id.tvInfo);
        Button btnSearch = (Button) searchAlertView.findViewById(R.id.btnSave);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
        builder.setView(searchAlertView);
        final androidx.appcompat.app.AlertDialog alertA = builder.show();
        alertA.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        textView.setText("aya id " + ayaId);
        alertA.show();
        int finalId = ayaId;
        btnSearch.setOnClickListener(view -> {
            // The dialog closes before saving, and the note is trimmed before it is stored with
            // the verse id.
            alertA.dismiss();
            final String searchInput = typedWords.getText().toString().trim();
            Log.d(logTag, "showBookmarkDialogue: save bm for id " + finalId);
            quranDb.addBookmark(finalId, searchInput);
        });
    }

    /**
     * Opening is skipped when the menu is already visible, so the slide-in animation does not
     * replay.
     */
    private void showRightMenu() {
        if (rightNavView.getVisibility() != View.VISIBLE) {
            rightNavView.setVisibility(View.VISIBLE);
            rightNavView.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.push_left_in));
        }
    }

    private void showLeftMenu() {
        if (leftNavView.getVisibility() != View.VISIBLE) {
            leftNavView.setVisibility(View.VISIBLE);
            leftNavView.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.push_right_in));
        }
    }

    /**
     * Used before every page rebuild, on back and on pause. A failure is shown as a toast rather
     * than thrown.
     */
    private void stopAudio() {
        try {
            stopAudioButton.setVisibility(View.GONE);
            mediaPlayer.stop();
            // reset after stop returns the player to idle whatever state stop left it in, so the
            // next setDataSource in playAudio is valid.
            mediaPlayer.reset();

        } catch (Exception err) {
            Toast.makeText(appContext,
                    err.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The tag string is parsed with a -1 fallback. The verse is found in quranDb, and then its
     * tafseer5 text is toggled in through updateTafseerText.
     */
    private void showAyaTranslation(String str) {
        Verse aya = quranDb.getAyaById(QuranTextUtils.parseIntOrMinusOne(str));
        Log.i("_tag", aya.toString());
        Verse tafseerTibyan = quranDb.getAyaByNumberAndSurah(aya.getAyaNumber(), aya.getSurahId());
        Log.i("_tag", "received == " + tafseerTibyan.toString());
        updateTafseerText(str, tafseerTibyan.getTafseer5(), false);
        hideLeftMenu(false);
        hideRightMenu(false);
    }

    /**
     * Same lookup as showAyaTranslation, but shows the entry's extra1 text.
     */
    private void showAyaCommentary(String str) {
        Verse aya = quranDb.getAyaById(QuranTextUtils.parseIntOrMinusOne(str));
        Log.i("_tag", aya.toString());
        Verse tafseerTibyan = quranDb.getAyaByNumberAndSurah(aya.getAyaNumber(), aya.getSurahId());
        Log.i("_tag", "received == " + tafseerTibyan.toString());
        updateTafseerText(str, tafseerTibyan.getExtra1(), false);
        hideLeftMenu(false);
        hideRightMenu(false);
    }

    /**
     * Same lookup again, showing quranDb's tafseer1 for the verse.
     */
    private void showAyaTafseer(String str) {
        Verse aya = quranDb.getAyaById(QuranTextUtils.parseIntOrMinusOne(str));
        Log.i("_tag", aya.toString());
        Verse tafseerTibyan = quranDb.getAyaByNumberAndSurah(aya.getAyaNumber(), aya.getSurahId());
        Log.i("_tag", "received == " + tafseerTibyan.toString());
        updateTafseerText(str, tafseerTibyan.getTafseer1(), false);
        hideLeftMenu(false);
        hideRightMenu(false);
    }

    /**
     * Looks up by aya number and surah id in irfanStore and passes true, so updateTafseerText
     * renders the text as HTML.
     */
    private void showIrfanTafseer(String str) {
        Verse aya = quranDb.getAyaById(QuranTextUtils.parseIntOrMinusOne(str));
        Log.i("_tag", aya.toString());
        Verse tafseerIrfan = irfanStore.getTafseerByAyah(aya.getAyaNumber(), aya.getSurahId());
        Log.i("_tag", "received == " + tafseerIrfan.toString());
        updateTafseerText(str, tafseerIrfan.getTafseer1(), true);
        hideLeftMenu(false);
        hideRightMenu(false);
    }

    /**
     * Uses tafseerStore for the lookup by aya number and surah id, and shows the text as plain.
     */
    private void showTafseerTextA(String str) {
        Verse aya = quranDb.getAyaById(QuranTextUtils.parseIntOrMinusOne(str));
        Log.i("_tag", aya.toString());
        Verse tafseerTibyan = tafseerStore.getTafseerByAyah(aya.getAyaNumber(), aya.getSurahId());
        Log.i("_tag", "received == " + tafseerTibyan.toString());
        updateTafseerText(str, tafseerTibyan.getTafseer1(), false);
        hideLeftMenu(false);
        hideRightMenu(false);
    }

    /**
     * Both lookups go through auxTafseerStore, so a null store makes this throw. Its menu item is
     * added only when that store is ready.
     */
    private void showTafseerTextB(String str) {
        // ziaul quran
        Verse aya = auxTafseerStore.findAyaById(QuranTextUtils.parseIntOrMinusOne(str));
        Log.i("_tag", aya.toString());
        Verse ziaTafseer = auxTafseerStore.findAyaBySurahAndNumber(aya.getAyaNumber(), aya.getSurahId());
        Log.i("_tag", "received == " + ziaTafseer.toString());

        updateTafseerText(str, ziaTafseer.getTafseer1(), false);
        hideLeftMenu(false);
        hideRightMenu(false);
    }

    private void toggleFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // XOR flips the fullscreen bit: on becomes off and off becomes on.
        attrs.flags ^= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * Shows or hides the tapped verse's tafseer from the source chosen by arabicMode. Source 3 is
     * rendered as HTML.
     */
    private void onTextViewSelected(View view) {
        String tag = view.getTag().toString();
        Log.i("_tag", tag);
        Verse aya = quranDb.getAyaById(QuranTextUtils.parseIntOrMinusOne(tag));
        Log.i("_tag", aya.toString());
        Verse tafseer;
        switch (arabicMode) {
            case 1:
                tafseer = quranDb.getAyaByNumberAndSurah(aya.getAyaNumber(), aya.getSurahId());
                Log.i("_tag", "received == " + tafseer.toString());
                updateTafseerText(tag, tafseer.getTafseer1(), false);
                break;
            case 2:
                tafseer = tafseerStore.getTafseerByAyah(aya.getAyaNumber(), aya.getSurahId());
                Log.i("_tag", "received == " + tafseer.toString());
                updateTafseerText(tag, tafseer.getTafseer1(), false);
                break;
            case 3:
                tafseer = irfanStore.getTafseerByAyah(aya.getAyaNumber(), aya.getSurahId());
                Log.i("_tag", "received == " + tafseer.toString());
                updateTafseerText(tag, tafseer.getTafseer1(), true);
                break;
            // Any other mode performs the lookup but calls no update, so the tafseer view is left
            // unchanged.
            default:
                tafseer = quranDb.getAyaByNumberAndSurah(aya.getAyaNumber(), aya.getSurahId());
                break;
        }
        hideLeftMenu(false);
        hideRightMenu(false);
        hideLeftMenu(false);
        hideRightMenu(false);
    }

    /**
     * Returns the next view for audio, or null past the end. Example: a three-verse page has six
     * views; from the Arabic view at index 4 with arabicOnly set, index 6 is out of range and null
     * is returned, so the completion listener turns the page. A view not in the list gives indexOf
     * -1, which leads to index 0 or 1.
     */
    public EditText getNextTextView(EditText nearByEditText) {
        try {
            if (arabicOnly) {
                return mainTextViews.get(mainTextViews.indexOf(nearByEditText) + 2);
            }
            return mainTextViews.get(mainTextViews.indexOf(nearByEditText) + 1);
        } catch (Exception error) {
            Log.d(logTag, "getNextTextView: " + error.toString());
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The views get every touch first. The gesture detector then sees the same event, and its
        // result becomes the return value.
        super.dispatchTouchEvent(event);
        try {
            // A detector error returns false instead of throwing.
            return gestureDetector.onTouchEvent(event);
        } catch (Exception err) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopAudio();
    }

    /**
     * Only the orientation-dependent layout is redone here; the page is not rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = getOrientation();
        setLayoutForOrientation(orientation);
        Log.i("_test", orientation + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_view_1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Order matters: fields and stores, then views, then listeners, then settings, and then
        // the first page. The gesture detector comes last.
        initFields();
        bindViews();
        setupClickListeners();
        initReadingSettings();
        loadContent(false);
        initGestureDetector();
    }

    /**
     * Audio stops whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
    }

    /**
     * The player is released here and must not be used after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * Unpacks every entry of the archive under targetDir, creating folders as needed. Write errors
     * inside one entry are logged and that file is closed; other errors end the loop, and the
     * archive stream is always closed.
     */
    public synchronized void unzipFile(File zipFile, File targetDir) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            // The trailing separator makes the prefix check match whole folder names. Example:
            // with target /a/sounds, an entry that resolves to /a/sounds2/x.mp3 does not start
            // with "/a/sounds/" and is skipped.
            String targetRoot = targetDir.getCanonicalPath() + File.separator;
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                File entryFile = new File(targetDir, nextEntry.getName());
                // entries that would land outside the target folder are skipped
                if (!entryFile.getCanonicalPath().startsWith(targetRoot)) {
                    continue;
                }
                // A directory entry needs itself to exist, while a file entry needs its parent
                // folder.
                File parentFile = nextEntry.isDirectory() ? entryFile : entryFile.getParentFile();
                // This exception is caught by the outer catch, so unpacking stops at that entry
                // and the method returns without throwing.
                if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + parentFile.getAbsolutePath());
                }
                if (nextEntry.isDirectory()) {
                    continue;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                try {
                    while (true) {
                        // Copies in 8 KB chunks until read returns -1 at the end of the current
                        // entry.
                        int read = zipInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                } catch (Exception error) {
                    Log.d("_file", error.toString());
                } finally {
                    fileOutputStream.close();
                }
            }
        } catch (Exception error) {
            Log.d("_file", error.toString());
        } finally {
            // Closing the archive in finally releases the file even when an entry failed.
            zipInputStream.close();
            Log.d("_file", "completed");
        }
    }

    /**
     * Raw AsyncTask. onPreExecute runs on the UI thread, doInBackground on a worker thread, and
     * onPostExecute back on the UI thread, where the progress dialog is dismissed.
     */
    private class UnzipTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // Scans the Arabic sound folder first, then the translation folder. An exception from
            // either scan ends both.
            try {
                String parentPath = AppConfig.arSoundsPath;
                List<String> listFilesRecursively = FileUtils.listFilesRecursively(new File(parentPath));
                for (String path : listFilesRecursively) {
                    // Listed paths are treated as relative and prefixed with the folder path. Each
                    // archive unpacks into that folder and is then deleted, so a later scan does
                    // not unpack it again.
                    if (path.endsWith(".zip")) {
                        String fullPath = AppConfig.arSoundsDir2 + path;
                        unzipFile(new File(fullPath), new File(AppConfig.arSoundsPath));
                        org.apache.commons.io.FileUtils.forceDelete(new File(fullPath));
                    }
                }

                String nestedParentPath = AppConfig.urSoundsDir;
                List<String> files = FileUtils.listFilesRecursively(new File(nestedParentPath));
                for (String path : files) {
                    if (path.endsWith(".zip")) {
                        String fullNestedPath = AppConfig.urSoundsDirSlash + path;
                        unzipFile(new File(fullNestedPath), new File(AppConfig.urSoundsDir));
                        org.apache.commons.io.FileUtils.forceDelete(new File(fullNestedPath));
                    }
                }
            } catch (Exception error) {
                Log.d(logTag, "doInBackground: " + error.toString());
            }
            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                audioProgress.hide();
                audioProgress.dismiss();
            } catch (Exception err) {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                requestStoragePermission();
            } catch (Exception ignored) {
                return;
            }
            audioProgress.show();
            super.onPreExecute();
        }
    }
}

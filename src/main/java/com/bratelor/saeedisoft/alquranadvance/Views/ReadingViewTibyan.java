/*
 * Shows one page of verses from the Tibyan database and rebuilds the whole page whenever the
 * reader navigates. For each verse, loadVerses adds an Arabic EditText, a translation EditText, a
 * WebView and a tafseer EditText to one container, and tags each with the verse's aya id. The
 * surah list, para list, go-to dialog, next and previous buttons and horizontal flings all move
 * currentAyaId and then call loadVerses. Colours, font sizes, padding, borders and view options
 * come from PrefsHelper and the "book_info" preferences. Launch extras from the Intent are read
 * only while useIntent is true, and every in-page navigation sets it to false first.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.quran.db.QuranDataSource;
import app.quran.db.SiraatDatabase;
import app.quran.db.TibyanDatabase;
import app.quran.util.PrefsHelper;
import app.quran.util.QuranTextUtils;
import app.quran.util.TextUtils2;
import app.data.model.Setting;
import app.data.model.Verse;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.bratelor.saeedisoft.alquranadvance.R;

import me.priyesh.chroma.ChromaDialog;
import me.priyesh.chroma.ColorMode;
import me.priyesh.chroma.ColorSelectListener;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadingViewTibyan extends AppCompatActivity {

    /**
     * Holds two entries per verse: the Arabic view at each even index and its translation at the
     * following odd index. applyVisibility and applyTextSizeAndColor depend on this pairing.
     * loadVerses clears the list and refills it for every page.
     */
    private List<EditText> textViews;
    /**
     * Gets one WebView per verse, tagged with that verse's aya id and added to the container
     * between the translation and the tafseer.
     */
    private List<WebView> webViews;
    /**
     * Gets one tafseer view per verse, tagged with its aya id. showTafseerText finds a verse's
     * tafseer by comparing these tags with the tag of the view the reader touched.
     */
    private List<EditText> tafseerViews;
    /**
     * Holds the current page as returned by getTafseerRange(currentAyaId). Index 0 supplies the
     * surah, the aya title and the search highlight.
     */
    private List<Verse> verses;

    Context context;
    QuranDataSource dataSource;
    TibyanDatabase tibyanDb;
    SiraatDatabase siraatDb;

    NavigationView leftNavigation;
    NavigationView rightNavigation;
    FloatingActionMenu fabMenu;
    FloatingActionButton fontSizeFab;
    FloatingActionButton colorFab;
    FloatingActionButton viewModeFab;
    FloatingActionButton bookmarkFab;

    LinearLayout upperShelf;
    LinearLayout collapseLayout;
    ImageView collapseButton;
    LinearLayout contentLayout;
    ScrollView scrollView;
    ViewGroup textContainer;
    SharedPreferences bookPrefs;
    private GestureDetector gestureDetector;
    ImageView nextButton;
    ImageView prevButton;
    Button surahButton;
    Button ayaButton;
    Button paraButton;

    ListView rightMenuList;
    ListView leftMenuList;
    private int fontSize;
    private String ayatColor;
    private String transColor;
    private String tafseerColor;
    private int ayatFontSize;
    private int transFontSize;
    private int tafseerFontSize;
    /**
     * While true, loadVerses replaces currentAyaId and the search fields with the launching
     * Intent's extras. Every navigation handler sets it to false before reloading, so the Intent
     * only shapes the first page.
     */
    Boolean useIntent = true;
    /**
     * Holds the start of the range passed to getTafseerRange. The para list stores one less than
     * the id it looks up, and paging moves this value by 11.
     */
    int currentAyaId = 1;
    /**
     * showArabic and showUrdu decide each new view's visibility while loadVerses builds it.
     * applyViewOptions, which runs inside the same loop, can override them.
     */
    Boolean showArabic = true;
    Boolean showUrdu = true;
    private Boolean showSelection;

    /**
     * Set by loadPreferences and used as the scroll view's background resource. The orientation
     * handler swaps the background only when this equals R.drawable.border_2.
     */
    int borderId = R.color.white;
    /**
     * Recomputed on every previousPage call. It is false when currentAyaId is between 0 and 7
     * inclusive.
     */
    Boolean atBoundary = true;
    private int topPadding = 0;
    private int leftPadding = 0;
    private boolean showBorders = false;
    private int currentSurahId = 1;
    /**
     * Starts false, so each tafseer view is created GONE. applyViewOptions sets it to true for
     * option "3" or an unknown option, and nothing here sets it back to false.
     */
    private boolean showAllText = false;
    /**
     * Set from the tag of an Arabic view each time that view gains or loses focus, and -1 if the
     * tag doesn't parse. The bookmark dialog saves the bookmark against this id.
     */
    private int selectedAyaId;
    /**
     * Set to true by checkUrduLanguage, and nothing here resets it to false. It chooses the
     * translation text, the typefaces and whether tafseer views get text or stay INVISIBLE.
     */
    Boolean isUrduVersion = false;
    /**
     * Holds the "ayat_id" extra, which defaults to 0 when the Intent lacks it. It is copied into
     * currentAyaId on the Intent-driven load.
     */
    int receivedAyaId;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch runs first, so child views still get their taps and focus. The gesture
        // detector then sees the same event, and its verdict becomes the return value.
        super.dispatchTouchEvent(ev);
        try{
            return gestureDetector.onTouchEvent(ev);}
        catch (Exception e){
            // Any exception here, for example gestureDetector still being null before onCreate
            // reaches setupGestures, reports the event as not handled.
            return false;
        }

    }


    /**
     * Both typefaces are loaded in applySettings, so they are null until that runs. The Arabic
     * face is used for verse text and the surah and para titles. The nastaleeq face is used for
     * translation, tafseer and the aya title.
     */
    Typeface arabicTypeface;
    Typeface nastaleeqTypeface;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the aya-button weight and the border drawable for the new orientation. This
        // is the only call site of applyLayoutForOrientation, so the initial layout isn't adjusted
        // at creation.
        super.onConfigurationChanged(newConfig);
        int orientation = getOrientation();
        applyLayoutForOrientation(orientation);
        Log.i("_test", orientation + "");
    }

    private int getOrientation() {
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        // Returns Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT (or undefined),
        // which applyLayoutForOrientation compares against landscape.
        return configuration.orientation;
    }

    // Slides the left navigation in
    private void showLeftMenu() {

        // The early return stops a second tap from restarting the slide-in animation on a panel
        // that is already showing.
        if (leftNavigation.getVisibility() == View.VISIBLE)
            return;

        leftNavigation.setVisibility(View.VISIBLE);
        leftNavigation.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));



    }


    /**
     * Animates only when isAnimated is true. Taps on page content pass false so the panel vanishes
     * at once, while list selections pass true.
     */
    private void hideLeftMenu(Boolean isAnimated) {

        if (leftNavigation.getVisibility() == View.GONE)
            return;

        leftNavigation.setVisibility(View.GONE);
        if (isAnimated)
            leftNavigation.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));


    }


    // Slides the right navigation in
    private void showRightMenu() {

        if (rightNavigation.getVisibility() == View.VISIBLE)
            return;

        rightNavigation.setVisibility(View.VISIBLE);
        rightNavigation.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));


    }


    /**
     * Mirrors hideLeftMenu for the right panel. The slide-out direction is reversed to match the
     * panel's side.
     */
    private void hideRightMenu(Boolean isAnimated) {
        if (rightNavigation.getVisibility() == View.GONE)
            return;

        rightNavigation.setVisibility(View.GONE);
        if (isAnimated)
            rightNavigation.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));


    }


    /**
     * Must run before bindViews and loadVerses. The click handlers and page building dereference
     * dataSource, tibyanDb, siraatDb and the three view lists created here.
     */
    private void initFields() {
        context = this;
        dataSource = new QuranDataSource(context);
        tibyanDb = new TibyanDatabase(context);
        siraatDb = new SiraatDatabase(context);
        webViews = new ArrayList<>();
        textViews = new ArrayList<>();
        tafseerViews = new ArrayList<>();
        // The "book_info" file stores the colour picks made from the colour button, under
        // "ar_color" and "ur_color".
        bookPrefs = getSharedPreferences("book_info", Context.MODE_PRIVATE);

    }

    private void bindViews() {
        // textContainer and contentLayout are bound to the same layout id. The first is cleared
        // and refilled with verse views, and the second receives the page-turn animation.
        textContainer = findViewById(R.id.textviews_contiainer);

        nextButton = findViewById(R.id.btnNext);
        prevButton = findViewById(R.id.btnPrev);
        surahButton = findViewById(R.id.btnTitleSurah);
        ayaButton = findViewById(R.id.btnTitleAya);
        paraButton = findViewById(R.id.btnTitlePara);
        ImageView settingButton = findViewById(R.id.btnSettings);
        settingButton.setOnClickListener(v -> startActivity(new Intent(context, ViewSettings.class)));
        contentLayout = findViewById(R.id.textviews_contiainer);
        scrollView = findViewById(R.id.scrollView);
        upperShelf = findViewById(R.id.upperShelf);
        collapseLayout = findViewById(R.id.layoutCollapse);
        collapseButton = findViewById(R.id.btnCollapse);
        fabMenu = findViewById(R.id.fab);
        fontSizeFab = findViewById(R.id.fbtn_font_size);
        colorFab = findViewById(R.id.fbtnChangeColor);
        viewModeFab = findViewById(R.id.fbtnViewArUr);
        bookmarkFab = findViewById(R.id.fbtnBm);
        leftMenuList = findViewById(R.id.list_menu_items);
        // Positions in the left list map to surah numbers minus one, and positions in the right
        // list map to juz numbers minus one. The click handlers add 1 to get the number.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, QuranTextUtils.getSurahNames());
        leftMenuList.setAdapter(adapter);

        rightMenuList = findViewById(R.id.list_menu_itemsRight);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.list_item, QuranTextUtils.getJuzNames());
        rightMenuList.setAdapter(adapter1);

        leftNavigation = findViewById(R.id.navigationLeft);
        rightNavigation = findViewById(R.id.navigationRight);

    }

    private void setupClickListeners() {

        leftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 becomes surah 1. A non-positive lookup result leaves the current page
                // as it is, though both flags have already been set to false.
                hideLeftMenu(true);
                int ayaid = tibyanDb.findAyaIdBySurah(position+ 1);

                Log.i("_show", " id " + ayaid);
                // The chained assignment clears both flags, so the reload ignores the launching
                // Intent's aya id and search data.
                useIntent = showSelection = false;
                if (ayaid > 0 ) {
                    currentAyaId = ayaid;
                    loadVerses();
                }
            }
        });


        rightMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideRightMenu(true);
                // Positions 10 and above get a toast and no navigation, so only the first ten juz
                // can be opened from this list.
                if (position >= 10)
                    Toast.makeText(context, "Select From Surah List", Toast.LENGTH_LONG).show();
                else {
                    int ayaid = tibyanDb.findAyaIdByPara(position + 1);
                    Log.i("_show", " id " + ayaid);
                    useIntent = showSelection = false;
                    if (ayaid > 0) {
                        // Stores one less than the id found for the para. For example, a returned
                        // id of 150 loads the range that starts at 149.
                        currentAyaId = ayaid - 1;
                        loadVerses();
                    }
                }
            }
        });

        paraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the other panel without animation before sliding this one in. The surah
                // button below does the same for the right panel.
                if (leftMenuList.getVisibility() == View.VISIBLE)
                    hideLeftMenu(false);

                showRightMenu();
            }
        });

        surahButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (rightMenuList.getVisibility() == View.VISIBLE)
                    hideRightMenu(false);

                showLeftMenu();

            }
        });
        ayaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.goto_window, null);
                final EditText etAya = popupView.findViewById(R.id.etAyaNumber);
                final TextView tvAya = popupView.findViewById(R.id.tvAya);
                final Button button = (Button) popupView.findViewById(R.id.btnGo);

                // currentSurahId comes from the first verse of the last loaded page, so the range
                // shown in the dialog is "1 - total" for that surah.
                final int total = tibyanDb.countBySurah(currentSurahId);
                Log.i("_show", "Total " + total + " surah" + currentSurahId);
                tvAya.setText(String.format("%d - %d", 1, total));
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setView(popupView);

                // alert.show() creates and shows the dialog. The transparent window background
                // leaves only the inflated layout's own background visible.
                final AlertDialog dialog = alert.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();

                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        String ss = etAya.getText().toString().trim();
                        // An empty string passes isDigitsOnly but makes parseInt throw. That
                        // exception, and any lookup failure, is refused as invalid input and the
                        // dialog stays open.
                        if (TextUtils.isDigitsOnly(ss) ) {
                            try {
                                int i = Integer.parseInt(ss);
                                int ayaid = tibyanDb.findAyaIdByAyahAndSurah(i,currentSurahId);
                                Log.i("_show", " id " + ayaid);
                                useIntent = false;
                                showSelection = false;
                                // Both the lookup and the range check must pass. For example,
                                // typing 9 in a seven-aya surah shows the not-found toast with
                                // currentAyaId appended, and the dialog stays open for another
                                // try.
                                if (ayaid > 0 && i <= total) {
                                    currentAyaId = ayaid;
                                    loadVerses();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(ReadingViewTibyan.this, "آیت نمبر موجود نہیں"+currentAyaId, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(ReadingViewTibyan.this, "Invalid Input", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ReadingViewTibyan.this, "Invalid Input", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousPage();
            }
        });

        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The collapse arrow and the strip around it toggle the upper shelf in the same
                // way. The icon shows "less" while the shelf is open and "more" while it is
                // hidden.
                if (upperShelf.getVisibility() == View.GONE) {
                    upperShelf.setVisibility(View.VISIBLE);
                    collapseButton.setImageResource(R.drawable.ic_expand_less_black_24dp);
                } else {
                    upperShelf.setVisibility(View.GONE);
                    collapseButton.setImageResource(R.drawable.ic_expand_more_black_24dp);
                }
            }
        });

        collapseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (upperShelf.getVisibility() == View.GONE) {

                    upperShelf.setVisibility(View.VISIBLE);
                    collapseButton.setImageResource(R.drawable.ic_expand_less_black_24dp);

                }
                else {

                    upperShelf.setVisibility(View.GONE);
                    collapseButton.setImageResource(R.drawable.ic_expand_more_black_24dp);

                }
            }
        });

        fontSizeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fabMenu.close(true);

                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.font_size_slider, null);
                final SeekBar seekBar = popupView.findViewById(R.id.seekBar2);
                final TextView fontPreview = popupView.findViewById(R.id.font_textview);

                // The seek bar and the preview start from the fontSize value that applySettings
                // loaded from the saved Setting object.
                seekBar.setProgress(fontSize);
                fontPreview.setTextSize(fontSize);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        Log.i("_seekbar", i + "");
                        // The preview only follows progress above 10, so it keeps the last larger
                        // size. Pressing Set still saves the bar's actual progress, for example 8.
                        if (i > 10) {
                            fontPreview.setTextSize(i);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });


                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage("Choose Font Size");
                alert.setView(popupView);
                alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //save data to prefs
                        Setting fontSetting = PrefsHelper.loadSettingsObject(context);
                        // The size is written into the Setting object, which is then saved.
                        // applySettings re-reads it into fontSize, and applyTextSizeAndColor
                        // applies it to every Arabic and translation view on the page. Tafseer
                        // views keep their own size.
                        fontSetting.setFontSize(seekBar.getProgress());

                        PrefsHelper.saveSettingsObject(context, fontSetting);
                        Log.i("_setting", fontSetting.toString());
                        fontSize = seekBar.getProgress();
                        applySettings();
                        applyTextSizeAndColor();
                    }
                });
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                alert.create();
                alert.show();


            }
        });
        colorFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fabMenu.close(true);
                //ask which text to recolor: ayat or translation
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Choose Color");
                // The positive button recolours the verses and the negative button recolours the
                // translation. Each opens an RGB colour picker that starts at green.
                alert.setPositiveButton("آیات", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        ChromaDialog.Builder colorBuilder = new ChromaDialog.Builder();
                        colorBuilder.initialColor(Color.GREEN);
                        colorBuilder.colorMode(ColorMode.RGB);
                        colorBuilder.onColorSelected(new ColorSelectListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                                SharedPreferences.Editor editor = bookPrefs.edit();
                                editor.putString("ar_color", selectedColor + "");
                                Log.i("_color", "saving = " + selectedColor);
                                editor.commit();
                                // The colour is kept as its decimal int string because
                                // applyTextColor parses it back with Integer.parseInt. For
                                // example, opaque red 0xFFFF0000 is stored as "-65536". It is also
                                // written to "book_info" and to the Setting object.
                                ayatColor = selectedColor + "";
                                Setting colorSetting = PrefsHelper.loadSettingsObject(context);
                                colorSetting.setArColor(ayatColor);
                                PrefsHelper.saveSettingsObject(context, colorSetting);
                                Log.i("_setting", "" + colorSetting.toString());
                                applyTextSizeAndColor();
                            }
                        });
                        colorBuilder.create().show(getSupportFragmentManager(), "ChromaDialog");
                    }
                });
                alert.setNegativeButton("ترجمہ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        ChromaDialog.Builder colorBuilder = new ChromaDialog.Builder();
                        colorBuilder.initialColor(Color.GREEN);
                        colorBuilder.colorMode(ColorMode.RGB);
                        colorBuilder.onColorSelected(new ColorSelectListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                                SharedPreferences.Editor editor = bookPrefs.edit();
                                editor.putString("ur_color", selectedColor + "");
                                Log.i("_color", "saving = " + selectedColor);
                                editor.commit();
                                // Same flow as the verse colour. Only the odd-index translation
                                // views change when applyTextSizeAndColor runs.
                                transColor = selectedColor + "";
                                Setting colorSetting = PrefsHelper.loadSettingsObject(context);
                                colorSetting.setUrColor(transColor);
                                PrefsHelper.saveSettingsObject(context, colorSetting);
                                Log.i("_setting", "" + colorSetting.toString());
                                applyTextSizeAndColor();

                            }
                        });
                        colorBuilder.create().show(getSupportFragmentManager(), "ChromaDialog");


                    }

                });

                alert.show();

            }
        });

        viewModeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("ویو کی آپشن");
                alert.setPositiveButton("صرف آیات دیکھیں", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Changes the current page immediately through applyVisibility, then
                        // updates the flags used for views built on later pages. Each button also
                        // saves a view option that applyViewOptions reads back during the next
                        // loadVerses.
                        applyVisibility(true, false);
                        showArabic = true;
                        showUrdu = false;
                        // stored like the main reader's view option, so later pages keep it
                        PrefsHelper.saveIntentValue(context, "viewOptions", "0");
                    }
                });
                alert.setNegativeButton("صرف ترجمہ دیکھیں", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // This option shows only the translation. It saves option "1", which
                        // applyViewOptions maps to applyVisibility(false, true) on later pages.
                        applyVisibility(false, true);
                        showArabic = false;
                        showUrdu = true;
                        PrefsHelper.saveIntentValue(context, "viewOptions", "1");

                    }
                });
                alert.setNeutralButton("دونوں دیکھیں", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // This option shows both texts and saves option "2". Tafseer visibility is
                        // unchanged because showAllText isn't touched here.
                        applyVisibility(true, true);
                        showArabic = showUrdu = true;
                        PrefsHelper.saveIntentValue(context, "viewOptions", "2");

                    }
                });
                alert.show();

            }
        });

        bookmarkFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.dialogue_bm, null);
                final EditText inputView = popupView.findViewById(R.id.etInput);
                final Button button = (Button) popupView.findViewById(R.id.btnSave);
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setView(popupView);

                final AlertDialog dialog = alert.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();

                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // The dialog closes before the lookups run, so a failure in them happens
                        // with the dialog already dismissed.
                        dialog.dismiss();
                        String bookmarkMessage = inputView.getText().toString().trim();
                        // The aya that last gained focus, selectedAyaId, with its own surah.
                        Verse focused = tibyanDb.getTafseerById(selectedAyaId);
                        // The bookmark is stored under the data source's own aya id, which is
                        // found by the verse's aya number and surah rather than by the Tibyan id.
                        int ayaId = dataSource.getAyaIdBySurahAndNumber(focused.getAyaNumber(), focused.getSurahId());
                        dataSource.addBookmark(ayaId, bookmarkMessage);
                    }
                });


            }
        });

        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the page background closes both side panels at once, without animation.
                hideRightMenu(false);
                hideLeftMenu(false);
            }
        });
    }

    private void setupGestures() {
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener

                = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                Log.i("_events", "onSingleTapUp");
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // A double tap anywhere toggles the whole floating menu in or out.
                if (fabMenu.isShown())
                    fabMenu.hideMenu(true);
                else
                    fabMenu.showMenu(true);

                Log.i("_events", "onDoubleTap");
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.i("_events", "onSingleTapConfirmed");
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                Log.i("_events", "onDown");
                // Returning true marks the down event as consumed. dispatchTouchEvent then returns
                // true for it.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // only horizontal swipes turn pages
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        // A horizontal fling must travel more than 100 px and move faster than 100
                        // px per second. A rightward swipe (positive diffX) goes to the next page,
                        // and a leftward one goes to the previous page. For example, x from 300 to
                        // 150 with a small vertical change gives diffX -150, which calls
                        // previousPage.
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                nextPage();
                            } else {
                                previousPage();
                            }
                        }
                        result = true;
                    }
                    // Any fling that doesn't throw is reported as handled, whether it was
                    // horizontal or vertical.
                    result = true;

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }
        };

        gestureDetector = new GestureDetector(this, simpleOnGestureListener);
    }

    private void loadPreferences() {
        // Every value is stored as a string. Numeric settings are parsed here, and a stored value
        // that isn't a decimal integer makes parseInt throw, with nothing in this method catching
        // it. The colours stay as strings until applyTextColor parses them.
        showBorders = Boolean.parseBoolean(PrefsHelper.getSettingValue(context, "showBordersForTextView", "false"));
        ayatColor = PrefsHelper.getSettingValue(context, "ayatTextColor", "-5805056");
        transColor = PrefsHelper.getSettingValue(context, "transTextColor", "-10004673");
        tafseerColor = PrefsHelper.getSettingValue(context, "tfsTextColor", "-16748800");
        topPadding = Integer.parseInt(PrefsHelper.getSettingValue(context, "topPadding", "10"));
        leftPadding = Integer.parseInt(PrefsHelper.getSettingValue(context, "leftPadding", "10"));
        borderId = Integer.parseInt(PrefsHelper.getSettingValue(context, "borderID", "2131165379"));
        ayatFontSize = Integer.parseInt(PrefsHelper.getSettingValue(context, "ayatFontSize", "20"));
        transFontSize = Integer.parseInt(PrefsHelper.getSettingValue(context, "transFontSize", "20"));
        tafseerFontSize = Integer.parseInt(PrefsHelper.getSettingValue(context, "tfsFontSize", "20"));
    }

    private void applySettings() {

        // The flag is set, then flipped off by toggleFullscreen, then set again through setFlags,
        // so the window ends up fullscreen. The same holds when the font dialog calls this again.
        setFullscreen(true);
        toggleFullscreen();

        arabicTypeface = PrefsHelper.loadTypeface("Al_Mushaf", context);
        nastaleeqTypeface = PrefsHelper.loadTypeface("nastaleeq", context);

        checkUrduLanguage();
        //full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Preferences must load before applyBackground, because the background resource and the
        // padding come from borderId, leftPadding and topPadding.
        loadPreferences();
        fontSize = PrefsHelper.loadSettingsObject(context).getFontSize();
        applyBackground(scrollView);
    }

    private void applyBackground(View view) {

        view.setBackgroundResource(borderId);
        // The same horizontal padding is applied to the left and right sides, and the same
        // vertical padding to the top and bottom.
        view.setPadding(leftPadding, topPadding, leftPadding, topPadding);
    }

    private void checkUrduLanguage() {
        //get language settings
        try {
            // The default equals the expected value, so a missing "lang" setting also selects the
            // Urdu version.
            String lang = PrefsHelper.getSettingValue(context, "lang", "urduVersion");
            if (lang.equals("urduVersion")) {
                isUrduVersion = true;
            }
        } catch (Exception e) {
            Log.d("_setting", e.toString());
        }
    }

    private void loadVerses() {
        String aya = "";
        String searchSelectType = "";
        String searchKey = "";
        String inputString = "";

        // The aya title is blanked first and is filled again by setTitles or by the fallback
        // branch below.
        ayaButton.setText(" ");

        reservedHook();

        // The lists are cleared together with the container, so their indices match only the views
        // of the new page.
        textViews.clear();
        tafseerViews.clear();
        webViews.clear();

        // Focus moves to the scroll view before the old EditTexts are removed from the container.
        scrollView.requestFocus();
        textContainer.removeAllViews();
        Boolean isReadingMode = false;


        if (useIntent) {
            Intent i = getIntent();
            // Missing extras leave receivedAyaId at 0, and leave searchSelectType and inputString
            // as null. A non-null stored "searchKey" value replaces the inputString extra as the
            // key to highlight.
            receivedAyaId = i.getIntExtra("ayat_id", 0);
            searchSelectType = i.getStringExtra("selectionType");
            inputString = i.getStringExtra("inputString");
            isReadingMode = i.getBooleanExtra("isReadingMode",false);
            Log.i("_intent", "receive = " + receivedAyaId);
            Log.i("_intent", "receive search type = " + searchSelectType);
            currentAyaId = receivedAyaId;
            searchKey = inputString;
            String value = PrefsHelper.getIntentValue(context, "searchKey");
            if (value != null)
                searchKey = value;

            Log.i("_key", searchKey);
        }


        Log.d("_view", currentAyaId + "");
        // The length of the range is decided by the database. The paging code below assumes pages
        // that start 11 ids apart.
        verses = tibyanDb.getTafseerRange(currentAyaId);


        try {

            // An aya number of 0 is shown as a blank title. The para name is taken from the second
            // verse (index 1), so a one-verse page throws here and falls into the catch, which
            // fills only the surah and aya titles.
            aya = verses.get(0).getAyaNumber() + "";
            if (aya.equals("0"))
                aya = " ";
            String sura = QuranTextUtils.getSurahNames()[verses.get(0).getSurahId() - 1];
            String para = QuranTextUtils.getJuzNames()[verses.get(1).getParaId() - 1];
            setTitles(para + "", aya + "", sura);

        } catch (Exception e) {
            Log.d("_error", e.toString());
            paraButton.setText(" ");
            // The fallback still reads verses.get(0), so an empty range throws from inside the
            // catch.
            String sura = QuranTextUtils.getSurahNames()[verses.get(0).getSurahId() - 1];
            surahButton.setText(sura);
            surahButton.setTypeface(arabicTypeface);
            aya = verses.get(0).getAyaNumber() + "";
            ayaButton.setText(aya);
        }


        // searchSelectType is null only when the Intent lacked the extra; it becomes "empty" here.
        // On later pages it stays at its initial "", which matches none of the types tested below.
        if (searchSelectType == null)
            searchSelectType = "empty";

        int indexStart = 0;
        int indexEnd = 0;
        //highlight requested text
        if (useIntent && searchSelectType.equals("Quran")) {
            try {
                Log.i("_intent", "search key = " + searchKey);
                Log.i("_intent", "input string = " + inputString);
                // Finds where the key starts in the full verse. sub1 is the trimmed text before
                // the key, and ph2 is the position of its last counted space plus the number of "و
                // " pairs. The verse is cut there, and the first letter of the key is then
                // searched for. StringUtils.ordinalIndexOf returns -1 for an ordinal of zero or
                // when there are too few spaces.
                String sub1 = inputString.substring(0, inputString.indexOf(searchKey));
                sub1 = sub1.trim();
                Log.i("_intent", "prefixPart " + sub1);
                int c1 = (TextUtils2.countSpaces(sub1));
                Log.i("_intent", "space count = " + c1);
                int ph2 = StringUtils.ordinalIndexOf(sub1, " ", c1);
                Log.i("_intent", "highlightIndex " + ph2);
                int wowC = StringUtils.countMatches(sub1, "و ");
                Log.i("_intent", "wow count = " + wowC);
                ph2 += wowC;
                Log.i("_intent", "highlightIndex Combine " + ph2);

                String fullVerse = verses.get(0).getArabic();

                Log.i("_intent", "full aya = " + fullVerse);
                String sub2 = fullVerse.substring(ph2);
                ph2 = StringUtils.ordinalIndexOf(sub1, " ", wowC);
                if (ph2 > 0)
                    ph2--;
                char vs[] = searchKey.toCharArray();
                int pos = ph2 + sub2.indexOf(vs[0]);
                String aya1 = sub2.substring(pos);
                indexStart = fullVerse.indexOf(aya1);
                // The highlight runs from the found start to the last character of the verse. Any
                // exception, for example a key missing from inputString that makes substring
                // throw, leaves both indices at 0.
                indexEnd = fullVerse.length() - 1;

                Log.i("_intent", "aya = " + aya1);

            } catch (Exception e) {
                String message = e.getMessage();
                Log.i("_intent", "isSearchLoaded " + message);
            }


        }

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Each verse adds four children to the container in a fixed order: Arabic, translation,
        // WebView, tafseer. Only the Arabic and translation views go into textViews.
        for (int i = 0; i < verses.size(); i++) {

            final EditText ayaView = (EditText) layoutInflater.inflate(R.layout.textview_item, null);
            ayaView.setText(verses.get(i).getArabic());
            ayaView.setTypeface(arabicTypeface);
            ayaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideRightMenu(false);
                    hideLeftMenu(false);
                }
            });
            applyTextColor(ayaView, ayatColor);
            ayaView.setTextSize(ayatFontSize);


            if (!showArabic)
                ayaView.setVisibility(View.GONE);
            ayaView.setTag(verses.get(i).getAyaId());
            //save page no.
            PrefsHelper.saveSettingValue(context, "lastReadPage", verses.get(i).getAyaId() + "");
            //add translation
            final EditText transView = (EditText) layoutInflater.inflate(R.layout.textview_item, null);
            transView.setTextSize(transFontSize);

            // Initial borders come from ViewSettings.shouldShowBorders. The focus listeners below
            // use the showBorders field loaded from preferences instead.
            if (ViewSettings.shouldShowBorders(context)) {
                ayaView.setBackgroundResource(R.drawable.border_simple);
                transView.setBackgroundResource(R.drawable.border_simple);
            }

            // inputString becomes null only when the launching Intent lacks the extra. On later
            // pages it is still "", so this first branch is taken. Every branch sets getUrdu1 as
            // the text, and most replace it with getSurahTitle outside the Urdu version.
            if (inputString != null) {

                if (searchSelectType.equals("Urdu_1")) {
                    transView.setText(verses.get(i).getUrdu1());
                    transView.setTypeface(nastaleeqTypeface);
                } else {

                    transView.setText(verses.get(i).getUrdu1());
                    if (!isUrduVersion)
                        transView.setText(verses.get(i).getSurahTitle());


                }

            } else {
                String urduTypeChecker = PrefsHelper.getIntentValue(context, "urduType");
                if (urduTypeChecker.equals("Urdu_1")) {
                    transView.setText(verses.get(i).getUrdu1());
                    if (!isUrduVersion)
                        transView.setText(verses.get(i).getSurahTitle());
                    Log.i("_intent", "kanzul iman");

                } else if (urduTypeChecker.equals("Urdu_2")) {
                    transView.setText(verses.get(i).getUrdu1());
                    if (!isUrduVersion)
                        transView.setText(verses.get(i).getSurahTitle());
                    Log.i("_intent", "irfan ul quran");

                } else {
                    transView.setText(verses.get(i).getUrdu1());
                    if (!isUrduVersion)
                        transView.setText(verses.get(i).getSurahTitle());

                    Log.i("_intent", "kanzul iman");

                }
            }



            if(isUrduVersion)
                transView.setTypeface(nastaleeqTypeface);

            // Black is the fallback. applyTextColor replaces it only when transColor parses as an
            // int.
            transView.setTextColor(Color.BLACK);
            applyTextColor(transView, transColor);
            if (!showUrdu)
                transView.setVisibility(View.GONE);
            transView.setTag(verses.get(i).getAyaId());
            ayaView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText editText = (EditText) v;
                    // Both the gain and the loss of focus record this view's aya id, so
                    // selectedAyaId follows the Arabic view most recently entered or left.
                    String text = v.getTag().toString();
                    selectedAyaId = QuranTextUtils.parseIntOrMinusOne(text);
                    Log.i("_tag", text);

                    if (hasFocus) {

                        ayaButton.setText("");
                        // Passing an empty text takes showTafseerText's toggle path, which opens
                        // or closes this verse's tafseer without changing its text.
                        showTafseerText(text, "", false);
                        if(showBorders)
                            editText.setBackgroundResource(R.drawable.border_simple_thick);

                    } else {
                        if(showBorders)
                            editText.setBackgroundResource(R.drawable.border_simple);
                    }
                    showSelection = false;

                }
            });
            // A long press on a translation offers three tafseer sources. Each source first
            // resolves the tagged Tibyan id to a Verse, then fetches its own record by aya number
            // and surah. Returning true consumes the press, so no click follows it.
            transView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final String text = v.getTag().toString();
                    Log.i("_tag", text);

                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setMessage("Choose Tafseer : ");
                        alert.setPositiveButton("خزائن العرفان", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Verse v = tibyanDb.getTafseerById(QuranTextUtils.parseIntOrMinusOne(text));

                                Log.i("_tag", v.toString());
                                // The first source reads from QuranDataSource, the second from
                                // tibyanDb and the third from siraatDb. Only the third passes
                                // true, so its tafseer is parsed as HTML.
                                Verse received = dataSource.getAyaByNumberAndSurah(v.getAyaNumber(),v.getSurahId());
                                Log.i("_tag", "received == " + received.toString());
                                showTafseerText(text, received.getTafseer1(), false);

                                showSelection = false;
                                hideLeftMenu(false);
                                hideRightMenu(false);
                            }
                        });
                        alert.setNegativeButton("تبیان القرآن", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Verse v = tibyanDb.getTafseerById(QuranTextUtils.parseIntOrMinusOne(text));
                                Log.i("_tag", v.toString());
                                Verse received = tibyanDb.getTafseerByAyah(v.getAyaNumber(), v.getSurahId());
                                Log.i("_tag", "received == " + received.toString());
                                showTafseerText(text, received.getTafseer1(), false);

                                showSelection = false;
                                hideLeftMenu(false);
                                hideRightMenu(false);

                            }
                        });

                        alert.setNeutralButton("صراط الجنان", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Verse v = tibyanDb.getTafseerById(QuranTextUtils.parseIntOrMinusOne(text));
                                Log.i("_tag", v.toString());
                                Verse received = siraatDb.getTafseerByAyah(v.getAyaNumber(), v.getSurahId());
                                Log.i("_tag", "received == " + received.toString());
                                showTafseerText(text, received.getTafseer1(), true);

                                showSelection = false;
                                hideLeftMenu(false);
                                hideRightMenu(false);

                            }
                        });


                        alert.show();



                    return true;
                }
            });

            // Toggles the tafseer like the Arabic focus listener does, but leaves selectedAyaId
            // unchanged, so a bookmark still targets the last focused Arabic view.
            transView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText editText = (EditText) v;
                    final String text = v.getTag().toString();
                    Log.i("_tag", text);

                    if (hasFocus) {

                        //show tafseer edit text
                        showTafseerText(text, "", false);
                        if(showBorders)
                            editText.setBackgroundResource(R.drawable.border_simple_thick);

                    } else {
                        if(showBorders)
                            editText.setBackgroundResource(R.drawable.border_simple);

                    }
                    showSelection = false;


                }
            });


            transView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Outside the Urdu version, a tap on a translation does nothing. Long presses
                    // and focus still open the tafseer.
                    if(!isUrduVersion)
                        return;

                    final String text = v.getTag().toString();
                    Log.i("_tag", text);

                    //show tafseer edit text
                    showTafseerText(text, "", false);
                    showSelection = false;
                    hideLeftMenu(false);
                    hideRightMenu(false);




                }

            });


            transView.clearFocus();
            textViews.add(ayaView);
            textViews.add(transView);
            textContainer.addView(ayaView);
            textContainer.addView(transView);
            // Runs once per verse and reapplies the saved option to every view added so far. It
            // overrides the showArabic and showUrdu choices above, and it may set showAllText
            // before this verse's tafseer visibility is decided below.
            applyViewOptions();

            final EditText tafseerView = (EditText) layoutInflater.inflate(R.layout.textview_item, null);
            tafseerView.setTextSize(tafseerFontSize);
            tafseerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideRightMenu(false);
                    hideLeftMenu(false);
                }
            });
            String tafseer = verses.get(i).getTafseer1();
            int currentapiVersion = Build.VERSION.SDK_INT;
            // Both SDK branches set the same diacritic-stripped tafseer text.
            if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tafseerView.setText(QuranTextUtils.stripDiacritics(tafseer));
            } else {
                tafseerView.setText(QuranTextUtils.stripDiacritics(tafseer));
            }
            tafseerView.setTypeface(nastaleeqTypeface);

            applyTextColor(tafseerView, tafseerColor);
            if (ViewSettings.shouldShowBorders(context))
                tafseerView.setBackgroundResource(R.drawable.border_simple);
            tafseerView.setTag(verses.get(i).getAyaId());
            if (!showAllText)
                tafseerView.setVisibility(View.GONE);

            tafseerViews.add(tafseerView);
            WebView webView = new WebView(context);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.setTag(verses.get(i).getAyaId());

            webViews.add(webView);
            textContainer.addView(webView);
            textContainer.addView(tafseerView);
            // In the Urdu version, the text is replaced with <br> tags turned into line breaks.
            // Otherwise the view becomes INVISIBLE, which overrides any earlier GONE and keeps its
            // space in the layout.
            if (isUrduVersion) {
                //show tafseer with newline instead of <br>
                tafseerView.setText(QuranTextUtils.stripDiacritics(tafseer.replace("<br>", "\n")));
            }
            else
                tafseerView.setVisibility(View.INVISIBLE);

        }


        Log.i("_intent", "search key = " + searchKey);

        Log.i("_intent", "Selection type = " + searchSelectType);


        if (useIntent) {
            // Only a "Tafseer" search outside reading mode reaches the inner block, which shows
            // the first verse's tafseer in red with the key highlighted. Types other than Quran,
            // empty and Tafseer, outside reading mode, highlight the first translation, which sits
            // at textViews index 1.
            if (searchSelectType.equals("Quran") || isReadingMode
                    || searchSelectType.equals("empty") || searchSelectType.equals("Tafseer")) {
                if (searchSelectType.equals("Tafseer") && !isReadingMode && !searchSelectType.equals("empty")) {

                    //show tafseer editText
                    Log.i("_intent", "tafseer search inside");
                    tafseerViews.get(0).setVisibility(View.VISIBLE);
                    tafseerViews.get(0).setTextColor(Color.RED);
                    if (!searchKey.isEmpty()) {
                        //highlight it
                        Log.i("_key", "highlight " + searchKey);
                        QuranTextUtils.highlightFirstMatch(searchKey, tafseerViews.get(0),context);
                    }

                }

            } else {
                Log.i("_intent", "not equal to quran");
                textViews.get(1).setTextColor(Color.RED);
                if (!searchKey.isEmpty()) {
                    //highlight it
                    Log.i("_key", "highlight " + searchKey);
                    QuranTextUtils.highlightFirstMatch(searchKey, textViews.get(1),context);
                }
            }

            // Applies the offsets computed earlier to the first Arabic view. When that computation
            // failed, both offsets are 0.
            if (searchSelectType.equals("Quran"))
                QuranTextUtils.highlightRange(indexStart, indexEnd, textViews.get(0));


        }
        PrefsHelper.saveSettingValue(context, "lastReadPage", currentAyaId + "");
        // Stored for the go-to dialog, which counts and looks up ayat within this surah.
        currentSurahId = verses.get(0).getSurahId();
        scrollView.scrollTo(0, 0);


    }

    // A page holds 11 ayat; the first page cannot go back
    private void previousPage() {
        // Stops paging back when currentAyaId is 0 through 7. Otherwise it subtracts 11 and
        // reloads only if the result is above -11. For example, 12 loads from 1, 8 loads from -3,
        // 5 does nothing, and -1 becomes -12 with no reload.
        useIntent = false;
        atBoundary = currentAyaId <= -1 || currentAyaId >= 8;
        if (!atBoundary)
            return;
        currentAyaId -= 11;
        if (currentAyaId > -11) {
            scrollView.scrollTo(0, 0);
            loadVerses();
            contentLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in));
        }
        Log.i("_list", textViews.size() + "");
        Log.i("_list", "aya id = " + currentAyaId);

    }

    private void nextPage() {
        useIntent = false;
        // The reload happens only while the new start is at most 6349. For example, 6340 becomes
        // 6351, is clamped back to 6349, and the page isn't reloaded.
        currentAyaId += 11;

        if (currentAyaId <= 6349) {
            scrollView.scrollTo(0, 0);
            loadVerses();
            contentLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
        } else {
            currentAyaId = 6349;
        }

        Log.i("_list", textViews.size() + "");
        Log.i("_list", "aya id = " + currentAyaId);

    }

    private void reservedHook() {


    }

    // Even positions hold ayat views, odd positions their translations
    private void applyVisibility(Boolean showArabic, Boolean showUrdu) {
        // Relies on textViews holding only Arabic and translation pairs. Tafseer and WebView
        // children are never touched here.
        int position = 0;
        for (EditText v : textViews) {
            Boolean show = (position % 2 == 0) ? showArabic : showUrdu;
            if (show)
                v.setVisibility(View.VISIBLE);
            else
                v.setVisibility(View.GONE);
            position++;
        }
    }

    private void applyTextColor(EditText editText, String color) {
        try {
            // The string must be a signed decimal ARGB int. A parse failure is only logged, and
            // the view keeps its current colour.
            editText.setTextColor(Integer.parseInt(color));

        } catch (Exception e) {
            Log.i("_color", "setColor" + e.toString());
        }
    }

    private void applyTextSizeAndColor() {
        int position = 0;
        for (EditText v : textViews) {
            // A single fontSize is applied to both the Arabic and the translation views, replacing
            // the separate ayat and translation sizes set when the page was built.
            v.setTextSize(fontSize);
            applyTextColor(v, (position % 2 == 0) ? ayatColor : transColor);
            position++;
        }
    }

    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            // Sets or clears only the fullscreen bit and leaves every other window flag as it was.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    private void applyLayoutForOrientation(int orientation) {

        // In landscape the aya button gets a weight of 0.5, and in portrait a weight of 10. Only
        // the border_2 background has a landscape variant, so other borders stay the same in both
        // orientations.
        LinearLayout.LayoutParams titleParam = (orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (float) .5) :
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10);


        ayaButton.setLayoutParams(titleParam);

        if (borderId == R.drawable.border_2)
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                scrollView.setBackgroundResource(R.drawable.border_2_land);
            else
                scrollView.setBackgroundResource(R.drawable.border_2);
    }

    private void setTitles(String para, String aya, String sura) {
        surahButton.setText(sura);
        ayaButton.setText(aya);
        paraButton.setText(para);
        // The aya number uses the nastaleeq face, while the surah and para names use the Arabic
        // face.
        ayaButton.setTypeface(nastaleeqTypeface);
        surahButton.setTypeface(arabicTypeface);
        paraButton.setTypeface(arabicTypeface);
    }

    private void applyViewOptions() {

        String viewOptions = PrefsHelper.getIntentValue(context, "viewOptions");
        String type = "";
        int vo = -1;
        // Maps the saved strings "0" to "3" onto options. Any other value falls to the default,
        // which shows everything, sets showAllText and returns before the log line.
        switch (viewOptions) {
            case "0":
                vo = 0;
                break;
            case "1":
                vo = 1;
                break;
            case "2":
                vo = 2;
                break;
            case "3":
                vo = 3;
                break;

        }
        switch (vo) {
            case 0:
                type = "arabic";
                applyVisibility(true, false);
                break;
            case 1:
                type = "urdu";
                applyVisibility(false, true);
                break;
            case 2:
                type = "arabic+urdu";
                applyVisibility(true, true);
                break;
            case 3:
                type = "arabic+urdu+tafseer";
                showAllText = true;
                applyVisibility(true, true);
                break;
            default:
                showAllText = true;
                applyVisibility(true, true);
                return;
        }
        Log.d("_view", type);
    }

    private void showTafseerText(String text, String received, Boolean isSiraatTafseer) {
        for (EditText t : tafseerViews) {
            // Compares the parsed aya ids. A non-numeric tag or text makes parseInt throw out of
            // this method.
            if (Integer.parseInt(text.toString()) == Integer.parseInt(t.getTag().toString())) {
                // Text longer than two characters replaces the tafseer and makes it visible.
                // Siraat text is parsed as HTML, in legacy mode on API 24 and above. Shorter text
                // toggles visibility: GONE becomes VISIBLE in black, while VISIBLE or INVISIBLE
                // becomes GONE, so the first toggle hides the INVISIBLE tafseer of a non-Urdu
                // page.
                if (received.length() > 2) {
                    if(isSiraatTafseer){
                        t.setTextColor(Color.BLACK);
                        if (Build.VERSION.SDK_INT >= 24) {
                            t.setText(Html.fromHtml(received, Html.FROM_HTML_MODE_LEGACY));
                        }
                        else
                            t.setText(Html.fromHtml(received));

                    }else
                    t.setText(received);

                    t.setVisibility(View.VISIBLE);

                } else if (t.getVisibility() == View.GONE) {
                    t.setVisibility(View.VISIBLE);
                    t.setTextColor(Color.BLACK);
                } else
                    t.setVisibility(View.GONE);
            }
        }
    }


    private void toggleFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // XOR flips only the fullscreen bit, so two calls in a row restore the original state.
        attrs.flags ^= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_view_1);

        // Fields and views must exist before the listeners are set. applySettings must run before
        // loadVerses because it loads the typefaces, colours and sizes used for each verse.
        // Gestures are set up last, and until then dispatchTouchEvent catches the exception and
        // returns false.
        initFields();
        bindViews();
        setupClickListeners();

        applySettings();
        loadVerses();

        setupGestures();

    }

}

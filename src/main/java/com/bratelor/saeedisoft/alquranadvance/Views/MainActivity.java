package com.bratelor.saeedisoft.alquranadvance.Views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bratelor.saeedisoft.alquranadvance.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import app.quran.db.AppConfig;
import app.quran.db.TibyanDatabase;

/**
 * Start screen: the para and surah lists, and the screens that are opened from here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists read the Quran database, so it is put in place first.
        installQuranDb();
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.btnSearch).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        findViewById(R.id.btnTopics).setOnClickListener(v -> startActivity(new Intent(this, TopicsActivityDetail.class)));
        findViewById(R.id.btnBookmarks).setOnClickListener(v -> startActivity(new Intent(this, BookmarksActivity.class)));
        findViewById(R.id.btnTibyan).setOnClickListener(v -> startActivity(new Intent(this, ReadingViewTibyan.class)));
    }

    /**
     * Checked on every resume rather than once at create, so the button appears after returning
     * from a download in settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The Tibyan reader pages through its own database, which the settings screen downloads.
        findViewById(R.id.btnTibyan).setVisibility(new TibyanDatabase(this).isLinked() ? View.VISIBLE : View.GONE);
    }

    // copies the bundled database to quranDbPath when it is not there yet
    private void installQuranDb() {
        // An existing file is kept as it is. The asset is copied only when nothing is at the path.
        File database = new File(AppConfig.quranDbPath);
        if (database.exists()) {
            return;
        }
        try {
            // copyInputStreamToFile creates missing parent folders and closes the asset stream.
            FileUtils.copyInputStreamToFile(getAssets().open("quran_db"), database);
        } catch (IOException e) {
            Log.d("_db", "installQuranDb: " + e.toString());
        }
    }
}

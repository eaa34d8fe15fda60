/*
 * Starts the app through Host and checks the launcher. The Quran database file is installed at
 * AppConfig.quranDbPath, and the para and surah lists hold 30 and 114 entries. Tapping an entry
 * opens ReadingView5Combine at that entry's first verse. The first test also renders the whole
 * window into a PNG under target/screenshots.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.quran.db.AppConfig;
import app.quran.util.QuranTextUtils;

/**
 * Native graphics mode makes View.draw paint real pixels into the bitmap, so the saved screenshot
 * shows the screen as laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        Host.pointAppConfigAtHost();
    }

    @Test
    public void startInstallsTheDatabaseAndShowsBothLists() throws Exception {
        MainActivity app = Host.startApp();
        assertTrue(new File(AppConfig.quranDbPath).exists());
        View root = app.getWindow().getDecorView();
        assertNotNull(Host.findText(root, "PARAS"));
        assertNotNull(Host.findText(root, "SURAHS"));
        // the Tibyan reader is offered once its database is downloaded
        assertEquals(View.GONE, app.findViewById(com.bratelor.saeedisoft.alquranadvance.R.id.btnTibyan).getVisibility());
        assertEquals(30, Host.listOf(app, ParaListFragment.class).getAdapter().getCount());
        assertEquals(114, Host.listOf(app, ParaListFragment2.class).getAdapter().getCount());

        // The bitmap takes the size of the laid-out root view. PNG is lossless, so the quality
        // argument 100 does not change the output.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/launcher.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    @Test
    public void tappingASurahOpensTheReaderAtItsFirstVerse() {
        MainActivity app = Host.startApp();
        // Surah list position 35 opens at aya id 3740 and titles the reader with
        // getSurahNames()[35], so list positions and name indexes line up.
        Host.clickItem(Host.listOf(app, ParaListFragment2.class), 35);
        ReadingView5Combine reader = Host.next(app, ReadingView5Combine.class);
        Host.idle();
        assertEquals(3740, reader.currentAyaId);
        assertEquals("بِسْمِ عَيِّنَةٍ", reader.mainTextViews.get(0).getText().toString());
        assertEquals(QuranTextUtils.getSurahNames()[35], reader.surahTitleButton.getText().toString());
    }

    @Test
    public void tappingAParaOpensTheReaderAtItsFirstVerse() {
        MainActivity app = Host.startApp();
        // Para position 29 opens at aya id 5749. The para title uses juz index 29, and the surah
        // title uses index 77, the surah that first verse belongs to.
        Host.clickItem(Host.listOf(app, ParaListFragment.class), 29);
        ReadingView5Combine reader = Host.next(app, ReadingView5Combine.class);
        assertEquals(5749, reader.currentAyaId);
        assertEquals(QuranTextUtils.getJuzNames()[29], reader.paraTitleButton.getText().toString());
        assertEquals(QuranTextUtils.getSurahNames()[77], reader.surahTitleButton.getText().toString());
    }
}

/*
 * Test helpers that drive the app under Robolectric the way a user would. They point AppConfig's
 * static folder and database paths at the emulated storage, start MainActivity, and follow each
 * started-activity intent to the next screen. They also tap list rows, popup items and dialog
 * buttons, and swipe across an activity. Nearly every action ends with idle(), so work posted to
 * the paused main looper has run before the caller asserts. find and findText walk a view tree
 * depth-first, and the popup and dialog helpers use them to reach views by text or type.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratelor.saeedisoft.alquranadvance.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.quran.db.AppConfig;

/** Runs the app on this host: AppConfig's folders and database paths point at the host's own. */
final class Host {

    /**
     * Robolectric's application instance; database paths below and the prefs used by tests come
     * from this same context.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The order of assignment matters: each folder is built from the one set before it, so
     * downloadsDir must come first. arSoundsDir2 and urSoundsDirSlash end in a slash while
     * arSoundsPath and urSoundsDir do not, which is why tests append a bare "1" to the former and
     * use new File(dir, name) with the latter.
     */
    static void pointAppConfigAtHost() {
        AppConfig.downloadsDir = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
        AppConfig.relatedFilesDir = AppConfig.downloadsDir + "/" + AppConfig.relatedFilesName;
        AppConfig.soundsDir = AppConfig.relatedFilesDir + "/sounds/";
        AppConfig.arSoundsDir2 = AppConfig.relatedFilesDir + "/sounds/ar/";
        AppConfig.arSoundsPath = AppConfig.relatedFilesDir + "/sounds/ar";
        AppConfig.urSoundsDir = AppConfig.relatedFilesDir + "/sounds/ur";
        AppConfig.urSoundsDirSlash = AppConfig.relatedFilesDir + "/sounds/ur/";
        // The database paths live in the context's database folder; quran_db is named literally,
        // the others through AppConfig's name fields.
        AppConfig.quranDbPath = context().getDatabasePath("quran_db").getPath();
        AppConfig.tibyanDbPath = context().getDatabasePath(AppConfig.tibyanDbName).getPath();
        AppConfig.ziaDbPath = context().getDatabasePath(AppConfig.ziaDbName).getPath();
        AppConfig.irfanDbPath = context().getDatabasePath(AppConfig.irfanDbName).getPath();
        AppConfig.hasanaatDbPath = context().getDatabasePath(AppConfig.hasanaatDbName).getPath();
        AppConfig.dwDbPath = context().getDatabasePath(AppConfig.dwDbName1).getPath();
    }

    static MainActivity startApp() {
        // setup() carries the activity through create, start, resume and visible, so its fragments
        // exist by the time listOf searches them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that `from` asked for, checking that it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The shadow hands back the newest intent the activity started and removes it from its
        // queue, so each started activity can be followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity is built from that very intent, so extras such as the selection type or
        // search word reach it as in the app.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of the launcher's para or surah page. */
    static ListView listOf(MainActivity app, Class<? extends Fragment> page) {
        // Returns the first fragment that is an instance of page, so a subclass of page also
        // matches.
        for (Fragment fragment : app.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.list_view);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Starts the app and taps the surah at the given list position, as a user opens the reader. */
    static ReadingView5Combine openSurah(int position) {
        MainActivity app = startApp();
        // position indexes the list on the ParaListFragment2 page.
        clickItem(listOf(app, ParaListFragment2.class), position);
        ReadingView5Combine reader = next(app, ReadingView5Combine.class);
        // Lets work the reader posts while starting run before the caller reads its views.
        idle();
        return reader;
    }

    /** Taps the anchor of a Droppy popup, then the popup item with the given title. */
    static void clickPopupItem(Activity activity, View anchor, String title) {
        anchor.performClick();
        idle();
        // The search covers the whole decor view, so the popup must already be attached to the
        // activity window after the idle above.
        View item = findText(activity.getWindow().getDecorView(), title);
        if (item == null) {
            throw new AssertionError("no popup item " + title);
        }
        // The exact-text match finds a TextView inside the menu item, so parents are climbed until
        // the DroppyMenuItemView that takes the click.
        while (!(item instanceof com.shehabic.droppy.views.DroppyMenuItemView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
    }

    /** A horizontal swipe across the activity, dx pixels long. */
    static void fling(Activity activity, float dx) {
        // All three events share down time t and are 20 ms apart, with y fixed at 400. For dx =
        // 300, x runs 300, 450, 600; for dx = -300, it runs 300, 150, 0.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300 + dx, 400, 0));
        idle();
    }

    /** Presses a dialog button; the dialog hands the click on through the main looper. */
    static void press(android.app.Dialog dialog, int which) {
        // Accepts both the framework and the AppCompat AlertDialog; which selects a button such as
        // DialogInterface.BUTTON_POSITIVE.
        View button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    /** Picks a colour in the Chroma dialog that the activity shows. */
    static void pickColor(androidx.fragment.app.FragmentActivity activity, int red, int green, int blue) {
        // Idles first so the fragment transaction showing the colour dialog has committed;
        // otherwise findFragmentByTag finds no fragment.
        idle();
        androidx.fragment.app.DialogFragment chroma =
                (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChromaDialog");
        // The first three seek bars in depth-first order are taken as the red, green and blue
        // channels.
        List<android.widget.SeekBar> channels = find(chroma.getDialog().getWindow().getDecorView(), android.widget.SeekBar.class);
        channels.get(0).setProgress(red);
        channels.get(1).setProgress(green);
        channels.get(2).setProgress(blue);
        press(chroma.getDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
    }

    static void idle() {
        // Runs only tasks already due on the paused main looper; delayed ones wait until a test
        // advances the clock with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickItem(android.widget.AdapterView<?> list, int position) {
        // A fresh row view is built from the adapter instead of the one on screen, and the
        // position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Pre-order walk: root first, then each child subtree in index order, so the list follows
     * on-screen tree order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Needs an exact match on the whole text; returns the first such view in tree order, or null
     * when none matches.
     */
    static TextView findText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }
}

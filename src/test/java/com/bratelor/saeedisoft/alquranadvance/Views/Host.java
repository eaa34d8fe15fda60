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
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.quran.db.AppConfig;

/** Runs the app on this host: AppConfig's folders and database paths point at the host's own. */
final class Host {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void pointAppConfigAtHost() {
        AppConfig.downloadsDir = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS;
        AppConfig.relatedFilesDir = AppConfig.downloadsDir + "/" + AppConfig.relatedFilesName;
        AppConfig.soundsDir = AppConfig.relatedFilesDir + "/sounds/";
        AppConfig.arSoundsDir2 = AppConfig.relatedFilesDir + "/sounds/ar/";
        AppConfig.arSoundsPath = AppConfig.relatedFilesDir + "/sounds/ar";
        AppConfig.urSoundsDir = AppConfig.relatedFilesDir + "/sounds/ur";
        AppConfig.urSoundsDirSlash = AppConfig.relatedFilesDir + "/sounds/ur/";
        AppConfig.quranDbPath = context().getDatabasePath("quran_db").getPath();
        AppConfig.tibyanDbPath = context().getDatabasePath(AppConfig.tibyanDbName).getPath();
        AppConfig.ziaDbPath = context().getDatabasePath(AppConfig.ziaDbName).getPath();
        AppConfig.irfanDbPath = context().getDatabasePath(AppConfig.irfanDbName).getPath();
        AppConfig.hasanaatDbPath = context().getDatabasePath(AppConfig.hasanaatDbName).getPath();
        AppConfig.dwDbPath = context().getDatabasePath(AppConfig.dwDbName1).getPath();
    }

    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that `from` asked for, checking that it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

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

    static TextView findText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }
}

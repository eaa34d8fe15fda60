/*
 * Shows a fixed list of 114 entries and, when an entry is tapped, checks the network, asks for
 * storage permission and offers a dialog whose buttons queue a zip archive through
 * QuranTextUtils.enqueueDownload. checkDownloadStatus reads the DownloadManager row for downloadId
 * and shows paused, pending or failed states in a toast; on success it starts ExtractAudioTask,
 * which unzips the archives found in the audio folders on a worker thread. The fields sourceUrl,
 * localFilePath, folderName and downloadId are shared and overwritten on each click, so only the
 * most recently queued download is tracked. Pressing back unzips two fixed archives and merges one
 * extracted folder into another on a separate thread. onCreate must fill surahNames,
 * downloadManager and permissionPrefs before the list and its click handler use them.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.quran.db.AppConfig;
import app.quran.db.DownloadLinks;
import app.quran.util.FileUtils;
import app.quran.util.QuranTextUtils;
import lib.io.file.util.FileHelper;

import com.bratelor.saeedisoft.alquranadvance.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AudioDownloadAct extends AppCompatActivity {

    /**
     * An indeterminate, non-cancelable dialog built in initViews. checkDownloadStatus dismisses it
     * in the paused, pending and failed states, and each dismiss call sits inside an empty catch.
     */
    ProgressDialog progressDialog;
    /**
     * sourceUrl and localFilePath are set on every list click and set again when the positive
     * button is pressed. folderName is set only by that button.
     */
    String sourceUrl, localFilePath, folderName;
    BroadcastReceiver downloadReceiver;
    DownloadManager downloadManager;
    /**
     * Holds the id returned by enqueueDownload for the latest positive-button download, and
     * checkDownloadStatus filters its query on it. It stays 0 until the first download is queued,
     * and each new download replaces the old id.
     */
    long downloadId;
    ListView listView;
    String [] surahNames;
    Context context;
    /**
     * Set to true just before the app details settings screen is opened with request code 100's
     * sibling code 101.
     */
    private boolean awaitingSettingsReturn;
    /**
     * Preferences named "permissionStatus", keyed by the permission name. The key becomes true
     * after any denied pass through requestStoragePermission, and that sends later calls without a
     * rationale to the settings branch.
     */
    private SharedPreferences permissionPrefs;
    String logTag = "_audio";
    /**
     * Chooses which branch ExtractAudioTask takes. It starts as true.
     */
    private boolean isArabic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_download);
        context = this;
        // Besides filling surahNames, this obtains downloadManager and permissionPrefs, so it has
        // to run before anything that reads them.
        initSurahNames();
        // When the check fails, the list is never given an adapter or click listener, and the
        // screen stays empty.
        if (!isStorageAvailable()){
            return;
        }
        initViews();
        attachEvents();
    }

    /**
     * Installs the one item-click handler. Each click builds and shows a new dialog whose buttons
     * act on that row.
     */
    private void attachEvents()
    {
        // The list position is zero-based, while archive and folder names are one-based. For
        // example, position 1 gives "2.zip" and localFilePath arSoundsDir2 + "2". The network is
        // checked before anything is registered or queued.
        listView.setOnItemClickListener((parent , view, position, id) -> {
            if (!isNetworkConnected()) {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                return;
            }

            // Any dialog or system prompt this opens is asynchronous, so the handler goes on
            // without waiting for the user's answer.
            requestStoragePermission();
            if (!isStorageAvailable()) {
                Toast.makeText(context, "Need File Permission", Toast.LENGTH_SHORT).show();
                return;
            }
            // count is the one-based number used in the archive and folder names, for example
            // position 0 gives "1.zip".
            int count = position + 1;
            String fileName = count + ".zip";
            Log.d(logTag, "onCreate: download file to path " + AppConfig.arSoundsRelative);
            // The completion receiver is registered on the first click, once per screen.
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadCompleteReceiver(this);
                registerReceiver(downloadReceiver, new IntentFilter
                        (DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

            // DownloadLinks.fileLinks is indexed by the zero-based row, so it needs at least as
            // many entries as surahNames has.
            sourceUrl = DownloadLinks.fileLinks[position];
            // Plain string concatenation with no separator added: position 2 gives arSoundsDir2
            // followed directly by "3".
            localFilePath = AppConfig.arSoundsDir2 + count;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            String leftBtnText = "\u0622\u06cc\u0627\u062a";
            // Only the second row (position 1) gets a different positive label and a third,
            // neutral button, which is handled by SecondPartClickListener with the same position
            // and fileName.
            if (position == 1){
                leftBtnText = "\u0622\u06cc\u0627\u062a1";
                alertDialog.setNeutralButton("\u0622\u06cc\u0627\u062a2", new SecondPartClickListener(this, position, fileName));
            }
            // The fields are assigned again here because another click may have replaced them
            // after this dialog was built. The lambda's captured position keeps them matched to
            // this dialog's row.
            alertDialog.setPositiveButton(leftBtnText, (dialog, which) -> {
                sourceUrl = DownloadLinks.fileLinks[position];
                localFilePath = AppConfig.arSoundsDir2 + (position + 1);
                folderName = AppConfig.arSoundsRelativeNoSlash;
                // The target folder is downloadsDir + "/" + arSoundsRelativeNoSlash. It is the
                // same for every row, and enqueueDownload receives its relative name.
                File folder = new File(AppConfig.downloadsDir + "/" + folderName);
                try {
                    // The folder is emptied before the existence check below, so clearing happens
                    // even when that check then returns without queuing anything. A failure shows
                    // the exception text in a dialog, and the handler still carries on.
                    FileHelper.clearDirectory(folder);
                } catch (Exception e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Error");
                    builder.setMessage(e.toString());
                    builder.create();
                    builder.show();
                }
                // mkdir creates only the last path level, so downloadsDir itself must already
                // exist.
                if (!folder.exists()) {
                    folder.mkdir();
                }

                Log.d(logTag, "onClick: source " + sourceUrl);
                Log.d(logTag, "onClick: dest " + folderName);
                Log.d(logTag, "onClick: fileName " + fileName);
                Log.d(logTag, "attachEvents: " + localFilePath + "/" + fileName);
                Log.d(logTag, "onClick: path to check = " + localFilePath);
                // When the extracted path exists, the handler returns before enqueueDownload, and
                // downloadId keeps the id of the earlier download.
                if (QuranTextUtils.fileExists(localFilePath)) {
                    Toast.makeText(context, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The returned id is what checkDownloadStatus later queries. The notification
                // title is built from the text of this row in surahNames.
                downloadId = QuranTextUtils.enqueueDownload(sourceUrl, folderName, fileName, context,
                        true,
                        String.format("Downloading surah : " + surahNames[position]),
                        "Downloading...");
            });

            // The negative button gets the activity, the row position and the zip name, and is
            // handled by TranslationClickListener.
            alertDialog.setNegativeButton("\u062a\u0631\u062c\u0645\u06c1", new TranslationClickListener(this, position, fileName));
            // A cancelable dialog can be closed by tapping outside it, and then nothing is queued.
            alertDialog.setCancelable(true);
            alertDialog.create();
            alertDialog.show();
        });
    }

    /**
     * The result depends only on whether constructing the File object throws. No file is created,
     * opened or written.
     */
    private Boolean isStorageAvailable()
    {
        try {
            File file = new File(AppConfig.relatedFilesDir + "/test.txt");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes one of three branches when the permission is missing. If a rationale is due, an
     * explanation dialog asks for the permission with request code 100. If the preference flag is
     * still false, the permission is requested directly. Otherwise a dialog offers the app
     * settings screen. After any of the three, the flag is stored as true.
     */
    private void requestStoragePermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AudioDownloadAct.this, new
                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
            else if (!permissionPrefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The flag is raised before the settings screen starts, so it is already
                        // true when control comes back to this activity.
                        awaitingSettingsReturn = true;
                        Intent intent = new
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage",
                                Toast.LENGTH_LONG).show();

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
            // commit writes the flag synchronously, so a second click right away already sees true
            // and goes to the settings branch when no rationale is due.
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            editor.commit();
        }
        else {
            // The granted path calls onStoragePermissionGranted, and nothing else happens on this
            // path.
            onStoragePermissionGranted();
        }
    }

    /**
     * Fills surahNames with 114 fixed strings. Each string starts with its one-based number, so
     * row i shows number i + 1, which matches count in the click handler.
     */
    private void initSurahNames() {
        surahNames = new String[] {"1 \u06d4 \u0627\u0644\u0641\u0627\u062a\u062d\u0629",
                "2 \u06d4 \u0627\u0644\u0628\u0642\u0631\u0629",
                "3 \u06d4 \u0627\u0670\u0644 \u0639\u0645\u0670\u0631\u0627\u0646",
                "4 \u06d4 \u0627\u0644\u0646\u0633\u0627\u0621",
                "5 \u06d4 \u0627\u0644\u0645\u0627\u0626\u062f\u0629",
                "6 \u06d4 \u0627\u0644\u0627\u0646\u0639\u0627\u0645"
                , "7 \u06d4 \u0627\u0644\u0627\u0639\u0631\u0627\u0641"
                , "8 \u06d4 \u0627\u0644\u0627\u0646\u0641\u0627\u0644"
                , "9 \u06d4 \u0627\u0644\u062a\u0648\u0628\u0629"
                , "10 \u06d4 \u064a\u0648\u0646\u0633"
                , "11 \u06d4 \u0647\u0648\u062f"
                , "12 \u06d4 \u064a\u0648\u0633\u0641"
                , "13 \u06d4 \u0627\u0644\u0631\u0639\u062f"
                , "14 \u06d4 \u0627\u0628\u0631\u0627\u0647\u064a\u0645"
                , "15 \u06d4 \u0627\u0644\u062d\u062c\u0631"
                , "16 \u06d4 \u0627\u0644\u0646\u062d\u0644"
                , "17 \u06d4 \u0628\u0646\u06cc \u0627\u0650\u0633\u0631\u0627\u0626\u06cc\u0644"
                , "18 \u06d4 \u0627\u0644\u0643\u0647\u0641"
                , "19 \u06d4 \u0645\u0631\u064a\u0645"
                , "20 \u06d4 \u0637\u0670\u06c1\u0670"
                , "21 \u06d4 \u0627\u0644\u0627\u0646\u0628\u064a\u0627\u0621"
                , "22 \u06d4 \u0627\u0644\u062d\u062c"
                , "23 \u06d4 \u0627\u0644\u0645\u0624\u0645\u0646\u0648\u0646"
                , "24 \u06d4 \u0627\u0644\u0646\u0648\u0631"
                , "25 \u06d4 \u0627\u0644\u0641\u0631\u0642\u0627\u0646"
                , "26 \u06d4 \u0627\u0644\u0634\u0639\u0631\u0627\u0621"
                , "27 \u06d4 \u0627\u0644\u0646\u0645\u0644"
                , "28 \u06d4 \u0627\u0644\u0642\u0635\u0635"
                , "29 \u06d4 \u0627\u0644\u0639\u0646\u0643\u0628\u0648\u062a"
                , "30 \u06d4 \u0627\u0644\u0631\u0648\u0645"
                , "31 \u06d4 \u0644\u0642\u0645\u0627\u0646"
                , "32 \u06d4 \u0627\u0644\u0633\u062c\u062f\u0629"
                , "33 \u06d4 \u0627\u0644\u0627\u062d\u0632\u0627\u0628"
                , "34 \u06d4 \u0633\u0628\u0623"
                , "35 \u06d4 \u0641\u0627\u0637\u0631"
                , "36 \u06d4 \u06cc\u0670\u0633\u06e4"
                , "37 \u06d4 \u0627\u0644\u0635\u0627\u0641\u0627\u062a"
                , "38 \u06d4 \u0635\u06e4"
                , "39 \u06d4 \u0627\u0644\u0632\u0645\u0631"
                , "40 \u06d4 \u0627\u0644\u0645\u0648\u0645\u0646"
                , "41 \u06d4 \u062d\u0670\u0645\u06e4 \u0627\u0644\u0633\u062c\u0651\u062f\u06c3"
                , "42 \u06d4 \u0627\u0644\u0634\u0648\u0631\u0649"
                , "43 \u06d4 \u0627\u0644\u0632\u062e\u0631\u0641"
                , "44 \u06d4 \u0627\u0644\u062f\u062e\u0627\u0646"
                , "45 \u06d4 \u0627\u0644\u062c\u0627\u062b\u064a\u0629"
                , "46 \u06d4 \u0627\u0644\u0627\u062d\u0642\u0627\u0641"
                , "47 \u06d4 \u0645\u062d\u0645\u062f"
                , "48 \u06d4 \u0627\u0644\u0641\u062a\u062d"
                , "49 \u06d4 \u0627\u0644\u062d\u062c\u0631\u0627\u062a"
                , "50 \u06d4 \u0642\u06e4"
                , "51 \u06d4 \u0627\u0644\u0630\u0627\u0631\u064a\u0627\u062a"
                , "52 \u06d4 \u0627\u0644\u0637\u0648\u0631"
                , "53 \u06d4 \u0627\u0644\u0646\u062c\u0645"
                , "54 \u06d4 \u0627\u0644\u0642\u0645\u0631"
                , "55 \u06d4 \u0627\u0644\u0631\u062d\u0645\u0646"
                , "56 \u06d4 \u0627\u0644\u0648\u0627\u0642\u0639\u0629"
                , "57 \u06d4 \u0627\u0644\u062d\u062f\u064a\u062f"
                , "58 \u06d4 \u0627\u0644\u0645\u062c\u0627\u062f\u0644\u0629"
                , "59 \u06d4 \u0627\u0644\u062d\u0634\u0631"
                , "60 \u06d4 \u0627\u0644\u0645\u0645\u062a\u062d\u0646\u0629"
                , "61 \u06d4 \u0627\u0644\u0635\u0641"
                , "62 \u06d4 \u0627\u0644\u062c\u0645\u0639\u0629"
                , "63 \u06d4 \u0627\u0644\u0645\u0646\u0627\u0641\u0642\u0648\u0646"
                , "64 \u06d4 \u0627\u0644\u062a\u063a\u0627\u0628\u0646"
                , "65 \u06d4 \u0627\u0644\u0637\u0644\u0627\u0642"
                , "66 \u06d4 \u0627\u0644\u062a\u062d\u0631\u064a\u0645"
                , "67 \u06d4 \u0627\u0644\u0645\u0644\u0643"
                , "68 \u06d4 \u0627\u0644\u0642\u0644\u0645"
                , "69 \u06d4 \u0627\u0644\u062d\u0627\u0642\u0629"
                , "70 \u06d4 \u0627\u0644\u0645\u0639\u0627\u0631\u062c"
                , "71 \u06d4 \u0646\u0648\u062d"
                , "72 \u06d4 \u0627\u0644\u062c\u0646"
                , "73 \u06d4 \u0627\u0644\u0645\u0632\u0645\u0644"
                , "74 \u06d4 \u0627\u0644\u0645\u062f\u062b\u0631"
                , "75 \u06d4 \u0627\u0644\u0642\u064a\u0627\u0645\u0629"
                , "76 \u06d4 \u0627\u0644\u062f\u06be\u0631"
                , "77 \u06d4 \u0627\u0644\u0645\u0631\u0633\u0644\u0627\u062a"
                , "78 \u06d4 \u0627\u0644\u0646\u0628\u0627"
                , "79 \u06d4 \u0627\u0644\u0646\u0627\u0632\u0639\u0627\u062a"
                , "80 \u06d4 \u0639\u0628\u0633"
                , "81 \u06d4 \u0627\u0644\u062a\u0643\u0648\u064a\u0631"
                , "82 \u06d4 \u0627\u0644\u0627\u0646\u0641\u0637\u0627\u0631"
                , "83 \u06d4 \u0627\u0644\u0645\u0637\u0641\u0641\u064a\u0646"
                , "84 \u06d4 \u0627\u0644\u0627\u0646\u0634\u0642\u0627\u0642"
                , "85 \u06d4 \u0627\u0644\u0628\u0631\u0648\u062c"
                , "86 \u06d4 \u0627\u0644\u0637\u0627\u0631\u0642"
                , "87 \u06d4 \u0627\u0644\u0627\u0639\u0644\u0649"
                , "88 \u06d4 \u0627\u0644\u063a\u0627\u0634\u064a\u0629"
                , "89 \u06d4 \u0627\u0644\u0641\u062c\u0631"
                , "90 \u06d4 \u0627\u0644\u0628\u0644\u062f"
                , "91 \u06d4 \u0627\u0644\u0634\u0645\u0633"
                , "92 \u06d4 \u0627\u0644\u0644\u064a\u0644"
                , "93 \u06d4 \u0627\u0644\u0636\u062d\u0649",
                "94 \u06d4 \u0627\u0644\u0627\u0646\u0634\u0631\u0627\u062d"
                , "95 \u06d4 \u0627\u0644\u062a\u064a\u0646"
                , "96 \u06d4 \u0627\u0644\u0639\u0644\u0642"
                , "97 \u06d4 \u0627\u0644\u0642\u062f\u0631"
                , "98 \u06d4 \u0627\u0644\u0628\u064a\u0646\u0629"
                , "99 \u06d4 \u0627\u0644\u0632\u0644\u0632\u0627\u0644"
                , "100 \u06d4 \u0627\u0644\u0639\u0627\u062f\u064a\u0627\u062a"
                , "101 \u06d4 \u0627\u0644\u0642\u0627\u0631\u0639\u0629"
                , "102 \u06d4 \u0627\u0644\u062a\u0643\u0627\u062b\u0631"
                , "103 \u06d4 \u0627\u0644\u0639\u0635\u0631"
                , "104 \u06d4 \u0627\u0644\u0647\u0645\u0632\u0629"
                , "105 \u06d4 \u0627\u0644\u0641\u064a\u0644"
                , "106 \u06d4 \u0642\u0631\u064a\u0634"
                , "107 \u06d4 \u0627\u0644\u0645\u0627\u0639\u0648\u0646"
                , "108 \u06d4 \u0627\u0644\u0643\u0648\u062b\u0631"
                , "109 \u06d4 \u0627\u0644\u0643\u0627\u0641\u0631\u0648\u0646"
                , "110 \u06d4 \u0627\u0644\u0646\u0635\u0631"
                , "111 \u06d4 \u0627\u0644\u0644\u06be\u0628"
                , "112 \u06d4 \u0627\u0644\u0627\u062e\u0644\u0627\u0635"
                , "113 \u06d4 \u0627\u0644\u0641\u0644\u0642"
                , "114 \u06d4 \u0627\u0644\u0646\u0627\u0633" };
        // checkDownloadStatus queries this manager for every status lookup.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // MODE_PRIVATE keeps the preference file readable only by this app.
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
    }

    private void initViews()
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait ... While Setting Audio Files ...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The list view comes from activity_audio_download, which setContentView has already
        // inflated in onCreate.
        listView = (ListView)findViewById(R.id.listview);
        ArrayAdapter arrayAdapter;
        // A raw ArrayAdapter over surahNames keeps row positions equal to array indices, and the
        // click handler depends on that for surahNames and fileLinks.
        arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                surahNames);
        listView.setAdapter(arrayAdapter);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as not
        // connected.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Looks up the single DownloadManager row for downloadId. When no row matches, moveToFirst is
     * false, nothing is shown, and the cursor is still closed.
     */
    final void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            // The downloaded byte count is read as text, passed through QuranTextUtils.parseIntOr
            // with 1 as the second argument, and only logged.
            int progress = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            String progressText = c.getString(progress);
            int progressValue = QuranTextUtils.parseIntOr(progressText, 1);
            Log.d(logTag, "CheckDownloadStatus: "+progressValue);
            int status = c.getInt(columnIndex);
            String statusText;
            int reason = c.getInt(columnReason);
            // Each status gets its own handling. Paused, pending and failed dismiss the progress
            // dialog and show a toast, running only shows a toast, and successful starts
            // extraction.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    // Starts empty, so a reason code not listed below gives a toast that reads
                    // "PAUSED: ".
                    statusText = "";
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){

                    }
                    switch (reason) {
                        case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                            statusText = "PAUSED_QUEUED_FOR_WIFI";
                            break;
                        case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                            statusText = "PAUSED_WAITING_FOR_NETWORK";
                            break;
                        case DownloadManager.PAUSED_WAITING_TO_RETRY:
                            statusText = "PAUSED_WAITING_TO_RETRY";
                            break;
                        case DownloadManager.PAUSED_UNKNOWN:
                            statusText = "PAUSED_UNKNOWN";
                            break;
                    }
                    Toast.makeText(context, "PAUSED: " + statusText, Toast.LENGTH_LONG).show();
                    Log.d("_reason",statusText);
                    break;

                case DownloadManager.STATUS_PENDING:
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){

                    }
                    Toast.makeText(context, "PENDING", Toast.LENGTH_LONG).show();
                    break;

                // Running leaves the progress dialog as it is and shows only a toast.
                case DownloadManager.STATUS_RUNNING:
                    Toast.makeText(context, "RUNNING", Toast.LENGTH_LONG).show();
                    break;

                case DownloadManager.STATUS_SUCCESSFUL:
                    // Extraction runs on an AsyncTask worker thread, and its onPostExecute shows
                    // the success toast.
                    new ExtractAudioTask().execute();
                    break;

                case DownloadManager.STATUS_FAILED:
                    // Starts empty, so a reason code not listed below gives a toast that reads
                    // "FAILED: ".
                    statusText = "";
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){

                    }
                    switch (reason) {
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            statusText = "ERROR_CANNOT_RESUME";
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            statusText = "ERROR_DEVICE_NOT_FOUND";
                            break;
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            statusText = "ERROR_FILE_ALREADY_EXISTS";
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                            statusText = "ERROR_FILE_ERROR";
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            statusText = "ERROR_HTTP_DATA_ERROR";
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            statusText = "ERROR_INSUFFICIENT_SPACE";
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            statusText = "ERROR_TOO_MANY_REDIRECTS";
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            statusText = "ERROR_UNHANDLED_HTTP_CODE";
                            break;
                        case DownloadManager.ERROR_UNKNOWN:
                            statusText = "ERROR_UNKNOWN";
                            break;
                    }
                    Toast.makeText(context, "FAILED: " + statusText, Toast.LENGTH_LONG).show();
                    Log.d("_reason",statusText);
                    break;

            }
        }
        // Reached whether or not a row was found, so the cursor is closed on both paths.
        c.close();
    }

    private void onStoragePermissionGranted()
    {

    }

    /**
     * Copies a file or a whole directory tree. For a directory it creates the target with mkdir
     * and recurses into each child, so each parent exists before its children are copied. For
     * example, 2.1/a/x.mp3 becomes 2/a/x.mp3. When the source does not exist, isDirectory is false
     * and the FileInputStream in the file branch throws FileNotFoundException.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            // Copies in 1024-byte chunks. The streams are closed after the loop, also when it
            // throws.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop. Only len bytes are written,
                // so a short last chunk does not carry leftover bytes from the earlier read.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Unpacks each entry of the archive into destDirectory. It is synchronized, so
     * ExtractAudioTask and the back-press thread cannot unzip at the same time on this activity. A
     * missing archive throws FileNotFoundException from the stream constructor, before the try, so
     * the caller sees it. Errors after that are logged rather than thrown, except any IOException
     * from close.
     */
    public synchronized void unzip(File zipFilePath, File destDirectory) throws IOException {
        ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(
                zipFilePath)));
        try {
            ZipEntry item;
            File dir;
            byte[] buffer = new byte[8192];
            while ((item = inputStream.getNextEntry()) != null) {
                File f = new File(destDirectory, item.getName());
                // skip entries that would land outside the destination folder
                if (!f.getCanonicalPath().startsWith(destDirectory.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (item.isDirectory()) {
                    dir = f;
                } else {
                    dir = f.getParentFile();
                }

                // The directory either exists already or is created along with any missing
                // parents. Only when both fail is the exception below thrown.
                if (dir.isDirectory() || dir.mkdirs()) {
                    if (!item.isDirectory()) {
                        FileOutputStream outputStream = new FileOutputStream(f);
                        try {
                            int nRead;
                            // On a ZipInputStream, read returns -1 at the end of the current
                            // entry, so this loop copies exactly one entry.
                            while ((nRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, nRead);
                            }
                        } catch (Exception e) {
                            Log.d("_file", e.toString());
                        } finally {
                            outputStream.close();
                        }
                    }
                } else {
                    // This exception is caught by the outer catch below. That ends the whole
                    // archive, so later entries are not extracted.
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                }
            }
        } catch (Exception ex) {
            Log.d("_file", ex.toString());
        } finally {
            // Closing in finally releases the archive on the success path and on every failure
            // path after the stream was opened.
            inputStream.close();
            Log.d("_file", "completed");
        }
    }

    /**
     * super runs first, then the merge work runs on a thread of its own, so large archives do not
     * freeze the screen. Each archive is extracted in its own try block, so a missing 2.zip does
     * not stop 2-1.zip from being processed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new Thread(() -> {
            try {
                // The archive is read from arSoundsPath and extracted into the same folder.
                String s = AppConfig.arSoundsPath+"/"+"2.zip";
                unzip(new File(s), new File(AppConfig.arSoundsPath));
            }catch (Exception e){
                Log.d(logTag, "onBackPressed: "+e.toString());
            }
            try {
                String s = AppConfig.arSoundsPath+"/"+"2-1.zip";
                unzip(new File(s), new File(AppConfig.arSoundsPath));
            }catch (Exception e){
                Log.d(logTag, "onBackPressed: "+e.toString());
            }
            // The contents of "2.1" are merged into "2": files with the same relative path are
            // overwritten, because FileOutputStream truncates them. The source is then deleted. If
            // the copy throws, for example because "2.1" does not exist, the delete is skipped.
            File source = new File(AppConfig.arSoundsPath+"/2.1");
            File target = new File(AppConfig.arSoundsPath+"/2");
            try {
                copyDirectory(source, target);
                FileHelper.deleteRecursively(source);
            }catch (Exception e){
                Log.d(logTag, "onPostExecute: "+e.toString());
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created only on the first list click, and unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
    }

    /**
     * A raw AsyncTask: doInBackground unzips on a worker thread, and onPostExecute runs on the
     * main thread afterwards.
     */
    private class ExtractAudioTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                if (isArabic) {
                    File file = new File(AppConfig.arSoundsPath);
                    List<String> list = FileUtils.listFilesRecursively(file);
                    for (String files : list) {
                        if (files.endsWith(".zip")) {
                            // The listed names are joined to arSoundsDir2, so they must be relative
                            // to that folder.
                            String s = AppConfig.arSoundsDir2 + files;
                            // Archives in the Arabic folder are extracted but kept on disk, so a
                            // later run extracts them again.
                            unzip(new File(s), new File(AppConfig.arSoundsPath));
                        }
                    }

                    // The Arabic branch also works through urSoundsDir. There each archive is
                    // deleted right after extraction.
                    File file2 = new File(AppConfig.urSoundsDir);
                    List<String> list2 = FileUtils.listFilesRecursively(file2);
                    for (String files : list2) {
                        if (files.endsWith(".zip")) {
                            // The listed names are joined to urSoundsDirSlash, while extraction
                            // goes into urSoundsDir.
                            String s = AppConfig.urSoundsDirSlash + files;
                            unzip(new File(s), new File(AppConfig.urSoundsDir));
                            File toBeDeleted = new File(s);
                            FileHelper.deleteRecursively(toBeDeleted);
                        }
                    }
                } else {
                    Toast.makeText(context, "urdu download", Toast.LENGTH_SHORT).show();
                    // First pass: every archive under urSoundsDir is extracted, and none is
                    // deleted.
                    File file2 = new File(AppConfig.urSoundsDir);
                    List<String> list2 = FileUtils.listFilesRecursively(file2);
                    for (String files : list2) {
                        if (files.endsWith(".zip")) {
                            String s = AppConfig.urSoundsDirSlash + files;
                            unzip(new File(s), new File(AppConfig.urSoundsDir));
                        }
                    }

                    // The folder is listed again after the first pass, so zip files that came out
                    // of other archives are found too. Each listed archive is extracted a second
                    // time and then deleted.
                    File file2Again = new File(AppConfig.urSoundsDir);
                    List<String> list2Again = FileUtils.listFilesRecursively(file2Again);
                    for (String files : list2Again) {
                        if (files.endsWith(".zip")) {
                            String s = AppConfig.urSoundsDirSlash + files;
                            unzip(new File(s), new File(AppConfig.urSoundsDir));
                            File toBeDeleted = new File(s);
                            FileHelper.deleteRecursively(toBeDeleted);
                        }
                    }
                }

            }catch (Exception e){
                Log.d(logTag, "doInBackground: "+e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The toast appears whenever doInBackground returns, including after a logged failure.
            Toast.makeText(context, "SUCCESSFULL", Toast.LENGTH_LONG).show();
        }
    }
}

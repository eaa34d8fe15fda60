/*
 * Runs the settings screen: it binds the layout's widgets, fills them from stored values, and
 * writes each change back through PrefsHelper as soon as a seek bar is released, a box is ticked
 * or a radio button is picked. It also fetches optional database bundles as zip files, extracts
 * them into AppConfig.relatedFilesDir and copies each database to its install path on background
 * tasks. onCreate fixes the order: bindViews, loadSettings, restoreVoiceMode, setupListeners, then
 * the download receiver. A download click stores downloadUrl and downloadId in fields, and the
 * completion receiver reads downloadUrl to choose which zip to install, so only the latest request
 * is tracked.
 */
package com.bratelor.saeedisoft.alquranadvance.Views;

import android.Manifest;
import android.app.AlertDialog;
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
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.quran.db.AppConfig;
import app.quran.db.HasanaatTafseerDataSource;
import app.quran.db.QuranDataDatabase;
import app.quran.db.QuranDataSource;
import app.quran.db.SiraatDatabase;
import app.quran.db.TibyanDatabase;
import app.quran.db.ZiaTafseerDataSource;
import app.data.model.Setting;
import app.quran.util.PrefsHelper;
import app.quran.util.QuranTextUtils;

import com.bratelor.saeedisoft.alquranadvance.R;

import me.priyesh.chroma.ChromaDialog;
import me.priyesh.chroma.ColorMode;
import org.apache.commons.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This is screen to handle App Settings
 * */


public class ViewSettings extends AppCompatActivity {

    /**
     * Set to this activity at the start of onCreate. Every toast, dialog and PrefsHelper call in
     * the listeners, the receiver and the install tasks goes through it, so nothing here may run
     * before onCreate assigns it.
     */
    Context context;
    Button arabicColorButton, transColorButton, tafseerColorButton, audioDownloadButton;
    CheckBox navCheckBox, voiceModeCheckBox;
    Button instructionsButton,siraatDownloadButton;
    Button tibyanDownloadButton,ziaDownloadButton,irfanDownloadButton,tafseerHasanaatDownloadButton;
    ImageView showSizesButton;
    Button saveButton;
    SeekBar upPaddingSeekBar,leftPaddingSeekBar;
    RadioGroup borderGroup,transTypeGroup;
    RadioButton trans2Radio,trans1Radio,border1Radio,border2Radio,border3Radio,simpleBorderRadio;
    RadioGroup langGroup;
    RadioButton urduVersionRadio,engVersionRadio;
    CheckBox borderCheckBox,startAudioCheckBox;
    SeekBar arabicFontSeekBar,transFontSeekBar,tfsFontSeekBar;
    EditText arabicText,transText,tafseerText;
    ViewGroup textContainer;
    RadioGroup viewOptionsGroup,tafseerTypeGroup;
    RadioButton showArabicRadio,tafseerType1Radio,tafseerType2Radio,tafseerType3Radio,showTransRadio,showArabicTransRadio,showAllRadio;
    /**
     * Sizes read from preferences in loadSettings and pushed to the seek bars and previews by
     * applyFontSizes. Each font seek bar listener declares its own fontSize field, which shadows
     * the one here, so dragging a bar does not change these fields.
     */
    int fontSize = 10, ayatFontSize=10, transFontSize=10, tfsFontSize=10;

    /**
     * Padding values passed to textContainer.setPadding, which takes pixels. leftPadding is used
     * for both sides. topPadding is used for top and bottom and is stored as twice the vertical
     * seek bar's progress.
     */
    int leftPadding = 1, topPadding = 1;
    /**
     * Holds the selected border code. It is one of the four literal values written by the
     * borderGroup listener and compared in restoreBorderSelection, and it is saved as text under
     * the key borderID.
     */
    long  borderId = 2131165280;
    /**
     * Colors kept as decimal strings of packed int colors. Integer.parseInt turns them back into
     * ints, both to tint the preview texts and to set the color picker's starting color.
     */
    String ayatColor,transColor,tfsColor;
    Typeface arabicTypeface,nastaleeqTypeface;
    /**
     * Created in loadSettings and shared by the download click handlers, the completion receiver
     * and every install task. Each of them shows, re-labels or dismisses this same instance, so
     * work that overlaps also shares one dialog.
     */
    ProgressDialog progressDialog;

    //Download
    BroadcastReceiver downloadReceiver;
    /**
     * Fetched at the end of loadSettings. checkDownloadStatus queries it, so a completion
     * broadcast must not be handled before loadSettings has run.
     */
    DownloadManager downloadManager;
    /**
     * Path of the zip that the next UnzipTask extracts. Each install path assigns it before
     * starting UnzipTask, and the task reads it later on its background thread.
     */
    String downloadedZipPath = "";
    /**
     * Id returned when a download is queued. checkDownloadStatus filters its query on this id, so
     * only the most recently queued download is reported.
     */
    long downloadId;
    /**
     * The URL of the last bundle requested. The receiver compares it with the same literal URLs to
     * pick the zip path, the storage threshold and the install task. Empty means no download was
     * started from this screen.
     */
    String downloadUrl = "";

    /**
     * Private preferences file named permissionStatus. It is keyed by the permission name and
     * records whether the storage permission has already been requested once.
     */
    private SharedPreferences permissionPrefs;
    /**
     * Set to true when the user is sent to the system page for this app's settings to grant
     * storage by hand.
     */
    private boolean awaitingPermissionSettings;

    /**
     * Looks up the DownloadManager row for downloadId and turns its status and reason into a toast
     * and a log line. It only reports and never starts an install; the receiver decides that on
     * its own by checking for the zip. When the cursor is empty, nothing is shown and the cursor
     * is just closed.
     */
    private void checkDownloadStatus() {
        DownloadManager.Query ImageDownloadQuery = new DownloadManager.Query();
        ImageDownloadQuery.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(ImageDownloadQuery);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            // The byte count is read as a string and parsed with a fallback of 1, so a missing or
            // unparsable value logs 1 and does not throw.
            int bytesDownloaded = QuranTextUtils.parseIntOr(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)), 1);
            Log.d("_downloadStatus", "CheckDownloadStatus: " + bytesDownloaded);
            // COLUMN_REASON is read for every status. It holds an error code only for
            // STATUS_FAILED and a pause code only for STATUS_PAUSED, which is why those two cases
            // each map it through their own table.
            int reason = cursor.getInt(columnIndex);

            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    String failedReason = "";
                    // Failed, paused and pending all close the shared dialog. Any exception from
                    // dismiss is ignored, so the status toast below still appears.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                    // A reason missing from this table leaves failedReason empty, so the toast
                    // then reads just "FAILED: " with nothing after it.
                    switch (reason) {
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            failedReason = "ERROR_CANNOT_RESUME";
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            failedReason = "ERROR_DEVICE_NOT_FOUND";
                            break;
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            failedReason = "ERROR_FILE_ALREADY_EXISTS";
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                            failedReason = "ERROR_FILE_ERROR";
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            failedReason = "ERROR_HTTP_DATA_ERROR";
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            failedReason = "ERROR_INSUFFICIENT_SPACE";
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            failedReason = "ERROR_TOO_MANY_REDIRECTS";
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            failedReason = "ERROR_UNHANDLED_HTTP_CODE";
                            break;
                        case DownloadManager.ERROR_UNKNOWN:
                            failedReason = "ERROR_UNKNOWN";
                            break;
                    }

                    Toast.makeText(context, "FAILED: " + failedReason, Toast.LENGTH_LONG).show();
                    Log.d("_reason", failedReason);
                    break;
                case DownloadManager.STATUS_PAUSED:
                    String pausedReason = "";
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }

                    // As with failures, a pause reason not listed leaves pausedReason empty in the
                    // toast and the log.
                    switch (reason) {
                        case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                            pausedReason = "PAUSED_QUEUED_FOR_WIFI";
                            break;
                        case DownloadManager.PAUSED_UNKNOWN:
                            pausedReason = "PAUSED_UNKNOWN";
                            break;
                        case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                            pausedReason = "PAUSED_WAITING_FOR_NETWORK";
                            break;
                        case DownloadManager.PAUSED_WAITING_TO_RETRY:
                            pausedReason = "PAUSED_WAITING_TO_RETRY";
                            break;
                    }
                    Toast.makeText(context, "PAUSED: " + pausedReason, Toast.LENGTH_LONG).show();
                    Log.d("_reason", pausedReason);
                    break;
                case DownloadManager.STATUS_PENDING:
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                    Toast.makeText(context, "PENDING", Toast.LENGTH_LONG).show();
                    break;
                // Running and successful leave the dialog open. On success the receiver then gives
                // it an install message and shows it again for the extraction and copy.
                case DownloadManager.STATUS_RUNNING:
                    Toast.makeText(context, "RUNNING", Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Toast.makeText(context, "SUCCESSFULL", Toast.LENGTH_LONG).show();
                    break;
            }

        }
        // Closed on both paths, whether the cursor had a row or not.
        cursor.close();
    }

    /**
     * Attaches every widget handler. It runs after loadSettings and restoreVoiceMode, so the
     * setChecked and setProgress calls made while restoring reach no listener and are not saved
     * back a second time.
     */
    private void setupListeners() {
        //Save Settings
        saveButton.setOnClickListener(v -> {
            // Builds a Setting from the current fields and saves it as one object, then loads it
            // back only to log it before closing the screen. The separate values were already
            // saved one by one by the other listeners as they changed.
            Setting appSetting = new Setting(ayatColor, transColor, topPadding, leftPadding, borderId, fontSize);
            PrefsHelper.saveSettingsObject(context, appSetting);
            Setting setting = PrefsHelper.loadSettingsObject(context);
            Log.i("_setting", setting.toString());
            finish();
        });


        // Each download button follows the same steps: ask for storage permission, stop if free
        // space in MB is below that bundle's threshold, install from the zip if it already exists,
        // and otherwise queue a download when a network is connected. This one checks
        // irfanTextSize and uses hasanaatDbName for the zip name.
        tafseerHasanaatDownloadButton.setOnClickListener(v -> {
            // This call does not wait for an answer. A dialog or system prompt may appear while
            // the space check and the download below carry on.
            requestStoragePermission();
            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.irfanTextSize) {
                Toast.makeText(context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                return;
            }
            String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.hasanaatDbName + ".zip";
            Log.d("_file", "checking path = " + destPath);
            // A zip left by an earlier download is extracted and installed without downloading
            // again.
            if (QuranTextUtils.fileExists(destPath)) {
                // Must be set before UnzipTask starts, because its background step reads the field
                // and not an argument.
                downloadedZipPath = destPath;
                // Both tasks go to AsyncTask's default serial executor, so the install task's copy
                // starts only after the extraction has finished. Started in the other order, the
                // copy would look for a file that is not there yet.
                new UnzipTask().execute();
                new TafseerHasanaatInstallTask().execute();
            } else {
                try {
                    if (isNetworkConnected()) {
                        // Set before queueing, because the receiver branches on this field. The
                        // literal must match the receiver's comparison exactly, or the completion
                        // lands in the generic failure branch.
                        downloadUrl = "https://docs.google.com/uc?export=download&id=HASANAAT_FILE_ID";
                        // The returned id is stored so that checkDownloadStatus reports this
                        // download when the completion broadcast arrives.
                        downloadId = QuranTextUtils.enqueueDownload("https://docs.google.com/uc?export=download&id=HASANAAT_FILE_ID", AppConfig.relatedFilesPrefix, AppConfig.hasanaatDbName + ".zip", context, true, "Downloading Tafsser Ul Hasanaat", "Downloading...");
                        progressDialog.setMessage("Please wait ... While Downloading File ...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Hiding the button stops a second tap from queuing the same bundle again
                        // while this download runs. The dialog is also made non-cancelable for the
                        // whole wait.
                        tafseerHasanaatDownloadButton.setVisibility(View.INVISIBLE);
                        // The receiver is registered each time a download starts and is
                        // unregistered when this screen is destroyed.
                        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception from queueing or showing the dialog is answered with another
                    // permission request, not with an error message.
                    requestStoragePermission();
                }
            }
        });


        // Same flow as the Hasanaat button, with minTextSize as the space threshold and
        // irfanDbName for the zip name.
        irfanDownloadButton.setOnClickListener(v -> {
            requestStoragePermission();
            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.minTextSize) {
                Toast.makeText(context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                return;
            }
            // The receiver later checks the same threshold, minTextSize.
            String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.irfanDbName + ".zip";
            Log.d("_file", "checking path = " + destPath);
            // If the zip from an earlier run is still in relatedFilesDir, it is extracted and
            // installed with no new download.
            if (QuranTextUtils.fileExists(destPath)) {
                downloadedZipPath = destPath;
                new UnzipTask().execute();
                new IrfanInstallTask().execute();
            } else {
                try {
                    if (isNetworkConnected()) {
                        downloadUrl = "https://docs.google.com/uc?export=download&id=IRFAN_FILE_ID";
                        downloadId = QuranTextUtils.enqueueDownload("https://docs.google.com/uc?export=download&id=IRFAN_FILE_ID", AppConfig.relatedFilesName, AppConfig.irfanDbName + ".zip", context, true, "Downloading Noor Ul Irfaan", "Downloading...");
                        progressDialog.setMessage("Please wait ... While Downloading File ...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        irfanDownloadButton.setVisibility(View.INVISIBLE);
                        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    requestStoragePermission();
                }
            }
        });

        // Same flow with largeTextSize as the threshold, saving the zip as ziaDbName plus .zip.
        ziaDownloadButton.setOnClickListener(v -> {
            requestStoragePermission();
            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.largeTextSize) {
                Toast.makeText(context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                return;
            }
            String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.ziaDbName + ".zip";
            Log.d("_file", "checking path = " + destPath);
            if (QuranTextUtils.fileExists(destPath)) {
                downloadedZipPath = destPath;
                new UnzipTask().execute();
                new ZiaInstallTask().execute();
            } else {
                try {
                    if (isNetworkConnected()) {
                        downloadUrl = "https://docs.google.com/uc?export=download&id=ZIA_FILE_ID";
                        downloadId = QuranTextUtils.enqueueDownload("https://docs.google.com/uc?export=download&id=ZIA_FILE_ID", AppConfig.relatedFilesName, AppConfig.ziaDbName + ".zip", context, true, "Downloading ZIA Ul Quran", "Downloading...");
                        progressDialog.setMessage("Please wait ... While Downloading File ...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        ziaDownloadButton.setVisibility(View.INVISIBLE);
                        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    requestStoragePermission();
                }
            }
        });


        // Same flow with tibyanTextSize as the threshold and tibyanDbName for the zip name.
        tibyanDownloadButton.setOnClickListener(v -> {
            requestStoragePermission();
            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.tibyanTextSize) {
                Toast.makeText(context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                return;
            }
            String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.tibyanDbName + ".zip";
            Log.d("_file", "checking path = " + destPath);
            if (QuranTextUtils.fileExists(destPath)) {
                downloadedZipPath = destPath;
                new UnzipTask().execute();
                new TibyanInstallTask().execute();
            } else {
                try {
                    if (isNetworkConnected()) {
                        downloadUrl = "https://docs.google.com/uc?export=download&id=TIBYAN_FILE_ID";
                        downloadId = QuranTextUtils.enqueueDownload("https://docs.google.com/uc?export=download&id=TIBYAN_FILE_ID", AppConfig.relatedFilesName, AppConfig.tibyanDbName + ".zip", context, true, "Downloading Tibyan Ul Quran", "Downloading...");
                        progressDialog.setMessage("Please wait ... While Downloading File ...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        tibyanDownloadButton.setVisibility(View.INVISIBLE);
                        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    requestStoragePermission();
                }
            }
        });

        // Here the network check sits outside the try, so only errors from queueing or from the
        // dialog lead to a permission request. When offline, the user gets a long toast, where the
        // other buttons show a short one.
        siraatDownloadButton.setOnClickListener(v -> {
            requestStoragePermission();
            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.siraatTextSize) {
                Toast.makeText(context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                return;
            }
            // The Siraat zip is named after dwDbName, but SiraatInstallTask opens dwDbName1.
            // The zip must contain an entry with that name.
            String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.dwDbName + ".zip";
            Log.d("_file", "checking path = " + destPath);
            if (QuranTextUtils.fileExists(destPath)) {
                downloadedZipPath = destPath;
                new UnzipTask().execute();
                new SiraatInstallTask().execute();
            } else {
                if (isNetworkConnected()) {
                    try {
                        downloadUrl = "https://docs.google.com/uc?export=download&id=SIRAAT_FILE_ID";
                        downloadId = QuranTextUtils.enqueueDownload("https://docs.google.com/uc?export=download&id=SIRAAT_FILE_ID", AppConfig.relatedFilesName, AppConfig.dwDbName + ".zip", context, true, "Downloading Siraat Ul Jinaan", "Downloading...");
                        progressDialog.setMessage("Please wait ... while Downloading File ...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        siraatDownloadButton.setVisibility(View.INVISIBLE);
                        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    } catch (Exception e) {
                        requestStoragePermission();
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Shows or hides the three size panels together. sizeContainer1's visibility stands for
        // the state of all three, and the arrow icon is swapped to match.
        showSizesButton.setOnClickListener(v -> {
            if (findViewById(R.id.sizeContainer1).getVisibility() == View.GONE) {
                findViewById(R.id.sizeContainer1).setVisibility(View.VISIBLE);
                findViewById(R.id.sizeContainer2).setVisibility(View.VISIBLE);
                findViewById(R.id.sizeContainer3).setVisibility(View.VISIBLE);
                showSizesButton.setImageResource(R.drawable.ic_expand_less_black_24dp);
            } else {
                findViewById(R.id.sizeContainer1).setVisibility(View.GONE);
                findViewById(R.id.sizeContainer2).setVisibility(View.GONE);
                findViewById(R.id.sizeContainer3).setVisibility(View.GONE);
                showSizesButton.setImageResource(R.drawable.ic_expand_more_black_24dp);

            }

        });
        // Checking puts the simple border on all three preview texts and stores the text true
        // under showBordersForTextView, which shouldShowBorders reads at startup. Unchecking gives
        // the Arabic and translation previews a transparent background and stores false.
        borderCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                arabicText.setBackgroundResource(R.drawable.border_simple);
                transText.setBackgroundResource(R.drawable.border_simple);
                tafseerText.setBackgroundResource(R.drawable.border_simple);
                PrefsHelper.saveSettingValue(context, "showBordersForTextView", "true");
            } else {
                arabicText.setBackgroundResource(R.drawable.transparent_background);
                transText.setBackgroundResource(R.drawable.transparent_background);
                tafseerText.setBackgroundResource(R.drawable.border_simple);
                PrefsHelper.saveSettingValue(context, "showBordersForTextView", "false");
            }
        });

        // Opens an RGB color picker that starts at the stored color; AyatColorListener receives
        // the color chosen. ayatColor must hold an integer string, because Integer.parseInt throws
        // on anything else, including null, and the click then fails before the dialog opens.
        arabicColorButton.setOnClickListener(v -> {
            ChromaDialog.Builder builder = new ChromaDialog.Builder();
            builder.initialColor(Integer.parseInt(ayatColor));
            builder.colorMode(ColorMode.RGB)
                    .onColorSelected(new AyatColorListener(ViewSettings.this))
                    .create()
                    .show(getSupportFragmentManager(), "ChromaDialog");
        });

        // Same picker for the translation color. It starts from transColor and hands the result to
        // TransColorListener.
        transColorButton.setOnClickListener(v -> {
            ChromaDialog.Builder builder = new ChromaDialog.Builder();
            builder.initialColor(Integer.parseInt(transColor));
            builder.colorMode(ColorMode.RGB)
                    .onColorSelected(new TransColorListener(ViewSettings.this))
                    .create()
                    .show(getSupportFragmentManager(), "ChromaDialog");
        });

        // Same picker for the tfs color. It starts from tfsColor and hands the result to
        // TfsColorListener.
        tafseerColorButton.setOnClickListener(view -> {
            ChromaDialog.Builder builder = new ChromaDialog.Builder();
            builder.initialColor(Integer.parseInt(tfsColor));
            builder.colorMode(ColorMode.RGB)
                    .onColorSelected(new TfsColorListener(ViewSettings.this))
                    .create()
                    .show(getSupportFragmentManager(), "ChromaDialog");
        });
        // This listener's own fontSize field starts at 10 and only takes progress values above 10,
        // so the size saved on release is the last such value seen. For example, drag to 18 and
        // then back to 6, and release: the preview stays at 18 and 18 is saved.
        arabicFontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int fontSize = 10;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A progress of 10 or less is ignored, so 11 is the smallest size this listener
                // applies to the preview.
                if (progress > 10) {
                    fontSize = progress;
                    arabicText.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved once, when the drag ends, not on every step of the bar.
                PrefsHelper.saveSettingValue(context, "ayatFontSize", fontSize + "");
            }
        });

        // Same rule as the Arabic bar: only progress above 10 is applied, and the last one is
        // saved as transFontSize on release.
        transFontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int fontSize = 10;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 10) {
                    fontSize = progress;
                    transText.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PrefsHelper.saveSettingValue(context, "transFontSize", fontSize + "");
            }
        });

        // Same rule again for the tafseer preview, saved under tfsFontSize.
        tfsFontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int fontSize = 10;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 10) {
                    fontSize = progress;
                    tafseerText.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PrefsHelper.saveSettingValue(context, "tfsFontSize", fontSize + "");
            }
        });


        // Vertical padding is twice the progress. For example, progress 5 gives 10 pixels at top
        // and bottom, and the current leftPadding is kept for the sides.
        upPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("_values", "progress = " + progress);
                topPadding = progress * 2;
                textContainer.setPadding(leftPadding, topPadding, leftPadding, topPadding);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stores the doubled value. loadSettings halves it again to place the bar, so a
                // stored 14 restores progress 7.
                PrefsHelper.saveSettingValue(context, "topPadding", topPadding + "");
            }
        });

        // Horizontal padding equals the progress directly and is applied to left and right, with
        // the current topPadding kept.
        leftPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                leftPadding = progress;
                textContainer.setPadding(progress, topPadding, progress, topPadding);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PrefsHelper.saveSettingValue(context, "leftPadding", leftPadding + "");
            }
        });

        // Stores urduVersion or engVersion under the key lang and swaps the preview translation
        // text. Any checked id other than the Urdu button counts as English, including the id -1 a
        // group reports when cleared.
        langGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rdUrduVersion) {
                    PrefsHelper.saveSettingValue(context, "lang", "urduVersion");
                    transText.setText("\u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u0634\u0631\u0648\u0639 \u062c\u0648 \u0646\u06c1\u0627\u06cc\u062a \u0645\u06c1\u0631\u0628\u0627\u0646 \u0631\u062d\u0645 \u0648\u0627\u0644\u0627");
                } else {
                    PrefsHelper.saveSettingValue(context, "lang", "engVersion");
                    transText.setText("All praise unto Allah, Lord of all the worlds.");
                }
            }
        });

        // Each of the four buttons sets borderId to its own literal code, paints textContainer
        // with the matching background and saves the code as text under borderID. These literals
        // must stay equal to the ones tested in restoreBorderSelection, or a saved choice will not
        // come back.
        borderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rdBorder1) {
                    borderId = 2131165280;
                    textContainer.setBackgroundResource(R.drawable.border_1);
                    Log.i("_setting", borderId + "");
                    PrefsHelper.saveSettingValue(context, "borderID", borderId + "");
                }

                if (checkedId == R.id.rdBorder2) {
                    borderId = 2131165281;
                    textContainer.setBackgroundResource(R.drawable.border_2);
                    Log.i("_setting", borderId + "");
                    PrefsHelper.saveSettingValue(context, "borderID", borderId + "");
                }

                if (checkedId == R.id.rdBorder3) {
                    borderId = 2131165284;
                    textContainer.setBackgroundResource(R.drawable.border_3);
                    Log.i("_setting", borderId + "");
                    PrefsHelper.saveSettingValue(context, "borderID", borderId + "");
                }

                if (checkedId == R.id.rdSimple) {
                    borderId = 2131034729;
                    textContainer.setBackgroundResource(R.color.white);
                    Log.i("_setting", borderId + "");
                    PrefsHelper.saveSettingValue(context, "borderID", borderId + "");
                }

            }
        });
        // Saves the display mode as the text 0 to 3. It goes through saveIntentValue, not
        // saveSettingValue, and restoreViewOptions reads it back with the matching getIntentValue.
        viewOptionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rdShowArabic:
                        PrefsHelper.saveIntentValue(context, "viewOptions", "0");
                        break;
                    case R.id.rdShowTrans:
                        PrefsHelper.saveIntentValue(context, "viewOptions", "1");
                        break;
                    case R.id.rdShowArabicTrans:
                        PrefsHelper.saveIntentValue(context, "viewOptions", "2");
                        break;
                    case R.id.rdShowAll:
                        PrefsHelper.saveIntentValue(context, "viewOptions", "3");
                        break;

                }
            }
        });

        // Stores playStartAudio and reads it back at once, only to log the parsed result.
        startAudioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefsHelper.saveSettingValue(context, "playStartAudio", "true");
                    // Boolean.parseBoolean returns true only for the text true, in any case, so
                    // any other stored text reads as false here and in loadSettings.
                    Boolean setting = Boolean.parseBoolean(PrefsHelper.getSettingValue(context, "playStartAudio", "false"));
                    Log.i("_audio", "playAudio = " + setting);
                } else {
                    PrefsHelper.saveSettingValue(context, "playStartAudio", "false" + "false");
                    Boolean setting = Boolean.parseBoolean(PrefsHelper.getSettingValue(context, "playStartAudio", "false"));
                    Log.i("_audio", "playAudio = " + setting);
                }
            }
        });


        // Opens the Instructions screen on top of this one; settings saved so far stay saved.
        instructionsButton.setOnClickListener(view -> {
            Intent i = new Intent(context, Instructions.class);
            startActivity(i);
        });


        // The key is AppConfig.firstSourceId as text, and the value is the second, third or fourth
        // source id, also as text. restoreTafseerType reads this key and expects 1, 2 or 3, so a
        // choice is restored to the right button only if those ids hold those numbers.
        tafseerTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rdTafseerType1) {
                    PrefsHelper.saveSettingValue(context, AppConfig.firstSourceId + "", AppConfig.secondSourceId + "");

                } else if (checkedId == R.id.rdTafseerType2) {
                    PrefsHelper.saveSettingValue(context, AppConfig.firstSourceId + "", AppConfig.thirdSourceId + "");

                } else if (checkedId == R.id.rdTafseerType3) {
                    PrefsHelper.saveSettingValue(context, AppConfig.firstSourceId + "", AppConfig.fourthSourceId + "");

                }
            }
        });
        // Same pattern keyed by AppConfig.defaultMode as text. An unmatched id, such as -1 after
        // the group is cleared, also saves defaultStyle. restoreTransType only recognizes the
        // values 1 and 2.
        transTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rdTrans1) {
                    PrefsHelper.saveSettingValue(context, AppConfig.defaultMode + "", AppConfig.defaultStyle + "");

                } else if (checkedId == R.id.rdTrans2) {
                    PrefsHelper.saveSettingValue(context, AppConfig.defaultMode + "", AppConfig.secondaryStyle + "");

                } else {
                    PrefsHelper.saveSettingValue(context, AppConfig.defaultMode + "", AppConfig.defaultStyle + "");
                }
            }
        });

        // Saved as true or false text under voiceMode2, which restoreVoiceMode reads in onCreate.
        // The box's own isChecked state is read, which equals the callback's flag at this point.
        voiceModeCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (voiceModeCheckBox.isChecked()) {
                PrefsHelper.saveSettingValue(context, "voiceMode2", "true");
            } else {
                PrefsHelper.saveSettingValue(context, "voiceMode2", "false");
            }
        });


        // The key is AppConfig.debugEnabled turned into text. restoreNavCheckBox reads it with a
        // default of true, so the box starts checked until the user clears it once.
        navCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (navCheckBox.isChecked()) {
                PrefsHelper.saveSettingValue(context, AppConfig.debugEnabled+"", "true");
            }else{
                PrefsHelper.saveSettingValue(context, AppConfig.debugEnabled+"", "false");
            }
        });

        // Opens AudioDownloadAct; audio downloads are handled on that screen, not by the receiver
        // here.
        audioDownloadButton.setOnClickListener(v -> {
            Intent audioACT = new Intent(context,AudioDownloadAct.class);
            startActivity(audioACT);
        });
    }

    /**
     * Parses the stored showBordersForTextView flag. A missing value falls back to the text false,
     * and any exception during the lookup also gives false, so callers always get a non-null
     * result.
     */
    public static Boolean shouldShowBorders(Context context){
        Boolean setting;
        try {
            Log.i("_setting","response " + Boolean.parseBoolean(PrefsHelper.getSettingValue(context, "showBordersForTextView", "false")));
            setting = Boolean.parseBoolean(PrefsHelper.getSettingValue(context, "showBordersForTextView", "false"));
        } catch (Exception e) {
            setting = false;
        }
        return setting;
    }


    /**
     * True only when there is an active network and it reports connected. getActiveNetworkInfo
     * returns null when there is no network, and the first test covers that case.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    private void reservedHook() {

    }

    /**
     * Sets the box from the debugEnabled key, taking the text true as the default when nothing is
     * stored.
     */
    private void restoreNavCheckBox(){
        navCheckBox.setChecked(QuranTextUtils.parseBooleanOrTrue(PrefsHelper.getSettingValue(context, AppConfig.debugEnabled+"", "true")));
    }

    /**
     * Prepares the shared dialog, then fills every widget from stored values and finally fetches
     * the DownloadManager. Colors, paddings, border and font sizes share one try block, so one
     * value that cannot be parsed skips the rest of that block, while the restore calls after it
     * still run.
     */
    private void loadSettings(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait ... While Setting File ...");
        progressDialog.setIndeterminate(true);
        // Cancelable here. Each download handler makes it non-cancelable before showing it.
        progressDialog.setCancelable(true);
        // Must be assigned before requestStoragePermission, which reads and writes this file.
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        requestStoragePermission();
        // Fixed sample texts for the previews, so the chosen fonts, colors and sizes can be seen
        // before saving.
        arabicText.setText("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u06c1\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u06cc\u06e1\u0645\u0650 \ufd3f\ufd3e");
        transText.setText("\u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u0634\u0631\u0648\u0639 \u062c\u0648 \u0646\u06c1\u0627\u06cc\u062a \u0645\u06c1\u0631\u0628\u0627\u0646 \u0631\u062d\u0645 \u0648\u0627\u0644\u0627 (\u0641\u06f1)");
        // Both faces are loaded by name once. The nastaleeq one is reused by applyTypeface further
        // down this method.
        arabicTypeface = PrefsHelper.loadTypeface("Al_Mushaf", context);
        nastaleeqTypeface = PrefsHelper.loadTypeface("nastaleeq", context);
        arabicText.setTypeface(arabicTypeface);
        transText.setTypeface(nastaleeqTypeface);
        tafseerText.setTypeface(nastaleeqTypeface);
        tafseerType1Radio.setTypeface(nastaleeqTypeface);
        tafseerType2Radio.setTypeface(nastaleeqTypeface);
        tafseerType3Radio.setTypeface(nastaleeqTypeface);
        showArabicRadio.setTypeface(nastaleeqTypeface);
        showTransRadio.setTypeface(nastaleeqTypeface);
        showArabicTransRadio.setTypeface(nastaleeqTypeface);
        audioDownloadButton.setTypeface(nastaleeqTypeface);
        navCheckBox.setTypeface(nastaleeqTypeface);
        borderCheckBox.setTypeface(nastaleeqTypeface);
        // Restores the border box and the preview borders. This runs before setupListeners, so
        // setChecked here does not store the flag again.
        if (shouldShowBorders(context)){
            borderCheckBox.setChecked(true);
            transText.setBackgroundResource(R.drawable.border_simple);
            arabicText.setBackgroundResource(R.drawable.border_simple);
            tafseerText.setBackgroundResource(R.drawable.border_simple);
        }
        try {
            Boolean setting = Boolean.valueOf(Boolean.parseBoolean(PrefsHelper.getSettingValue(context, "playStartAudio", "false")));
            if (setting) {
                startAudioCheckBox.setChecked(true);
            }
        } catch (Exception e) {
        }
        try {
            // The defaults are decimal int colors as text, in the same form the color listeners
            // save and Integer.parseInt reads.
            ayatColor = PrefsHelper.getSettingValue(context, "ayatTextColor", "-5805056");
            transColor = PrefsHelper.getSettingValue(context, "transTextColor", "-10004673");
            tfsColor = PrefsHelper.getSettingValue(context, "tfsTextColor", "-16748800");
            // A stored value that is not an integer throws here. Every remaining line of the try
            // is then skipped, including applyFontSizes and applyTypeface, and only the exception
            // is logged.
            topPadding = Integer.parseInt(PrefsHelper.getSettingValue(context, "topPadding", "10"));
            leftPadding = Integer.parseInt(PrefsHelper.getSettingValue(context, "leftPadding", "10"));
            // With nothing stored, the default code is none of the four that
            // restoreBorderSelection compares, so no border button gets checked and the background
            // stays as the layout set it.
            borderId = Integer.parseInt(PrefsHelper.getSettingValue(context, "borderID", "2131165379"));
            ayatFontSize = Integer.parseInt(PrefsHelper.getSettingValue(context, "ayatFontSize", "10"));
            transFontSize = Integer.parseInt(PrefsHelper.getSettingValue(context, "transFontSize", "10"));
            tfsFontSize = Integer.parseInt(PrefsHelper.getSettingValue(context, "tfsFontSize", "10"));
            applyTextColor(arabicText, ayatColor);
            applyTextColor(transText, transColor);
            applyTextColor(tafseerText, tfsColor);
            leftPaddingSeekBar.setProgress(leftPadding);
            // The bar holds half the stored top padding, undoing the doubling in its listener. For
            // example, the default 10 gives progress 5.
            upPaddingSeekBar.setProgress(topPadding / 2);
            textContainer.setPadding(leftPadding, topPadding, leftPadding, topPadding);
            restoreBorderSelection();
            applyFontSizes();
            applyTypeface();
        } catch (Exception e) {
            Log.i("_setting", e.toString());
        }

        // These restore calls are outside the try above, so they run even when a stored number
        // could not be parsed.
        reservedHook();
        restoreViewOptions();
        restoreLanguage();
        // Opens each bundle's database helper on the main thread to decide which download buttons
        // and tafseer options to show.
        updateDownloadVisibility();
        restoreTafseerType();
        restoreTransType();
        restoreNavCheckBox();
        PreferenceManager.getDefaultSharedPreferences(this);
        // Must be assigned before any download completes, because checkDownloadStatus queries it.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

    }

    /**
     * Clears the box first and checks it again only when voiceMode2 parses as true. It runs in
     * onCreate before setupListeners, so neither call saves anything.
     */
    private void restoreVoiceMode() {
        try {
            voiceModeCheckBox.setChecked(false);
            Boolean setting = Boolean.valueOf(Boolean.parseBoolean(PrefsHelper.getSettingValue(context, "voiceMode2", "false")));
            if (setting) {
                voiceModeCheckBox.setChecked(true);
            }
        } catch (Exception e) {

        }

    }

    //Permission
    private void requestStoragePermission() {
        // When WRITE_EXTERNAL_STORAGE is missing there are three paths. If the system says a
        // rationale should be shown, a dialog explains and then requests. If permissionPrefs has
        // no record of an earlier request, it requests directly. Otherwise it offers the system
        // page for this app's settings. Request code 100 goes with the prompt and 101 with the
        // settings page.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(ViewSettings.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (!permissionPrefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE,false)) {
                //First time, No need to show reason.
                // Just request for permission here
                ActivityCompat.requestPermissions(ViewSettings.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                // Asked before: send the user to the app settings to grant it manually
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        awaitingPermissionSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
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
            // Remember that the permission has been asked for
            SharedPreferences.Editor editor = permissionPrefs.edit();
            // Written after whichever branch ran, even if the user cancels, so a later call while
            // still denied and with no rationale goes to the settings-page branch. commit writes
            // at once, before this method returns.
            editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE,true);
            editor.commit();


        } else {
           onStoragePermissionGranted();
        }

    }

    private void onStoragePermissionGranted(){

    }


    // Bind views

    private void bindViews() {
        // Must run after setContentView and before anything else touches a widget field, since
        // every one of them is null until it is looked up here.
        arabicColorButton = (Button) findViewById(R.id.btnArabicColor);
        audioDownloadButton = (Button) findViewById(R.id.btnAudioDownloadAct);
        transColorButton = (Button) findViewById(R.id.btnTransColor);
        tafseerColorButton = (Button) findViewById(R.id.btnTafseerColor);
        navCheckBox = (CheckBox) findViewById(R.id.cboxNav);
        voiceModeCheckBox = (CheckBox) findViewById(R.id.cboxVoiceMode2);
        instructionsButton = (Button) findViewById(R.id.btnInstruction);
        tibyanDownloadButton = (Button) findViewById(R.id.btnDownloadTibyan);
        ziaDownloadButton = (Button) findViewById(R.id.btnDownloadZiaUlQuran);
        irfanDownloadButton = (Button) findViewById(R.id.btnDownloadIrfanUlQuran);
        siraatDownloadButton = (Button) findViewById(R.id.btnDownloadSiraat);
        tafseerHasanaatDownloadButton = (Button) findViewById(R.id.btnDownloadTafseerUlHasanaat);
        showSizesButton = (ImageView) findViewById(R.id.btnShowSizes);
        saveButton = (Button) findViewById(R.id.btnSave);
        upPaddingSeekBar = (SeekBar) findViewById(R.id.seekBarUp);
        leftPaddingSeekBar = (SeekBar) findViewById(R.id.seekBarLeft);
        borderGroup = (RadioGroup) findViewById(R.id.radioGroup);
        transTypeGroup = (RadioGroup) findViewById(R.id.rdGroupTransType);
        trans2Radio = (RadioButton) findViewById(R.id.rdTrans2);
        trans1Radio = (RadioButton) findViewById(R.id.rdTrans1);
        border1Radio = (RadioButton) findViewById(R.id.rdBorder1);
        border2Radio = (RadioButton) findViewById(R.id.rdBorder2);
        border3Radio = (RadioButton) findViewById(R.id.rdBorder3);
        simpleBorderRadio = (RadioButton) findViewById(R.id.rdSimple);
        langGroup = (RadioGroup) findViewById(R.id.rdGroupLangOptions);
        urduVersionRadio = (RadioButton) findViewById(R.id.rdUrduVersion);
        engVersionRadio = (RadioButton) findViewById(R.id.rdEngVersion);
        borderCheckBox = (CheckBox) findViewById(R.id.cboxCheck);
        startAudioCheckBox = (CheckBox) findViewById(R.id.cboxStartAudio);
        arabicFontSeekBar = (SeekBar) findViewById(R.id.seekbarArabicFontSize);
        transFontSeekBar = (SeekBar) findViewById(R.id.seekbarTransFontSize);
        tfsFontSeekBar = (SeekBar) findViewById(R.id.seekbarTfsFontSize);
        arabicText = (EditText) findViewById(R.id.etTextViewArabic);
        transText = (EditText) findViewById(R.id.etTextViewTrans);
        tafseerText = (EditText) findViewById(R.id.etTextViewTafseer);
        textContainer = (ViewGroup) findViewById(R.id.layoutForTextView);
        viewOptionsGroup = (RadioGroup) findViewById(R.id.rdGroupViewOptions);
        tafseerTypeGroup = (RadioGroup) findViewById(R.id.rdGroupTafseerType);
        showArabicRadio = (RadioButton) findViewById(R.id.rdShowArabic);
        tafseerType1Radio = (RadioButton) findViewById(R.id.rdTafseerType1);
        tafseerType2Radio = (RadioButton) findViewById(R.id.rdTafseerType2);
        tafseerType3Radio = (RadioButton) findViewById(R.id.rdTafseerType3);
        showTransRadio = (RadioButton) findViewById(R.id.rdShowTrans);
        showArabicTransRadio = (RadioButton) findViewById(R.id.rdShowArabicTrans);
        showAllRadio = (RadioButton) findViewById(R.id.rdShowAll);

    }

    /**
     * Checks the radio button and paints the background that match borderId. A value equal to none
     * of the four codes changes nothing. The catch paints plain white only if a step throws.
     */
    private void restoreBorderSelection() {
        try {

            Log.i("_setting", " checking " + borderId + " == 2131165280");
            Log.i("_setting", " checking " + borderId + " == 2131165281");
            Log.i("_setting", " checking " + borderId + " == 2131165284");
            Log.i("_setting", " checking " + borderId + " == 2131034729");

            if (borderId == 2131165280) {
                border1Radio.setChecked(true);
                textContainer.setBackgroundResource(R.drawable.border_1);
            } else if (borderId == 2131165281) {
                border2Radio.setChecked(true);
                textContainer.setBackgroundResource(R.drawable.border_2);
            } else if (borderId == 2131165284) {
                border3Radio.setChecked(true);
                textContainer.setBackgroundResource(R.drawable.border_3);
            } else if (borderId == 2131034729) {
                simpleBorderRadio.setChecked(true);
                textContainer.setBackgroundResource(R.color.white);
            }

        } catch (Exception e) {
            textContainer.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Parses the stored color text and applies it. Text that cannot be parsed is logged and leaves
     * the preview's color unchanged.
     */
    final void applyTextColor(EditText editText, String color) {
        try {
            editText.setTextColor(Integer.parseInt(color));
        } catch (Exception e) {
            Log.i("_color", "setColor" + e.toString());
        }
    }

    /**
     * Each flag comes from a new database helper. The tafseer-type group is made visible when both
     * Siraat and Tibyan are present, the translation-type group is hidden when Siraat is missing,
     * and the button for each installed bundle is hidden.
     */
    private void updateDownloadVisibility() {
        Boolean siraatDownloaded = new SiraatDatabase(context).isLinked();
        Boolean tibyanDownloaded = new TibyanDatabase(context).isLinked();
        Boolean ziaDownloaded = new ZiaTafseerDataSource(context).isDatabaseReady();
        Boolean irfanDownloaded = new QuranDataDatabase(context).isLinked();
        Boolean hasanaatDownloaded = new HasanaatTafseerDataSource(context).isDatabaseReady();
        if(siraatDownloaded && tibyanDownloaded){
            tafseerTypeGroup.setVisibility(View.VISIBLE);
        }
        if(siraatDownloaded) {
            siraatDownloadButton.setVisibility(View.GONE);
            tafseerType3Radio.setVisibility(View.VISIBLE);
        }
        if(tibyanDownloaded) {
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the other
            // installed bundles.
            tibyanDownloadButton.setVisibility(View.INVISIBLE);
            tafseerType2Radio.setVisibility(View.VISIBLE);
        }
        if(!siraatDownloaded) {
            tafseerType3Radio.setVisibility(View.GONE);
            transTypeGroup.setVisibility(View.GONE);
        }
        if(!tibyanDownloaded) {
            tafseerType2Radio.setVisibility(View.GONE);
        }
        if(ziaDownloaded) {
           ziaDownloadButton.setVisibility(View.GONE);
        }
        if(irfanDownloaded) {
            irfanDownloadButton.setVisibility(View.GONE);
        }
        if(hasanaatDownloaded) {
            tafseerHasanaatDownloadButton.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up six labels and sets the nastaleeq face on them and on the buttons, radios and check
     * box that loadSettings did not cover. It is the last call in loadSettings's try, so an
     * earlier parse failure leaves all of these in the default face.
     */
    private void applyTypeface(){
         TextView label1,label2,label3,label4,label5,label6;
         label1 = (TextView) findViewById(R.id.label1);
         label2 = (TextView) findViewById(R.id.label2);
        label3 = (TextView) findViewById(R.id.label3);
         label4 = (TextView) findViewById(R.id.label4);
         label5 = (TextView) findViewById(R.id.label5);
         label6 = (TextView) findViewById(R.id.label6);
        label1.setTypeface(nastaleeqTypeface);
        label2.setTypeface(nastaleeqTypeface);
        label3.setTypeface(nastaleeqTypeface);
        label4.setTypeface(nastaleeqTypeface);
        label5.setTypeface(nastaleeqTypeface);
        label6.setTypeface(nastaleeqTypeface);
        instructionsButton.setTypeface(nastaleeqTypeface);
        tibyanDownloadButton.setTypeface(nastaleeqTypeface);
        ziaDownloadButton.setTypeface(nastaleeqTypeface);
        irfanDownloadButton.setTypeface(nastaleeqTypeface);
        tafseerHasanaatDownloadButton.setTypeface(nastaleeqTypeface);
        siraatDownloadButton.setTypeface(nastaleeqTypeface);
        startAudioCheckBox.setTypeface(nastaleeqTypeface);
        trans2Radio.setTypeface(nastaleeqTypeface);
        trans1Radio.setTypeface(nastaleeqTypeface);
        urduVersionRadio.setTypeface(nastaleeqTypeface);
        arabicColorButton.setTypeface(nastaleeqTypeface);
        transColorButton.setTypeface(nastaleeqTypeface);
        tafseerColorButton.setTypeface(nastaleeqTypeface);
        saveButton.setTypeface(nastaleeqTypeface);
    }

    /**
     * Only engVersion checks the English button. Anything else, including the default urduVersion,
     * leaves the group as the layout set it.
     */
    private void restoreLanguage() {
        try {
            String setting = PrefsHelper.getSettingValue(context, "lang", "urduVersion");
            if (setting.equals("engVersion")) {
                engVersionRadio.setChecked(true);
            }
        }catch (Exception e){
            Log.d("_setting",e.toString());
        }
    }
    /**
     * Reads the firstSourceId key with the default text 1, and an unparsable value also becomes 1.
     * Any number other than 2 or 3 checks the first button, so a stored 7 selects type 1.
     */
    private void restoreTafseerType() {
        int mode = QuranTextUtils.parseIntOr(PrefsHelper.getSettingValue(context, AppConfig.firstSourceId + "", "1"), 1);
        RadioButton targetRadio;
        switch (mode) {
            case 1:
                targetRadio = tafseerType1Radio;
                break;
            case 2:
                targetRadio = tafseerType2Radio;
                break;
            case 3:
                targetRadio = tafseerType3Radio;
                break;
                default:targetRadio = tafseerType1Radio;
        }
       targetRadio.setChecked(true);

    }
    /**
     * Unlike restoreTafseerType, a value other than 1 or 2 returns without checking any button.
     */
    private void restoreTransType() {
        int mode = QuranTextUtils.parseIntOr(PrefsHelper.getSettingValue(context, AppConfig.defaultMode + "", "1"), 1);
        RadioButton targetRadio;
        switch (mode) {
            case 1:
                targetRadio = trans1Radio;
                break;
            case 2:
                targetRadio = trans2Radio;
                break;
            default:
                return;
        }
        targetRadio.setChecked(true);

    }

    /**
     * Turns the stored text 0 to 3 into an index and checks the matching button. Any other text
     * leaves the index at -1 and returns without checking anything. A null from getIntentValue
     * would throw in the String switch.
     */
    private void restoreViewOptions(){
        String rawMode = PrefsHelper.getIntentValue(context, "viewOptions");
        int mode = -1;
        switch (rawMode) {
            case "0":
                mode = 0;
                break;
            case "1":
                mode = 1;
                break;

            case "2":
                mode = 2;
                break;
            case "3":
                mode = 3;
                break;

        }

        RadioButton targetRadio;
        switch (mode) {
            case 0:
                targetRadio = showArabicRadio;
                break;
            case 1:
                targetRadio = showTransRadio;
                break;
            case 2:
                targetRadio = showArabicTransRadio;
                break;
            case 3:
                targetRadio = showAllRadio;
                break;
            default:
                return;
        }
        targetRadio.setChecked(true);
    }


    /**
     * Moves each bar to its stored size and also sets the preview directly, because the listeners
     * are not attached yet and would not. TextView.setTextSize with one argument uses sp, so a
     * stored 10 shows 10sp, though the listener only applies sizes above 10.
     */
    private void applyFontSizes() {
        arabicFontSeekBar.setProgress(ayatFontSize);
        transFontSeekBar.setProgress(transFontSize);
        tfsFontSeekBar.setProgress(tfsFontSize);
        arabicText.setTextSize(ayatFontSize);
        transText.setTextSize(transFontSize);
        tafseerText.setTextSize(tfsFontSize);
    }


    /**
     * Order matters here. Views must be bound before loadSettings fills them, and listeners are
     * attached only after all restoring, so restored values are not saved again. The receiver is
     * built here but registered only when a download is queued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_settings);
        context = this;
        bindViews();
        loadSettings();
        restoreVoiceMode();
        setupListeners();
        // Handles each download-complete broadcast while it is registered. It first reports the
        // status of downloadId, then picks the bundle by downloadUrl and installs only if that
        // bundle's zip is found. The intent's own download id is not read.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Errors while reporting the status are ignored, so the install branch below
                    // still runs.
                    checkDownloadStatus();
                }catch (Exception e){}
                // Each branch checks that the zip exists and checks free space against the same
                // threshold as its button. It then reuses the shared dialog with an install
                // message and starts the extraction and the install in that order.
                if (downloadUrl.equals("https://docs.google.com/uc?export=download&id=TIBYAN_FILE_ID")) {
                    String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.tibyanDbName + ".zip";
                    Log.d("_file", "checking path = " + destPath);
                    if (QuranTextUtils.fileExists(destPath)) {
                        try {
                            downloadedZipPath = destPath;
                            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.tibyanTextSize) {
                                Toast.makeText(ViewSettings.this.context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                                return;
                            }
                            progressDialog.setMessage("Installing Database File");
                            progressDialog.show();
                            new UnzipTask().execute();
                            new TibyanInstallTask().execute();
                            // Shown as soon as both tasks are queued, before the install has
                            // finished.
                            Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d("_file", e.toString());
                            Toast.makeText(context, "Failed to Download", Toast.LENGTH_SHORT).show();
                            Log.d("_file", "falied to download");
                        }
                    } else {
                        // When no zip is found, the dialog is closed and nothing is installed.
                        Toast.makeText(context, "failed to download file", Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                } else if (downloadUrl.equals("https://docs.google.com/uc?export=download&id=IRFAN_FILE_ID")) {
                    String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.irfanDbName + ".zip";
                    Log.d("_file", "checking path = " + destPath);
                    if (QuranTextUtils.fileExists(destPath)) {
                        try {
                            downloadedZipPath = destPath;
                            // Uses minTextSize, the same threshold as the Irfan button.
                            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.minTextSize) {
                                Toast.makeText(ViewSettings.this.context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                                return;
                            }
                            progressDialog.setMessage("Installing Database File");
                            progressDialog.show();
                            new UnzipTask().execute();
                            new IrfanInstallTask().execute();
                            Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d("_file", e.toString());
                            Toast.makeText(context, "Failed to Download", Toast.LENGTH_SHORT).show();
                            Log.d("_file", "falied to download");
                        }
                    } else {
                        Toast.makeText(context, "failed to download file", Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                } else if (downloadUrl.equals("https://docs.google.com/uc?export=download&id=ZIA_FILE_ID")) {
                    String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.ziaDbName + ".zip";
                    Log.d("_file", "checking path = " + destPath);
                    if (QuranTextUtils.fileExists(destPath)) {
                        try {
                            downloadedZipPath = destPath;
                            // Uses largeTextSize, the same threshold as the Zia button.
                            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.largeTextSize) {
                                Toast.makeText(ViewSettings.this.context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                                return;
                            }
                            progressDialog.setMessage("Installing Database File");
                            progressDialog.show();
                            new UnzipTask().execute();
                            new ZiaInstallTask().execute();
                            Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d("_file", e.toString());
                            Toast.makeText(context, "Failed to Download", Toast.LENGTH_SHORT).show();
                            Log.d("_file", "falied to download");
                        }
                    } else {
                        Toast.makeText(context, "failed to download file", Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }

                } else if (downloadUrl.equals("https://docs.google.com/uc?export=download&id=SIRAAT_FILE_ID")) {
                    String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.dwDbName + ".zip";
                    Log.d("_file", "checking path = " + destPath);
                    if (QuranTextUtils.fileExists(destPath)) {
                        try {
                            // Unlike the three branches above, downloadedZipPath is set after the
                            // space check and after the dialog is shown.
                            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.siraatTextSize) {
                                Toast.makeText(ViewSettings.this.context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                                return;
                            }
                            progressDialog.setMessage("Installing Database File");
                            progressDialog.show();
                            downloadedZipPath = destPath;
                            // downloadedZipPath was assigned just above, before UnzipTask is
                            // created, which the task needs.
                            new UnzipTask().execute();
                            new SiraatInstallTask().execute();
                        } catch (Exception e) {
                            Log.d("_file", e.toString());
                        }
                    } else {
                        Toast.makeText(context, "failed to download file", Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                } else if (downloadUrl.equals("https://docs.google.com/uc?export=download&id=HASANAAT_FILE_ID")) {
                    String destPath = AppConfig.relatedFilesDir + "/" + AppConfig.hasanaatDbName + ".zip";
                    Log.d("_file", "checking path = " + destPath);
                    if (QuranTextUtils.fileExists(destPath)) {
                        try {
                            // Uses irfanTextSize, the same threshold the Hasanaat button checks.
                            if (QuranTextUtils.getAvailableStorageMb() < AppConfig.irfanTextSize) {
                                Toast.makeText(ViewSettings.this.context, "Storage Space is not available. Please Delete some other files", Toast.LENGTH_LONG).show();
                                return;
                            }
                            progressDialog.setMessage("Installing Database File");
                            progressDialog.show();
                            downloadedZipPath = destPath;
                            new UnzipTask().execute();
                            new TafseerHasanaatInstallTask().execute();
                        } catch (Exception e) {
                            Log.d("_file", e.toString());
                        }
                    } else {
                        Toast.makeText(context, "failed to download file", Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Reached when downloadUrl matches none of the five bundle URLs, for example
                    // when it is still empty.
                    Toast.makeText(context, "Falied to Download Database Due To Your Network . Try Again", Toast.LENGTH_LONG).show();
                }

                Log.d("_broadcasting", "completed");
            }
        };


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the receiver is registered only once a download starts
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver was never
            // registered, which happens when no download was started; the empty catch absorbs it.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Streams each zip entry into destinationDirectory and creates parent folders as needed. It is
     * synchronized on the activity, so two extractions never write at the same time. Every
     * exception inside the loop, including the two thrown here on purpose, ends at the outer
     * catch, which logs it. After closing, the method returns normally.
     */
    public synchronized void unzipFile(File zipFile, File destinationDirectory) throws IOException {
        ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry zipEntry;
            int count;
            byte[] buffer = new byte[8192];
            // Canonical paths resolve .. segments, so an entry named ../x maps outside
            // destinationPath and fails the prefix test below.
            String destinationPath = destinationDirectory.getCanonicalPath();
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                File file = new File(destinationDirectory, zipEntry.getName());
                String filePath = file.getCanonicalPath();
                // Adding the separator keeps a sibling folder such as dir-other from passing the
                // prefix test for dir.
                if (!filePath.equals(destinationPath) && !filePath.startsWith(destinationPath + File.separator))
                    throw new IOException("Entry is outside of the target directory: " + zipEntry.getName());
                // A directory entry creates itself, and a file entry creates its parent, because a
                // zip need not list folders before the files inside them.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (zipEntry.isDirectory())
                    continue;
                // FileOutputStream truncates, so a file left from an earlier extraction is
                // replaced, not appended to.
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    // read on a ZipInputStream returns -1 at the end of the current entry, not the
                    // end of the archive, so this loop copies exactly one entry.
                    while ((count = inputStream.read(buffer)) != -1)
                        outputStream.write(buffer, 0, count);
                } catch (Exception e) {
                    Log.d("_file", e.toString());
                } finally {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            Log.d("_file", e.toString());
        } finally {
            // Closing the ZipInputStream also closes the buffered and file streams wrapped inside
            // it.
            inputStream.close();
            Log.d("_file", "completed");

        }

    }


    /**
     * Extracts downloadedZipPath into relatedFilesDir off the main thread. Failures are dropped
     * without a message, and the install task queued after it runs anyway.
     */
    private class UnzipTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... arg0) {
            try {
                File targetPath = new File(AppConfig.relatedFilesDir);
                // destPath here is the zip being read, not where files are written.
                File destPath = new File(downloadedZipPath);
                unzipFile(destPath, targetPath);
            } catch (Exception e) {

            }
            return null;

        }
    }

    /**
     * This class is to install database file
     */

    private class TibyanInstallTask extends AsyncTask<Object, Object, Object> {

        /**
         * Copies the extracted tibyanDbName file from relatedFilesDir to tibyanDbPath;
         * FileUtils.copyInputStreamToFile creates missing parent folders for the target. A missing
         * source is only logged, and onPostExecute still runs.
         */
        @Override
        protected Cursor doInBackground(Object... arg0) {

            try {
                String source = AppConfig.relatedFilesDir + "/" + AppConfig.tibyanDbName;
                InputStream inputStreamAssets = new FileInputStream(source);
                FileUtils.copyInputStreamToFile(inputStreamAssets, new File(AppConfig.tibyanDbPath));
            } catch (Exception e) {
                Log.i("_file", e.toString());
            }
            return null;
        }

        /**
         * Runs on the main thread after the copy. It closes the dialog, then judges success by
         * whether TibyanDatabase reports linked, not by whether the copy threw. Any exception text
         * from closing the dialog is appended to the warning.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.d("_file", "Database Copied to : " + AppConfig.tibyanDbPath);
            String error = "";
            try {
                progressDialog.dismiss();
                progressDialog.hide();
            } catch (Exception e) {
                error = e.toString();
            }


            Boolean tibyan = new TibyanDatabase(context).isLinked();

            if (tibyan) {
                Toast.makeText(context, "Setup Completed", Toast.LENGTH_SHORT).show();
                tibyanDownloadButton.setVisibility(View.INVISIBLE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Warning");
                builder.setMessage("Please Allow : File Access Permission Needed for app to work properly" + error);
                builder.setPositiveButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * This class is to install database file
     */

    private class ZiaInstallTask extends AsyncTask<Object, Object, Object> {

        /**
         * Same copy as the Tibyan task, from ziaDbName in relatedFilesDir to ziaDbPath.
         */
        @Override
        protected Cursor doInBackground(Object... arg0) {

            try {
                String source = AppConfig.relatedFilesDir + "/" + AppConfig.ziaDbName;
                InputStream inputStreamAssets = new FileInputStream(source);
                FileUtils.copyInputStreamToFile(inputStreamAssets, new File(AppConfig.ziaDbPath));
            } catch (Exception e) {
                Log.i("_file", e.toString());
            }
            return null;
        }

        /**
         * The copied toast is shown before readiness is checked, so it appears even when the check
         * then fails and the warning opens.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.d("_file", "Database Copied to : " + AppConfig.ziaDbPath);
            String error = "";
            try {
                progressDialog.dismiss();
                progressDialog.hide();
            } catch (Exception e) {
                error = e.toString();
            }

            Toast.makeText(context,"Zia Ul Quran Copied",Toast.LENGTH_SHORT).show();

            Boolean zia = new ZiaTafseerDataSource(context).isDatabaseReady();

            if (zia) {
                Toast.makeText(context, "Setup Completed", Toast.LENGTH_SHORT).show();
                ziaDownloadButton.setVisibility(View.INVISIBLE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Warning");
                builder.setMessage("Please Allow : File Access Permission Needed for app to work properly" + error);
                builder.setPositiveButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * This class is to install database file
     */

    private class TafseerHasanaatInstallTask extends AsyncTask<Object, Object, Object> {

        /**
         * After copying to hasanaatDbPath, it asks QuranDataSource to apply the Hasanaat data.
         * Both steps share one try, so if the copy throws, the update is skipped.
         */
        @Override
        protected Cursor doInBackground(Object... arg0) {

            try {
                String source = AppConfig.relatedFilesDir + "/" + AppConfig.hasanaatDbName;
                InputStream inputStreamAssets = new FileInputStream(source);
                FileUtils.copyInputStreamToFile(inputStreamAssets, new File(AppConfig.hasanaatDbPath));
                QuranDataSource quranDataSource = new QuranDataSource(context);

                quranDataSource.updateTafseerUlHasanaat();
            } catch (Exception e) {
                Log.i("_file", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.d("_file", "Database Copied to : " + AppConfig.hasanaatDbPath);
            String error = "";
            try {
                progressDialog.dismiss();
                progressDialog.hide();
            } catch (Exception e) {
                error = e.toString();
            }

            // The toast names the file copied, whether or not the readiness check below succeeds.
            Toast.makeText(context, AppConfig.hasanaatDbName + " Copied", Toast.LENGTH_SHORT).show();

            Boolean zia = new HasanaatTafseerDataSource(context).isDatabaseReady();

            if (zia) {
                Toast.makeText(context, "Setup Completed", Toast.LENGTH_SHORT).show();
                tafseerHasanaatDownloadButton.setVisibility(View.INVISIBLE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Warning");
                builder.setMessage("Please Allow : File Access Permission Needed for app to work properly" + error);
                builder.setPositiveButton("OK", null);
                builder.show();
            }

        }

        /**
         * Runs on the main thread as soon as execute is called, before the queued UnzipTask has
         * finished, so the dialog stays up through the extraction too.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

    }

    /**
     * This class is to install database file
     */

    private class IrfanInstallTask extends AsyncTask<Object, Object, Object> {

        /**
         * Copies irfanDbName to irfanDbPath, then rewrites each row's tafseer_5 column from
         * getAllTafseerTexts with one UPDATE per text. Each text's position, counting from 1, is
         * used as aya_id, and the count is published after every update.
         */
        @Override
        protected Cursor doInBackground(Object... arg0) {

            try {
                String source = AppConfig.relatedFilesDir + "/" + AppConfig.irfanDbName;
                InputStream inputStreamAssets = new FileInputStream(source);
                FileUtils.copyInputStreamToFile(inputStreamAssets, new File(AppConfig.irfanDbPath));
                try {
                    QuranDataSource dataSource = new QuranDataSource(context);
                    QuranDataDatabase quranDataDatabase = new QuranDataDatabase(context);
                    // The texts are read before the linked check. If the database does not report
                    // linked, the task returns without running any update.
                    List<String> values = quranDataDatabase.getAllTafseerTexts();
                    if (!quranDataDatabase.isLinked()) {
                        return null;
                    }
                    String command;
                    int counter = 0;
                    for (String value : values) {
                        counter++;
                        // Single quotes become spaces so the text fits inside the quoted SQL
                        // literal built below; a text such as it's becomes it s.
                        value = value.replace("'", " ");
                        // %d takes counter, so the first text updates aya_id 1, the second aya_id
                        // 2, and so on. The order in which getAllTafseerTexts returns rows decides
                        // which text lands on which aya.
                        command = String.format("UPDATE Quran_data SET tafseer_5 = '%s' WHERE aya_id = %d", value, counter);
                        Log.d("_downloadStatus", "updateIrfanUlQuran: " + command);
                        dataSource.executeSql(command);
                        // Each call passes counter to onProgressUpdate on the main thread.
                        publishProgress(counter);
                    }

                    // Runs once, after every update has been executed.
                    dataSource.checkNoorUlIrfanData();


                } catch (Exception e1) {
                    Log.d("_downloadStatus", "updateIrfanUlQuran: " + e1.toString());
                }


            } catch (Exception e) {
                Log.i("_file", e.toString());
            }
            return null;
        }

        /**
         * Closes the dialog and counts it a success when QuranDataDatabase reports linked.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.d("_file", "Database Copied to : " + AppConfig.ziaDbPath);
            String error = "";
            try {
                progressDialog.dismiss();
                progressDialog.hide();
            } catch (Exception e) {
                error = e.toString();
            }

            Toast.makeText(context, AppConfig.irfanDbName + " Copied", Toast.LENGTH_SHORT).show();

            Boolean irfan = new QuranDataDatabase(context).isLinked();

            if (irfan) {
                Toast.makeText(context, "Setup Completed", Toast.LENGTH_SHORT).show();
                irfanDownloadButton.setVisibility(View.INVISIBLE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Warning");
                builder.setMessage("Please Allow : File Access Permission Needed for app to work properly" + error);
                builder.setPositiveButton("OK", null);
                builder.show();
            }

        }

        /**
         * Makes the shared dialog determinate from 0 and non-cancelable. onProgressUpdate reports
         * progress through the message text, not the bar.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.setIndeterminate(false);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            // Shows the current count against the fixed total written here, such as 120 of 6349.
            progressDialog.setMessage(values[0] + "     of      " + "6349");
            Log.d("_downloadStatus", "onProgressUpdate: updating progress = " + values[0]);
        }
    }

    /**
     * This class is to install database file
     */

    private class SiraatInstallTask extends AsyncTask<Object, Object, Object> {

        /**
         * Opens dwDbName1 from relatedFilesDir, which is the name inside the zip, not the zip
         * name dwDbName used by the download step, and copies it to dwDbPath.
         */
        @Override
        protected Cursor doInBackground(Object... arg0) {

            try {
                String source = AppConfig.relatedFilesDir + "/" + AppConfig.dwDbName1;
                InputStream inputStreamAssets = new FileInputStream(source);
                FileUtils.copyInputStreamToFile(inputStreamAssets, new File(AppConfig.dwDbPath));
            } catch (Exception e) {
                Log.i("_file", e.toString());
            }
            return null;
        }

        /**
         * Closes the dialog and counts it a success when SiraatDatabase reports linked. Here the
         * warning puts an Error label before the appended exception text.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.d("_file", "Database Copied to : " + AppConfig.dwDbPath);
            String error = "";
            try {
                progressDialog.dismiss();
                progressDialog.hide();
            } catch (Exception e) {
                error = e.toString();
            }


            Boolean siraat = new SiraatDatabase(context).isLinked();

            if (siraat) {
                Toast.makeText(context, "Database Setup Completed", Toast.LENGTH_SHORT).show();
                siraatDownloadButton.setVisibility(View.INVISIBLE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Warning");
                builder.setMessage("Please Allow : File Access Permission Needed for app to work properly Error : " + error);
                builder.setPositiveButton("OK", null);
                builder.show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}

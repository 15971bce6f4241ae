package com.mm.professional;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.mm.professional.services.ConnectionDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's Application (named in the manifest). It fixes the folder that holds the downloaded
 * content and offers the few device helpers that screens call without a Context of their own.
 */
public class ProfessionalApplication extends Application {

    private static final String TAG = "ProfessionalApplication";

    /**
     * The app's files folder. The downloaded content lives in its Configuration.VERSION2 folder.
     * Set in onCreate, so it is ready before any activity or fragment exists.
     */
    public static File filesDirectory;

    /** The running application, for the static helpers that take no Context. */
    private static ProfessionalApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        filesDirectory = getFilesDir();
    }

    public static File getFilesDirectory() {
        return filesDirectory;
    }

    /** Whether the device has a connected network; callers hold the application and ask it. */
    public boolean isNetworkAvailable() {
        return new ConnectionDetector(this).isConnectingToInternet();
    }

    /**
     * Copies the app's database of that name into filesDirectory (same file name), so that it can
     * be read outside the app's private database folder. Nothing happens when the database has
     * not been created yet.
     */
    public void dbtosdcard(String dbName) {
        File database = getDatabasePath(dbName);
        if (!database.exists()) {
            return;
        }
        // Plain streams: java.nio.file needs API 26, above minSdk.
        try (InputStream in = new FileInputStream(database);
             OutputStream out = new FileOutputStream(new File(filesDirectory, dbName))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not copy database " + dbName, e);
        }
    }

    /**
     * Opens the system Wi-Fi settings. It starts from the application context, which has no
     * task of its own, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
    }

    /** Hides the soft keyboard shown for the window that the token belongs to. */
    public static void hideInputWindow(IBinder windowToken) {
        InputMethodManager imm =
                (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}

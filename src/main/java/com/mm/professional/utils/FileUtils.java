package com.mm.professional.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.config.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File and device helpers shared by the screens.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** The script in the content folder that the content pages load to learn the image mode. */
    static final String APP_DETAIL_FILE = "appDetail.js";

    private FileUtils() {
    }

    /** Opens the system Wi-Fi settings from the error pages' "turn on Wi-Fi" button. */
    public static void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Writes filesDirectory/VERSION2/appDetail.js, which declares the stored "appDetailText" (the
     * image mode, kept as a script literal such as "\"Min\"") as the variable appDetail. With
     * nothing stored the variable is the empty string, so the script stays valid.
     */
    public static void appDetailjsFileCreation(Context context) {
        String mode = StorageUtil.getInstance(context).getString("appDetailText");
        if (mode.isEmpty()) {
            mode = "\"\"";
        }
        File folder = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        // java.io rather than java.nio.file, which needs API 26 (minSdk is lower).
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, APP_DETAIL_FILE))) {
            out.write(("var appDetail = " + mode + ";\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + APP_DETAIL_FILE, e);
        }
    }
}

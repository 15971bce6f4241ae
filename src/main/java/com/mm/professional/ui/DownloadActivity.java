package com.mm.professional.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.db.DbHelper;
import com.mm.professional.model.TopicSync;
import com.mm.professional.services.ConnectionDetector;
import com.mm.professional.services.RetrofitRestClient;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.FileUtils;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads the content package from the server, shows its progress, installs it as
 * filesDirectory/VERSION2 and rebuilds the search index, then returns to HomeActivity. Started with
 * no extras from the status card's Update link (which sets UpdateNow), from Sync Now and from
 * content settings (ContentSettings, with ImageDefault already switched to images on the device).
 * Offline it says so and changes nothing.
 */
public class DownloadActivity extends AppCompatActivity {

    /** The on-device images folder; left out of the package while images are shown online. */
    private static final String IMAGES_FOLDER = "~/media/manual/professional/images/";

    private StorageUtil mStore;
    private ProgressBar mPbDownload;
    private TextView mTvDownloadStatus, mTvDownloadPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        mStore = StorageUtil.getInstance(getApplicationContext());
        mPbDownload = findViewById(R.id.mPbDownload);
        mTvDownloadStatus = findViewById(R.id.mTvDownloadStatus);
        mTvDownloadPercent = findViewById(R.id.mTvDownloadPercent);

        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
            goHome();
            return;
        }
        // The server's content date first: it becomes LastUpdatedDate once the package is installed,
        // so that the status card's comparison finds the content up to date.
        new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL)
                .getTopicSyncResponse("example-publisher/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE)
                .enqueue(new Callback<TopicSync>() {
                    @Override
                    public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {
                        if (response.body() != null && response.body().getTopicSyncDate() != null) {
                            new DownloadTask(storedDate(response.body().getTopicSyncDate())).execute();
                        } else {
                            failed();
                        }
                    }

                    @Override
                    public void onFailure(Call<TopicSync> call, Throwable t) {
                        failed();
                    }
                });
    }

    /** The server's date-time (yyyy-MM-ddT...) in the yyyyMMdd form that LastUpdatedDate holds. */
    public static String storedDate(String topicSyncDate) {
        return topicSyncDate.substring(0, topicSyncDate.indexOf("T")).replace("-", "");
    }

    private void failed() {
        Toast.makeText(getApplicationContext(), getString(R.string.download_failed), Toast.LENGTH_LONG).show();
        goHome();
    }

    /** A fresh HomeActivity, so the home screen and its status card read the new state. */
    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Downloads the package to a file, unzips it into a new folder and only then swaps that folder
     * for the old content, so a failure at any step leaves the installed content as it was.
     * Progress is the downloaded percentage; -1 means the package is being installed.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        private final String contentDate;

        DownloadTask(String contentDate) {
            this.contentDate = contentDate;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            File zip = new File(ProfessionalApplication.filesDirectory, "contentpackage.zip");
            File content = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File unzipped = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2 + "_new");
            boolean imagesOnline = mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(Configuration.BASE_URL + "content/contentpackage").openConnection();
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                }

                publishProgress(-1);
                mStore.setBoolean("UnZipstarted", true);
                mStore.setBoolean("unzipcompleted", false);
                deleteRecursive(unzipped);
                try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                    ZipEntry entry;
                    byte[] buffer = new byte[8192];
                    while ((entry = in.getNextEntry()) != null) {
                        // While images are shown online the device keeps none of them.
                        if (imagesOnline && entry.getName().startsWith(IMAGES_FOLDER)) {
                            continue;
                        }
                        File target = new File(unzipped, entry.getName());
                        if (entry.isDirectory()) {
                            target.mkdirs();
                            continue;
                        }
                        target.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(target)) {
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                    }
                }
                deleteRecursive(content);
                if (!unzipped.renameTo(content)) {
                    return false;
                }
                new DbHelper(getApplicationContext()).createSearchIndex();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                deleteRecursive(unzipped);
                return false;
            } finally {
                zip.delete();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (values[0] < 0) {
                mTvDownloadStatus.setText(R.string.installing_content);
            } else {
                mPbDownload.setProgress(values[0]);
                mTvDownloadPercent.setText(values[0] + "%");
            }
        }

        @Override
        protected void onPostExecute(Boolean installed) {
            if (!installed) {
                mStore.setBoolean("UnZipstarted", false);
                failed();
                return;
            }
            mStore.setString("LastUpdatedDate", contentDate);
            mStore.setBoolean("unzipcompleted", true);
            // The update asked for (status card, Sync Now) or put off (Later) is done.
            mStore.setBoolean("UpdateNow", false);
            mStore.setBoolean("UpdateLater", false);
            // A first download brings the images with it.
            if (mStore.getString("ImageDefault").equals("")) {
                mStore.setString("ImageDefault", "ImagesOnDevice");
            }
            // After the full download of content settings the images are on the device: the
            // pages lose the online ("Min") mode and HomeActivity shows the offline-images notice.
            if (mStore.getBoolean("ContentSettings")) {
                mStore.setBoolean("ContentSettings", false);
                mStore.setString("appDetailText", "");
                mStore.setBoolean("store_images_offline_diloag", true);
            }
            // The package holds no app-detail file; it is written again for the new folder.
            FileUtils.appDetailjsFileCreation(getApplicationContext());
            Toast.makeText(getApplicationContext(), getString(R.string.content_downloaded), Toast.LENGTH_SHORT).show();
            goHome();
        }
    }
}

/*
 * Robolectric tests that start HomeActivity under different stored and system state and check what
 * the home screen's status card shows and what its links open. Each test first writes StorageUtil
 * keys such as the last content date or update flags, or changes shadowed system state such as the
 * installed version name, the network or the JVM's default proxy selector. startHome then idles
 * the main looper until an expected status text is visible, and the test asserts on visible texts,
 * the fragment shown or the intent started. serverDate reads the stub server's content date, so a
 * stored date can sit before or on it.
 */
package com.mm.professional.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.DownloadActivity;
import com.mm.professional.ui.SyncNowFragment;
import com.mm.professional.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's status card: content sync against the server's date, app upgrade, offline, Update. */
@RunWith(RobolectricTestRunner.class)
public class StatusCardTest {

    /**
     * Application context, used for resource strings and system services.
     */
    private Context app;
    /**
     * Shared storage singleton; tests write its keys before starting home so the card reads them
     * during its checks.
     */
    private StorageUtil store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = StorageUtil.getInstance(app);
        // Installs the sample content before every test, so each test starts home with content in
        // place.
        TestProfessionalApplication.installContent();
    }

    /** The server's content date as yyyyMMdd, shifted by some days. */
    private static String serverDate(int days) throws Exception {
        // Reads content.date from the stub server's properties file, relative to the working
        // directory; if the file is missing the constructor throws and the test fails.
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/server/data/server.properties")) {
            settings.load(in);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar date = Calendar.getInstance();
        date.setTime(format.parse(settings.getProperty("content.date")));
        // Calendar.add rolls over month and year boundaries, so -1 on the first of a month gives
        // the last day of the previous month.
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date.getTime());
    }

    /** Starts home and waits until the card's status line reads one of the texts. */
    private HomeActivity startHome(int... texts) throws InterruptedException {
        // setup() drives the activity through create, start, resume and becoming visible before
        // the card is polled.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView sync = activity.findViewById(R.id.sync_text);
        TextView content = activity.findViewById(R.id.content_text);
        TextView upgrade = activity.findViewById(R.id.app_update_txt);
        // Polls up to 100 rounds with a 50 ms sleep in each; if no text ever matches it still
        // returns the activity, and the caller's assertions report the failure.
        for (int i = 0; i < 100; i++) {
            // Idling runs whatever other threads have posted to the main looper since the last
            // round.
            shadowOf(getMainLooper()).idle();
            for (int text : texts) {
                String expected = app.getString(text);
                // A text counts only on a visible view, so a hidden view still holding an old
                // string does not end the wait.
                if ((sync.getVisibility() == View.VISIBLE && sync.getText().toString().equals(expected))
                        || (content.getVisibility() == View.VISIBLE && content.getText().toString().equals(expected))
                        || (upgrade.getVisibility() == View.VISIBLE && upgrade.getText().toString().equals(expected))) {
                    // Let the other pending checks land too
                    Thread.sleep(300);
                    shadowOf(getMainLooper()).idle();
                    return activity;
                }
            }
            // The real sleep gives work on other threads time to post its results before the next
            // idle.
            Thread.sleep(50);
        }
        return activity;
    }

    /**
     * Returns null for any view that is not VISIBLE, so asserting null checks that the view is
     * hidden.
     */
    private static String shown(HomeActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void newerServerContentOffersSyncNow() throws Exception {
        // A stored date one day before the server's content date makes the card offer new content.
        store.setString("LastUpdatedDate", serverDate(-1));
        HomeActivity activity = startHome(R.string.new_content_available);
        assertEquals(app.getString(R.string.new_content_available), shown(activity, R.id.sync_text));
        assertEquals(app.getString(R.string.sync_now), shown(activity, R.id.sync_update_txt));
        // The click schedules a fragment change, and the idle runs it before the container is
        // checked.
        activity.findViewById(R.id.sync_update_txt).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof SyncNowFragment);
    }

    @Test
    public void sameDateIsUpToDateAndNothingStoredOffersTheFirstSync() throws Exception {
        // A stored date equal to the server's shows the online status with no sync link.
        store.setString("LastUpdatedDate", serverDate(0));
        HomeActivity activity = startHome(R.string.online_app_status);
        assertEquals(app.getString(R.string.online_app_status), shown(activity, R.id.sync_text));
        assertEquals(null, shown(activity, R.id.sync_update_txt));

        // With an empty stored date, a second activity over the same storage offers Sync Now
        // again.
        store.setString("LastUpdatedDate", "");
        activity = startHome(R.string.new_content_available);
        assertEquals(app.getString(R.string.sync_now), shown(activity, R.id.sync_update_txt));
    }

    @Test
    public void newerStoreVersionOffersUpgrade() throws Exception {
        store.setString("LastUpdatedDate", serverDate(0));
        // Sets the installed package's versionName to 0.9 so the card sees an upgrade and shows
        // the upgrade text.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        HomeActivity activity = startHome(R.string.upgrade);
        assertEquals(app.getString(R.string.app_update_available), shown(activity, R.id.app_text));
        activity.findViewById(R.id.app_update_txt).performClick();
        // The click starts an ACTION_VIEW intent whose data ends in the app's package id; this
        // local shadows the storage field for the rest of the method.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.mm.professional"));
    }

    @Test
    public void unreachableStorePageOffersNoUpgrade() throws Exception {
        store.setString("LastUpdatedDate", serverDate(0));
        // The store page cannot be fetched: its address alone goes through a proxy that no one answers
        int closed;
        // Port 0 lets the system choose a free port; closing the socket at once leaves a port with
        // no listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ProxySelector direct = ProxySelector.getDefault();
        // Replaces the JVM-wide default selector: only URIs whose path ends in /store/details get
        // the dead proxy, and every other request goes direct.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getPath().endsWith("/store/details")
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)))
                        : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // Waits for either text, then checks that the status stays online while the upgrade
            // link stays hidden.
            HomeActivity activity = startHome(R.string.online_app_status, R.string.upgrade);
            assertEquals(app.getString(R.string.online_app_status), shown(activity, R.id.sync_text));
            assertEquals(null, shown(activity, R.id.app_update_txt));
        } finally {
            // Restored in finally so later tests in the same JVM get the original selector even
            // when an assertion fails.
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void offlineShowsTheOfflineText() throws Exception {
        // A null active network info makes the device look offline to the card.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity activity = startHome(R.string.offline_check_app_status);
        assertEquals(app.getString(R.string.offline_check_app_status), shown(activity, R.id.sync_text));
        assertEquals(null, shown(activity, R.id.sync_update_txt));
    }

    @Test
    public void updateLaterLeavesTheUpdateLinkThatStartsTheDownload() throws Exception {
        store.setString("LastUpdatedDate", serverDate(0));
        // With the dates equal, only the UpdateLater flag leaves the card showing a link, labelled
        // Update.
        store.setBoolean("UpdateLater", true);
        HomeActivity activity = startHome(R.string.new_content_available);
        assertEquals(app.getString(R.string.update), shown(activity, R.id.content_update_txt));
        // The click sets UpdateNow and unzipcompleted in storage and starts DownloadActivity.
        activity.findViewById(R.id.content_update_txt).performClick();
        assertTrue(store.getBoolean("UpdateNow"));
        assertTrue(store.getBoolean("unzipcompleted"));
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

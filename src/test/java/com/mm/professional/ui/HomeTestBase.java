package com.mm.professional.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.mm.professional.R;
import com.mm.professional.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the tests that drive HomeActivity share: the activity started, the main looper run until
 * the app's answers have landed, the drawer, the screen on top with its toolbar title and breadcrumb,
 * and the network taken away.
 */
public abstract class HomeTestBase {

    protected HomeActivity activity;

    /** Starts HomeActivity as the launcher starts it and lets its start-up work run. */
    protected void startHome() {
        startHome(null);
    }

    /** Starts HomeActivity with this intent (null: as the launcher starts it) and lets its start-up work run. */
    protected void startHome(Intent intent) {
        activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Retrofit and the video catalog answer on the main looper from their own threads: idle until the state shows. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("not reached in time", done.getAsBoolean());
    }

    /** The screen on top. */
    protected Fragment current() {
        return activity.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** The toolbar's title. */
    protected String title() {
        return ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
    }

    /** Chooses this item of the drawer's menu, as a tap on it does. */
    protected void drawer(int item) {
        NavigationView drawer = activity.findViewById(R.id.nav_view3);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(item));
        idle();
    }

    /** The reader drawer's breadcrumb: section, chapter and topic of the page shown. */
    protected List<String> breadcrumb() {
        NavigationView reader = activity.findViewById(R.id.navViewReader);
        List<String> path = new ArrayList<>();
        for (int i = 0; i < reader.getMenu().size(); i++) {
            path.add(reader.getMenu().getItem(i).getTitle().toString());
        }
        return path;
    }

    /** No network from now on. */
    protected static void offline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}

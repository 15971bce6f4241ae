package com.mm.professional.ui.resources;

import android.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.navigation.NavigationView;
import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.home.HomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start the resources tests share: the sample content installed, HomeActivity started as the
 * launcher starts it, and the Resources menu reached from the drawer.
 */
abstract class ResourcesTestBase {

    HomeActivity activity;
    File content;

    @Before
    public void start() throws Exception {
        content = TestProfessionalApplication.installContent();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    void idle() {
        shadowOf(getMainLooper()).idle();
    }

    Fragment current() {
        return activity.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** A view of the screen on top (the screens underneath hold views with the same ids). */
    <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    String toolbar() {
        return ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
    }

    /** Drawer → Resources, then a tap on one of its rows; returns the screen that opens. */
    Fragment openFromResources(int rowId) {
        NavigationView drawer = activity.findViewById(R.id.nav_view3);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_resources));
        idle();
        view(rowId).performClick();
        idle();
        return current();
    }

    /**
     * Creates the app's FileProvider (Robolectric does not), with the manifest's ProviderInfo: it
     * must grant URI permissions. FileProvider keeps each authority's roots in a static cache, which
     * would still name an earlier test's files folder, so the cache is emptied first.
     */
    void setUpFileProvider() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Robolectric.setupContentProvider(FileProvider.class);
    }

    /** Taps item `position` of a plain list screen. */
    void tapItem(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /** Taps item `child` of group `group` of an expandable list screen. */
    void tapChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, child);
        idle();
    }

    /** Chooses entry `position` of the spinner above an expandable list, as the user does. */
    void choose(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position, false);
        idle();
    }
}

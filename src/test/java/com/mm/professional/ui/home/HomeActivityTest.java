/*
 * Starts HomeActivity before each test with no seeded favourites or content, then checks the first
 * screen, a drawer item with the toolbar search and Back, and that a social icon opens a
 * confirmation before any outside activity starts.
 */
package com.mm.professional.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mm.professional.R;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.resources.ResourceFragment;
import com.mm.professional.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeActivity started as the launcher starts it: the home screen, the drawer, the toolbar and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends HomeTestBase {

    @Before
    public void start() {
        startHome();
    }

    @Test
    public void showsTheHomeScreenWithEmptyFavouriteSlots() {
        assertTrue(current() instanceof HomeFragment);
        assertEquals("Medical Topics", ((TextView) activity.findViewById(R.id.mTvCmTopics)).getText().toString());
        // With no stored slot objects, each of the three slots shows the Add Favorites label.
        for (int id : new int[]{R.id.mFavoriteItem1, R.id.mFavoriteItem2, R.id.mFavoriteItem3}) {
            assertEquals("Add Favorites", ((TextView) activity.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void drawerItemReplacesTheScreenAndBackReturnsHome() {
        drawer(R.id.nav_resources);
        assertTrue(current() instanceof ResourceFragment);

        // Off the home screen the toolbar offers search, which starts SearchActivity
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search item is visible here, off the home screen; performIdentifierAction runs it as
        // a tap would, and SearchActivity is expected to be the next started activity.
        assertTrue(toolbar.getMenu().findItem(R.id.search1).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.search1, 0);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof HomeFragment);
    }

    @Test
    public void socialIconAsksBeforeLeavingTheApp() {
        activity.findViewById(R.id.ivAmFacebook).performClick();
        // The click itself starts nothing; only the dialog's positive button leads to an
        // ACTION_VIEW intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

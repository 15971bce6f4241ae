/*
 * Drives the favourites overview through Robolectric by seeding favourites, shortcuts and home
 * slots into StorageUtil with the Favourites helpers, opening the overview from the home tile or
 * the drawer, and then clicking views and reading the store back. The first test checks the
 * per-kind counters, the shortcut list and the Next arrow after Back. The others call pin icons
 * and the RecyclerListAdapter's move and dismiss callbacks directly. They assert that the four
 * parallel shortcut lists stay aligned, that pinnedCount follows the pinned rows, and that
 * deleting a shortcut also clears the home slot naming it.
 */
package com.mm.professional.ui.favorites;

import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.resources.adapter.RecyclerListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.mm.professional.ui.favorites.Favourites.favourite;
import static com.mm.professional.ui.favorites.Favourites.list;
import static com.mm.professional.ui.favorites.Favourites.shortcut;
import static com.mm.professional.ui.favorites.Favourites.slot;
import static com.mm.professional.ui.favorites.Favourites.slotName;
import static com.mm.professional.ui.favorites.Favourites.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites overview, its counts, its shortcut list and its Next arrow. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesOverviewTest extends HomeTestBase {

    @Before
    public void setUp() throws Exception {
        // Sample content is installed before each test, ahead of any seeding or startHome call.
        TestProfessionalApplication.installContent();
    }

    /**
     * Reads a TextView under the fragment's root view; a wrong id or a view that is not a TextView
     * fails the test with an exception rather than an assertion.
     */
    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Forces an exact 720 by 1280 measure and layout pass so the RecyclerView binds view holders;
     * without it findViewHolderForAdapterPosition returns null. Running the pass on every call
     * rebinds rows after a pin or move has reordered the adapter, so position means the current
     * order.
     */
    private RecyclerListAdapter.ItemViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return (RecyclerListAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tileShowsTheCountsAndShortcutsAndNextReopensTheLastCategory() {
        // Five favourites in four kinds: the two resource entries have different categories but
        // both count under resource, and news has none, giving counters of 1, 2, 1, 0 and 1.
        favourite("medical", "Medical Topics", "Heart Rhythm", "heart-rhythm");
        favourite("resource", "Tables", "Resting Heart Rate by Age", "heart-rhythm.html?src=tables#tbl-heart-rates");
        favourite("resource", "LabTests", "Blood Count", "blood-count.html");
        favourite("calculators", "Clinical Calculators", "Body Mass Index", "bmi");
        favourite("videos", "Videos", "Hand Washing", "1001");
        // With one shortcut the list holds one row and the mLShortcutlist view is expected to be
        // gone.
        shortcut("Heart Rhythm", "heart-rhythm", "Medical Topics", "Medical Topics");
        startHome();

        activity.findViewById(R.id.mTvCmFavorite).performClick();
        // idle() runs the work the click posted, so current() sees the new screen.
        idle();
        Fragment favorites = current();
        assertTrue(favorites instanceof FavoritesFragment);
        assertEquals("1", text(favorites, R.id.medicaltopic_count));
        assertEquals("2", text(favorites, R.id.mResourceCounter));
        assertEquals("1", text(favorites, R.id.mCalculatorscounter));
        assertEquals("0", text(favorites, R.id.mNewsCounter));
        assertEquals("1", text(favorites, R.id.mVideosCounter));
        RecyclerView shortcuts = favorites.getView().findViewById(R.id.content);
        assertEquals(View.VISIBLE, shortcuts.getVisibility());
        assertEquals(1, shortcuts.getAdapter().getItemCount());
        assertEquals(View.GONE, favorites.getView().findViewById(R.id.mLShortcutlist).getVisibility());

        // A category opens its list over the overview
        favorites.getView().findViewById(R.id.relativelayout1).performClick();
        idle();
        assertTrue(current() instanceof FavMedicaltopicsFragment);
        assertEquals("Medical Topic Favorites", title());

        // Back rebuilds the overview, whose Next reopens the category last opened
        activity.onBackPressed();
        idle();
        Fragment rebuilt = current();
        assertTrue(rebuilt instanceof FavoritesFragment);
        // Back builds a new FavoritesFragment instead of reshowing the old one, yet its Next arrow
        // still reopens Medical Topics, the category opened before Back.
        assertNotSame(favorites, rebuilt);
        View next = rebuilt.getView().findViewById(R.id.mIvBmbNext);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        idle();
        assertTrue(current() instanceof FavMedicaltopicsFragment);
    }

    @Test
    public void pinningTheFirstOfThreeShortcutsKeepsThemAll() {
        // All three shortcuts start unpinned. Pinning row 0 changes only pinnedCount because that
        // row already sits at the top of the pinned block, and the name, url and chapter lists
        // keep their order.
        shortcut("Heart Rhythm", "heart-rhythm", "Medical Topics", "Medical Topics");
        shortcut("Body Mass Index", "bmi", "Calculators", "Clinical Calculators");
        shortcut("Hand Washing", "1001", "Videos", "Videos");
        startHome();
        drawer(R.id.nav_favorites);
        RecyclerView shortcuts = current().getView().findViewById(R.id.content);

        row(shortcuts, 0).pinIcon.performClick();
        assertEquals(1, store().getInt("pinnedCount"));
        assertEquals(Arrays.asList("Heart Rhythm", "Body Mass Index", "Hand Washing"), list("medicalTopicName_shortcuts"));
        assertEquals(Arrays.asList("heart-rhythm", "bmi", "1001"), list("medicalTopicUrl_shortcuts"));
        assertEquals(Arrays.asList("Medical Topics", "Clinical Calculators", "Videos"), list("medicalChapterName_shortcuts"));
    }

    @Test
    public void shortcutsPinReorderAndSwipeAwayWithTheirHomeSlot() {
        // Favorite1 names Hand Washing and Favorite2 names Body Mass Index, so deleting Hand
        // Washing later must clear only Favorite1.
        shortcut("Heart Rhythm", "heart-rhythm", "Medical Topics", "Medical Topics");
        shortcut("Body Mass Index", "bmi", "Calculators", "Clinical Calculators");
        shortcut("Hand Washing", "1001", "Videos", "Videos");
        slot("Favorite1", "Hand Washing", "Videos", "1001");
        slot("Favorite2", "Body Mass Index", "Clinical Calculators", "bmi");
        startHome();
        drawer(R.id.nav_favorites);
        RecyclerView shortcuts = current().getView().findViewById(R.id.content);
        RecyclerListAdapter adapter = (RecyclerListAdapter) shortcuts.getAdapter();

        // Pinning moves a row to the top of the pinned block
        row(shortcuts, 2).pinIcon.performClick();
        // Trace: [Heart Rhythm, Body Mass Index, Hand Washing]; pinning row 2 gives [Hand Washing,
        // Heart Rhythm, Body Mass Index] with one pinned; pinning row 2 again puts Body Mass Index
        // on top, giving [Body Mass Index, Hand Washing, Heart Rhythm] with two pinned.
        row(shortcuts, 2).pinIcon.performClick();
        assertEquals(2, store().getInt("pinnedCount"));
        assertEquals(Arrays.asList("Body Mass Index", "Hand Washing", "Heart Rhythm"), list("medicalTopicName_shortcuts"));

        // Pinned rows reorder among themselves only
        adapter.onItemMove(0, 1);
        // Moving 0 to 1 swaps the two pinned rows. Moving 1 to 2 would carry Body Mass Index past
        // the pinned block onto the unpinned Heart Rhythm, and the asserted lists show that move
        // is refused. The url list moves in step with the names.
        adapter.onItemMove(1, 2);
        assertEquals(Arrays.asList("Hand Washing", "Body Mass Index", "Heart Rhythm"), list("medicalTopicName_shortcuts"));
        assertEquals(Arrays.asList("1001", "bmi", "heart-rhythm"), list("medicalTopicUrl_shortcuts"));

        // A swipe asks first: No keeps the shortcut
        adapter.onItemDismiss(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, list("medicalTopicName_shortcuts").size());

        // Yes deletes the swiped row (not the row last touched, which is row 2) and the home slot naming it
        adapter.onItemDismiss(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting row 0, Hand Washing, removes one entry from every parallel list, as the section
        // list shows. It drops pinnedCount from 2 to 1 because the row was pinned, and it leaves
        // Favorite1's stored item without a name while Favorite2 is untouched.
        assertEquals(Arrays.asList("Body Mass Index", "Heart Rhythm"), list("medicalTopicName_shortcuts"));
        assertEquals(Arrays.asList("Calculators", "Medical Topics"), list("medicalSectionName_shortcuts"));
        assertEquals(1, store().getInt("pinnedCount"));
        assertNull(slotName("Favorite1"));
        assertEquals("Body Mass Index", slotName("Favorite2"));
    }
}

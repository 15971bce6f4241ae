/*
 * Robolectric tests that walk the Medical Topics screens from HomeActivity over the sample content
 * installed in setUp. Inherited helpers (startHome, drawer, current, idle, title, breadcrumb and
 * the activity field) drive the screen. The local helpers open a section through the drawer, tap
 * chapter and topic rows using the adapter's own row views, and fire breadcrumb items of the
 * reader navigation view. Tests check the fragment shown, the URL last loaded into the topic
 * WebView, the title and breadcrumb, back and Next navigation, the favourites and shortcuts kept
 * in StorageUtil, and the A–Z index.
 */
package com.mm.professional.ui.medicaltopics;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.model.Chapters;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.favorites.FavoritesFragment;
import com.mm.professional.ui.home.HomeFragment;
import com.mm.professional.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sections, chapters and topics with the breadcrumb, from HomeActivity on the sample content. */
@RunWith(RobolectricTestRunner.class)
public class MedicalTopicsTest extends HomeTestBase {

    /**
     * Shared storage, read to check favourites and written to seed slots and shortcuts.
     */
    private StorageUtil store;

    @Before
    public void setUp() throws Exception {
        // Content is installed before storage is fetched and the pearl flag is cleared, so every
        // test starts on the same sample content.
        TestProfessionalApplication.installContent();
        store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // The pearl of the day would open over the screens; it is not what these tests look at.
        store.setBoolean("show_pearl_of_the_day", false);
    }

    /**
     * Robolectric renders no page; the shadow only records the URL last given to the WebView, and
     * the tests compare that URL.
     */
    private String loadedPage() {
        WebView webView = current().getView().findViewById(R.id.wvTopic);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Drawer → Medical Topics → the section at this position. */
    private ExpandableListView openSection(int section) {
        drawer(R.id.nav_med_topics);
        ListView sections = current().getView().findViewById(R.id.section_list);
        // No row view is passed, and the position doubles as the id; the idle runs the fragment
        // change, and the instanceof check catches a tap that opened another screen.
        sections.performItemClick(null, section, section);
        idle();
        assertTrue(current() instanceof ChaptersFragment);
        return current().getView().findViewById(R.id.expand_list);
    }

    /** Taps a topic of an expanded chapter, with the row view the adapter tags. */
    private void tapTopic(ExpandableListView chapters, int chapter, int topic) {
        // A child has a flat list position only while its group is expanded; in a collapsed group
        // the lookup gives no valid position.
        chapters.expandGroup(chapter);
        // No layout pass runs, so the row is built from the adapter, which sets the tag the click
        // listener reads.
        View row = chapters.getExpandableListAdapter().getChildView(chapter, topic, false, null, chapters);
        // Converts chapter and topic to a flat position: with only chapter 0 expanded, its first
        // topic sits at flat position 1, just after the group row.
        chapters.performItemClick(row, chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, topic)), topic);
        idle();
    }

    /** Taps a chapter row, with the row view the adapter tags. */
    private void tapChapter(ExpandableListView chapters, int chapter) {
        View row = chapters.getExpandableListAdapter().getGroupView(chapter, false, null, chapters);
        // A group's flat position counts the visible rows above it; with nothing expanded, chapter
        // 1 is at flat position 1.
        chapters.performItemClick(row, chapters.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(chapter)), chapter);
        idle();
    }

    private void tapBreadcrumb(int position) {
        // Breadcrumb entries are menu items of the reader navigation view, in path order from
        // section to topic.
        NavigationView reader = activity.findViewById(R.id.navViewReader);
        MenuItem item = reader.getMenu().getItem(position);
        // performIdentifierAction fires the item's listener directly, so the drawer does not have
        // to be open first.
        reader.getMenu().performIdentifierAction(item.getItemId(), 0);
        idle();
    }

    @Test
    public void sectionChapterTopicShowsThePageTitleAndBreadcrumb() {
        startHome();
        ExpandableListView chapters = openSection(0);
        assertEquals("Heart and Circulation", title());
        assertEquals("Heart Basics", ((Chapters) chapters.getExpandableListAdapter().getGroup(0)).getTitle());

        tapTopic(chapters, 0, 0);
        assertTrue(current() instanceof TopicsFragment);
        // The first topic of the first chapter loads its own page from the content directory.
        assertTrue(loadedPage().endsWith("/content_v2/heart-rhythm.html"));
        assertEquals("Heart Rhythm", title());

        // The title's breadcrumb arrow opens the right drawer with the topic's path
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.toolbartext).performClick();
        // The drawer slides on animation frames, which nothing draws here: they are run by hand
        for (int i = 0; i < 50; i++) {
            // Fifty steps of 20 ms advance one second of simulated time; each computeScroll moves
            // the drawer's settle animation one step.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(Arrays.asList("Heart and Circulation", "Heart Basics", "Heart Rhythm"), breadcrumb());
    }

    @Test
    public void breadcrumbLeadsToTheChapterAndTheSection() {
        startHome();
        // Opens the second topic of the first chapter in section 0.
        tapTopic(openSection(0), 0, 1);
        assertEquals(Arrays.asList("Heart and Circulation", "Heart Basics", "Blood Pressure"), breadcrumb());

        // The chapter: the section's chapter list with that chapter open, over the topic
        tapBreadcrumb(1);
        assertTrue(current() instanceof ChaptersFragment);
        ExpandableListView chapters = current().getView().findViewById(R.id.expand_list);
        // The chapter entry opens the chapter list with that chapter's group already expanded.
        assertTrue(chapters.isGroupExpanded(0));
        assertEquals("Heart and Circulation", title());
        // Back returns to the topic, so the chapter list was pushed on top of it.
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof TopicsFragment);
        assertEquals("Blood Pressure", title());

        // The section: its chapter list, nothing open
        tapBreadcrumb(0);
        chapters = current().getView().findViewById(R.id.expand_list);
        assertFalse(chapters.isGroupExpanded(0));
        activity.onBackPressed();
        idle();

        // The topic is the page shown: the drawer closes and the page stays
        tapBreadcrumb(2);
        // The topic entry leaves the same kind of fragment in front instead of opening a new
        // screen.
        assertTrue(current() instanceof TopicsFragment);

        // A chapter without topics is a page itself, and is not repeated in its path
        activity.onBackPressed();
        idle();
        // After back, the chapter list is in front again; chapter 1 has no topics, so tapping it
        // loads its page.
        tapChapter((ExpandableListView) current().getView().findViewById(R.id.expand_list), 1);
        assertTrue(loadedPage().endsWith("/heart-care.html"));
        assertEquals(Arrays.asList("Heart and Circulation", "Everyday Heart Care"), breadcrumb());
    }

    @Test
    public void favouriteAndUnfavouriteFollowTheFavoritesCounts() {
        startHome();
        tapTopic(openSection(1), 0, 1);
        // The favourite icon stores the topic name, its page id and the category in three parallel
        // lists.
        current().getView().findViewById(R.id.mIvBmbFavorite).performClick();
        assertEquals(Collections.singletonList("Oxygen Levels"), store.getListString("medicalTopicName_fav"));
        assertEquals(Collections.singletonList("oxygen-levels"), store.getListString("medicalTopicUrl_fav"));
        assertEquals(Collections.singletonList("Medical Topics"), store.getListString("medicalCategoryName_fav"));

        drawer(R.id.nav_favorites);
        assertTrue(current() instanceof FavoritesFragment);
        // The Favorites screen counts one medical topic.
        assertEquals("1", ((TextView) activity.findViewById(R.id.medicaltopic_count)).getText().toString());

        // Made a home slot and a pinned shortcut, as the favourites screens store them
        Favorite1Items slot = new Favorite1Items();
        slot.setName("Oxygen Levels");
        slot.setType("Medical Topics");
        store.putObject("Favorite2", slot);
        store.putListString("medicalTopicName_shortcuts", Collections.singletonList("Oxygen Levels"));
        store.putListString("medicalTopicUrl_shortcuts", Collections.singletonList("oxygen-levels"));
        store.putListString("medicalSectionName_shortcuts", Collections.singletonList("Medical Topics"));
        store.putListString("medicalChapterName_shortcuts", Collections.singletonList("Medical Topics"));
        // The pinned count is kept in step with the one shortcut written above.
        store.setInt("pinnedCount", 1);

        // Unfavouriting also empties the slot and drops the shortcut
        tapTopic(openSection(1), 0, 1);
        // The same icon on a topic already in favourites removes it.
        current().getView().findViewById(R.id.mIvBmbFavorite).performClick();
        assertTrue(store.getListString("medicalTopicName_fav").isEmpty());
        // The slot object remains stored, but its name is cleared.
        assertNull(store.getObject("Favorite2", Favorite1Items.class).getName());
        assertTrue(store.getListString("medicalTopicName_shortcuts").isEmpty());
        assertTrue(store.getListString("medicalChapterName_shortcuts").isEmpty());
        assertEquals(0, store.getInt("pinnedCount"));
        drawer(R.id.nav_favorites);
        assertEquals("0", ((TextView) activity.findViewById(R.id.medicaltopic_count)).getText().toString());
    }

    @Test
    public void alphabetIndexListsTopicsByFirstLetter() {
        startHome();
        // The A–Z index opens from a button on the home screen.
        activity.findViewById(R.id.alphabet_button).performClick();
        idle();
        assertEquals("A–Z", title());
        ExpandableListView letters = activity.findViewById(R.id.alphabet_list);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < letters.getExpandableListAdapter().getGroupCount(); i++) {
            groups.add(letters.getExpandableListAdapter().getGroup(i).toString());
        }
        // A chapter without topics (Everyday Heart Care) is a page and is listed too
        assertEquals(Arrays.asList("{letter=B}", "{letter=E}", "{letter=H}", "{letter=O}", "{letter=W}"), groups);
        // The first letter group (B) holds two entries.
        assertEquals(2, letters.getExpandableListAdapter().getChildrenCount(0));

        // The index uses the same child-tap helper; group 0, child 1 is Breathing Rate.
        tapTopic(letters, 0, 1);
        assertTrue(current() instanceof TopicsFragment);
        assertTrue(loadedPage().endsWith("/breathing-rate.html"));
        // The breadcrumb follows the topic's place in the content, not the A–Z path that opened
        // it.
        assertEquals(Arrays.asList("Lungs and Breathing", "Breathing Basics", "Breathing Rate"), breadcrumb());

        activity.onBackPressed();
        idle();
        // Back returns to the index, with its own title restored.
        assertTrue(current() instanceof com.mm.professional.ui.search.AlphabetFragment);
        assertEquals("A–Z", title());
    }

    @Test
    public void backFromATopicReturnsThroughTheChapterList() {
        startHome();
        ExpandableListView chapters = openSection(0);
        tapTopic(chapters, 0, 0);

        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof ChaptersFragment);
        assertEquals("Heart and Circulation", title());

        // About, back, then the chapter that is a page; back again: Next reopens that page, not About
        current().getView().findViewById(R.id.mIvLcAbout).performClick();
        idle();
        assertTrue(current() instanceof AboutHomeFragment);
        // Previous on the About screen returns to the chapter list.
        current().getView().findViewById(R.id.mIvBmbPrevious).performClick();
        idle();
        chapters = current().getView().findViewById(R.id.expand_list);
        tapChapter(chapters, 1);
        assertTrue(loadedPage().endsWith("/heart-care.html"));
        activity.onBackPressed();
        idle();
        // After back from the chapter page, Next reopens that page rather than About, the screen
        // visited before it.
        current().getView().findViewById(R.id.mIvBmbNext).performClick();
        idle();
        assertTrue(current() instanceof TopicsFragment);
        assertTrue(loadedPage().endsWith("/heart-care.html"));
        activity.onBackPressed();
        idle();

        // Two backs from the reopened page pass through the chapter list to the section list.
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof SectionFragment);
        assertEquals("Medical Topics", title());
        // Next goes forward again to the section last opened
        current().getView().findViewById(R.id.mIvBmbNext).performClick();
        idle();
        assertTrue(current() instanceof ChaptersFragment);
        assertEquals("Heart and Circulation", title());
        activity.onBackPressed();
        idle();
        // Two more backs, from the chapter list and then the section list, reach the home screen.
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof HomeFragment);
    }
}

/*
 * Starts HomeActivity over the installed sample content with a freshly built search index, taps
 * its search box and builds the SearchActivity named by the intent that tap sent. Queries are
 * typed into the SearchView; lookups finish on a background thread, so results are read only after
 * waitFor has seen the expected count line. A tapped result sends an intent for HomeActivity, and
 * openInHome builds a new HomeActivity from it, replacing home so that homeTitle reads the new
 * one. Every MediaPlayer created during a test first gets the zero-length source NONE, so screens
 * that create players have a source with known media info.
 */
package com.mm.professional.ui.search;

import android.app.Fragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.db.DbHelper;
import com.mm.professional.ui.about.FAQFragment;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.resources.Resource3DModelDetail;
import com.mm.professional.ui.resources.ResourceImageDetail;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.ui.video.VideoPlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, started from HomeActivity's search box, over the index built from the sample content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SearchActivityTest {

    /**
     * A named data source with no content: registered below with zero duration and zero
     * preparation delay, it is the source each new player has until a screen sets its own.
     */
    private static final DataSource NONE = DataSource.toDataSource("none");
    private SearchActivity search;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        // A media player plays nothing until a screen gives it a source
        ShadowMediaPlayer.addMediaInfo(NONE, new ShadowMediaPlayer.MediaInfo(0, 0));
        // The create listener runs for each new MediaPlayer, so a player that a screen never gives
        // a source still points at NONE.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(NONE));
        TestProfessionalApplication.installContent();
        // The index is built before HomeActivity starts, so the very first query can already find
        // the sample content.
        new DbHelper(RuntimeEnvironment.getApplication()).createSearchIndex();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.mSearch).performClick();
        // Robolectric only records the intent a started activity would get, so the intent is taken
        // from the shadow, checked to name SearchActivity and used to build it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void type(String text) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(text, false);
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (5 s at most): lookups run on a background thread. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Real time is used because the lookup runs on its own thread outside the paused looper;
        // the looper is idled before the first check and after each 10 ms sleep so answers posted
        // back are delivered.
        long end = System.currentTimeMillis() + 5000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void waitForCount(String expected) throws InterruptedException {
        waitFor(() -> count().equals(expected));
        // waitFor gives up silently after 5 s, so the count is asserted again, and a failure then
        // shows the actual text.
        assertEquals(expected, count());
    }

    private String count() {
        return ((TextView) search.findViewById(R.id.mTvNoofResults)).getText().toString();
    }

    private int visibility(int id) {
        return search.findViewById(id).getVisibility();
    }

    private RecyclerView list() {
        return search.findViewById(R.id.recyclerView);
    }

    /** The result rows as "kind: title". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so every result must fit on screen; the h1200dp
        // qualifier gives the list room for the six results.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvSearchType)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tvSearchTitle)).getText());
        }
        return rows;
    }

    /** Taps result row i and returns the HomeActivity intent it started. */
    private Intent tap(int i) {
        list().getChildAt(i).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Fragment openInHome(Intent intent) {
        // Each opened result gets a fresh HomeActivity built from its intent, and home then points
        // to it.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private String homeTitle() {
        return ((TextView) home.findViewById(R.id.toolbartext)).getText().toString();
    }

    @Test
    public void typingListsResultsWithTheCountAndATapOpensTheResult() throws Exception {
        type("Heart");
        waitForCount("6 Results in all sections");
        assertEquals(Arrays.asList("Medical Topics: Heart Rhythm", "Medical Topics: Everyday Heart Care",
                "Clinical Calculator: Target Heart Rate", "Tables: Resting Heart Rate by Age", "Figures: Heart Chambers",
                "3D Models: Beating Heart Model"), rows());
        assertEquals(View.GONE, visibility(R.id.alphabet_button));
        // Six rows need no way back to the top
        assertEquals(View.INVISIBLE, visibility(R.id.mTvReturnToTop));

        // Row 2 is the Target Heart Rate calculator, which loads its page from the app's assets.
        Fragment screen = openInHome(tap(2));
        assertTrue(screen instanceof CalculatorWebViewFragment);
        WebView page = screen.getView().findViewById(R.id.calculator_page);
        assertEquals("file:///android_asset/heartrate-en.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void eachKindOpensItsScreenOnThatItem() throws Exception {
        // kinds and screens are parallel, so the kind in a row picks the expected screen class at
        // the same index; Images and Figures therefore both expect ResourceImageDetail.
        List<String> kinds = Arrays.asList("Medical Topics", "Clinical Calculator", "Tables", "Videos", "Images", "Figures", "3D Models");
        Class<?>[] screens = {TopicsFragment.class, CalculatorWebViewFragment.class, ResourceTableDetail.class,
                VideoPlayFragment.class, ResourceImageDetail.class, ResourceImageDetail.class, Resource3DModelDetail.class};
        List<String> opened = new ArrayList<>();
        // "heart" finds a topic, a calculator, a table, a figure and a 3D model; "pulse" a video and an image
        String[][] queries = {{"heart", "6 Results in all sections"}, {"pulse", "3 Results in all sections"}};
        for (String[] query : queries) {
            type(query[0]);
            waitForCount(query[1]);
            List<String> rows = rows();
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i).split(": ");
                // Each kind is opened once, at its first row; the final size check proves that
                // both queries together reached all seven kinds.
                if (opened.contains(row[0])) {
                    continue;
                }
                opened.add(row[0]);
                Fragment screen = openInHome(tap(i));
                // The row text serves as the failure message, so a failing check names the result
                // that opened the wrong screen.
                assertTrue(rows.get(i), screens[kinds.indexOf(row[0])].isInstance(screen));
                // The home toolbar must show the result's title, the part after the colon.
                assertEquals(row[1], homeTitle());
                if (screen instanceof ResourceTableDetail) {
                    // A table opens as the anchor in its topic's page
                    WebView page = screen.getView().findViewById(R.id.wvFcwWebVw);
                    assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/heart-rhythm.html?src=tables#tbl-heart-rates"));
                }
            }
        }
        assertEquals(kinds.size(), opened.size());
    }

    @Test
    public void filterNarrowsTheResultsToOneKind() throws Exception {
        type("heart");
        waitForCount("6 Results in all sections");
        search.findViewById(R.id.mLLFilter).performClick();
        // The filter menu is a PopupWindow taken from the application's shadow; its content view
        // is kept and used for each later filter choice in this test.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tvSfrTables).performClick();
        waitForCount("1 Results in Tables");
        assertEquals(Arrays.asList("Tables: Resting Heart Rate by Age"), rows());

        // A kind with no match keeps the count line over the not-found panel
        popup.findViewById(R.id.tvSfrVideos).performClick();
        waitForCount("0 Results in Videos");
        assertEquals(View.VISIBLE, visibility(R.id.mLLResultNotFound));
        assertEquals(View.GONE, visibility(R.id.recyclerView));

        // The filter stays for the next query
        type("pulse");
        waitForCount("1 Results in Videos");
        assertEquals(Arrays.asList("Videos: Taking a Pulse"), rows());
        // Changing the filter reruns the current query for the new kind without typing again.
        popup.findViewById(R.id.tvSfrCalculators).performClick();
        waitForCount("0 Results in Clinical Calculators");
    }

    @Test
    public void twoLettersOrLessClearTheResultsAndShowTheStartPanel() throws Exception {
        type("heart");
        waitForCount("6 Results in all sections");
        // Two letters are too short to search: the list empties at once, with no wait, the start
        // panel replaces the results, and the alphabet button stays hidden.
        type("he");
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(R.id.mLLInitial));
        assertEquals(View.GONE, visibility(R.id.mllResults));
        assertEquals(View.GONE, visibility(R.id.alphabet_button));
        // Only an empty query brings the alphabet button back.
        type("");
        assertEquals(View.VISIBLE, visibility(R.id.alphabet_button));
    }

    @Test
    public void noResultsShowTheNotFoundPanelWhoseFaqLinkOpensFaq() throws Exception {
        type("xyz");
        waitFor(() -> visibility(R.id.mLLResultNotFound) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.mLLResultNotFound));
        assertEquals(View.GONE, visibility(R.id.mllResults));

        TextView link = search.findViewById(R.id.tvFaqLink1);
        Spanned text = (Spanned) link.getText();
        // The FAQ link is a ClickableSpan inside the text, not a view, so the first span is found
        // and its onClick called, as a tap on it would do.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Intent intent = shadowOf(search).getNextStartedActivity();
        // HomeActivity is asked for the FAQ through the SearchActivity extra set to faq.
        assertEquals("faq", intent.getStringExtra("SearchActivity"));
        Fragment faq = openInHome(intent);
        assertTrue(faq instanceof FAQFragment);
        assertEquals("FAQ", homeTitle());
        // Previous closes HomeActivity, which leads back to the search
        faq.getView().findViewById(R.id.mIvBmbPrevious).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void alphabetButtonOpensTheAtoZList() {
        // The alphabet button shows while the query is empty, so it can be tapped with nothing
        // typed; its intent carries PopOnSearch true.
        search.findViewById(R.id.alphabet_button).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("PopOnSearch", false));
        assertTrue(openInHome(intent) instanceof AlphabetFragment);
    }
}

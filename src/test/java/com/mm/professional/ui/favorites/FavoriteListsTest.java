/*
 * Seeds favourites, shortcuts and home slots through the Favourites helpers, then opens one list
 * from the drawer's Favorites screen. The tests check row taps, shortcut icons, swipe deletes and
 * the list that Back rebuilds. rows() measures and lays out the RecyclerView at 720x1280, because
 * under Robolectric it binds no view holders until laid out; row() can then reach a holder by
 * adapter position. swipeAndConfirm calls the adapter's onItemDismiss as a swipe would and accepts
 * the confirmation dialog. Static state such as HomeActivity.count and each list fragment's static
 * bundle is read directly to check what a list leaves for Next.
 */
package com.mm.professional.ui.favorites;

import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.helper.ItemTouchHelperAdapter;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.news.NewsDetail;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.ui.video.VideoPlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;

import static com.mm.professional.ui.favorites.Favourites.favourite;
import static com.mm.professional.ui.favorites.Favourites.list;
import static com.mm.professional.ui.favorites.Favourites.shortcut;
import static com.mm.professional.ui.favorites.Favourites.slot;
import static com.mm.professional.ui.favorites.Favourites.slotName;
import static com.mm.professional.ui.favorites.Favourites.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each favourites list opens, shortcuts and deletes its items, and Back returns to it rebuilt. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListsTest extends HomeTestBase {

    @Before
    public void setUp() throws Exception {
        // Every test needs installed content, because the pages opened from the lists read it.
        TestProfessionalApplication.installContent();
    }

    /** Starts the app and opens one favourites list from the drawer's Favorites. */
    private Fragment openList(int category) {
        startHome();
        drawer(R.id.nav_favorites);
        // The category id is one tile on the Favorites screen; its click replaces that screen with
        // the list.
        current().getView().findViewById(category).performClick();
        idle();
        return current();
    }

    private String topBackStackName() {
        int count = activity.getFragmentManager().getBackStackEntryCount();
        // The top back-stack entry is the transaction that opened the current page; its name
        // decides which list Back rebuilds.
        return activity.getFragmentManager().getBackStackEntryAt(count - 1).getName();
    }

    private RecyclerView rows(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.listview);
        // Exact measure specs give the list a fixed size, so layout binds the rows the tests
        // reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private View row(Fragment fragment, int position, int id) {
        return rows(fragment).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void swipeAndConfirm(Fragment fragment, int position) {
        ((ItemTouchHelperAdapter) rows(fragment).getAdapter()).onItemDismiss(position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void medicalTopicOpensTogglesItsShortcutAndBackRebuildsTheList() {
        favourite("medical", "Medical Topics", "Heart Rhythm", "heart-rhythm");
        favourite("medical", "Medical Topics", "Blood Pressure", "blood-pressure");
        Fragment topics = openList(R.id.relativelayout1);
        assertTrue(topics instanceof FavMedicaltopicsFragment);
        // HomeActivity.count is 2 with two topic favourites here; the news test sees it drop to 1
        // after a delete.
        assertEquals(2, HomeActivity.count);
        assertEquals("Blood Pressure", ((TextView) row(topics, 1, R.id.mFavoriteTopicName)).getText().toString());

        // The icon adds the shortcut under the type the shortcut list opens topics by, and removes it again
        row(topics, 1, R.id.mFavorite_icon).performClick();
        assertEquals(Collections.singletonList("Blood Pressure"), list("medicalTopicName_shortcuts"));
        assertEquals(Collections.singletonList("blood-pressure"), list("medicalTopicUrl_shortcuts"));
        assertEquals(Collections.singletonList("Medical Topics"), list("medicalChapterName_shortcuts"));
        row(topics, 1, R.id.mFavorite_icon).performClick();
        assertTrue(list("medicalTopicName_shortcuts").isEmpty());

        // A tap opens the topic over the list
        row(topics, 0, R.id.mLlTopic).performClick();
        idle();
        assertTrue(current() instanceof TopicsFragment);
        assertEquals("Heart Rhythm", current().getArguments().getString("topicName"));
        assertEquals("heart-rhythm", current().getArguments().getString("topicId"));
        // This back-stack name is what lets Back rebuild the topics list rather than return to the
        // old instance.
        assertEquals("favoriteMedicalFragment", topBackStackName());

        // Back returns to a rebuilt list, whose Next reopens the topic
        activity.onBackPressed();
        idle();
        Fragment rebuilt = current();
        assertTrue(rebuilt instanceof FavMedicaltopicsFragment);
        // A new instance shows that the list was rebuilt, not restored.
        assertNotSame(topics, rebuilt);
        assertEquals("Medical Topic Favorites", title());
        // Next reopens the topic that was last opened from the list.
        rebuilt.getView().findViewById(R.id.mIvBmbNext).performClick();
        idle();
        assertTrue(current() instanceof TopicsFragment);
        assertEquals("Heart Rhythm", current().getArguments().getString("topicName"));
    }

    @Test
    public void swipedNewsLeavesNoSlotShortcutOrNextBehind() {
        String url = TestProfessionalApplication.SERVER_URL + "api/content/pagecontent?version=1&language=en&itemid=201&itemtype=news";
        favourite("news", "News & Commentary", "New Sample Topics on Breathing", url);
        favourite("news", "News & Commentary", "Winter Hand Care", "elsewhere");
        // Home slot Favorite3 holds the same article, so deleting the favourite must clear the
        // slot as well.
        slot("Favorite3", "New Sample Topics on Breathing", "News & Commentary", url);
        Fragment news = openList(R.id.mRlnews);
        row(news, 0, R.id.mFavorite_icon).performClick();
        // A news shortcut is filed under the medical shortcut lists, with the section name as its
        // chapter.
        assertEquals(Collections.singletonList("News & Commentary"), list("medicalChapterName_shortcuts"));

        // The article opens over the list with its stored url and title
        row(news, 0, R.id.mLlTopic).performClick();
        idle();
        assertTrue(current() instanceof NewsDetail);
        // The stored url is passed to NewsDetail unchanged as a serializable argument.
        assertEquals(url, current().getArguments().getSerializable("mediaResponse"));
        assertEquals("New Sample Topics on Breathing", title());
        activity.onBackPressed();
        idle();
        news = current();
        assertTrue(news instanceof FavNewsFragment);
        // Opening an article left a bundle for Next, so the rebuilt list shows the button.
        assertEquals(View.VISIBLE, news.getView().findViewById(R.id.mIvBmbNext).getVisibility());

        // Deleting the first row removes its favourite, its shortcut, its home slot and the Next
        // bundle, and leaves the other article's name and url paired.
        swipeAndConfirm(news, 0);
        assertEquals(Collections.singletonList("Winter Hand Care"), list("newsTopicName_fav"));
        assertEquals(Collections.singletonList("elsewhere"), list("newsTopicUrl_fav"));
        assertTrue(list("medicalTopicName_shortcuts").isEmpty());
        assertNull(slotName("Favorite3"));
        assertNull(FavNewsFragment.bundle);
        assertEquals(View.GONE, news.getView().findViewById(R.id.mIvBmbNext).getVisibility());
        assertEquals(1, HomeActivity.count);
    }

    @Test
    public void deletingAResourceKeepsShortcutChangesMadeOnAPageOverTheList() {
        favourite("resource", "Tables", "Resting Heart Rate by Age", "heart-rhythm.html?src=tables#tbl-heart-rates");
        favourite("resource", "LabTests", "Blood Count", "blood-count.html");
        shortcut("Resting Heart Rate by Age", "heart-rhythm.html?src=tables#tbl-heart-rates", "Resources", "Tables");
        shortcut("Blood Count", "blood-count.html", "Resources", "LabTests");
        Fragment resources = openList(R.id.mRlresources);

        // The table is un-favourited on its page, which drops its shortcut; About and Back twice return to this list
        row(resources, 0, R.id.mLlTopic).performClick();
        idle();
        // Un-favouriting on the page drops the table's shortcut. About then pushes another screen,
        // so two Backs are needed, and assertSame shows the list was kept rather than rebuilt.
        current().getView().findViewById(R.id.mIvBmbFavorite).performClick();
        current().getView().findViewById(R.id.mIvLcAbout).performClick();
        idle();
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertSame(resources, current());
        assertEquals(Collections.singletonList("Blood Count"), list("medicalTopicName_shortcuts"));

        // Deleting the lab test here (home slots empty) removes its shortcut and brings back none
        swipeAndConfirm(resources, 1);
        // Both shortcut lists end empty, so no shortcut is restored from a home slot.
        assertEquals(Collections.emptyList(), list("medicalTopicName_shortcuts"));
        assertEquals(Collections.emptyList(), list("medicalChapterName_shortcuts"));
    }

    @Test
    public void calculatorUnfavouritedOnItsPageIsGoneFromTheRebuiltList() {
        // As CalculatorWebViewFragment stores it: the page's name stem as url
        favourite("calculators", "Clinical Calculators", "Body Mass Index", "bmi");
        Fragment calculators = openList(R.id.mRlCalculators);
        assertEquals("Calculator Favorites", title());
        row(calculators, 0, R.id.mLlTopic).performClick();
        idle();
        assertTrue(current() instanceof CalculatorWebViewFragment);
        // The list passes the stored stem as calculatorUrl, and opening a calculator from it
        // records CalculatorsFavorite under HomeFav.
        assertEquals("bmi", current().getArguments().getString("calculatorUrl"));
        assertEquals("CalculatorsFavorite", store().getString("HomeFav"));

        // Un-favourited on its page: Back rebuilds the list empty and drops the Next bundle
        current().getView().findViewById(R.id.mIvLcFavorite).performClick();
        activity.onBackPressed();
        idle();
        Fragment rebuilt = current();
        assertTrue(rebuilt instanceof FavCalculatorsFragment);
        assertNull(FavCalculatorsFragment.bundle);
        assertEquals(View.VISIBLE, rebuilt.getView().findViewById(R.id.mLFavList).getVisibility());
        assertEquals(View.GONE, rebuilt.getView().findViewById(R.id.mIvBmbNext).getVisibility());
    }

    @Test
    public void resourceNextWritesItsKindUnderHomeFavAndAnUnknownKindOpensAsAPage() {
        favourite("resource", "Tables", "Resting Heart Rate by Age", "heart-rhythm.html?src=tables#tbl-heart-rates");
        // A 3D model re-favourited on its page is stored under the category "Res3DModel"
        favourite("resource", "Res3DModel", "Beating Heart Model", TestProfessionalApplication.SERVER_URL + "pages/heart-model.html");
        Fragment resources = openList(R.id.mRlresources);
        row(resources, 0, R.id.mLlTopic).performClick();
        idle();
        assertTrue(current() instanceof ResourceTableDetail);
        activity.onBackPressed();
        idle();

        // Next reopens the table and records the kind under "HomeFav", leaving the section under "Home"
        store().setString("HomeFav", "");
        store().setString("Home", "Favorites");
        current().getView().findViewById(R.id.mIvBmbNext).performClick();
        idle();
        assertTrue(current() instanceof ResourceTableDetail);
        assertEquals("TableFavorite", store().getString("HomeFav"));
        assertEquals("Favorites", store().getString("Home"));
        activity.onBackPressed();
        idle();

        // Row 1 is the model stored under Res3DModel, which opens in the generic web page fragment
        // with its stored url.
        row(current(), 1, R.id.mLlTopic).performClick();
        idle();
        Fragment page = current();
        assertTrue(page instanceof FavoriteMedicalWebViewFragment);
        assertEquals("Beating Heart Model", title());
        WebView webView = page.getView().findViewById(R.id.wvFcwWebVw);
        assertEquals(TestProfessionalApplication.SERVER_URL + "pages/heart-model.html", shadowOf(webView).getLastLoadedUrl());
        // Previous from that page returns to the resources list.
        page.getView().findViewById(R.id.mIvBmbPrevious).performClick();
        idle();
        assertTrue(current() instanceof FavResourcesFragment);
    }

    @Test
    public void videoUnfavouritedInThePlayerIsGoneAfterBackAndOfflineAStreamedOneIsRefused() {
        File local = new File(ProfessionalApplication.filesDirectory, "downloadvideos/Hand Washing.mp4");
        // ShadowMediaPlayer needs media info for a data source before it can be prepared; this
        // registers a 10-second duration with no preparation delay for the first video's on-device
        // file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        favourite("videos", "Videos", "Hand Washing", "1001");
        favourite("videos", "Videos", "Taking a Pulse", "1002");
        Fragment videos = openList(R.id.mRlVideos);
        row(videos, 0, R.id.mLlTopic).performClick();
        idle();
        assertTrue(current() instanceof VideoPlayFragment);
        // The player receives the title as videoResponse and the stored id as path.
        assertEquals("Hand Washing", current().getArguments().getString("videoResponse"));
        assertEquals("1001", current().getArguments().getString("path"));
        assertEquals("favoriteVideosFragment", topBackStackName());
        assertNotNull(FavVideosFragment.bundle);

        // Back from the player rebuilds the list (back-stack name "favoriteVideosFragment"), without the
        // video un-favourited there and without a Next bundle for it
        current().getView().findViewById(R.id.mIvBmbFavorite).performClick();
        activity.onBackPressed();
        idle();
        Fragment rebuilt = current();
        assertTrue(rebuilt instanceof FavVideosFragment);
        assertNotSame(videos, rebuilt);
        assertNull(FavVideosFragment.bundle);
        assertEquals(Collections.singletonList("Taking a Pulse"), list("videosTopicName_fav"));
        // Only one video remains, in storage and in the rebuilt adapter.
        assertEquals(1, rows(rebuilt).getAdapter().getItemCount());

        // Offline, a video that is not on the device asks for a connection instead of playing
        offline();
        // Only the first video's file was registered. Offline, tapping the remaining one leaves
        // the list on top and shows a dialog instead of opening the player.
        row(rebuilt, 0, R.id.mLlTopic).performClick();
        idle();
        assertSame(rebuilt, current());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Drives the news screen opened from the home drawer and checks it against the stub server's
 * two-article list. Each test first calls openNews. The tests then read the list adapter, tap rows
 * and buttons, and check the visible fragment, the toolbar title, the WebView's last loaded URL
 * and the favourite lists kept by StorageUtil. The favourite checks treat the topic and category
 * lists as parallel, so the index of a title in one picks its category in the other.
 */
package com.mm.professional.ui.news;

import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.model.NewsMediaResponse;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.news.adapter.NewsAdapter;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News from HomeActivity's drawer, against the in-process stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends HomeTestBase {

    /**
     * Starts home and opens news through the drawer. With online false, the offline switch happens
     * after startHome but before the drawer tap, so the news fragment is created in that state.
     */
    private void openNews(boolean online) {
        startHome();
        if (!online) {
            offline();
        }
        drawer(R.id.nav_news);
        // These checks run before any load can finish, so they fail at once if the drawer entry
        // opened some other screen.
        assertTrue(current() instanceof NewsFragment);
        assertEquals("News", title());
    }

    @Test
    public void articleOpensFromTheServerListAndTogglesItsFavourite() throws Exception {
        openNews(true);
        ListView list = current().getView().findViewById(R.id.mNewsListView);
        // The list fills from the server asynchronously, so await polls until the adapter exists
        // and holds exactly the two stub articles. Reading item 0 any earlier would race the load.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(list.getAdapter() instanceof NewsAdapter);
        // Newest first, each with its thumbnail on the server
        NewsMediaResponse newest = (NewsMediaResponse) list.getAdapter().getItem(0);
        assertEquals("New Sample Topics on Breathing", newest.getTitle());
        assertEquals(TestProfessionalApplication.SERVER_URL + "pages/news/breathing.png", newest.getImageUrl());
        // A null convertView makes the adapter inflate a fresh row, so the title binding is
        // checked without the ListView laying anything out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("New Sample Topics on Breathing", ((TextView) row.findViewById(R.id.mTvNirTitle)).getText().toString());

        // A null view at position 0 with id 0 is enough for the click listener. idle lets the
        // fragment transaction run before current() is read.
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(current() instanceof NewsDetail);
        assertEquals("New Sample Topics on Breathing", title());
        WebView page = current().getView().findViewById(R.id.wvFcwWebVw);
        // The detail loads content the server builds from the item id and item type, not a local
        // file or the thumbnail.
        assertEquals(TestProfessionalApplication.SERVER_URL + "api/content/pagecontent?version=2&language=en&itemid=201&itemtype=news",
                shadowOf(page).getLastLoadedUrl());

        // Favourite on, then off
        StorageUtil store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // No idle runs before the lists are read, so the test relies on the favourite being
        // written during the click itself.
        current().getView().findViewById(R.id.mIvBmbFavorite).performClick();
        // The topic list and the category list are parallel. For example, if this title is the
        // only favourite its index is 0, and element 0 of the category list is its category.
        int row0 = store.getListString("newsTopicName_fav").indexOf("New Sample Topics on Breathing");
        assertEquals("News & Commentary", store.getListString("newsCategoryName_fav").get(row0));
        // A second click on the same button removes the entry rather than adding a duplicate, so
        // the button toggles.
        current().getView().findViewById(R.id.mIvBmbFavorite).performClick();
        assertFalse(store.getListString("newsTopicName_fav").contains("New Sample Topics on Breathing"));

        // Back returns to the list, and Next reopens the last article
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof NewsFragment);
        // Next on the list screen reopens the article viewed last, so the title matches the one
        // opened above.
        current().getView().findViewById(R.id.mIvBmbNext).performClick();
        idle();
        assertEquals("New Sample Topics on Breathing", title());
    }

    @Test
    public void recycledRowOfAnItemWithoutPictureAndALinkToTheCalculatorsIndex() throws Exception {
        openNews(true);
        ListView list = current().getView().findViewById(R.id.mNewsListView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first row shows its picture; the list then reuses that row for the item without one
        View row = list.getAdapter().getView(0, null, list);
        ImageView image = row.findViewById(R.id.ivNirImage);
        // Picasso hands finished loads over after a short delay on the app's clock
        await(() -> {
            // Each poll moves the clock 50 ms so the delayed handover can fire. Polling ends once
            // the drawable is no longer the background placeholder.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.background;
        });
        // This is the precondition for the recycled-row case: item 1 has no image URL.
        assertNull(((NewsMediaResponse) list.getAdapter().getItem(1)).getImageUrl());
        list.getAdapter().getView(1, row, list);
        idle();
        // After item 1 is bound into the reused row, the drawable must be the placeholder again.
        // The message describes the failure, in which item 0's picture stays.
        assertEquals("the earlier item's picture stays", R.drawable.background, shadowOf(image.getDrawable()).getCreatedFromResId());

        // A link to the calculators index is a web link: it asks before leaving the app
        list.performItemClick(null, 1, 1);
        idle();
        WebView page = current().getView().findViewById(R.id.wvFcwWebVw);
        // A true result means the client handles the link itself instead of loading it in the
        // page. Here it shows a dialog, whose message is read next.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TestProfessionalApplication.SERVER_URL + "professional/calculators"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.proceed_outside_app), message.getText().toString());
    }

    @Test
    public void offlineTheNewsListShowsTheErrorPage() {
        openNews(false);
        View view = current().getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.mErrorPage).getVisibility());
        assertEquals(activity.getString(R.string.not_connected), ((TextView) view.findViewById(R.id.errtextview2)).getText().toString());
        // A null adapter shows the list was never filled while offline.
        assertNull(((ListView) view.findViewById(R.id.mNewsListView)).getAdapter());
        view.findViewById(R.id.button1).performClick();
        // The error page's button starts the Wi-Fi settings screen. getNextStartedActivity returns
        // the intent the application recorded.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Back home shows the logo alone, not the title of the screen left behind
        activity.onBackPressed();
        idle();
        // After back, the home title is the empty string.
        assertEquals("", title());
    }
}

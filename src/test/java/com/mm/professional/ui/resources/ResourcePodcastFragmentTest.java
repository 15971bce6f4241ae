package com.mm.professional.ui.resources;

import android.app.Fragment;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.mm.professional.ui.resources.ResourceTablesFragmentTest.children;
import static com.mm.professional.ui.resources.ResourceTablesFragmentTest.groups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resources → Podcasts, by section and by name → a podcast page, its links, Previous, Next and About. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePodcastFragmentTest extends ResourcesTestBase {

    @Test
    public void podcastsBySectionAndByNameOpenAPodcastPage() {
        assertTrue(openFromResources(R.id.mTvFrPodcast) instanceof ResourcePodcastFragment);
        assertEquals("Podcasts", toolbar());
        ExpandableListView list = view(R.id.mIRqlListView);
        assertEquals(List.of("Heart and Circulation", "Lungs and Breathing"), groups(list.getExpandableListAdapter()));
        // a podcast filed under two sections is in both groups
        assertEquals(List.of("Talking About Heart Health", "Breathing Easy"), children(list.getExpandableListAdapter(), 0));
        assertEquals(List.of("Breathing Easy"), children(list.getExpandableListAdapter(), 1));

        choose((Spinner) view(R.id.tvTitle), 1);
        list = view(R.id.mIRqlListView);
        assertEquals(List.of("Heart and Circulation", "Lungs and Breathing"), groups(list.getExpandableListAdapter()));
        assertEquals(List.of("Breathing Easy"), children(list.getExpandableListAdapter(), 1));
        tapChild(list, 0, 0);

        assertTrue(current() instanceof ResourcePodcastDetailFragment);
        assertEquals("Talking About Heart Health", toolbar());
        String podcast = TestProfessionalApplication.SERVER_URL + "pages/podcast-heart.html";
        assertEquals(podcast, shadowOf((WebView) view(R.id.lab_detail_page)).getLastLoadedUrl());

        // A link tapped in the page loads in it; Previous steps back in the page and Next forward
        // again on the same screen (the shadow keeps no history itself: it is given the WebView's)
        Fragment detail = current();
        WebView page = view(R.id.lab_detail_page);
        String link = TestProfessionalApplication.SERVER_URL + "pages/podcast-breathing.html";
        assertFalse("link blocked", shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        shadowOf(page).pushEntryToHistory(podcast);
        shadowOf(page).pushEntryToHistory(link);
        view(R.id.mIvBmbPrevious).performClick();
        assertEquals(podcast, page.getOriginalUrl());
        view(R.id.mIvBmbNext).performClick();
        idle();
        assertSame(detail, current());
        assertEquals(link, page.getOriginalUrl());

        // About opens over the page, which keeps a live WebView underneath
        view(R.id.mIvLcAbout).performClick();
        idle();
        assertFalse("page destroyed under About", shadowOf(page).wasDestroyCalled());
    }
}

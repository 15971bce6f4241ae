/*
 * Opens the two static pages on the resources menu and checks that each loads a local HTML file
 * from the content folder by file URL. Abbreviations hides Share and toggles a favourite under its
 * title. After back returns to the menu, Conversion Tables is opened with the FileProvider set up.
 * Its Share then starts a chooser whose wrapped ACTION_SEND intent carries the page as a content
 * URI under the app's provider authority.
 */
package com.mm.professional.ui.resources;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.mm.professional.R;
import com.mm.professional.common.CommonWebView;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resources → Abbreviations or Conversion Tables → their local pages. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest extends ResourcesTestBase {

    @Test
    public void abbreviationsAndConversionTablesOpenTheirLocalPages() {
        assertTrue(openFromResources(R.id.mTvFrAbbreviations) instanceof CommonWebView);
        assertEquals("Abbreviations", toolbar());
        assertEquals("file://" + content + "/abbreviations.html", shadowOf((WebView) view(R.id.wvFcwWebVw)).getLastLoadedUrl());
        // Share is hidden on this page. The page shared later is Conversion Tables.
        assertEquals(View.GONE, view(R.id.mIvBmbShare).getVisibility());

        // A favourite filed under the page's title, which the favourites screens open as this page
        StorageUtil store = StorageUtil.getInstance(activity);
        view(R.id.mIvBmbFavorite).performClick();
        assertTrue(store.getListString("resourceCategoryName_fav").contains("Abbreviations"));
        // A second click on the same page removes the favourite again, so the button toggles
        // rather than adding twice.
        view(R.id.mIvBmbFavorite).performClick();
        assertFalse(store.getListString("resourceTopicName_fav").contains("Abbreviations"));

        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof ResourceFragment);
        assertEquals("Resources", toolbar());

        // The provider must be set up before Share is tapped, because sharing turns the local page
        // into a content URI.
        setUpFileProvider();
        view(R.id.mTvFrConversion).performClick();
        idle();
        assertEquals("Conversion Tables", toolbar());
        assertEquals("file://" + content + "/ctable.html", shadowOf((WebView) view(R.id.wvFcwWebVw)).getLastLoadedUrl());
        view(R.id.mIvBmbShare).performClick();
        // Share starts a chooser, and the real send intent is nested inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Conversion Tables", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri page = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority shows the stream is served through the app's provider rather than as a
        // file path.
        assertEquals("com.mm.professional.provider", page.getAuthority());
    }
}

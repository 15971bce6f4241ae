/*
 * Covers the lab values list, its detail page, and a calculator link that leads outside the app.
 * The first test opens the list, taps a row to reach the detail WebView and files it as a
 * favourite, checking three parallel favourite lists at one index. The second registers an extra
 * browser activity and turns on activity checking before any screen opens. It then follows a
 * calculator link into a dialog WebView, and from there an outside link whose confirmation starts
 * a view intent.
 */
package com.mm.professional.ui.resources;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.R;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resources → Normal Lab Values → a lab value page, kept as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class LabValuesFragmentTest extends ResourcesTestBase {

    @Test
    public void aLabValueOpensItsPageAndBecomesAFavourite() {
        assertTrue(openFromResources(R.id.mTvFrNormalLabValues) instanceof LabValuesFragment);
        assertEquals("Normal Lab Values", toolbar());
        ListView list = view(R.id.mInvlListView);
        // The list holds the two lab values from the content folder's data.
        assertEquals(2, list.getAdapter().getCount());
        // Each row is a plain TextView, so the row view itself is cast and read.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Glucose", row.getText().toString());

        tapItem(list, 0);
        assertTrue(current() instanceof LabValuesDetailFragment);
        assertEquals("Sodium", toolbar());
        // Only the end of the URL is fixed, because the content folder's absolute path forms the
        // prefix.
        assertTrue(shadowOf((WebView) view(R.id.lab_detail_page)).getLastLoadedUrl().endsWith("/content_v2/lab-sodium.html"));

        // Filed under the list's title, which the favourites screens reopen as a lab value
        view(R.id.mIvBmbFavorite).performClick();
        StorageUtil store = StorageUtil.getInstance(activity);
        // The topic, category and URL favourite lists are parallel. Sodium's index in the first
        // reads its category and its URL key in the others. The key "lab-sodium" is the page name
        // loaded above without ".html".
        int index = store.getListString("resourceTopicName_fav").indexOf("Sodium");
        assertEquals("Normal Lab Values", store.getListString("resourceCategoryName_fav").get(index));
        assertEquals("lab-sodium", store.getListString("resourceTopicUrl_fav").get(index));
    }

    @Test
    public void anOutsideLinkInACalculatorOpensInTheBrowserThereIs() {
        // A device with a browser but not the stock one, where starting a missing activity fails
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        // The added activity and its filter make https view intents resolve. With
        // checkActivities(true), starting an intent that resolves to nothing throws instead of
        // being recorded, so the final start must match this browser.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        openFromResources(R.id.mTvFrNormalLabValues);
        tapItem(view(R.id.mInvlListView), 0);
        WebView page = view(R.id.lab_detail_page);
        // A calculator link in the lab page opens a dialog whose custom view holds a WebView as
        // its first child. Here the bmi.htm link loads the bundled asset bmi-en.html.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file://" + content + "/calculators/bmi.htm");
        ViewGroup calculator = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        WebView calculatorPage = (WebView) calculator.getChildAt(0);
        assertEquals("file:///android_asset/bmi-en.html", shadowOf(calculatorPage).getLastLoadedUrl());

        // An https link inside the calculator page raises a confirmation dialog. Its positive
        // button starts the view intent.
        shadowOf(calculatorPage).getWebViewClient().shouldOverrideUrlLoading(calculatorPage, "https://www.example.org/guide.htm");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The intent carries the link unchanged as its data.
        assertEquals("https://www.example.org/guide.htm", opened.getDataString());
    }
}

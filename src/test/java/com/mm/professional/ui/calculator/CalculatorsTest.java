/*
 * Checks the calculators list and a calculator page opened from HomeActivity's drawer, while
 * offline throughout. openCalculators installs content, opens the list and returns its ListView.
 * open() clicks a row and returns the CalculatorWebViewFragment on top. asset() reads bundled HTML
 * so the test can check the page the WebView was pointed at. One test then covers the asset URL,
 * related topics, the favourite toggle stored in three parallel StorageUtil lists, rewriting a
 * link to its English page, and Previous walking back through WebView history before leaving for
 * the list.
 */
package com.mm.professional.ui.calculator;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calculators from HomeActivity's drawer: the list from the content, the pages from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest extends HomeTestBase {

    private ListView openCalculators() throws Exception {
        TestProfessionalApplication.installContent();
        startHome();
        drawer(R.id.nav_calculators);
        assertTrue(current() instanceof CalculatorsFragment);
        assertEquals("Calculators", title());
        return current().getView().findViewById(R.id.mCalListView);
    }

    private CalculatorWebViewFragment open(ListView list, int position) {
        // performItemClick calls the list's item listener with no child view; the position is
        // passed as the row id too.
        list.performItemClick(null, position, position);
        idle();
        return (CalculatorWebViewFragment) current();
    }

    private void tap(int id) {
        current().getView().findViewById(id).performClick();
        idle();
    }

    private String asset(String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            // InputStream.readAllBytes reads the whole asset, and try-with-resources closes the
            // stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void calculatorPageWithRelatedTopicsFavouriteLinksAndHistory() throws Exception {
        // Offline on purpose: the list and the pages come from the device alone
        offline();
        ListView list = openCalculators();
        assertEquals("Body Mass Index", list.getAdapter().getItem(0));

        CalculatorWebViewFragment calculator = open(list, 0);
        assertEquals("Body Mass Index", title());
        WebView page = calculator.getView().findViewById(R.id.calculator_page);
        // The shadow records the last URL loaded. The calculator's page is the -en variant of its
        // asset.
        assertEquals("file:///android_asset/bmi-en.html", shadowOf(page).getLastLoadedUrl());
        String bmi = asset("bmi-en.html");
        assertTrue(bmi.contains("<input") && bmi.contains("<script>"));
        assertEquals(View.VISIBLE, calculator.getView().findViewById(R.id.locationCaption).getVisibility());
        // The related-topics caption is shown, and its list has one row for this calculator.
        assertEquals(1, ((RecyclerView) calculator.getView().findViewById(R.id.location_listview)).getAdapter().getItemCount());

        // Favourite on, then off
        StorageUtil store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        tap(R.id.mIvLcFavorite);
        // The three favourite lists are parallel: the name's index in one gives the url and
        // category at the same index in the others.
        int row = store.getListString("calculatorsTopicName_fav").indexOf("Body Mass Index");
        assertEquals("bmi", store.getListString("calculatorsTopicUrl_fav").get(row));
        assertEquals("Clinical Calculators", store.getListString("calculatorsCategoryName_fav").get(row));
        tap(R.id.mIvLcFavorite);
        assertFalse(store.getListString("calculatorsTopicName_fav").contains("Body Mass Index"));

        // A link in the page goes to the linked calculator's English page
        shadowOf(page).pushEntryToHistory("file:///android_asset/bmi-en.html");
        // true means the app handled the link itself; it loads heartrate-en.html in place of the
        // heartrate.html that was asked for.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/heartrate.html"));
        assertEquals("file:///android_asset/heartrate-en.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(asset("heartrate-en.html").contains("Target Heart Rate"));

        // Previous walks back through the pages the WebView went through, then leaves for the list
        shadowOf(page).pushEntryToHistory("file:///android_asset/heartrate-en.html");
        tap(R.id.mIvBmbPrevious);
        assertEquals("file:///android_asset/bmi-en.html", page.getUrl());
        assertTrue(current() instanceof CalculatorWebViewFragment);
        tap(R.id.mIvBmbPrevious);
        assertTrue(current() instanceof CalculatorsFragment);
    }
}

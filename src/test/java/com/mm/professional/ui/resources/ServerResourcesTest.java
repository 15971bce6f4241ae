/*
 * Drives HomeActivity through its Resources menu against an in-process stub server, then checks
 * case studies, quizzes, the drug list, drug pop-ups from lab value and table pages, server errors
 * and offline mode. Each test calls start() first, which keeps the dialog already on screen in
 * before. Later checks compare ShadowDialog.getLatestDialog() with before to prove that no new
 * dialog came, and awaitNewDialog waits for a different one. Server answers come back off the main
 * thread, so lists, error pages and progress bars are checked through await rather than after a
 * single idle. Resource favourites are read back from StorageUtil as parallel lists that share one
 * row index.
 */
package com.mm.professional.ui.resources;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Server-backed resources from HomeActivity's Resources menu, against the in-process stub server:
 * case studies, quizzes, the drug list and the drug pop-up of a lab value page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerResourcesTest extends HomeTestBase {

    /** The dialog shown last before the step under test (with content: the pearl of the day). */
    private Dialog before;

    /** Starts home and closes the dialog it opened, if any. */
    private void start() {
        // Keeping the dialog home opened lets later checks tell a new dialog from this one by
        // identity; it is dismissed so it cannot stand over the taps that follow.
        startHome();
        before = ShadowDialog.getLatestDialog();
        if (before != null) {
            before.dismiss();
        }
    }

    private Dialog awaitNewDialog() throws InterruptedException {
        // A new dialog is recognised by reference, not by content, and it must also be showing, so
        // a dialog that exists but has not been displayed yet is not taken.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void openResources() {
        drawer(R.id.nav_resources);
        // Every row id tapped after this belongs to the resources screen, so the drawer item must
        // have landed there.
        assertTrue(current() instanceof ResourceFragment);
    }

    private void tap(int id) {
        // activity.findViewById searches the whole window rather than only the top screen, so it
        // is used for ids that only the visible screen holds.
        activity.findViewById(id).performClick();
        idle();
    }

    private static StorageUtil store() {
        return StorageUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private ListView awaitList(int listId, int rows) throws InterruptedException {
        ListView list = current().getView().findViewById(listId);
        // The adapter is set only when the server's list arrives, so the condition covers both its
        // arrival and the expected row count; with any other count it never holds.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private String rowTitle(ListView list, int position) {
        // A fresh row is built from the adapter instead of reading a laid-out child, so the title
        // can be read even before the ListView lays out its rows.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.mTvRcrTitle)).getText().toString();
    }

    @Test
    public void caseStudyOpensFromTheServerList() throws Exception {
        start();
        openResources();
        tap(R.id.mTvFrCaseStudies);
        assertTrue(current() instanceof ResourceCaseStudiesFragment);
        ListView list = awaitList(R.id.mIrclListView, 2);
        assertEquals("Tight Chest After a Run", rowTitle(list, 0));

        list.performItemClick(null, 0, 0);
        idle();
        QuizzesQuestionFragment page = (QuizzesQuestionFragment) current();
        WebView webView = page.getView().findViewById(R.id.lab_detail_page);
        // The case study page is loaded from the stub server's URL rather than from the downloaded
        // content.
        assertEquals(TestProfessionalApplication.SERVER_URL + "pages/case-chest.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Tight Chest After a Run", title());

        // A case study is stored among the resource favourites as a case study
        tap(R.id.mIvBmbFavorite);
        // The three favourite lists are parallel: the index of the title in resourceTopicName_fav
        // picks the matching entries in the category and URL lists.
        List<String> names = store().getListString("resourceTopicName_fav");
        int row = names.indexOf("Tight Chest After a Run");
        assertEquals("Case Studies", store().getListString("resourceCategoryName_fav").get(row));
        assertEquals(TestProfessionalApplication.SERVER_URL + "pages/case-chest.html", store().getListString("resourceTopicUrl_fav").get(row));
    }

    @Test
    public void quizOpensFromTheServerListAndTogglesItsFavourite() throws Exception {
        // The quiz also fills a home slot: removing the favourite empties that slot
        Favorite1Items slot = new Favorite1Items();
        // The slot is stored before start() so the home screen finds it when it is built; the test
        // later proves that removing the favourite clears this slot's name.
        slot.setName("Pulse Basics Quiz");
        slot.setType("Quizzes");
        store().putObject("Favorite1", slot);
        start();
        openResources();
        tap(R.id.mTvFrQuizzes);
        assertTrue(current() instanceof ResourceQuizFragment);
        ListView list = awaitList(R.id.mIrclListView, 2);
        assertEquals("Pulse Basics Quiz", rowTitle(list, 0));
        assertEquals("Breathing Quiz", rowTitle(list, 1));

        list.performItemClick(null, 0, 0);
        idle();
        WebView webView = current().getView().findViewById(R.id.lab_detail_page);
        assertEquals(TestProfessionalApplication.SERVER_URL + "pages/quiz-pulse.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Pulse Basics Quiz", title());

        tap(R.id.mIvBmbFavorite);
        int row = store().getListString("resourceTopicName_fav").indexOf("Pulse Basics Quiz");
        assertEquals("Quizzes", store().getListString("resourceCategoryName_fav").get(row));

        // The second tap undoes the first: the title leaves the name list, the category list is
        // empty again because this was the only resource favourite, and Favorite1 is still stored
        // but has no name.
        tap(R.id.mIvBmbFavorite);
        assertFalse(store().getListString("resourceTopicName_fav").contains("Pulse Basics Quiz"));
        assertTrue(store().getListString("resourceCategoryName_fav").isEmpty());
        assertNull(store().getObject("Favorite1", Favorite1Items.class).getName());

        // Back returns to the quizzes list
        tap(R.id.mIvBmbPrevious);
        assertTrue(current() instanceof ResourceQuizFragment);
    }

    @Test
    public void drugRowOpensTheDrugListInTheBrowserAfterProceed() throws Exception {
        start();
        openResources();
        tap(R.id.mTvFrDrug);
        // The drug row asks for confirmation first; the next assertion checks that no browser was
        // started before Proceed.
        AlertDialog dialog = (AlertDialog) awaitNewDialog();
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The key the server computed for this request
        assertTrue(browser.getDataString(), browser.getDataString().matches(".*[?&]viewKey=[0-9a-f]{16}$"));
        // Once the browser intent is sent, the confirmation dialog is closed as well.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aServerErrorShowsTheErrorPageForTheDrugListAndTheCaseStudies() throws Exception {
        start();
        openResources();
        View errorPage = current().getView().findViewById(R.id.mErrorPage);
        // The server has lost its data: it answers these calls with 500
        System.setProperty("stub.data", Files.createTempDirectory("nodata").toString());
        try {
            tap(R.id.mTvFrDrug);
            await(() -> errorPage.getVisibility() == View.VISIBLE);
            // A failed drug request shows the error page instead of a dialog, so the latest dialog
            // is still the one start() recorded.
            assertEquals(before, ShadowDialog.getLatestDialog());

            tap(R.id.mTvFrCaseStudies);
            View caseErrorPage = current().getView().findViewById(R.id.mErrorPage);
            await(() -> caseErrorPage.getVisibility() == View.VISIBLE);
            assertEquals("Sorry! We could not process your request now. Please try again later",
                    ((TextView) current().getView().findViewById(R.id.errtextview2)).getText().toString());
        } finally {
            System.clearProperty("stub.data");
        }
    }

    @Test
    public void leavingResourcesBeforeTheDrugKeyArrivesOpensNoDialog() throws Exception {
        start();
        openResources();
        View progress = current().getView().findViewById(R.id.pBarLayout);
        // The click and the back press run with no idle in between, so the back press is already
        // queued before the looper can deliver any server answer.
        activity.findViewById(R.id.mTvFrDrug).performClick();
        activity.onBackPressed();
        // The screen goes before the main thread hands over an answer, however fast the server is
        activity.getFragmentManager().executePendingTransactions();
        idle();
        assertFalse(current() instanceof ResourceFragment);
        // The key arrives after the screen has gone
        await(() -> progress.getVisibility() == View.GONE);
        // If the late key had still opened the confirmation dialog, the latest dialog would differ
        // from before.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drugLinkInALabValueShowsTheDrugInAPopUp() throws Exception {
        // The content is installed before start() so the lab value page and the drug's picture are
        // on disk when home opens.
        TestProfessionalApplication.installContent();
        start();
        WebView page = openGlucoseLabValue();
        // Calling the page's WebViewClient directly acts as a tap on a drug: link; true means the
        // client handles the URL itself and the WebView does not load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "drug:fictazine"));
        Dialog popUp = awaitNewDialog();
        View content = popUp.getWindow().getDecorView();
        assertTrue(texts(content).contains("Fictazine"));
        // find walks the pop-up's decor view depth first and returns the first WebView, which
        // holds the drug's HTML.
        WebView drugPage = find(content, WebView.class);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(drugPage).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data.contains("A sample medicine in two forms"));
        // The drug's picture comes from the downloaded content
        assertTrue(loaded.data.contains("src=\"file://" + loaded.baseUrl + "/~/media/manual/professional/images/tablet.png\""));
    }

    @Test
    public void unknownDrugInATableGivesNoPopUp() throws Exception {
        TestProfessionalApplication.installContent();
        start();
        // Resources → Tables → Skin and Wounds → Dressing Choices
        openResources();
        tap(R.id.mTvFrTables);
        ExpandableListView tables = current().getView().findViewById(R.id.ElRtlTables);
        // With groups 0 and 1 collapsed, flat positions 0, 1 and 2 are the three group headers, so
        // after group 2 expands, flat position 3 is its first child, the row tapped next.
        tables.expandGroup(2);
        idle();
        tables.performItemClick(null, 3, 0);
        idle();
        assertTrue(current() instanceof ResourceTableDetail);
        assertEquals("Dressing Choices", title());

        WebView page = current().getView().findViewById(R.id.wvFcwWebVw);
        View progress = current().getView().findViewById(R.id.pBarLayout);
        // The bar is hidden by hand first, so finding it VISIBLE right after the call proves that
        // the drug request showed it.
        progress.setVisibility(View.GONE);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "drug:nosuchdrug"));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The server's 404 ends the request: the progress bar goes, no pop-up comes, the page stays
        await(() -> progress.getVisibility() == View.GONE);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(current() instanceof ResourceTableDetail);
    }

    @Test
    public void offlineTheServerBackedRowsAndPagesShowTheErrorPage() throws Exception {
        // A case study kept in a home slot opens by its URL
        Favorite1Items slot = new Favorite1Items();
        slot.setName("Tight Chest After a Run");
        slot.setType("Case Studies");
        slot.setUrl(TestProfessionalApplication.SERVER_URL + "pages/case-chest.html");
        store().putObject("Favorite1", slot);
        start();
        offline();
        openResources();
        View errorPage = current().getView().findViewById(R.id.mErrorPage);
        // Each of the three rows must stay on ResourceFragment and show the error page; the page
        // is hidden again after each check, so the next row has to show it anew.
        for (int row : new int[]{R.id.mTvFrCaseStudies, R.id.mTvFrQuizzes, R.id.mTvFrDrug}) {
            tap(row);
            assertTrue(current() instanceof ResourceFragment);
            assertEquals(View.VISIBLE, errorPage.getVisibility());
            errorPage.setVisibility(View.GONE);
        }
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Back from Resources leads to the home screen, where the seeded slot is the
        // mFavoriteItem1 row.
        activity.onBackPressed();
        idle();
        tap(R.id.mFavoriteItem1);
        QuizzesQuestionFragment page = (QuizzesQuestionFragment) current();
        assertEquals("Tight Chest After a Run", title());
        // Offline the case study page loads no URL at all; it shows the not-connected error page,
        // whose button leads to the Wi-Fi settings.
        assertNull(shadowOf((WebView) page.getView().findViewById(R.id.lab_detail_page)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.mErrorPage).getVisibility());
        assertEquals(activity.getString(R.string.not_connected),
                ((TextView) page.getView().findViewById(R.id.errtextview2)).getText().toString());
        page.getView().findViewById(R.id.button1).performClick();
        // The settings intent is read from the application's shadow, not the activity's, so it is
        // started through the application context.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /** Resources → Normal Lab Values → Glucose, whose page links drug:fictazine. */
    private WebView openGlucoseLabValue() {
        openResources();
        tap(R.id.mTvFrNormalLabValues);
        ListView labValues = current().getView().findViewById(R.id.mInvlListView);
        // Position 1 of the lab values list is Glucose, as the title check below confirms.
        labValues.performItemClick(null, 1, 1);
        idle();
        assertTrue(current() instanceof LabValuesDetailFragment);
        assertEquals("Glucose", title());
        return current().getView().findViewById(R.id.lab_detail_page);
    }

    /**
     * Collects the text of every TextView under the view, depth first and one per line, so a name
     * can be found wherever it sits in the pop-up.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * Depth-first search that returns the first view of the given type, the root itself included,
     * or null when the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

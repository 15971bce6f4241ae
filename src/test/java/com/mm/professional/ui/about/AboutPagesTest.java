/*
 * Opens About from the home tile or from the drawer and walks its pages, checking each page's
 * fragment type and toolbar title. start() launches HomeActivity before each test. click() taps a
 * view inside a given fragment and then pumps the main looper, so fragment transactions have run
 * before current() is read. The tests also check that Previous returns to the same About fragment
 * instance, that the website link asks before opening a browser, and that an offline link shows
 * the error view.
 */
package com.mm.professional.ui.about;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and its pages, opened from HomeActivity's About tile and drawer. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest extends HomeTestBase {

    @Before
    public void start() {
        startHome();
    }

    private void click(Fragment fragment, int id) {
        // The view is looked up inside the fragment's own layout, so an id that several screens
        // share resolves to the one on this page.
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    private AboutHomeFragment openAboutFromTheTile() {
        activity.findViewById(R.id.mTvCmAbout).performClick();
        idle();
        // The cast fails the test if the tile opens anything other than AboutHomeFragment.
        return (AboutHomeFragment) current();
    }

    @Test
    public void eachLinkOpensItsPageAndNextReopensTheLast() throws Exception {
        TestProfessionalApplication.installContent();
        AboutHomeFragment about = openAboutFromTheTile();
        assertEquals("About", title());
        // The three arrays are parallel: index i pairs a link with the fragment class and the
        // title its page must show.
        int[] links = {R.id.tvFaContinueRead, R.id.tvFaDisclaimer, R.id.tvFaReport, R.id.tvFaFAQ, R.id.tvFaEditorialBoard,
                R.id.tvFaPrivacyPolicy, R.id.tvFaEditorPublishing, R.id.tvFaTermsofuse, R.id.tvFaContributors};
        Class<?>[] pages = {AboutDetailFragment.class, DisclaimerFragment.class, ReportProblemFragment.class, FAQFragment.class,
                EditorialBoardFragment.class, PrivacyFragment.class, EditPublishingFragment.class, TermsFragment.class,
                ContributorsWebView.class};
        String[] titles = {"About", "Disclaimer", "Report a Problem", "FAQ", "Editorial Board", "Privacy Policy",
                "Editors and Publishing", "Terms of Use", "Contributors"};
        for (int i = 0; i < links.length; i++) {
            click(about, links[i]);
            Fragment page = current();
            assertTrue(titles[i], pages[i].isInstance(page));
            assertEquals(titles[i], title());
            // Previous leaves the page and puts About's title back
            click(page, R.id.mIvBmbPrevious);
            assertSame(about, current());
            assertEquals("About", title());
        }
        // The last page the loop opened was Contributors, so Next is expected to reopen it.
        click(about, R.id.mIvBmbNext);
        assertTrue(current() instanceof ContributorsWebView);
    }

    @Test
    public void websiteLinkAsksBeforeLeavingAndOfflineShowsTheErrorPage() {
        AboutHomeFragment about = openAboutFromTheTile();
        click(about, R.id.mLLFaVisit);
        // No browser starts until the confirmation dialog's positive button is pressed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.medref.example/professional", browser.getDataString());

        offline();
        // Offline, the content-provider link shows the fragment's error view and starts no
        // activity.
        click(about, R.id.mLLFaContentProv);
        assertEquals(View.VISIBLE, about.getView().findViewById(R.id.mErrorPage).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void faqFromTheDrawerOpensOverTheHomeScreen() {
        drawer(R.id.nav_aboutFAQ);
        Fragment faq = current();
        assertTrue(faq instanceof FAQFragment);
        assertEquals("FAQ", title());
        // The page's markup is rendered, not shown
        TextView text = faq.getView().findViewById(R.id.tvFaAboutContent);
        // The text begins with the plain question, so no tags come before it.
        assertTrue(text.getText().toString().startsWith("How do I search?"));
        click(faq, R.id.mIvBmbPrevious);
        // FAQ opened from the drawer goes back to HomeFragment, not to About.
        assertTrue(current() instanceof HomeFragment);
    }
}

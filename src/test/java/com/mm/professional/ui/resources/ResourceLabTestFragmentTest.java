/*
 * Opens a lab test and a 3D model from the resources menu and checks their detail pages. It then
 * deletes both entries' JSON files from the content folder to check that the menu asks to sync
 * instead of opening them. The deletion must happen before the entries are tapped. The positive
 * button leads to the sync screen, back returns to the menu, and the negative button on the second
 * prompt leaves the menu in place.
 */
package com.mm.professional.ui.resources;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.ui.SyncNowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resources → Lab Tests or 3D Models → the detail; without their JSON, the sync offer. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLabTestFragmentTest extends ResourcesTestBase {

    @Test
    public void aLabTestOpensItsPage() {
        assertTrue(openFromResources(R.id.mTvFrLabtest) instanceof ResourceLabTestFragment);
        assertEquals("Lab Tests", toolbar());
        ListView list = view(R.id.mInvlListView);
        assertEquals("Blood Count", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // The row checked above is position 0; the tap opens position 1.
        tapItem(list, 1);
        assertTrue(current() instanceof ResourceLabTestDetailFragment);
        assertEquals("Urine Check", toolbar());
        // Only the end of the URL is checked, because the content folder's absolute path is the
        // prefix.
        assertTrue(shadowOf((WebView) view(R.id.calculator_page)).getLastLoadedUrl()
                .endsWith("/content_v2/Content/LabTests/urine-check.html"));
    }

    @Test
    public void a3DModelOpensItsPage() {
        assertTrue(openFromResources(R.id.mTvFr3DModel) instanceof Resource3DModelFragment);
        assertEquals("3D Models", toolbar());
        tapItem((ListView) view(R.id.mInvlListView), 0);

        assertTrue(current() instanceof Resource3DModelDetail);
        assertEquals("Beating Heart Model", toolbar());
        WebView page = view(R.id.lab_detail_page);
        // The model page comes from the stub server, not from the content folder.
        assertEquals(TestProfessionalApplication.SERVER_URL + "pages/heart-model.html", shadowOf(page).getLastLoadedUrl());
        // A link tapped in the model page is left to the WebView to load
        assertFalse("link blocked", shadowOf(page).getWebViewClient()
                .shouldOverrideUrlLoading(page, TestProfessionalApplication.SERVER_URL + "pages/lung-model.html"));
    }

    @Test
    public void withoutTheirJsonTheMenuOffersSyncInstead() {
        // delete() returns false if the file was absent, so these asserts also confirm that both
        // files were there.
        assertTrue(new File(content, "Json/labtest.json").delete());
        assertTrue(new File(content, "Json/threedmodels.json").delete());

        // With its JSON gone, the tap leaves the menu current and shows a dialog naming the
        // missing item.
        assertTrue(openFromResources(R.id.mTvFrLabtest) instanceof ResourceFragment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Labtest"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(current() instanceof SyncNowFragment);

        // Back from the sync screen returns to the menu, whose 3D Model entry is then tapped.
        activity.onBackPressed();
        idle();
        view(R.id.mTvFr3DModel).performClick();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("3D Model"));
        // The negative button only closes the dialog, so the menu stays current.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(current() instanceof ResourceFragment);
    }
}

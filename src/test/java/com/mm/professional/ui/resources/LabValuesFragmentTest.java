package com.mm.professional.ui.resources;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: Resources → Normal Lab Values → a lab value page, kept as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class LabValuesFragmentTest extends ResourcesTestBase {

    @Test
    public void aLabValueOpensItsPageAndBecomesAFavourite() {
        assertTrue(openFromResources(R.id.mTvFrNormalLabValues) instanceof LabValuesFragment);
        assertEquals("Normal Lab Values", toolbar());
        ListView list = view(R.id.mInvlListView);
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Glucose", row.getText().toString());

        tapItem(list, 0);
        assertTrue(current() instanceof LabValuesDetailFragment);
        assertEquals("Sodium", toolbar());
        assertTrue(shadowOf((WebView) view(R.id.lab_detail_page)).getLastLoadedUrl().endsWith("/content_v2/lab-sodium.html"));

        // Filed under the list's title, which the favourites screens reopen as a lab value
        view(R.id.mIvBmbFavorite).performClick();
        StorageUtil store = StorageUtil.getInstance(activity);
        int index = store.getListString("resourceTopicName_fav").indexOf("Sodium");
        assertEquals("Normal Lab Values", store.getListString("resourceCategoryName_fav").get(index));
        assertEquals("lab-sodium", store.getListString("resourceTopicUrl_fav").get(index));
    }
}

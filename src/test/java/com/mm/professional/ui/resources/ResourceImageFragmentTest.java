/*
 * Covers the images and figures lists and the image detail they lead to. The lists are expandable
 * and are read through the shared groups and children helpers. The spinner switches between
 * grouping under each section of an "A|B" tag and grouping by the whole tag. The detail test waits
 * for the server picture, double-taps to zoom in and back out, prints, and files a favourite. One
 * test first edits the figures JSON in the content folder to add an entry with no section.
 */
package com.mm.professional.ui.resources;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.professional.R;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.utils.StorageUtil;
import com.mm.professional.utils.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static com.mm.professional.ui.resources.ResourceTablesFragmentTest.children;
import static com.mm.professional.ui.resources.ResourceTablesFragmentTest.editJson;
import static com.mm.professional.ui.resources.ResourceTablesFragmentTest.groups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Resources → Figures or Images → an image with its texts, zoomable, printable, a favourite. */
@RunWith(RobolectricTestRunner.class)
public class ResourceImageFragmentTest extends ResourcesTestBase {

    @Test
    public void anImageOpensWithItsTextsZoomsPrintsAndBecomesAFavourite() throws Exception {
        assertTrue(openFromResources(R.id.mTvFrImages) instanceof ResourceImageFragment);
        assertEquals("Images", toolbar());
        // Group 1, child 0 is Healing Scrape under Skin and Wounds, as the grouping test shows.
        tapChild((ExpandableListView) view(R.id.mIflListView), 1, 0);

        assertTrue(current() instanceof ResourceImageDetail);
        assertEquals("Healing Scrape", toolbar());
        assertEquals("A scrape a few days into healing.", text(R.id.ivDescription));
        assertEquals("Sample drawing, made up for this app.", text(R.id.mLCitationText));
        // The detail lists exactly one related location.
        assertEquals(1, ((RecyclerView) view(R.id.location_listview)).getAdapter().getItemCount());

        // The picture comes from the server; the progress bar goes once it is in
        View progress = view(R.id.progress);
        // The loop is bounded at 50 rounds of a 50 ms real sleep and 100 ms of looper time, so it
        // waits about 2.5 s of wall time before the GONE check can fail.
        for (int i = 0; i < 50 && progress.getVisibility() == View.VISIBLE; i++) {
            // The picture arrives in a batch that waits for the clock to move on
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TouchImageView image = view(R.id.ivRidImage);
        assertEquals(View.GONE, progress.getVisibility());
        // fitted is the X scale once the picture fits the view. One double tap must triple it and
        // a second must restore it, to within 0.001.
        float fitted = scale(image);
        doubleTap(image);
        assertEquals(3 * fitted, scale(image), 0.001f);
        // Zoomed in, the image still covers the view: no gap at any edge
        RectF shown = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        image.getImageMatrix().mapRect(shown);
        assertTrue(shown.left <= 0 && shown.top <= 0 && shown.right >= image.getWidth() && shown.bottom >= image.getHeight());
        doubleTap(image);
        assertEquals(fitted, scale(image), 0.001f);

        // The print helper drops a missing bitmap; given one, it hands the job to the print
        // framework, which has no print service here and says so
        view(R.id.mIvLcPrint).performClick();
        // With no print service there is nothing else to observe, so the test searches the
        // framework's log tag for its message.
        assertTrue(ShadowLog.getLogsForTag("PrintManager").stream().anyMatch(log -> log.msg.contains("print not available")));

        view(R.id.mIvBmbFavorite).performClick();
        StorageUtil store = StorageUtil.getInstance(activity);
        int index = store.getListString("resourceTopicName_fav").indexOf("Healing Scrape");
        assertEquals("Images", store.getListString("resourceCategoryName_fav").get(index));
    }

    @Test
    public void imagesAreGroupedBySectionOrByWholeTag() {
        openFromResources(R.id.mTvFrImages);
        ExpandableListView list = view(R.id.mIflListView);
        // By section an image filed under "A|B" is listed under A and under B
        assertEquals(List.of("Heart and Circulation", "Skin and Wounds"), groups(list.getExpandableListAdapter()));
        assertEquals(List.of("Pulse Points"), children(list.getExpandableListAdapter(), 0));
        assertEquals(List.of("Healing Scrape", "Pulse Points"), children(list.getExpandableListAdapter(), 1));

        // The list is looked up again after the switch instead of reusing the earlier reference.
        choose((Spinner) view(R.id.tvTitle), 1);
        list = view(R.id.mIflListView);
        // By whole tag, "Heart and Circulation|Skin and Wounds" forms its own group, and the Skin
        // and Wounds group holds only images tagged with that section alone.
        assertEquals(List.of("Heart and Circulation|Skin and Wounds", "Skin and Wounds"), groups(list.getExpandableListAdapter()));
        assertEquals(List.of("Pulse Points"), children(list.getExpandableListAdapter(), 0));

        tapChild(list, 0, 0);
        // The tap follows the grouping on display: group 0, child 0 of the by-tag list is Pulse
        // Points.
        assertEquals("Pulse Points", toolbar());
    }

    @Test
    public void aFigureOpensAndBackFromAboutRebuildsTheFiguresList() {
        assertTrue(openFromResources(R.id.mTvFrFigures) instanceof ResourceFigureFragment);
        ExpandableListView list = view(R.id.mIflListView);
        assertEquals(List.of("Heart and Circulation", "Lungs and Breathing"), groups(list.getExpandableListAdapter()));
        tapChild(list, 1, 0);
        assertTrue(current() instanceof ResourceImageDetail);
        assertEquals("Airways and Vessels", toolbar());

        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof ResourceFigureFragment);
        view(R.id.mIvLcAbout).performClick();
        idle();
        assertTrue(current() instanceof AboutHomeFragment);
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof ResourceFigureFragment);
        // The current fragment must be the one registered under the FiguresFragment tag in the
        // platform fragment manager, and its title must be restored after About.
        assertEquals(current(), activity.getFragmentManager().findFragmentByTag("FiguresFragment"));
        assertEquals("Figures", toolbar());
    }

    @Test
    public void figuresByNameLeaveOutAFigureFiledUnderNoSection() throws Exception {
        // The added entry has only a title and no section field.
        editJson(new File(content, "Json/figures.json"), entries -> entries.add(Map.of("title", "Unfiled Sketch")));
        openFromResources(R.id.mTvFrFigures);
        choose((Spinner) view(R.id.tvTitle), 1);
        ExpandableListView list = view(R.id.mIflListView);
        // Unfiled Sketch forms no group, and the groups are whole tags.
        assertEquals(List.of("Heart and Circulation", "Heart and Circulation|Lungs and Breathing"), groups(list.getExpandableListAdapter()));
        assertEquals(List.of("Heart Chambers"), children(list.getExpandableListAdapter(), 0));
    }

    private String text(int id) {
        // Trimmed so that surrounding whitespace in the bound text does not affect the comparison.
        return ((TextView) view(id)).getText().toString().trim();
    }

    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X is element 0 of the matrix's nine values.
        return values[Matrix.MSCALE_X];
    }

    private void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // There are two down/up pairs, at 0 and 10 ms and then at 100 and 110 ms after t, with a
        // 90 ms gap between the first up and the second down.
        int[][] steps = {{0, MotionEvent.ACTION_DOWN}, {10, MotionEvent.ACTION_UP}, {100, MotionEvent.ACTION_DOWN}, {110, MotionEvent.ACTION_UP}};
        for (int[] step : steps) {
            // Each event's down time is its own gesture's ACTION_DOWN. For example, step {110, UP}
            // gets down time t+100 and event time t+110.
            long down = step[0] < 100 ? t : t + 100;
            MotionEvent event = MotionEvent.obtain(down, t + step[0], step[1], 120, 80, 0);
            view.dispatchTouchEvent(event);
            // The event is returned to the pool once it has been dispatched.
            event.recycle();
        }
        // Runs anything the gesture queued before the caller reads the matrix.
        idle();
    }
}

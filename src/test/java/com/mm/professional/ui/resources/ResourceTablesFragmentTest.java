/*
 * Checks the tables list in both groupings and the table detail it opens. The file also holds the
 * static helpers that the image and podcast tests import. editJson rewrites a content JSON file
 * through Gson before a screen reads it, and groups and children read titles from any expandable
 * list adapter of these screens. The detail test opens a table's topic page at the table's anchor,
 * with related topics and a favourite toggle.
 */
package com.mm.professional.ui.resources;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mm.professional.R;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.model.PodcastModel;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resources → Tables → a table, with the tables list's two groupings. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTablesFragmentTest extends ResourcesTestBase {

    @Test
    public void aTableOpensItsTopicPageAtTheTableWithRelatedTopicsAndFavourite() {
        assertTrue(openFromResources(R.id.mTvFrTables) instanceof ResourceTablesFragment);
        assertEquals("Tables", toolbar());

        // By section: the table filed under two sections ("A|B") is listed under both
        ExpandableListView list = view(R.id.ElRtlTables);
        assertEquals(List.of("Heart and Circulation", "Lungs and Breathing", "Skin and Wounds"), groups(list.getExpandableListAdapter()));
        // The table filed under two sections is in group 0 and also in group 1.
        assertEquals(List.of("Resting Heart Rate by Age", "Pulse and Breathing at Rest"), children(list.getExpandableListAdapter(), 0));
        assertEquals(List.of("Pulse and Breathing at Rest"), children(list.getExpandableListAdapter(), 1));

        tapChild(list, 1, 0);
        assertTrue(current() instanceof ResourceTableDetail);
        assertEquals("Pulse and Breathing at Rest", toolbar());
        WebView page = view(R.id.wvFcwWebVw);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is the topic's local HTML file with a query string that is not fixed, ending
        // with the table's id as the fragment so the page can jump to that table.
        assertTrue(url, url.startsWith("file://" + content + "/breathing-rate.html?") && url.endsWith("#tbl-rest-values"));
        assertEquals(View.VISIBLE, view(R.id.mLocationLinear).getVisibility());
        // The related-topics panel is shown with two entries.
        assertEquals(2, ((RecyclerView) view(R.id.location_listview)).getAdapter().getItemCount());

        StorageUtil store = StorageUtil.getInstance(activity);
        view(R.id.mIvBmbFavorite).performClick();
        assertTrue(store.getListString("resourceTopicName_fav").contains("Pulse and Breathing at Rest"));
        // A second click removes the favourite, so the button toggles.
        view(R.id.mIvBmbFavorite).performClick();
        assertFalse(store.getListString("resourceTopicName_fav").contains("Pulse and Breathing at Rest"));
    }

    @Test
    public void byNameGroupsWholeSectionNamesAndAGroupTapOpensTheTableItShows() throws Exception {
        // The file lists the tables in reverse, so that a group's position is not its table's place
        // in the file, and one more table is filed under no section: it is in no group
        editJson(new File(content, "Json/tables.json"), entries -> {
            Collections.reverse(entries);
            // The added entry has topicId and tableUrl but no section, so neither grouping lists
            // it.
            entries.add(Map.of("title", "Unfiled Table", "topicId", "heart-care", "tableUrl", "tbl-unfiled"));
        });

        openFromResources(R.id.mTvFrTables);
        choose((Spinner) view(R.id.tvTitle), 1);

        ExpandableListView list = view(R.id.ElRtlTables);
        // By whole tag, the table filed under two sections forms a group of its own between the
        // single-section groups.
        assertEquals(List.of("Heart and Circulation", "Heart and Circulation|Lungs and Breathing", "Skin and Wounds"),
                groups(list.getExpandableListAdapter()));
        assertEquals(List.of("Resting Heart Rate by Age"), children(list.getExpandableListAdapter(), 0));

        // getPackedPositionForGroup(0) packs group 0, and getFlatListPosition turns that into the
        // row of its header. Clicking the header must open Resting Heart Rate by Age, the table
        // the group shows, even though the file order was reversed.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        idle();
        assertTrue(current() instanceof ResourceTableDetail);
        assertEquals("Resting Heart Rate by Age", toolbar());
    }

    /** Changes the entries of a content JSON list in place. */
    static void editJson(File json, Consumer<List<Object>> edit) throws Exception {
        // Gson reads a top-level array as a list of maps, with numbers as doubles. Any whole
        // number in the file therefore comes back written as a double, for example 3 as 3.0.
        List<Object> entries = new Gson().fromJson(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), List.class);
        edit.accept(entries);
        // The file is overwritten in UTF-8, so callers must edit it before opening the screen that
        // reads it.
        Files.write(json.toPath(), new Gson().toJson(entries).getBytes(StandardCharsets.UTF_8));
    }

    /** The group titles of an expandable resource list. */
    static List<String> groups(ExpandableListAdapter adapter) {
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each group is cast to String, so an adapter with other group objects would throw
            // ClassCastException.
            groups.add((String) adapter.getGroup(i));
        }
        return groups;
    }

    /** The item titles of one group of an expandable resource list (tables, images, figures, podcasts). */
    static List<String> children(ExpandableListAdapter adapter, int group) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            Object child = adapter.getChild(group, i);
            // A child that is not a MediaResponse is cast to PodcastModel, so any other child type
            // throws ClassCastException.
            titles.add(child instanceof MediaResponse ? ((MediaResponse) child).getTitle()
                    : ((PodcastModel) child).getTitle());
        }
        return titles;
    }
}

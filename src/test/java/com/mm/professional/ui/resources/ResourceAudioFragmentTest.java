/*
 * Opens an audio entry from the resources menu, checks its detail texts, and follows Play to the
 * intent it starts. The FileProvider is set up first, so Play's content URI can be queried back
 * through the content resolver and matched to the real file in the content folder. Last, a
 * favourite is filed and its category is read at the topic's index.
 */
package com.mm.professional.ui.resources;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resources → Audio → the detail, whose Play hands the file to a player through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class ResourceAudioFragmentTest extends ResourcesTestBase {

    @Test
    public void anAudioOpensAndPlayHandsAContentUriToAPlayer() throws Exception {
        // This must come before Play, which builds its URI through the provider.
        setUpFileProvider();
        assertTrue(openFromResources(R.id.mTvFrAudio) instanceof ResourceAudioFragment);
        assertEquals("Audio", toolbar());
        tapItem((ListView) view(R.id.mInvlListView), 0);

        assertTrue(current() instanceof ResourceAudioDetailFragment);
        assertEquals("Steady Heartbeat", toolbar());
        assertEquals("A calm, regular beat at rest.", ((TextView) view(R.id.tvAudioDescription)).getText().toString());

        view(R.id.ivRidAudio).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/mp4", play.getType());
        // The read grant lets a player outside the app open the content URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = play.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.mm.professional.provider", uri.getAuthority());
        // The provider resolves the URI to the audio file in the content folder
        try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("steady-heartbeat.m4a", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(content, "Audio/steady-heartbeat.m4a").length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The favourite is filed as "<list title>/<description>", which the favourites screens open as audio
        view(R.id.mIvBmbFavorite).performClick();
        StorageUtil store = StorageUtil.getInstance(activity);
        int index = store.getListString("resourceTopicName_fav").indexOf("Steady Heartbeat");
        // The list title "Audio", a slash and the detail's description together form the category
        // string.
        assertEquals("Audio/A calm, regular beat at rest.", store.getListString("resourceCategoryName_fav").get(index));
    }
}

package com.mm.professional.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The contracts that the screens rely on when they use StorageUtil's answers without null checks.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    /** A stored object with a name, as the favourite slots are. */
    static class Slot {
        private String name;

        Slot() {
        }

        Slot(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }
    }

    private StorageUtil store;

    @Before
    public void setUp() {
        store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void missingKeysGiveUsableDefaults() {
        assertEquals("", store.getString("Home"));
        assertEquals(0, store.getInt("pinnedCount"));
        assertFalse(store.getBoolean("AboutClicked"));
        assertTrue(store.getBoolean("show_pearl_of_the_day", true));

        // A stored false beats the caller's default; a string set to null reads as missing again.
        store.setBoolean("show_pearl_of_the_day", false);
        assertFalse(store.getBoolean("show_pearl_of_the_day", true));
        store.setString("Home", "Resources");
        store.setString("Home", null);
        assertEquals("", store.getString("Home"));
    }

    @Test
    public void listsAreNeverNullAndMayBeChanged() {
        List<String> missing = store.getListString("medicalTopicName_shortcuts");
        missing.add("Asthma");
        assertEquals(Collections.singletonList("Asthma"), missing);

        // The list comes back as stored, null elements included, and changing it changes
        // nothing stored until it is put again.
        List<String> stored = new ArrayList<>(Arrays.asList("Anemia", null, "Gout"));
        store.putListString("medicalTopicName_shortcuts", stored);
        List<String> read = store.getListString("medicalTopicName_shortcuts");
        assertEquals(stored, read);
        read.remove("Gout");
        Collections.rotate(read, 1);
        assertEquals(stored, store.getListString("medicalTopicName_shortcuts"));
    }

    @Test
    public void objectsAreNeverNullAndNullClearsThem() {
        Slot empty = store.getObject("Favorite1", Slot.class);
        assertNotNull(empty);
        assertNull(empty.getName());

        store.putObject("Favorite1", new Slot("Tables"));
        assertEquals("Tables", store.getObject("Favorite1", Slot.class).getName());

        store.putObject("Favorite1", null);
        Slot cleared = store.getObject("Favorite1", Slot.class);
        assertNotNull(cleared);
        assertNull(cleared.getName());
    }
}

/*
 * Tests the three home favourite slots. Favourites are seeded into StorageUtil, an empty slot is
 * tapped to open its picker, and a row is chosen with performItemClick. The test then checks the
 * slot's label, the Favorite1 to Favorite3 objects in the store, the screen a filled slot opens
 * and the long-press delete badge. Favourites only need to be stored before the picker opens, as
 * the second test shows by seeding after startHome.
 */
package com.mm.professional.ui.home;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.R;
import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.HomeTestBase;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.medicaltopics.TopicsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.mm.professional.ui.favorites.Favourites.favourite;
import static com.mm.professional.ui.favorites.Favourites.slotName;
import static com.mm.professional.ui.favorites.Favourites.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's three favourite slots, filled through the picker an empty slot opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeSlotsTest extends HomeTestBase {

    @Before
    public void setUp() throws Exception {
        TestProfessionalApplication.installContent();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an empty slot and chooses the picker's row at this position. */
    private void pick(int slot, int position) {
        // Each idle() lets the preceding click finish its navigation, first into the picker and
        // then back home, before the next lookup.
        activity.findViewById(slot).performClick();
        idle();
        shadowOf((ListView) current().getView().findViewById(R.id.mLvHomeFavorite)).performItemClick(position);
        idle();
    }

    @Test
    public void emptySlotPicksAFavouriteThatOpensItsScreenAndTheBadgeEmptiesIt() {
        // Favourites of two different kinds appear together in one picker of two rows, and row 1
        // is the calculator.
        favourite("medical", "Medical Topics", "Heart Rhythm", "heart-rhythm");
        favourite("calculators", "Clinical Calculators", "Body Mass Index", "bmi");
        startHome();

        activity.findViewById(R.id.mFavoriteItem1).performClick();
        idle();
        assertTrue(current() instanceof HomeFavoriteFragment);
        ListView picker = current().getView().findViewById(R.id.mLvHomeFavorite);
        assertEquals(2, picker.getAdapter().getCount());
        shadowOf(picker).performItemClick(1);
        idle();

        // Home again, the slot shows the favourite, stored with the type the slot dispatches on
        assertTrue(current() instanceof HomeFragment);
        assertEquals("Body Mass Index", text(R.id.mFavoriteItem1));
        Favorite1Items stored = store().getObject("Favorite1", Favorite1Items.class);
        // The stored type is the category name given to favourite, Clinical Calculators, not the
        // kind key calculators.
        assertEquals("Clinical Calculators", stored.getType());
        assertEquals("bmi", stored.getUrl());

        activity.findViewById(R.id.mFavoriteItem1).performClick();
        idle();
        assertTrue(current() instanceof CalculatorWebViewFragment);
        // A calculator slot passes its url and name as the calculatorUrl and TopicName arguments.
        assertEquals("bmi", current().getArguments().getString("calculatorUrl"));
        assertEquals("Body Mass Index", current().getArguments().getString("TopicName"));
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof HomeFragment);

        // A long press shows the delete badge, which asks and then empties the slot
        activity.findViewById(R.id.mFavoriteItem1).performLongClick();
        // The badge is visible only after the long press; confirming its dialog restores the Add
        // Favorites label and leaves Favorite1 without a name.
        View badge = activity.findViewById(R.id.mIvFavoriteItem1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Add Favorites", text(R.id.mFavoriteItem1));
        assertNull(slotName("Favorite1"));
    }

    @Test
    public void pickerListsEveryKindAndEachSlotKeepsItsOwnFavourite() {
        startHome();
        // With no favourites the picker says so
        activity.findViewById(R.id.mFavoriteItem2).performClick();
        idle();
        // Slot 2 opens its own picker class, HomeFavoriteFragment2, rather than the one slot 1
        // opens.
        assertTrue(current() instanceof HomeFavoriteFragment2);
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.mTvNoFavorites).getVisibility());
        activity.onBackPressed();
        idle();

        favourite("medical", "Medical Topics", "Heart Rhythm", "heart-rhythm");
        favourite("resource", "Tables", "Resting Heart Rate by Age", "heart-rhythm.html?src=tables#tbl-heart-rates");
        favourite("calculators", "Clinical Calculators", "Body Mass Index", "bmi");
        favourite("news", "News & Commentary", "Winter Hand Care", "news-url");
        favourite("videos", "Videos", "Hand Washing", "1001");
        // With one favourite of each of five kinds, row 0 is the medical topic and row 4 is the
        // video, so the picker lists every kind.
        pick(R.id.mFavoriteItem2, 0);
        pick(R.id.mFavoriteItem3, 4);
        // Filling slots 2 and 3 leaves slot 1 empty, because each slot keeps its own stored
        // object.
        assertEquals("Add Favorites", text(R.id.mFavoriteItem1));
        assertEquals("Heart Rhythm", text(R.id.mFavoriteItem2));
        assertEquals("Hand Washing", text(R.id.mFavoriteItem3));
        Favorite1Items video = store().getObject("Favorite3", Favorite1Items.class);
        assertEquals("Videos", video.getType());
        assertEquals("1001", video.getUrl());

        // A medical topic slot opens the topic by its name
        activity.findViewById(R.id.mFavoriteItem2).performClick();
        idle();
        assertTrue(current() instanceof TopicsFragment);
        // A medical topic slot passes its name as topicName, where a calculator slot passes a url.
        assertEquals("Heart Rhythm", current().getArguments().getString("topicName"));
    }
}

/*
 * Drives the filter screen opened from the owner listing. filterFrom taps the listing's filter
 * button and builds the FilterActivityNew it starts; pick taps a sub-category title and then
 * toggles named brands; next takes the listing intent the filter starts while finishing itself. A
 * chosen filter carries over to the next opening through My_SharedPreference's filter flag and the
 * preselected sub-category. The tests check the extras Apply sends, the filtered owner list, the
 * checked box as drawn, and that Cancel and Clear all reopen the listing with no filter extras.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.mobile;
import static com.draviza.feedbayk.Backend.owner;
import static com.draviza.feedbayk.Backend.unique;
import static com.draviza.feedbayk.OwnersListingTest.fromHome;
import static com.draviza.feedbayk.OwnersListingTest.listing;
import static com.draviza.feedbayk.OwnersListingTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.draviza.feedbayk.Activity.FilterActivityNew;
import com.draviza.feedbayk.Activity.NewUserListingActivity;
import com.draviza.feedbayk.Model.FilterBrands;
import com.draviza.feedbayk.Model.FilterModel;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** FilterActivityNew (case 31) with TitlesFragment / TitleDetailsFragment, and the listing it reopens. */
@RunWith(RobolectricTestRunner.class)
public class FilterOwnersTest {

    /** The filter screen as the listing opens it (its filter button), once the filters are shown. */
    static FilterActivityNew filterFrom(NewUserListingActivity listing) {
        // The filter button starts FilterActivityNew. The test asserts that class and then builds
        // the activity from the started intent.
        listing.findViewById(R.id.fabFilter).performClick();
        Intent intent = shadowOf(listing).getNextStartedActivity();
        assertEquals(FilterActivityNew.class.getName(), intent.getComponent().getClassName());
        FilterActivityNew filter = Robolectric.buildActivity(FilterActivityNew.class, intent).setup().get();
        // The brand details list is filled only after the filter data arrives. Both the list and
        // its adapter must exist before pick can use them.
        Backend.await(() -> details(filter) != null && details(filter).getAdapter() != null);
        return filter;
    }

    /** The colour the check box shows between its centre and its ring, as drawn. */
    static int drawnFill(View checkBox) {
        checkBox.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        checkBox.layout(0, 0, checkBox.getMeasuredWidth(), checkBox.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(checkBox.getWidth(), checkBox.getHeight(), Bitmap.Config.ARGB_8888);
        checkBox.draw(new Canvas(drawn));
        return drawn.getPixel(checkBox.getWidth() / 2, checkBox.getHeight() / 4);
    }

    static ListView details(FilterActivityNew filter) {
        return filter.findViewById(R.id.titleDetailsListView);
    }

    /** Taps the sub-category title, then the named brands in the details list. */
    static void pick(FilterActivityNew filter, String subCategory, String... brands) {
        ListView titles = filter.findViewById(R.id.titleListView);
        for (int i = 0; i < titles.getAdapter().getCount(); i++) {
            if (((FilterModel) titles.getAdapter().getItem(i)).getSubcategory().equals(subCategory)) {
                titles.getAdapter().getView(i, null, titles).findViewById(R.id.tittleLinearLayout).performClick();
            }
        }
        ListView list = details(filter);
        for (String brand : brands) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((FilterBrands) list.getAdapter().getItem(i)).getName().equals(brand)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
    }

    /**
     * Apply, Cancel and Clear all each start the listing and finish the filter. The method asserts
     * both and returns the intent.
     */
    static Intent next(FilterActivityNew filter) {
        Intent intent = shadowOf(filter).getNextStartedActivity();
        assertEquals(NewUserListingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(filter.isFinishing());
        return intent;
    }

    @Test
    public void pickSubCategoryAndBrandsThenApplyReopensTheListingFiltered() throws Exception {
        Backend.start();
        String pulsar = unique("Puja"), classic = unique("Kiran"), activa = unique("Anil");
        // The three owners are on different vehicles and sub-categories. Only the first (103,
        // sub-category 12) matches the Bajaj Pulsar 150 filter.
        owner(pulsar, mobile(), "103", "12", "1");
        owner(classic, mobile(), "104", "13", "1");
        owner(activa, mobile(), "101", "11", "1");
        Backend.user(unique("Filo"));
        FilterActivityNew filter = filterFrom(listing(fromHome("Bike")));
        assertEquals("Bike", filter.getSupportActionBar().getTitle());

        pick(filter, "Bajaj", "Pulsar 150");
        filter.findViewById(R.id.btnApply).performClick();
        Intent intent = next(filter);
        // The extras are the ids of the picked category, sub-category and brand. They match the
        // first owner's seeded ids.
        assertEquals("1", intent.getStringExtra("CAT_ID"));
        assertEquals("12", intent.getStringExtra("SUB_CAT_ID"));
        assertEquals("103", intent.getStringExtra("SELECTED_LIST_ID"));
        // Apply saves a flag in preferences so the next opening shows the saved filter.
        assertTrue(new My_SharedPreference(RuntimeEnvironment.getApplication()).getisFilterSet());
        NewUserListingActivity filtered = listing(intent);
        RecyclerView list = filtered.findViewById(R.id.userListRecyclerView);
        // Of the three seeded owners, only the Pulsar owner is listed.
        assertEquals(List.of(pulsar), shown(list, pulsar, classic, activa));

        // Reopened on Bajaj: a Royal Enfield brand checked and unchecked again, Apply goes with Royal Enfield.
        filter = filterFrom(filtered);
        // Classic 350 is passed twice, so it is checked and then unchecked. Apply still sends the
        // newly selected Royal Enfield sub-category, 13.
        pick(filter, "Royal Enfield", "Classic 350", "Classic 350");
        filter.findViewById(R.id.btnApply).performClick();
        assertEquals("13", next(filter).getStringExtra("SUB_CAT_ID"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedFilterShowsCheckedAndCancelOrClearAllReopenUnfiltered() throws Exception {
        Backend.start();
        String pulsar = unique("Ravi"), activa = unique("Asha");
        owner(pulsar, mobile(), "103", "12", "1");
        owner(activa, mobile(), "101", "11", "1");
        Backend.user(unique("Filz"));
        FilterActivityNew filter = filterFrom(listing(fromHome("Bike")));
        pick(filter, "Bajaj", "Pulsar 150");
        filter.findViewById(R.id.btnApply).performClick();
        NewUserListingActivity filtered = listing(next(filter));

        // Reopened: the saved sub-category is shown with its brand checked.
        filter = filterFrom(filtered);
        ListView list = details(filter);
        // The reopened screen shows the saved Bajaj sub-category, and its first brand is the one
        // picked before.
        assertEquals("Pulsar 150", ((FilterBrands) list.getAdapter().getItem(0)).getName());
        // The checked state is read from the drawn pixel, not from a field, so the colour the user
        // sees is what is tested.
        assertEquals(ContextCompat.getColor(filter, R.color.checkbox_checked),
                drawnFill(list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox)));
        assertEquals("Bajaj", ((FilterBrands) list.getAdapter().getItem(0)).getVehicle_make());

        // Cancel reopens the listing with no sub-category or brand extras and clears the saved
        // flag.
        filter.findViewById(R.id.btnCancel).performClick();
        Intent intent = next(filter);
        assertNull(intent.getStringExtra("SUB_CAT_ID"));
        assertNull(intent.getStringExtra("SELECTED_LIST_ID"));
        assertFalse(new My_SharedPreference(RuntimeEnvironment.getApplication()).getisFilterSet());
        NewUserListingActivity unfiltered = listing(intent);
        RecyclerView users = unfiltered.findViewById(R.id.userListRecyclerView);
        // Without a filter, both seeded owners are listed again.
        assertEquals(List.of(pulsar, activa), shown(users, pulsar, activa));

        filter = filterFrom(unfiltered);
        // The Clear all menu item also reopens the listing unfiltered.
        shadowOf(filter).clickMenuItem(R.id.action_clear_all_filter);
        intent = next(filter);
        assertNull(intent.getStringExtra("SUB_CAT_ID"));
        users = listing(intent).findViewById(R.id.userListRecyclerView);
        assertEquals(List.of(pulsar, activa), shown(users, pulsar, activa));
    }
}

/*
 * Opens LocationSettingActivity directly and checks that its autocomplete field filters place
 * suggestions, and that picking one fills the field and shows a toast. typeAndFilter sets the
 * text, runs the adapter's filter on a worker thread, waits for it, then idles the main looper so
 * the results reach the adapter before the test reads them. The input "xq" is expected to give
 * zero matches, "pu" to include Pune. The suggestion list is read from the same adapter instance
 * after each filter.
 */
package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.draviza.feedbayk.Activity.LocationSettingActivity;
import com.google.android.gms.location.places.AutocompletePrediction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** LocationSettingActivity with PlacesAdapter (nothing in the app starts it; opened by its class). */
@RunWith(RobolectricTestRunner.class)
public class PlacesSettingTest {

    @Test
    public void typingSuggestsPlacesAndPickingOneShowsIt() throws Exception {
        LocationSettingActivity activity = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        AutoCompleteTextView field = activity.findViewById(R.id.autocomplete_places);
        ListAdapter adapter = field.getAdapter();

        // typeAndFilter's return value is the count from the filter listener; 0 means no
        // suggestion matched.
        assertEquals(0, typeAndFilter(field, "xq"));
        typeAndFilter(field, "pu");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // names is filled in adapter order, so an index in names is also an adapter position,
            // which setListSelection below relies on.
            names.add(((AutocompletePrediction) adapter.getItem(i)).getPrimaryText(null).toString());
        }
        assertTrue(names.toString(), names.contains("Pune"));
        // The prediction is kept so its full text can be compared with the field after completion.
        AutocompletePrediction pune = (AutocompletePrediction) adapter.getItem(names.indexOf("Pune"));

        field.requestFocus();
        field.showDropDown();
        // The drop-down needs focus and an idle main looper before isPopupShowing reports it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.isPopupShowing());
        field.setListSelection(names.indexOf("Pune"));
        field.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
        // Completion replaces the typed text with the prediction's full text, not its primary
        // text.
        assertEquals(pune.getFullText(null).toString(), field.getText().toString());
        assertEquals("Clicked: Pune", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Android filters on a worker thread (PlacesAdapter waits on the Places task there); Robolectric's Filter would
     * run it on the main thread, so the typed text's filter is run on a worker thread here. Returns the filter's count.
     */
    private static int typeAndFilter(final AutoCompleteTextView field, String text) throws InterruptedException {
        field.setText(text, false);
        final Filter filter = ((Filterable) field.getAdapter()).getFilter();
        // A one-element array lets the anonymous listener write the count; -1 comes back if the
        // listener never ran.
        final int[] count = {-1};
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                filter.filter(field.getText(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int found) {
                        count[0] = found;
                    }
                });
            }
        });
        worker.start();
        worker.join();
        // join only waits for filter() to return; idling the main looper lets any results posted
        // there reach the adapter and listener before count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }
}

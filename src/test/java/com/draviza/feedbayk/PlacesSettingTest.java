package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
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

        // Android filters on a worker thread (PlacesAdapter waits on the Places task there); Robolectric's Filter
        // would run it on the main thread, so the typed text's filter is run on a worker thread here.
        field.setText("pu", false);
        ListAdapter adapter = field.getAdapter();
        android.widget.Filter filter = ((Filterable) adapter).getFilter();
        Thread worker = new Thread(() -> filter.filter(field.getText()));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((AutocompletePrediction) adapter.getItem(i)).getPrimaryText(null).toString());
        }
        assertTrue(names.toString(), names.contains("Pune"));
        assertEquals("Maharashtra, India", ((android.widget.TextView) adapter.getView(names.indexOf("Pune"), null, new android.widget.FrameLayout(activity))
                .findViewById(android.R.id.text2)).getText().toString());

        field.requestFocus();
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.isPopupShowing());
        field.setListSelection(names.indexOf("Pune"));
        field.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pune, Maharashtra, India", field.getText().toString());
        assertEquals("Clicked: Pune", ShadowToast.getTextOfLatestToast());
    }
}

package com.draviza.feedbayk.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.draviza.feedbayk.Adapter.PlacesAdapter;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

public class LocationSettingActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();

    private AutoCompleteTextView mAutocompleteView;

    protected GeoDataClient mGeoDataClient;

    private PlacesAdapter placesAdapter;

    private My_SharedPreference preference;

    private Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The client must exist before the adapter is built, because the adapter uses it to fetch
        // suggestions.
        mGeoDataClient = Places.getGeoDataClient(this, null);
        setContentView(R.layout.place_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(toolbar);

        // Retrieve the AutoCompleteTextView that will display Place suggestions.
        mAutocompleteView = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);
        mAutocompleteView.setOnItemClickListener(mAutocompleteClickListener);

        // Set up the adapter that will retrieve suggestions from the Places Geo Data Client.
        placesAdapter = new PlacesAdapter(this, mGeoDataClient, null, null);

        mAutocompleteView.setAdapter(placesAdapter);
        preference = new My_SharedPreference(LocationSettingActivity.this);

    }

    /**
     * Field initializers run when the activity is constructed, so this listener exists before
     * onCreate registers it.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final AutocompletePrediction item = placesAdapter.getItem(position);
            final String placeId = item.getPlaceId();
            // A null style returns the plain text, without highlighting of the matched parts.
            final CharSequence primaryText = item.getPrimaryText(null);

            Log.i(TAG, "Autocomplete item selected: " + primaryText);
            // Only the place id is known at this point. Full details arrive asynchronously in
            // mUpdatePlaceDetailsCallback, after the toast has already appeared.
            mGeoDataClient.getPlaceById(placeId).addOnCompleteListener(mUpdatePlaceDetailsCallback);

            Toast.makeText(getApplicationContext(), "Clicked: " + primaryText,
                    Toast.LENGTH_SHORT).show();
            Log.i(TAG, "Called getPlaceById to get Place details for " + placeId);
        }
    };

    /**
     * Takes the first place of the reply and logs its name.
     */
    private OnCompleteListener<PlaceBufferResponse> mUpdatePlaceDetailsCallback = new OnCompleteListener<PlaceBufferResponse>() {

        @Override
        public void onComplete(Task<PlaceBufferResponse> task) {

            try {

                // Get the Place object from the buffer.
                PlaceBufferResponse places = task.getResult();
                // The place is backed by the buffer, so it is read before release() is called.
                Place place = places.get(0);

                Log.i(TAG, "Place details received: " + place.getName());

                places.release();

            } catch (RuntimeRemoteException | RuntimeExecutionException e) {
                // Request did not complete successfully
                Log.e(TAG, "Place query did not complete.", e);

            }
        }
    };

}

// Stand-in for Google Places GeoDataClient (play-services-places, not served; Google's Places service is not
// reachable here). Source of places: a small fixed list of Indian cities (PlaceEntry.ALL), not Google's place data.
// Autocomplete returns the entries where a word of "name, state, India" starts with the typed text; getPlaceById
// returns the entries with those ids. Both answer through completed Tasks.
package com.google.android.gms.location.places;

import android.content.Context;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class GeoDataClient {

    GeoDataClient(Context context) {
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
                                                                                 AutocompleteFilter filter) {
        List<AutocompletePrediction> found = new ArrayList<>();
        for (PlaceEntry entry : PlaceEntry.ALL) {
            if (entry.matchStart(query) >= 0) {
                found.add(entry.prediction(query));
            }
        }
        return Tasks.forResult(new AutocompletePredictionBufferResponse(found));
    }

    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            for (PlaceEntry entry : PlaceEntry.ALL) {
                if (entry.id.equals(id)) {
                    found.add(entry);
                }
            }
        }
        return Tasks.forResult(new PlaceBufferResponse(found));
    }
}

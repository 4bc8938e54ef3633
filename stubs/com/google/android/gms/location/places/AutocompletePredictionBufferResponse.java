// Stand-in for Google Places AutocompletePredictionBufferResponse (play-services-places): the predictions of one
// autocomplete query.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.List;

public class AutocompletePredictionBufferResponse implements DataBuffer<AutocompletePrediction> {

    private final List<AutocompletePrediction> items;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AutocompletePrediction get(int position) {
        return items.get(position);
    }

    @Override
    public void release() {
        items.clear();
    }
}

// Stand-in for Google Places PlaceBufferResponse (play-services-places): the places found by getPlaceById.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.List;

public class PlaceBufferResponse implements DataBuffer<Place> {

    private final List<Place> items;

    PlaceBufferResponse(List<Place> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Place get(int position) {
        return items.get(position);
    }

    @Override
    public void release() {
        items.clear();
    }
}

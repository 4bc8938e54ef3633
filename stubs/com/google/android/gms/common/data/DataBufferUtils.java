// Stand-in for Google Play services common data DataBufferUtils (play-services-base): copies a buffer's items
// (frozen) into a list and releases the buffer.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class DataBufferUtils {

    private DataBufferUtils() {
    }

    public static <T, E extends Freezable<T>> ArrayList<T> freezeAndClose(DataBuffer<E> buffer) {
        ArrayList<T> list = new ArrayList<>(buffer.getCount());
        try {
            for (int i = 0; i < buffer.getCount(); i++) {
                list.add(buffer.get(i).freeze());
            }
        } finally {
            buffer.release();
        }
        return list;
    }
}

// Stand-in for Google Play services common data DataBuffer (play-services-base): a result list that must be
// released after use.
package com.google.android.gms.common.data;

public interface DataBuffer<T> {
    int getCount();

    T get(int position);

    void release();
}

// Stand-in for Google Play services common data Freezable (play-services-base): an item of a DataBuffer that can be
// copied out of it (freeze) so that it stays usable after the buffer is released.
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}

// Stand-in for Google Mobile Ads (play-services-ads; Native Express ads are discontinued and no ad server is
// reachable here) AdSize: an ad's width and height in dp.
package com.google.android.gms.ads;

public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

// Stand-in for Google Mobile Ads (play-services-ads) AdListener: told when an ad loads or fails to load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

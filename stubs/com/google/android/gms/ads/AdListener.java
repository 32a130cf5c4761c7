/*
 * Stand-in for the Google Mobile Ads SDK's AdListener: the events of a banner. Here only
 * onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}

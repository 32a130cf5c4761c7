/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. There is no ad network here, so each
 * load is answered as failed, on the main thread, and no ad is ever made or shown.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noNetwork());
            }
        });
    }

    public abstract void show(Activity activity);
}

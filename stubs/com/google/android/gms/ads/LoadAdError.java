/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError: the reason a load failed.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** What every load answers here, where there is no ad network. */
    public static LoadAdError noNetwork() {
        return new LoadAdError("No ad network here: the ads SDK is a stand-in");
    }
}

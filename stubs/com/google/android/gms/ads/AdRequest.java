/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: there is no ad network here, so a request
 * carries nothing. Only the members the app calls are here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

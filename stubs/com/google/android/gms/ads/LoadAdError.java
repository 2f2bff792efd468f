/*
 * Stand-in of the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
 * No ad is ever served.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

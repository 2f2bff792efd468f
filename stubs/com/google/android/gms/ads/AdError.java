/*
 * Stand-in of the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
 * No ad is ever served.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}

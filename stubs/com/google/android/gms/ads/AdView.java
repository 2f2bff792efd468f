/*
 * Stand-in of the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
 * No ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: a plain, empty view that can stand in a layout. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for no ad: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}

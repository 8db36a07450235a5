/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves with this API. Ads are not
 * rebuilt here: it only lets the app's ad code run, and never has an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner place that stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}

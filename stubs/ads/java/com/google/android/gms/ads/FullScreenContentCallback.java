/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves with this API. Ads are not
 * rebuilt here: it only lets the app's ad code run, and never has an ad to show.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}

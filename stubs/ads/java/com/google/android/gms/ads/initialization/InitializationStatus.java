/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves with this API. Ads are not
 * rebuilt here: it only lets the app's ad code run, and never has an ad to show.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

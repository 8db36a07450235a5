/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves with this API. Ads are not
 * rebuilt here: it only lets the app's ad code run, and never has an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
            @Override
            public String toString() {
                return "InitializationStatus: complete";
            }
        });
    }
}

/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves with this API. Ads are not
 * rebuilt here: it only lets the app's ad code run, and never has an ad to show.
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

/*
 * Stand-in for the Google Mobile Ads SDK (not served here): no ad is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so isLoaded() stays false and show() has nothing to show. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The failure arrives inside this call, not later as it does from the SDK.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

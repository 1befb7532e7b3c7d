/*
 * Stand-in for the Google Mobile Ads SDK (not served here): no ad is ever filled.
 */
package com.google.android.gms.ads;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // Only stored here; the SDK applies it to later ad requests.
        requestConfiguration = configuration;
    }
}

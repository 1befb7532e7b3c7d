/*
 * Stand-in for the Google Mobile Ads SDK (not served here): no ad is ever filled.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports: no ad was filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

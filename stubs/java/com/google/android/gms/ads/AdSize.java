/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad is ever served.
 * Only the members the app calls; every load reports failure through the caller's own callback.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}

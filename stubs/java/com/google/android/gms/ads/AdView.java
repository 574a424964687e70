/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad is ever served.
 * Only the members the app calls; every load reports failure through the caller's own callback.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain empty view: loadAd never fills it. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /** No ad is ever shown, so it takes no room (a plain View would fill its wrap_content parent). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}

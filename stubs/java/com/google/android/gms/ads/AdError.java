/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad is ever served.
 * Only the members the app calls; every load reports failure through the caller's own callback.
 */
package com.google.android.gms.ads;

public class AdError {
}

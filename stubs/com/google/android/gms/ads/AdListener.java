/*
 * Plain stand-in for the Mobile Ads listener, written from this app's calls only; it is not that
 * library's code.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}

/*
 * Stand-in for the ads service's InterstitialAd: an ad service is not rebuilt here, so it shows
 * no ad and only keeps that it was loaded and shown, so a run can tell.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Loads at once; the real ad loads asynchronously.
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        shown = true;
    }

    public boolean wasShown() {
        return shown;
    }
}

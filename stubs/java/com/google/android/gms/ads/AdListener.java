/*
 * Stand-in for the ads SDK (not served; ads are a service this project does not rebuild).
 */
package com.google.android.gms.ads;

/**
 * Only onAdFailedToLoad exists here; the SDK's AdListener also has onAdLoaded, onAdClicked and
 * more.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}

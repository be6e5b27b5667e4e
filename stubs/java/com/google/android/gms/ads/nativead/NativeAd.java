/*
 * Stand-in for the ads SDK (not served; ads are a service this project does not rebuild): only a
 * test makes one, and hands it to AdLoader.
 */
package com.google.android.gms.ads.nativead;

/**
 * The SDK's NativeAd also offers body, icon and images.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}

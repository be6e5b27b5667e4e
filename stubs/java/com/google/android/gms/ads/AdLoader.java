/*
 * Stand-in for the ads SDK (not served; ads are a service this project does not rebuild). A load
 * answers a second later on the main thread, as a network answer would: the native ads that a test
 * handed over with handOverForTest, else "no fill". isLoading() is false once it has answered.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdLoader {
    private static List<NativeAd> handedOver = new ArrayList<>();
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /** Tests only: the ads that the next load delivers. */
    public static void handOverForTest(NativeAd... ads) {
        handedOver = new ArrayList<>(Arrays.asList(ads));
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Ignores the request and never reaches a network, unlike the SDK. After 1 s it delivers up to
     * maxAds of the ads from handOverForTest, then empties that list, so a later load gets
     * NO_FILL.
     */
    public void loadAds(AdRequest request, int maxAds) {
        List<NativeAd> ads = handedOver.subList(0, Math.min(maxAds, handedOver.size()));
        handedOver = new ArrayList<>();
        loading = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (int i = 0; i < ads.size(); i++) {
                loading = i < ads.size() - 1;
                nativeAdListener.onNativeAdLoaded(ads.get(i));
            }
            if (ads.isEmpty()) {
                loading = false;
                adListener.onAdFailedToLoad(LoadAdError.NO_FILL);
            }
        }, 1000);
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}

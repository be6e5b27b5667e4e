/*
 * Stand-in for the ads SDK (not served; ads are a service this project does not rebuild): every load
 * answers "no fill" later on the main thread, so there is never one to show.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always fails with NO_FILL on the main looper; the SDK requests a real ad.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.NO_FILL));
    }

    public abstract void show(Activity activity);
}

/*
 * Shares one interstitial and one banner across screens through static fields, all driven on the
 * main thread's Handler. initializeAds loads the interstitial in the background, and
 * showInterstitialIfReady shows it once and drops it. loadBannerAd binds the current screen's
 * banner; scheduleAdRefresh then reloads it every minute until cancelAdRefresh or destroyAdView
 * runs. Every request carries the npa flag derived from adsEnabled.
 */
package com.talvovan.radio.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.applicious.worldradiofm.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial and the banner of the screen in front. The boolean that the banner calls take
 * says whether that banner is the station list's; every caller is the player, so it is false.
 */
public class AdManager {
    /**
     * 60 000 ms; PlayerTest relies on exactly one reload within 61 s.
     */
    private static final long REFRESH_INTERVAL = 60000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each load, so a single post keeps the banner reloading until
     * removeCallbacks.
     */
    private static final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            adView.loadAd(request());
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    /** True once consent is stored (ConsentManager keeps it so): only then are ads personalised. */
    public static boolean adsEnabled = false;
    private static InterstitialAd interstitial;
    private static AdView adView;

    private static AdRequest request() {
        Bundle extras = new Bundle();
        // npa "1" asks for non-personalised ads, so a request carries "1" without stored consent
        // and "0" with it.
        extras.putString("npa", adsEnabled ? "0" : "1");
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    public static void initializeAds(Activity activity) {
        MobileAds.initialize(activity);
        InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_id), request(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Kept until shown. A failed load leaves it null, so
                        // showInterstitialIfReady then does nothing.
                        interstitial = ad;
                    }
                });
    }

    public static void showInterstitialIfReady(Activity activity) {
        if (interstitial != null) {
            interstitial.show(activity);
            // Dropped after one showing; a new one comes only from another initializeAds.
            interstitial = null;
        }
    }

    public static void loadBannerAd(Activity activity, boolean mainScreen) {
        // Replaces the previous screen's banner, so refresh and destroy act on the most recently
        // loaded one.
        adView = activity.findViewById(R.id.adView);
        adView.loadAd(request());
    }

    /** Reloads the banner every minute while its screen is in front. */
    public static void scheduleAdRefresh(boolean mainScreen) {
        // Removing first keeps at most one refresh pending when this runs twice.
        handler.removeCallbacks(refresh);
        if (adView != null) {
            handler.postDelayed(refresh, REFRESH_INTERVAL);
        }
    }

    public static void cancelAdRefresh(boolean mainScreen) {
        handler.removeCallbacks(refresh);
    }

    public static void destroyAdView(boolean mainScreen) {
        cancelAdRefresh(mainScreen);
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}

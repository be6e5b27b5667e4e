/*
 * Stand-in for the ads SDK (not served; ads are a service this project does not rebuild): the answer
 * to every load, "no fill".
 */
package com.google.android.gms.ads;

public class LoadAdError {
    /**
     * Carries no code or message, unlike the SDK's LoadAdError.
     */
    public static final LoadAdError NO_FILL = new LoadAdError();
}

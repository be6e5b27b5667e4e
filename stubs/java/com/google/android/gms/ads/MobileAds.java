/*
 * Stand-in for the ads SDK (not served; ads are a service this project does not rebuild): there is
 * nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here; the SDK's initialize starts its ad services.
     */
    public static void initialize(Context context) {
    }
}

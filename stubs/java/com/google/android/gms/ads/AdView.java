/*
 * Stand-in for the ads SDK (not served; ads are a service this project does not rebuild): a banner
 * view that never shows an ad. It keeps the requests it was given and whether destroy() ran.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdView extends View {
    public final List<AdRequest> requests = new ArrayList<>();
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only records the request; the SDK's AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
        requests.add(request);
    }

    public void destroy() {
        destroyed = true;
    }
}

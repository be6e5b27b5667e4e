/*
 * Drives the category screen against StubServer in two cases: stored consent with a working
 * server, and a server that starts closed.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.applicious.worldradiofm.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.talvovan.radio.application.AppState;
import com.talvovan.radio.util.ConsentManager;

import org.junit.Test;

import stubserver.StubServer;

public class CategoryTest extends Harness {

    /**
     * Reads the npa extra of the first request the screen's banner recorded: "0" for personalised
     * ads, "1" otherwise.
     */
    static String npa(CategoryActivity activity) {
        AdView ad = activity.findViewById(R.id.adView);
        return ad.requests.get(0).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    @Test
    public void listsServerCategoriesWithPersonalisedAdsAndTapOpensStations() throws Exception {
        // Stored before the screen opens. acceptConsent also sets AdManager.adsEnabled, so the
        // first banner request asks for personalised ads.
        new ConsentManager(app, false).acceptConsent();
        CategoryActivity activity = open(CategoryActivity.class, null);
        assertEquals("0", npa(activity));
        ListView list = activity.findViewById(R.id.listview);
        until(() -> list.getChildCount() == 2);
        assertEquals("Hip Hop", ((TextView) list.getChildAt(0).findViewById(R.id.rowName)).getText().toString());
        shadowOf(list).performItemClick(0);
        // The tap stores the category in AppState. Its image address is built from the server's
        // folder names, with spaces escaped as %20.
        assertEquals("https://radio-server.example/androidradio/World%20Radio/Hip%20Hop/category.png",
                AppState.category.getImageUrl());
        started(MainActivity.class);
    }

    @Test
    public void withoutServerShowsNoticeAndRetriesUntilLoaded() throws Exception {
        // There is no server and no stored consent, and tearDown reset adsEnabled, so the request
        // carries npa "1".
        server.close();
        CategoryActivity activity = open(CategoryActivity.class, null);
        assertEquals("1", npa(activity));
        until(() -> activity.noInternet.getVisibility() == View.VISIBLE);
        // Six seconds pass with the server still down, and the notice must stay.
        pass(6000);
        assertEquals(View.VISIBLE, activity.noInternet.getVisibility());
        // A new server lets a later retry load the list; 600 ms more lets both the notice and the
        // loader hide.
        server = new StubServer();
        until(() -> activity.listView.getChildCount() == 2);
        pass(600);
        assertEquals(View.GONE, activity.noInternet.getVisibility());
        assertEquals(View.GONE, activity.pbLoader.getVisibility());
    }
}

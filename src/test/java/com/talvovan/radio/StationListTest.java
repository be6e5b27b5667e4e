/*
 * Checks MainActivity's station list through Harness helpers: stations and stationList open it for
 * a category name, tap presses a row, and started checks the activity launched next. The tests
 * cover the rows and the extras PlayerActivity gets, native ads mixed among the rows, the
 * favorites view reloaded by a player result, the menu's launches, and the toolbar's now-playing
 * button, which follows RadioPlayer.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applicious.worldradiofm.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.ConsentManager;
import com.talvovan.radio.util.RadioStation;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class StationListTest extends Harness {

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this works
     * only for rows on screen and throws NullPointerException otherwise.
     */
    static String row(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.listview);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rowName)).getText().toString();
    }

    @Test
    public void showsCategoryStationsAndTapOpensPlayerAtThatStation() throws Exception {
        MainActivity main = stations("Jazz", 3);
        assertEquals("Jazz", main.selectedCategory.getText().toString());
        // Row 2 is the third station, and that index is what PlayerActivity gets as
        // stationSelected, along with the whole station list.
        assertEquals("Smooth Jazz", row(main, 2));
        tap(main, 2);
        Intent intent = started(PlayerActivity.class);
        assertEquals(2, intent.getIntExtra("stationSelected", -1));
        List<RadioStation> sent = (List<RadioStation>) intent.getSerializableExtra("stations");
        // The space in the World Radio folder name must arrive escaped as %20 in the icon URL.
        assertEquals("https://stations.example/androidradio/World%20Radio/Jazz/smooth-jazz.png", sent.get(2).getIcon());
    }

    @Test
    public void spreadsHandedAdsThroughListIgnoresTapsOnThemAndDestroysThemWithScreen() throws Exception {
        // A one-element array, so that the anonymous NativeAd can count its destroy calls through
        // a captured variable.
        int[] destroyed = {0};
        NativeAd ad = new NativeAd() {
            @Override
            public String getHeadline() {
                return "Example ad";
            }

            @Override
            public void destroy() {
                destroyed[0]++;
            }
        };
        // The same ad is handed over twice, so two ad rows appear and destroying the screen must
        // count two destroy calls.
        AdLoader.handOverForTest(ad, ad);
        ActivityController<MainActivity> screen = stationList("Jazz", 4);
        MainActivity main = screen.get();
        assertEquals("Ad: Example ad", row(main, 0));
        // Ad rows take list positions but no station index: row 1 holds the first station, which
        // PlayerActivity must get as index 0, and tapping an ad row starts nothing.
        assertEquals("Blue Note FM", row(main, 1));
        tap(main, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(main, 1);
        assertEquals(0, started(PlayerActivity.class).getIntExtra("stationSelected", -1));
        screen.pause().stop().destroy();
        assertEquals(2, destroyed[0]);
    }

    /**
     * Taps the first station, then answers the player that was started for a result with
     * RESULT_OK, which runs MainActivity's result handling as if the player had closed.
     */
    static void returnFromPlayer(MainActivity main) {
        tap(main, 0);
        Intent player = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(player, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void favoritesViewRefreshesAfterPlayerAndFallsBackToAllWhenEmpty() throws Exception {
        // Favorites are written directly here, so the list can only show changes by reloading
        // after each player result.
        ConsentManager favorites = new ConsentManager(app, true);
        favorites.addFavorite("Blue Note FM");
        MainActivity main = stations("Jazz", 3);
        shadowOf(main).clickMenuItem(R.id.action_fav);
        assertEquals(1, main.listView.getAdapter().getItemCount());
        assertEquals("World Radio - Favorites", main.toolbarTitle.getText().toString());

        favorites.addFavorite("Smooth Jazz");
        returnFromPlayer(main);
        // The favorite added while the player was open shows only because the result reloaded the
        // list.
        assertEquals(2, main.listView.getAdapter().getItemCount());

        favorites.removeFavorite("Blue Note FM");
        favorites.removeFavorite("Smooth Jazz");
        returnFromPlayer(main);
        // With no favorites left, the screen must show the no_favorites_error toast and fall back
        // to all three stations under the plain title.
        assertEquals(app.getString(R.string.no_favorites_error), ShadowToast.getTextOfLatestToast());
        assertEquals(3, main.listView.getAdapter().getItemCount());
        assertEquals("World Radio", main.toolbarTitle.getText().toString());
    }

    @Test
    public void menuOpensCategoriesStoreOrWebPageDeveloperAppsAndAbout() throws Exception {
        MainActivity main = stations("Jazz", 3);
        // Activity checking is still off, so the market link starts even though nothing resolves
        // it.
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.applicious.worldradiofm", shadowOf(app).getNextStartedActivity().getDataString());
        String web = "http://play.google.com/store/apps/details?id=com.applicious.worldradiofm";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checking on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. Only the web URL has a resolver, so the market link now fails and the
        // rate item must fall back to the browser page.
        shadowOf(app).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(false);

        shadowOf(main).clickMenuItem(R.id.action_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Radio+Apps+Example",
                shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_about);
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
        shadowOf(main).clickMenuItem(R.id.action_pick_country);
        started(CategoryActivity.class);
        // Picking a country replaces the list: CategoryActivity starts and MainActivity finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void nowPlayingIconShowsWhilePlayingOpensPlayerAndFollowsEvents() throws Exception {
        MainActivity main = stations("Jazz", 3);
        assertEquals(View.GONE, main.toolbarPlayer.getVisibility());
        // Starting playback alone, without reopening the screen, must show the toolbar's
        // now-playing button.
        RadioPlayer.instance.play(station("Smooth Jazz", STREAM + "smooth-jazz"));
        assertEquals(View.VISIBLE, main.toolbarPlayer.getVisibility());
        click(main.findViewById(R.id.toolbar_player_button));
        RadioStation current = (RadioStation) started(PlayerActivity.class).getSerializableExtra("current");
        assertEquals("Smooth Jazz", current.getName());
        // Playing the station that is already playing stops it, and the button must hide again.
        RadioPlayer.instance.play(current);
        assertFalse(RadioPlayer.instance.isPlaying());
        assertEquals(View.GONE, main.toolbarPlayer.getVisibility());
    }
}

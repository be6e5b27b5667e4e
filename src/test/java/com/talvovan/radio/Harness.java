/*
 * Base for the Robolectric tests. Each test gets a fresh StubServer, four stream addresses the
 * shadow MediaPlayer can prepare, and paused frames. Time moves only through pass, until, click
 * and tap, which idle the main looper in steps and sleep briefly so background downloads and the
 * title thread can answer. start holds back AsyncTask downloads until the screen's first frame;
 * stationList and player build on it to reach a category's station list and a playing station.
 * tearDown clears static state that would otherwise carry into the next test.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.applicious.worldradiofm.R;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.talvovan.radio.application.AppState;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.AdManager;
import com.talvovan.radio.util.RadioCategory;
import com.talvovan.radio.util.RadioStation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against the stand-in server, with the sample streams known to the MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * Each sample stream is this prefix plus one of the ids registered in setUp.
     */
    static final String STREAM = "https://radio-server.example/stream/";
    Application app;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames come only as the tests let time pass, so endless animations end no idle.
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new StubServer();
        // Each MediaInfo gives a one-hour duration and a 300 ms preparation delay, so onPrepared
        // comes only after looper time passes.
        for (String id : new String[]{"beat-fm", "rhyme-radio", "blue-note", "smooth-jazz"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(STREAM + id)),
                    new ShadowMediaPlayer.MediaInfo(3600000, 300));
        }
    }

    @After
    public void tearDown() {
        server.close();
        // Static fields outlive each test's application, so the player and the ad flag are reset
        // for the next test.
        RadioPlayer.instance = null;
        AdManager.adsEnabled = false;
    }

    /** Lets app time pass in small steps, giving background work real time to answer. */
    static void pass(long millis) throws InterruptedException {
        // Works in steps of 100 ms: pass(1000) idles ten steps and sleeps about 50 ms of real time
        // in all. Any value from 1 to 100 still runs one step, and 0 runs none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Lets app time pass until the condition holds, for up to 20 s of real time. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 20_000_000_000 ns is 20 s. Each round lets 100 ms of looper time pass and then sleeps 20
        // ms more.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            pass(100);
            Thread.sleep(20);
        }
        // Checked once more, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen; as on a device, its first frame, and so its menu, comes before a download's answer. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        List<Runnable> downloads = new ArrayList<>();
        // Downloads started while the screen is built are collected here instead of run.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The default executor is restored before the held downloads go to the real thread pool,
        // so later tasks run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        downloads.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        return controller;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    Intent started(Class<? extends Activity> type) {
        // Takes the next started intent off the shadow's queue, so each call consumes one start;
        // it fails if the intent names another activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static RadioStation station(String name, String stream) {
        // Gson reads the single-quoted JSON leniently; file and the icon address stay null.
        return new Gson().fromJson("{'name':'" + name + "','stream':'" + stream + "'}", RadioStation.class);
    }

    /** The station list of a category, as CategoryActivity opens it, once its stations are shown. */
    static MainActivity stations(String category, int rows) throws InterruptedException {
        return stationList(category, rows).get();
    }

    static ActivityController<MainActivity> stationList(String category, int rows) throws InterruptedException {
        // Only the name is set; MainActivity takes the category from AppState when it is built.
        AppState.category = new RadioCategory();
        AppState.category.setName(category);
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        RecyclerView list = controller.get().findViewById(R.id.listview);
        // rows counts every adapter item, native ads included. The extra second lets pending work
        // settle.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        pass(1000);
        return controller;
    }

    static void tap(MainActivity main, int row) {
        // Idling first lets a pending layout place the row, since findViewHolderForAdapterPosition
        // finds only laid-out rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(((RecyclerView) main.findViewById(R.id.listview)).findViewHolderForAdapterPosition(row).itemView);
    }

    /** A tap, then time for the button to take the next one. */
    static void click(View view) {
        // performClick runs the listener at once; the idle after it lets posted work run before
        // the next step.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The player, opened from the category's station list at a station. */
    ActivityController<PlayerActivity> player(String category, int stations, int row) throws InterruptedException {
        // started takes the intent the list tap sent, and start opens PlayerActivity with it, as
        // the real tap would.
        tap(stations(category, stations), row);
        return start(PlayerActivity.class, started(PlayerActivity.class));
    }
}

/*
 * Shows an animated splash with an intro sound, then after a delay moves on to the consent screen,
 * or to the category screen once consent is stored. onCreate checks whether RadioPlayer is already
 * playing. If it is, the sound and image are skipped, only the title is animated, and the wait is
 * 2 seconds; otherwise the background image is loaded and animated, and the wait is 5 seconds. The
 * delayed runnable, onPause and onResume share paused and navigationPending, so a timer that fires
 * while the activity is in the background defers navigation until it resumes.
 */
package com.talvovan.radio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.a.a.a.d_2;

import com.applicious.worldradiofm.R;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.ConsentManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.transition.ActivityTransitions;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.splashImage) ImageView splash;
    private ConsentManager preferences;
    private boolean paused = false;
    private boolean navigationPending = false;

    /**
     * Picks the next screen from the stored consent flag; both targets clear the task, so Back
     * cannot return to the splash.
     */
    private void continueToNext() {
        if (preferences.hasConsent()) {
            openCategoryActivity();
        } else {
            Intent i = new Intent(getApplicationContext(), ConsentActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    /**
     * Both branches build the same runnable, and only the delay differs: 2000 ms when playback is
     * already running, 5000 ms otherwise. The new Handler posts to the looper of the calling
     * thread, here the main thread.
     */
    private void scheduleNavigation(boolean splashAlreadyShown) {
        Handler handler = new Handler();
        Runnable continueToNextPage = splashAlreadyShown
            ? new Runnable() {
                public void run() {
                    // If the timer fires while the activity is paused, navigation is only flagged,
                    // and onResume carries it out.
                    if (!paused) {
                        continueToNext();
                    } else {
                        navigationPending = true;
                    }
                }
            }
            : new Runnable() {
                public void run() {
                    if (!paused) {
                        continueToNext();
                    } else {
                        navigationPending = true;
                    }
                }
            };
        long delayMillis = splashAlreadyShown ? 2000 : 5000;
        handler.postDelayed(continueToNextPage, delayMillis);
    }

    private void openCategoryActivity() {
        // Cleared before leaving, so a later onResume does not navigate a second time.
        navigationPending = false;
        Intent i = new Intent(getApplicationContext(), CategoryActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        ActivityTransitions.applyExitTransition(this);
        finish();
    }

    /**
     * Plays the raw intro_sound resource if the app has one (getIdentifier returns 0 otherwise).
     * The player releases itself when playback completes. Any failure, such as MediaPlayer.create
     * returning null, is ignored.
     */
    private void playIntroSound() {
        try {
            int soundResource = getResources().getIdentifier("intro_sound", "raw", getPackageName());
            if (soundResource != 0) {
                MediaPlayer introMusic = MediaPlayer.create(this, soundResource);
                introMusic.setOnCompletionListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                introMusic.start();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        preferences = new ConsentManager(this, false);
        ActivityTransitions.applyExitTransition(this);

        // Both views start fully transparent, before the d_2 chains below run on them.
        title.setAlpha(0f);
        splash.setAlpha(0f);

        RadioPlayer player = RadioPlayer.instance;
        // A null player instance counts as not playing.
        boolean isPlaying = player != null && player.isPlaying();

        if (!isPlaying) {
            playIntroSound();
            Picasso.get()
                .load(R.drawable.splash_background)
                .centerCrop()
                .fit()
                .noFade()
                .into(splash, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs only once the background bitmap is in the view; if loading fails,
                        // the image and title stay at alpha 0.
                        d_2.h(splash)
                            .e()
                            .s()
                            .d(1000)
                            .u(500)
                            .w(title)
                            .e()
                            .A()
                            .d(500)
                            .t();
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
        } else {
            d_2.h(title)
                .e()
                .A()
                .d(500)
                .z()
                .t();
        }

        // Scheduled right away, whether or not the image load has finished.
        scheduleNavigation(isPlaying);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by the delayed runnable to decide whether to navigate now or defer.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Performs navigation that a timer deferred while the activity was paused.
        if (navigationPending) {
            continueToNext();
        }
    }
}

/*
 * Shows one radio station from a list passed in the launching intent, and lets the user play it,
 * step to the previous or next entry, mark it as a favorite, share it and change the music volume.
 * onCreate reads the list and the index and sets up the toolbar, ads, volume bar and particle
 * effect. onResume starts playback once. The click handlers move stationIndex, call
 * RadioPlayer.instance.play and then refresh the logo, names and favorite icon. Playback state
 * comes back as String events over EventBus, which switch the loading indicator, song line and
 * play/pause icon; every handler shares stations and stationIndex.
 */
package com.talvovan.radio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.a.a.a.d_2;
import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;

import com.applicious.worldradiofm.R;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.AdManager;
import com.talvovan.radio.util.ConsentManager;
import com.talvovan.radio.util.RadioStation;
import com.talvovan.radio.util.VolumeObserver;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.transition.ActivityTransitions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player screen. This activity shows the details of the selected Radio Channel and
 * allows the user to control the player
 */

public class PlayerActivity extends AppCompatActivity {

    /**
     * Views are filled by ButterKnife.bind in onCreate through PlayerActivity_ViewBinding, and
     * PlayerActivity_ViewBinding.unbind sets them back to null.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.logo_container) RelativeLayout container;
    @BindView(R.id.stationLogo) ImageView stationLogo;
    @BindView(R.id.stationName) TextView stationName;
    @BindView(R.id.stationSong) TextView stationSong;
    @BindView(R.id.loadingStation) ProgressBar loading;
    @BindView(R.id.player_buttons) LinearLayout buttons;
    @BindView(R.id.previousTrigger) AppCompatImageButton previous;
    @BindView(R.id.playTrigger) AppCompatImageButton playPause;
    @BindView(R.id.nextTrigger) AppCompatImageButton next;
    @BindView(R.id.volume_seek) AppCompatSeekBar volumeSeekBar;
    @BindView(R.id.volume) LinearLayout volumeContainer;

    /**
     * The stations the arrows step through: either the list from the intent, or a one-item list
     * built from the "current" extra.
     */
    private ArrayList<RadioStation> stations;
    /**
     * Position in stations of the shown station. It starts at -1, is replaced by the
     * "stationSelected" extra in onCreate, and is then moved only by the previous and next
     * handlers.
     */
    private int stationIndex = -1;
    /**
     * Favorites store, opened with true in onCreate; it is queried and changed by station name.
     */
    private ConsentManager favorites;
    private AudioManager audioManager;
    private VolumeObserver volumeObserver;
    public static Runnable runnable;
    public static Handler handler;
    /**
     * Lets onResume start playback only the first time it runs, not on every return to the screen.
     */
    private boolean autoPlayDone = false;
    /**
     * Records which of the spinner and the play button setLoadingState last showed, so repeated
     * events of the same kind change nothing.
     */
    private boolean loadingShown = false;
    /**
     * Options menu saved by onCreateOptionsMenu; updateFavoriteIcon treats item 0 as the favorite
     * toggle.
     */
    private Menu menu;

    /**
     * Hands RESULT_OK back to the caller, runs the return transition and closes; both Back and the
     * toolbar Up button end here.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        ActivityTransitions.applyReturnTransition(this);
        finish();
    }

    /**
     * Sets menu item 0 to favorite_on or favorite_off, depending on whether the current station's
     * name is in favorites. It reads menu, so it first runs from onCreateOptionsMenu and again
     * after each station change or toggle.
     */
    private void updateFavoriteIcon() {
        MenuItem favoriteMenuItem;
        int icon;
        if (favorites.isFavorite(stations.get(stationIndex).getName())) {
            favoriteMenuItem = menu.getItem(0);
            icon = R.drawable.favorite_on;
        } else {
            favoriteMenuItem = menu.getItem(0);
            icon = R.drawable.favorite_off;
        }
        favoriteMenuItem.setIcon(ContextCompat.getDrawable(this, icon));
    }

    /**
     * Rains copies of the given drawable, scaled to 60x60 pixels, over the logo container. The
     * emission line runs from x 0 to the container's width at y -60, one particle height above the
     * top edge, so particles enter from out of view. The container must already be laid out to
     * have a width, which is why this is called from a global layout listener.
     */
    private void showParticles(int drawableResource) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableResource);
        Bitmap particleBitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, false);

        int startXPosition = 0;
        int endXPosition = container.getWidth();

        ConfettiSource emittingArea = new ConfettiSource(startXPosition, -60, endXPosition, -60);

        // Every particle reuses the same scaled bitmap, and the random source is not used.
        ConfettoGenerator particleFactory = random -> new BitmapConfetto(particleBitmap);

        // No initial burst and an emission duration of Long.MAX_VALUE keep particles coming at a
        // steady rate of 3 for as long as the container is shown.
        new ConfettiManager(this, particleFactory, emittingArea, container)
                .setVelocityX(0f, 50f)
                .setVelocityY(100f, 50f)
                .setRotationalVelocity(180f, 90f)
                .setTouchEnabled(false)
                .setNumInitialCount(0)
                .setEmissionDuration(Long.MAX_VALUE)
                .setAccelerationX(20f, -20f)
                .setAccelerationY(5f, 2f)
                .setEmissionRate(3f)
                .animate();
    }

    /**
     * First puts the placeholder into the logo view. Only after that load succeeds does it load
     * the station's icon over it, falling back to the placeholder on error. This way the previous
     * station's logo is replaced before the new icon arrives. It then sets the station name and
     * the song line.
     */
    private void updateStationInfo() {
        Picasso.get()
                .load(R.drawable.album_placeholder)
                .noPlaceholder()
                .centerCrop()
                .fit()
                .into(stationLogo, new Callback() {
                    @Override
                    public void onSuccess() {
                        // stationIndex is read when this callback fires, so if the user has
                        // already skipped again, the newer station's icon is loaded.
                        Picasso.get()
                                .load(stations.get(stationIndex).getIcon())
                                .noPlaceholder()
                                .centerCrop()
                                .fit()
                                .error(R.drawable.album_placeholder)
                                .into(stationLogo);
                    }

                    // A failed placeholder load leaves the current image in place and skips the
                    // icon load.
                    @Override
                    public void onError(Exception e) {
                    }
                });

        stationName.setText(stations.get(stationIndex).getName());
        updateSongText();
    }

    /**
     * Shows the song title of the current playback when there is one and it is non-empty;
     * otherwise it repeats the station name so the scrolling line still has text. getPlayback() is
     * checked for null before songTitle is read.
     */
    private void updateSongText() {
        if (RadioPlayer.getPlayback() != null && RadioPlayer.getPlayback().songTitle != null
                && !RadioPlayer.getPlayback().songTitle.isEmpty()) {
            stationSong.setText(RadioPlayer.getPlayback().songTitle);
        } else {
            stationSong.setText(stations.get(stationIndex).getName());
        }
    }

    /**
     * Swaps the spinner and the play/pause button through the d_2 chain. The early return means a
     * state change runs the chain only once: for example, two LOADING events in a row run it a
     * single time, and loadingShown flips only on an actual change.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading == loadingShown) return;

        if (isLoading) {
            d_2.h(loading)
                    .e()
                    .b(playPause)
                    .f()
                    .d(200)
                    .t();
            loadingShown = true;
        } else {
            d_2.h(loading)
                    .f()
                    .b(playPause)
                    .e()
                    .d(200)
                    .t();
            loadingShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Return to Main when back pressed
        finishWithResult();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Must follow setContentView, because the binding looks each required view up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Setup the custom toolbar
        setSupportActionBar(toolbar);

        // Favorite manager
        favorites = new ConsentManager(this, true);

        // Get the intent
        Intent intent = getIntent();

        // Did the user click on the favorites?
        boolean isFavorite = intent.getBooleanExtra("favorites", false);

        // Get the selected station
        stationIndex = intent.getIntExtra("stationSelected", 0);
        // The list travels as a Serializable extra. If "current" is also present it takes over,
        // and the screen holds only that station while stationIndex keeps the "stationSelected"
        // value (0 by default).
        stations = (ArrayList<RadioStation>) intent.getSerializableExtra("stations");
        RadioStation currentStation = (RadioStation) intent.getSerializableExtra("current");
        if (currentStation != null) {
            stations = new ArrayList<>();
            stations.add(currentStation);
        }

        // Make sure everything went well
        if (stations == null || RadioPlayer.instance == null) {
            // Without a station list or a live player, none of the handlers below can work, so the
            // screen closes at once; the return skips all remaining setup.
            Toast.makeText(getApplicationContext(), getString(R.string.problem_loading), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Make sure scrolling text is scrolling
        stationSong.setSelected(true);

        // Single station?
        if (stations.size() == 1) {
            // No skipping, single station!
            previous.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the arrows' space in the row, so the play button
            // does not shift.
            next.setVisibility(View.INVISIBLE);
        }

        // Interstitial ad
        if (currentStation == null) {
            // The interstitial is offered only when a list was passed in, not when the screen is
            // opened for a single "current" station.
            AdManager.showInterstitialIfReady(this);
        }

        // Banner ad
        AdManager.loadBannerAd(this, false);

        // Setup the custom toolbar
        setSupportActionBar(toolbar);
        // The font is read from assets each time the screen is created.
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.ttf"));
        toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));

        if (currentStation != null) {
            // With neither extra set, the title text is left as it is.
            toolbarTitle.setText(getString(R.string.title_player) + " - " + getString(R.string.now_playing));
        } else if (isFavorite) {
            // Show the title based on the click
            // category that was selected
            toolbarTitle.setText(getString(R.string.title_player) + " - " + getString(R.string.favorites));
        }

        // Set the toolbar background colour
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        }

        // The seek bar maps one-to-one onto STREAM_MUSIC steps: its maximum is the stream's
        // maximum, and its start position is the current level.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            // Volume bar
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            volumeSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                // fromUser is ignored, so setProgress calls made in code, such as the one in
                // onResume, also write the same value back to the stream; flags 0 asks for no
                // system volume UI.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });

            // Volume bar change
            volumeObserver = new VolumeObserver(audioManager, new Handler(), volumeSeekBar);
            // Registered with descendants on Settings.System.CONTENT_URI through the application
            // context, so it outlives the activity unless onDestroy unregisters it.
            this.getApplicationContext().getContentResolver()
                    .registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        } else {
            // Hide the volume bar
            volumeContainer.setVisibility(View.GONE);
        }

        // Particles
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Particle setup waits for the first global layout, when the container has a real
            // width for the emission line.
            final View contentView = getWindow().getDecorView().getRootView();
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Remove listener so we don't get called again
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Show the particles, with a fallback if there is no particle drawable
                    int particleDrawable = getResources().getIdentifier("particle", "drawable", getPackageName());
                    // getIdentifier returns 0 when the app has no drawable named particle, in
                    // which case plain white confetti is used instead.
                    if (particleDrawable != 0) {
                        showParticles(particleDrawable);
                    } else {
                        CommonConfetti.rainingConfetti(container, new int[]{Color.WHITE}).infinite().setAccelerationX(20f, -20f).setAccelerationY(5f, 2f).setEmissionRate(10f).animate();
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored before updateFavoriteIcon, which reads item 0 from it.
        getMenuInflater().inflate(R.menu.player_menu, menu);
        this.menu = menu;
        updateFavoriteIcon();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes false, the same value used with loadBannerAd, scheduleAdRefresh and
        // cancelAdRefresh in this activity.
        AdManager.destroyAdView(false);

        // Release the observer
        if (volumeObserver != null) {
            // volumeObserver stays null when there was no AudioManager or onCreate returned early,
            // so there is nothing to unregister.
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
    }

    /**
     * Receives playback status strings posted on EventBus, on the main thread because it touches
     * views. LOADING shows the spinner, song_update only refreshes the song line, and ERROR and
     * every other string hide the spinner. The icon then shows pause only for
     * PlaybackStatus_PLAYING: LOADING, ERROR or an unknown string all leave the play icon.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String command) {

        switch (command) {
            case "PlaybackStatus_LOADING":
                setLoadingState(true);
                break;

            case "song_update":
                // Update song title
                updateSongText();
                // return rather than break, so a title change does not reset the play/pause icon.
                return;
            case "PlaybackStatus_ERROR":
                setLoadingState(false);
                // Display error
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                break;
            default:
                setLoadingState(false);
                break;
        }

        // Update play button
        playPause.setImageResource(command.equals("PlaybackStatus_PLAYING") ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /**
     * Advances to the next station, wrapping from the last index back to 0; for example, with 5
     * stations index 4 becomes 0. If that station's stream is empty, the old index is restored and
     * nothing happens; it does not skip further to find a playable one.
     */
    @OnClick(R.id.nextTrigger)
    public void onNextClicked() {
        // Store the index before we start
        int storeIndex = stationIndex;

        // Move onto the next station
        stationIndex++;
        if (stationIndex > stations.size() - 1)
            stationIndex = 0;

        // Try to play station
        if (TextUtils.isEmpty(stations.get(stationIndex).getStream())) {
            // Restore and ignore since invalid
            stationIndex = storeIndex;
            return;
        }

        // Play the station
        RadioPlayer.instance.play(stations.get(stationIndex));
        updateStationInfo();
        updateFavoriteIcon();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The Up arrow enabled in onCreate.
            case android.R.id.home:
                finishWithResult();
                return true;

            // Toggles the current station's name in favorites, tells the user which way it went,
            // and redraws the icon.
            case R.id.action_favorite:
                String stationName = stations.get(stationIndex).getName();
                int messageId;
                if (favorites.isFavorite(stationName)) {
                    favorites.removeFavorite(stationName);
                    messageId = R.string.favorites_remove;
                } else {
                    favorites.addFavorite(stationName);
                    messageId = R.string.favorites_add;
                }
                Toast.makeText(this, getString(messageId), Toast.LENGTH_LONG).show();
                updateFavoriteIcon();
                return true;

            case R.id.action_share:
                // Shares the station name and stream URL as plain text through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_text));
                shareIntent.putExtra(Intent.EXTRA_TEXT, stations.get(stationIndex).getName() + "\n"
                        + stations.get(stationIndex).getStream() + "\n\n" + getString(R.string.share_text_2) + " "
                        + getString(R.string.app_name) + " " + getString(R.string.share_text_3));
                startActivity(Intent.createChooser(shareIntent, "Share station"));
                return true;

            // Unknown items are still reported as handled.
            default:
                return true;
        }
    }

    @Override
    protected void onPause() {
        // Refresh is cancelled here and scheduled again in onResume, so it runs only while the
        // screen is in front.
        AdManager.cancelAdRefresh(false);
        super.onPause();
    }

    /**
     * Plays the current station unless its stream is empty, then refreshes the logo and text.
     * onResume also starts playback through here. The favorite icon is not redrawn because the
     * station has not changed.
     */
    @OnClick(R.id.playTrigger)
    public void onPlayClicked() {
        // Play station stream
        if (TextUtils.isEmpty(stations.get(stationIndex).getStream()))
            return;
        RadioPlayer.instance.play(stations.get(stationIndex));
        updateStationInfo();
    }

    /**
     * Mirror of onNextClicked: steps back, wrapping from 0 to the last index (with 5 stations, 0
     * becomes 4), and restores the index if that station has no stream.
     */
    @OnClick(R.id.previousTrigger)
    public void onPreviousClicked() {
        // Store the index before we start
        int storeIndex = stationIndex;

        // Move to previous station
        stationIndex--;
        if (stationIndex < 0)
            stationIndex = stations.size() - 1;

        // Try to play station
        if (TextUtils.isEmpty(stations.get(stationIndex).getStream())) {
            // Restore and ignore since invalid
            stationIndex = storeIndex;
            return;
        }

        // Play the station
        RadioPlayer.instance.play(stations.get(stationIndex));
        updateStationInfo();
        updateFavoriteIcon();
    }

    @Override
    protected void onResume() {
        AdManager.scheduleAdRefresh(false);
        super.onResume();

        // Only start playback automatically once
        if (!autoPlayDone) {
            // Set before the attempt, so a failure is not retried on later resumes.
            autoPlayDone = true;
            // Comparing names avoids restarting a stream that already plays this station. Any
            // exception inside is swallowed, leaving playback unstarted.
            try {
                // Already playing this station?
                if (RadioPlayer.instance.isPlaying()
                        && stations.get(stationIndex).getName().contentEquals(RadioPlayer.getPlayback().station.getName())) {
                    // This station is already playing
                    updateStationInfo();
                    playPause.setImageResource(R.drawable.ic_pause);
                } else {
                    // Otherwise start playing it
                    onPlayClicked();
                }
            } catch (Exception ignored) {
            }
        }
        // Update volume seek bar
        if (audioManager != null && volumeSeekBar != null) {
            // Resyncs the bar with the stream volume, which may have changed while the screen was
            // hidden.
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means status events reach this screen only
        // while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}

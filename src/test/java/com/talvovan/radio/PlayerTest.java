/*
 * Drives PlayerActivity through Harness in three cases. The first covers playback with song titles
 * and next and previous. The second covers reopening, pausing and a stream error. The third covers
 * favorites, share, volume, the confetti view, banner refresh and back. The play button's state is
 * read from the resource its drawable was created from.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.applicious.worldradiofm.R;
import com.github.jinatonic.confetti.ConfettiView;
import com.google.android.gms.ads.AdView;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.ConsentManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class PlayerTest extends Harness {

    /**
     * Returns the drawable's source resource; the tests expect ic_pause while a station plays and
     * ic_play otherwise.
     */
    static int button(PlayerActivity player) {
        return shadowOf(player.playPause.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsChosenStationWithSongTitleAndMovesRoundSkippingEmptyStreams() throws Exception {
        // Row 2 of the three Jazz rows is Smooth Jazz; waiting for ic_pause covers the 300 ms
        // preparation delay from setUp.
        PlayerActivity player = player("Jazz", 3, 2).get();
        until(() -> button(player) == R.drawable.ic_pause);
        assertEquals("Smooth Jazz", RadioPlayer.instance.station.getName());
        // The title comes from the title thread reading the server's metadata over real time,
        // which until gives it.
        until(() -> player.stationSong.getText().toString().equals("Sax Example - Slow Rain"));

        click(player.next);
        assertEquals("Blue Note FM", player.stationName.getText().toString());
        assertEquals("Blue Note FM", RadioPlayer.instance.station.getName());
        // A second next keeps Blue Note FM, and previous returns to Smooth Jazz, both on the
        // screen and in the player.
        click(player.next);
        assertEquals("Blue Note FM", RadioPlayer.instance.station.getName());
        click(player.previous);
        assertEquals("Smooth Jazz", player.stationName.getText().toString());
        assertEquals("Smooth Jazz", RadioPlayer.instance.station.getName());
    }

    @Test
    public void keepsPlayingStationOnReopenPausesAndShowsStreamErrors() throws Exception {
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3600000, 300);
        // Re-registering blue-note replaces setUp's entry with one that raises an error 1000 ms
        // into playback.
        failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(STREAM + "blue-note")), failing);
        PlayerActivity player = player("Jazz", 3, 0).get();
        until(() -> button(player) == R.drawable.ic_pause);
        // Opened with the playing station as its current extra, the new screen shows pause and
        // leaves playback running rather than restarting it.
        PlayerActivity reopened = open(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("current", RadioPlayer.instance.station));
        assertEquals(R.drawable.ic_pause, button(reopened));
        assertTrue(RadioPlayer.instance.isPlaying());

        // The first tap stops playback. The second starts it again long enough for the scheduled
        // error to turn the button back to play, with the no_stream toast.
        click(player.playPause);
        assertFalse(RadioPlayer.instance.isPlaying());
        assertEquals(R.drawable.ic_play, button(player));
        click(player.playPause);
        until(() -> button(player) == R.drawable.ic_pause);
        until(() -> button(player) == R.drawable.ic_play);
        assertEquals(app.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
        assertFalse(RadioPlayer.instance.isPlaying());
    }

    @Test
    public void favoriteShareVolumeParticlesAdsAndBack() throws Exception {
        ActivityController<PlayerActivity> controller = player("Jazz", 3, 2);
        PlayerActivity player = controller.get();
        // Toggling favorite twice checks the toast, the menu icon and the stored set; a
        // ConsentManager built with true reads the favorites at once.
        shadowOf(player).clickMenuItem(R.id.action_favorite);
        assertEquals(app.getString(R.string.favorites_add), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite_on, shadowOf(player.toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId());
        assertTrue(new ConsentManager(app, true).isFavorite("Smooth Jazz"));
        shadowOf(player).clickMenuItem(R.id.action_favorite);
        assertEquals(app.getString(R.string.favorites_remove), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite_off, shadowOf(player.toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId());

        shadowOf(player).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the name, the stream address and a closing line, read from the
        // chooser's inner intent.
        assertEquals("Smooth Jazz\n" + STREAM + "smooth-jazz\n\nShared from World Radio for Android",
                share.getStringExtra(Intent.EXTRA_TEXT));

        AudioManager audio = app.getSystemService(AudioManager.class);
        // After volume 3 is set, a change notice on Settings.System must bring the bar to 3, as
        // VolumeObserver does. Moving the bar to 5 must then set the stream volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, player.volumeSeekBar.getProgress());
        player.volumeSeekBar.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The confetti view is expected as the container's last child, drawn above the rest.
        assertTrue(player.container.getChildAt(player.container.getChildCount() - 1) instanceof ConfettiView);

        AdView banner = player.findViewById(R.id.adView);
        assertEquals(1, banner.requests.size());
        // 61 s passes the 60 s REFRESH_INTERVAL once, so exactly one reload is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, banner.requests.size());
        controller.pause();
        // After pause the same wait adds nothing, as the refresh is cancelled while the screen is
        // in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, banner.requests.size());
        controller.resume();
        // Back must set RESULT_OK, and destroying the screen must destroy its banner.
        player.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
    }
}

/*
 * Keeps one app-wide MediaPlayer and the station it plays, so playback outlives the screens that
 * start it. initialize must run before getPlayer or getPlayback, which both return the shared
 * instance. play connects lazily, starts asynchronous preparation and starts a background thread
 * that reads song titles. Listeners learn of every change only through EventBus posts: LOADING
 * from play, PLAYING from onPrepared, and PAUSED or ERROR from stop. station and songTitle are
 * volatile because the title thread reads and writes them alongside the main thread.
 */
package com.talvovan.radio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.talvovan.radio.util.RadioStation;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one player that every screen shares. It streams a station with MediaPlayer and posts each
 * change of state on the EventBus as a "PlaybackStatus_" String, and "song_update" when the stream's
 * ICY metadata names a new song. Playback goes on after the screens close.
 */
public class RadioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Captures the text between StreamTitle=' and the next ';. It is non-greedy, so a later field
     * in the same block is not swallowed.
     */
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    /**
     * Set only by initialize, so getPlayer and getPlayback return null until it runs.
     */
    public static RadioPlayer instance;

    /** The station playing or loading, null when stopped. */
    public volatile RadioStation station;
    /**
     * The latest title parsed from the stream; null after play or stop until a metadata block
     * names one.
     */
    public volatile String songTitle;
    private final Context context;
    /**
     * Created lazily by connect and released by disconnect. Between stations it is reset, not
     * released, so one instance serves every play.
     */
    private MediaPlayer mediaPlayer;

    private RadioPlayer(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        instance = new RadioPlayer(context);
    }

    public static RadioPlayer getPlayer() {
        return instance;
    }

    public static RadioPlayer getPlayback() {
        return instance;
    }

    /**
     * A station counts as playing from the moment play stores it, while still loading, until stop
     * or an error clears it.
     */
    public boolean isPlaying() {
        return station != null;
    }

    /** Readies the MediaPlayer. */
    public void connect() {
        // Repeated calls keep the existing player, so connect can be called any number of times.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
    }

    /** Releases the MediaPlayer unless a station plays. */
    public void disconnect() {
        // Leaves the player alive while a station loads or plays, so a closing screen never cuts
        // the stream.
        if (!isPlaying() && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Stops the station if it is the one playing, else plays it in place of the one playing. */
    public void play(RadioStation radioStation) {
        // Names are compared before stop clears station. For example, tapping the playing station
        // again gives same true, so it is stopped with PAUSED and not restarted; a different name
        // is stopped and then replaced.
        boolean same = isPlaying() && station.getName().contentEquals(radioStation.getName());
        if (isPlaying()) {
            stop("PlaybackStatus_PAUSED");
        }
        if (same) {
            return;
        }
        station = radioStation;
        // Cleared so the old station's title never shows under the new one before its metadata
        // arrives.
        songTitle = null;
        EventBus.getDefault().post("PlaybackStatus_LOADING");
        connect();
        try {
            // reset in stop returns the MediaPlayer to its idle state, which setDataSource
            // requires.
            mediaPlayer.setDataSource(context, Uri.parse(radioStation.getStream()));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad address or stream is reported as ERROR, and the title thread is never started.
            stop("PlaybackStatus_ERROR");
            return;
        }
        // The thread gets this station object so it can tell when play or stop has moved on, and
        // then quit.
        new Thread(() -> readSongTitles(radioStation)).start();
    }

    /**
     * Clears station first so the title thread's loop ends after its current block; reset keeps
     * the MediaPlayer for reuse.
     */
    private void stop(String status) {
        station = null;
        songTitle = null;
        mediaPlayer.reset();
        EventBus.getDefault().post(status);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs when prepareAsync finishes; only now does audio actually start.
        mp.start();
        EventBus.getDefault().post("PlaybackStatus_PLAYING");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop("PlaybackStatus_ERROR");
        // Returning true marks the error as handled, so MediaPlayer does not also report
        // completion.
        return true;
    }

    /**
     * Reads the stream's metadata blocks, each after icy-metaint bytes of audio, while the station
     * plays.
     */
    private void readSongTitles(RadioStation playing) {
        try {
            URLConnection connection = new URL(playing.getStream()).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            // A missing header makes parseInt throw, which the catch below takes, so the thread
            // ends without titles. For example, icy-metaint 16000 means 16000 audio bytes precede
            // each metadata block.
            int metaInt = Integer.parseInt(connection.getHeaderField("icy-metaint"));
            try (DataInputStream in = new DataInputStream(connection.getInputStream())) {
                byte[] audio = new byte[metaInt];
                // Identity comparison: a stop or a new play, even of an equal station, ends the
                // loop after the current block.
                while (station == playing) {
                    in.readFully(audio);
                    // The length byte counts 16-byte units: a byte of 2 means 32 bytes of
                    // metadata, and 0 means an empty block that matches nothing.
                    byte[] metadata = new byte[in.readUnsignedByte() * 16];
                    in.readFully(metadata);
                    Matcher matcher = STREAM_TITLE.matcher(new String(metadata, StandardCharsets.UTF_8));
                    // station is checked again because a stop may come during the blocking read.
                    // Only a changed title is posted.
                    if (matcher.find() && !matcher.group(1).equals(songTitle) && station == playing) {
                        songTitle = matcher.group(1);
                        EventBus.getDefault().post("song_update");
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // A stream without metadata leaves the title to the station's name.
        }
    }
}

/*
 * Reacts to any change notice it is registered for by copying STREAM_MUSIC's current volume into
 * the seek bar, delivered on the given handler.
 */
package com.talvovan.radio.util;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Moves the volume bar to the music stream's volume whenever the system settings change.
 */
public class VolumeObserver extends ContentObserver {
    private final AudioManager audioManager;
    private final AppCompatSeekBar seekBar;

    public VolumeObserver(AudioManager audioManager, Handler handler, AppCompatSeekBar seekBar) {
        super(handler);
        this.audioManager = audioManager;
        this.seekBar = seekBar;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Progress is the raw volume index, so the bar's maximum must equal the stream's maximum
        // for the whole range to show.
        seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

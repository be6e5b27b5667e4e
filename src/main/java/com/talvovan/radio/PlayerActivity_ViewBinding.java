/*
 * Connects PlayerActivity's annotated fields to views in an inflated layout, and wires its three
 * transport buttons to their click handlers; ButterKnife.bind in onCreate creates it. The
 * constructor looks up each id in source and casts it to the field's type. It also keeps the three
 * button views, so that unbind can later detach their listeners. unbind clears every field the
 * constructor set and those listeners, and relies on the stored buttons, so it must run only once
 * after construction.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applicious.worldradiofm.R;

public class PlayerActivity_ViewBinding implements Unbinder {
    private PlayerActivity target;
    private View previousView;
    private View playView;
    private View nextView;

    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the given description if the id is missing or the view
        // has another type, so layout mismatches show up at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.logo_container, "field 'container'", RelativeLayout.class);
        target.stationLogo = Utils.findRequiredViewAsType(source, R.id.stationLogo, "field 'stationLogo'", ImageView.class);
        target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
        target.stationSong = Utils.findRequiredViewAsType(source, R.id.stationSong, "field 'stationSong'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loadingStation, "field 'loading'", ProgressBar.class);
        target.buttons = Utils.findRequiredViewAsType(source, R.id.player_buttons, "field 'buttons'", LinearLayout.class);
        // Each button is looked up once as a plain View, cast for the activity field, and kept in
        // previousView, playView or nextView for unbind.
        View view = Utils.findRequiredView(source, R.id.previousTrigger, "field 'previous' and method 'onPreviousClicked'");
        target.previous = Utils.castView(view, R.id.previousTrigger, "field 'previous'", AppCompatImageButton.class);
        previousView = view;
        // DebouncingOnClickListener drops a click that comes before the previous one has been
        // handled, so a fast double tap steps only one station.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousClicked();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.playTrigger, "field 'playPause' and method 'onPlayClicked'");
        target.playPause = Utils.castView(view2, R.id.playTrigger, "field 'playPause'", AppCompatImageButton.class);
        playView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayClicked();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.nextTrigger, "field 'next' and method 'onNextClicked'");
        target.next = Utils.castView(view3, R.id.nextTrigger, "field 'next'", AppCompatImageButton.class);
        nextView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
        target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seek, "field 'volumeSeekBar'", AppCompatSeekBar.class);
        target.volumeContainer = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volumeContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Listeners are removed through the stored button views, because the activity's button
        // fields are set to null first.
        PlayerActivity target = this.target;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.container = null;
        target.stationLogo = null;
        target.stationName = null;
        target.stationSong = null;
        target.loading = null;
        target.buttons = null;
        target.previous = null;
        target.playPause = null;
        target.next = null;
        target.volumeSeekBar = null;
        target.volumeContainer = null;

        previousView.setOnClickListener(null);
        previousView = null;
        playView.setOnClickListener(null);
        playView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}

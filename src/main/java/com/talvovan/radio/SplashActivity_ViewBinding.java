/*
 * Fills SplashActivity's title and splash image fields from the inflated layout, failing if either
 * id is missing or has the wrong view type; unbind sets both fields back to null.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applicious.worldradiofm.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.splash = Utils.findRequiredViewAsType(source, R.id.splashImage, "field 'splash'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;

        target.title = null;
        target.splash = null;
    }
}

/*
 * Builds an attribute set that gives a Dark overlay through materialThemeOverlay and a Light theme
 * through android:theme. It checks the Context that a_2.c returns for that set, for a Context that
 * the call returned before, and for an empty set.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.applicious.worldradiofm.R;
import com.google.android.material.theme.a.a_2;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThemeOverlayTest extends Harness {

    @Test
    public void wrapsInViewsOverlayWithItsOwnThemeOverItOnlyOnce() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light")
                .build();
        Context wrapped = a_2.c(app, attrs, 0, 0);
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        TypedValue foreground = new TypedValue();
        wrapped.getTheme().resolveAttribute(android.R.attr.colorForeground, foreground, true);
        // The test expects colorForeground to resolve to the light material foreground, which the
        // Light theme given as android:theme supplies, not the Dark overlay.
        assertEquals(app.getColor(R.color.foreground_material_light), foreground.data);

        // Passing the returned Context back in must yield the same object, with no second
        // wrapping.
        assertSame(wrapped, a_2.c(wrapped, attrs, 0, 0));
        // For an empty attribute set, the test expects the application Context itself back.
        assertSame(app, a_2.c(app, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}

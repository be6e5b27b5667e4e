/*
 * Checks the animations that screens pass to overridePendingTransition when they open, close and
 * replace one another. They are read back from ShadowActivity, which keeps only the latest pair.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.applicious.worldradiofm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class TransitionsTest extends Harness {

    static void assertTransition(Activity activity, int enter, int exit) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(exit, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void opensClosesAndReplacesScreensWithTheirAnimations() throws Exception {
        InfoActivity about = open(InfoActivity.class, null);
        assertTransition(about, R.anim.slide_in_right, R.anim.slide_out_left);
        // Going back must record the reverse slide, overwriting the pair that was stored on
        // opening.
        about.onBackPressed();
        assertTransition(about, R.anim.slide_in_left, R.anim.slide_out_right);

        ConsentActivity consent = open(ConsentActivity.class, null);
        // Accepting consent replaces the screen with a fade.
        click(consent.consent);
        assertTransition(consent, R.anim.fade_in, R.anim.fade_out);
    }
}

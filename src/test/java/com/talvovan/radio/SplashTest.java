/*
 * Drives SplashActivity under Robolectric by letting app time pass with pass and reading the next
 * started activity from the application shadow. With nothing playing, the splash holds for five
 * seconds and then opens ConsentActivity, or CategoryActivity once consent is stored. While
 * RadioPlayer plays, it hides the splash image, moves on after two seconds, and holds that move
 * while the screen is paused.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.ConsentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends Harness {

    @Test
    public void showsSplashThenOpensConsentOrStoredCategoriesAfterFiveSeconds() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        // 4.9 s is just short of the five-second mark, so nothing may have started yet and both
        // the image and the title must still be fully opaque.
        pass(4900);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1f, splash.splash.getAlpha(), 0f);
        assertEquals(1f, splash.title.getAlpha(), 0f);
        // 200 ms more makes 5.1 s in total, which is past the mark.
        pass(200);
        started(ConsentActivity.class);
        assertTrue(splash.isFinishing());

        // Stores consent, so the second splash must skip ConsentActivity.
        new ConsentManager(app, false).acceptConsent();
        open(SplashActivity.class, null);
        pass(5100);
        started(CategoryActivity.class);
    }

    @Test
    public void whilePlayingMovesOnAfterTwoSecondsWithoutImageAndWaitsForResume() throws Exception {
        RadioPlayer.initialize(app);
        RadioPlayer.instance.play(station("Beat FM", STREAM + "beat-fm"));
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        pass(1900);
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause();
        // 2.1 s in total is past the two-second mark, but the screen is paused, so nothing may
        // start until resume.
        pass(200);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0f, controller.get().splash.getAlpha(), 0f);
        assertEquals(1f, controller.get().title.getAlpha(), 0f);
        controller.resume();
        started(ConsentActivity.class);
    }
}

/*
 * Checks the about screen: its icon animation, the contact and privacy buttons, and up navigation.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.applicious.worldradiofm.R;

import org.junit.Test;

public class AboutTest extends Harness {

    @Test
    public void iconTurnsContactAndPrivacyOpenMailAndPolicyAndUpCloses() throws Exception {
        InfoActivity about = open(InfoActivity.class, null);
        // One second of main-looper time lets the icon's rotation animation move off zero.
        pass(1000);
        assertNotEquals(0f, about.icon.getRotation(), 0f);

        click(about.findViewById(R.id.button_contact));
        // The contact button starts a chooser whose inner intent is a message/rfc822 mail to a
        // single address.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"contact@radio-apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        click(about.findViewById(R.id.button_privacy));
        // The privacy button starts an activity whose data is the policy address.
        assertEquals("https://apps-privacy.example/home", shadowOf(app).getNextStartedActivity().getDataString());

        about.onSupportNavigateUp();
        assertTrue(about.isFinishing());
        // slide_out_right is TransitionAnimRes.RETURN_EXIT, the exit animation for going back.
        assertEquals(R.anim.slide_out_right, shadowOf(about).getPendingTransitionExitAnimationResourceId());
    }
}

/*
 * Checks the consent screen's policy link, and that accepting stores consent, opens the categories
 * and finishes the screen.
 */
package com.talvovan.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.applicious.worldradiofm.R;
import com.talvovan.radio.util.ConsentManager;

import org.junit.Test;

public class ConsentTest extends Harness {

    @Test
    public void showsPolicyLinkAndAcceptingStoresConsentAndOpensCategories() {
        ConsentActivity consent = open(ConsentActivity.class, null);
        TextView text = consent.findViewById(R.id.textLink);
        assertEquals(app.getString(R.string.consent_text) + " privacy policy", text.getText().toString());
        // The link is a URLSpan over the text, read back from the Spanned.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://apps-privacy.example/home", links[0].getURL());

        click(consent.consent);
        // A fresh ConsentManager reads the preferences, proving consent was written to them and
        // not only held in memory.
        assertTrue(new ConsentManager(app, false).hasConsent());
        started(CategoryActivity.class);
        assertTrue(consent.isFinishing());
    }
}

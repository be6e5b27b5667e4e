/*
 * Binds ConsentActivity's button and link text and routes button clicks to onClicked through a
 * debouncing listener. The button view is kept in a field only so that unbind can detach its
 * listener; a second unbind throws.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applicious.worldradiofm.R;

public class ConsentActivity_ViewBinding implements Unbinder {
   private ConsentActivity target;
   private View viewConsentButton;

   public ConsentActivity_ViewBinding(final ConsentActivity target, View source) {
      this.target = target;
      View view = Utils.findRequiredView(source, R.id.consentButton, "field 'consent' and method 'onClicked'");
      target.consent = Utils.castView(view, R.id.consentButton, "field 'consent'", Button.class);
      this.viewConsentButton = view;
      // The debouncing listener filters rapid repeat clicks, so a double tap records consent and
      // navigates only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClicked();
         }
      });
      target.tLink = Utils.findRequiredViewAsType(source, R.id.textLink, "field 'tLink'", TextView.class);
   }

   public void unbind() {
      ConsentActivity target = this.target;
      if (target != null) {
         this.target = null;
         target.consent = null;
         target.tLink = null;
         // Detaching the listener drops its reference to the activity held by the anonymous class.
         this.viewConsentButton.setOnClickListener(null);
         this.viewConsentButton = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}

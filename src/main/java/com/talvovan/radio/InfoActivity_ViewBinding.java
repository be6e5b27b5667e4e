/*
 * Binds InfoActivity's toolbar, title and icon fields and attaches debouncing click listeners that
 * call onContactClicked and onPrivacyClicked. The two buttons are not activity fields; this
 * binding keeps them only so that unbind can detach their listeners. unbind nulls the activity's
 * fields, removes both listeners and throws if called a second time.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applicious.worldradiofm.R;

public class InfoActivity_ViewBinding implements Unbinder {
   private InfoActivity target;
   private View viewContactButton;
   private View viewPrivacyButton;

   public InfoActivity_ViewBinding(final InfoActivity target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
      target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
      // The button is looked up only as a View, since the activity has no field for it, just a
      // click method.
      View view = Utils.findRequiredView(source, R.id.button_contact, "method 'onContactClicked'");
      this.viewContactButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onContactClicked();
         }
      });
      // view is reused for the second button; the first one is already saved in viewContactButton
      // for unbind.
      view = Utils.findRequiredView(source, R.id.button_privacy, "method 'onPrivacyClicked'");
      this.viewPrivacyButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onPrivacyClicked();
         }
      });
   }

   public void unbind() {
      InfoActivity target = this.target;
      if (target != null) {
         this.target = null;
         target.toolbar = null;
         target.toolbarTitle = null;
         target.icon = null;
         // Removing the listeners releases the anonymous classes' references to the activity.
         this.viewContactButton.setOnClickListener(null);
         this.viewContactButton = null;
         this.viewPrivacyButton.setOnClickListener(null);
         this.viewPrivacyButton = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}

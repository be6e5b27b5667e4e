/*
 * Looks up CategoryActivity's seven view fields by id in the given root view and clears them again
 * on unbind. Each lookup fails with an error naming the field if the id is missing or the view has
 * a different type. unbind may run only once; a second call throws IllegalStateException.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applicious.worldradiofm.R;
import com.google.android.gms.ads.AdView;

public class CategoryActivity_ViewBinding implements Unbinder {
   private CategoryActivity target;

   /**
    * source is the activity's root view, so every id must be present in the activity_category
    * layout.
    */
   public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
      target.toolbarPlayer = Utils.findRequiredViewAsType(source, R.id.toolbar_player, "field 'toolbarPlayer'", ImageView.class);
      target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
      target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
      target.noInternet = Utils.findRequiredViewAsType(source, R.id.textViewNoInternet, "field 'noInternet'", TextView.class);
      target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
   }

   public void unbind() {
      CategoryActivity target = this.target;
      if (target != null) {
         // Nulling target before clearing the fields is what makes a second unbind call reach the
         // exception.
         this.target = null;
         target.toolbar = null;
         target.toolbarTitle = null;
         target.toolbarPlayer = null;
         target.listView = null;
         target.pbLoader = null;
         target.noInternet = null;
         target.mAdView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}

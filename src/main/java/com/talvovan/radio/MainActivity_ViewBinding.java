/*
 * Connects MainActivity's annotated fields to the views in its layout. The constructor looks up
 * each required view by id, stores it in the matching field, and attaches a debounced click
 * listener that calls onPlayerClicked. unbind reverses this by clearing every field and the
 * listener, and it can run only once per binding.
 */
package com.talvovan.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applicious.worldradiofm.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  private View toolbarPlayerButton;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarPlayer = Utils.findRequiredViewAsType(source, R.id.toolbar_player, "field 'toolbarPlayer'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.textViewNoInternet, "field 'noInternet'", TextView.class);
    target.selectedCategoryImage = Utils.findRequiredViewAsType(source, R.id.imageViewSelectedCategory, "field 'selectedCategoryImage'", ImageView.class);
    target.selectedCategory = Utils.findRequiredViewAsType(source, R.id.textViewSelectedCategory, "field 'selectedCategory'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_player_button, "method 'onPlayerClicked'");
    // Kept so unbind can remove the click listener.
    toolbarPlayerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.activity;
    // A second call finds activity already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarPlayer = null;
    target.listView = null;
    target.pbLoader = null;
    target.noInternet = null;
    target.selectedCategoryImage = null;
    target.selectedCategory = null;

    toolbarPlayerButton.setOnClickListener(null);
    toolbarPlayerButton = null;
  }
}

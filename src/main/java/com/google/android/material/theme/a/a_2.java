/*
 * Wraps a view's context in a ContextThemeWrapper built from the style named by the
 * materialThemeOverlay attribute, read from the view's attributes, default style attribute and
 * default style. c resolves the overlay id first and returns the context unchanged when it is 0 or
 * already applied. Otherwise it re-applies the view's own theme attribute on top of the overlay,
 * so an explicit theme still wins.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a_2 {
   private static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
   private static final int[] MATERIAL_THEME_OVERLAY_ATTRS = new int[]{R.attr.materialThemeOverlay};

   /**
    * Indices 0 and 1 follow the order of THEME_ATTRS. The view's android:theme wins, then the second
    * attribute, else 0.
    */
   private static int obtainThemeId(Context context, AttributeSet attrs) {
      TypedArray array = context.obtainStyledAttributes(attrs, THEME_ATTRS);
      int themeId = array.getResourceId(0, 0);
      int fallbackThemeId = array.getResourceId(1, 0);
      array.recycle();
      if (themeId != 0) {
         fallbackThemeId = themeId;
      }

      return fallbackThemeId;
   }

   private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray array = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
      int styleId = array.getResourceId(0, 0);
      array.recycle();
      return styleId;
   }

   public static Context c(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      int overlayId = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
      boolean alreadyApplied;
      // Comparing with the wrapper's theme id stops a context that already carries this overlay
      // from being wrapped again when c runs on its own result.
      if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayId) {
         alreadyApplied = true;
      } else {
         alreadyApplied = false;
      }

      if (overlayId != 0 && !alreadyApplied) {
         ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayId);
         int themeId = obtainThemeId(context, attrs);
         if (themeId != 0) {
            // force=true lets the view's theme replace values the overlay already set on the
            // wrapper's theme.
            wrapper.getTheme().applyStyle(themeId, true);
         }

         context = wrapper;
      }

      return context;
   }
}

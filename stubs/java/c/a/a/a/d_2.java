/*
 * Stand-in for a view-animation library that no registry serves (package c.a.a.a), written from the
 * app's calls alone: see a_2.
 */
package c.a.a.a;

import android.view.View;

public class d_2 {

    /** Starts building an animation of the view. */
    public static a_2 h(View view) {
        return new a_2(view, new a_2.Step(null));
    }
}

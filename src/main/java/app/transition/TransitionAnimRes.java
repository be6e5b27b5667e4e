/*
 * Names the slide and fade animation pairs used when a screen opens, is left or is gone back from,
 * so every screen uses the same pairs.
 */
package app.transition;

import com.applicious.worldradiofm.R;

/**
 * The anim resources of each transition: the first of a pair moves the incoming screen, the second
 * the outgoing one.
 */
public class TransitionAnimRes {
    public static final int ENTER_ENTER = R.anim.slide_in_right;
    public static final int ENTER_EXIT = R.anim.slide_out_left;
    public static final int EXIT_ENTER = R.anim.fade_in;
    public static final int EXIT_EXIT = R.anim.fade_out;
    public static final int RETURN_ENTER = R.anim.slide_in_left;
    public static final int RETURN_EXIT = R.anim.slide_out_right;
}

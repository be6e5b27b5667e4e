/*
 * Chooses which of three TransitionAnimRes enter/exit pairs Android animates for the next activity
 * switch.
 */
package app.transition;

import android.app.Activity;
import android.content.Context;

public class ActivityTransitions {


    /**
     * Context must be an Activity or the cast throws; call right after startActivity or finish.
     */
    public static void applyEnterTransition(Context context) {
        ((Activity) context).overridePendingTransition(
                TransitionAnimRes.ENTER_ENTER, TransitionAnimRes.ENTER_EXIT);
    }

    public static void applyExitTransition(Context context) {
        ((Activity) context).overridePendingTransition(
                TransitionAnimRes.EXIT_ENTER, TransitionAnimRes.EXIT_EXIT);
    }


    /**
     * First resource animates the incoming activity, second the outgoing one.
     */
    public static void applyReturnTransition(Context context) {
        ((Activity) context).overridePendingTransition(
                TransitionAnimRes.RETURN_ENTER, TransitionAnimRes.RETURN_EXIT);

    }

}

/*
 * Stand-in for a view-animation library that no registry serves (package c.a.a.a), written from the
 * app's calls alone, on android.animation so that the end states hold.
 *
 * A builder holds the effects of one view. b(View) adds another view whose own effects run at the
 * same time; w(View) one whose effects start when this step ends. d, u, o and z set the duration,
 * start delay, repeat count (-1 for ever) and pace of the builder's step. e() fades in (alpha 0 to 1),
 * f() fades out (1 to 0). The effects the callers don't explain are plain ones: s() grows the view
 * to full size, A() slides it 100 px up into place, z() decelerates, v() turns it once round.
 */
package c.a.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final View view;
    private final Step step;

    a_2(View view, Step step) {
        this.view = view;
        this.step = step;
    }

    private a_2 animate(String property, float from, float to) {
        step.animators.add(ObjectAnimator.ofFloat(view, property, from, to));
        return this;
    }

    public a_2 e() {
        return animate("alpha", 0f, 1f);
    }

    public a_2 f() {
        return animate("alpha", 1f, 0f);
    }

    public a_2 s() {
        animate("scaleX", 0f, 1f);
        return animate("scaleY", 0f, 1f);
    }

    public a_2 A() {
        return animate("translationY", 100f, 0f);
    }

    public a_2 v() {
        return animate("rotation", 0f, 360f);
    }

    public a_2 z() {
        step.set.setInterpolator(new DecelerateInterpolator());
        return this;
    }

    public a_2 d(long duration) {
        step.set.setDuration(duration);
        return this;
    }

    public a_2 u(long delay) {
        step.set.setStartDelay(delay);
        return this;
    }

    public a_2 o(int repeatCount) {
        step.repeatCount = repeatCount;
        return this;
    }

    public a_2 k(c_2 listener) {
        step.listener = listener;
        return this;
    }

    public a_2 b(View other) {
        return new a_2(other, step);
    }

    public a_2 w(View other) {
        step.next = new Step(step);
        return new a_2(other, step.next);
    }

    /** Starts the first step; each following step starts when the one before it ends. */
    public void t() {
        Step first = step;
        while (first.previous != null) {
            first = first.previous;
        }
        first.start();
    }

    static class Step extends AnimatorListenerAdapter {
        final AnimatorSet set = new AnimatorSet();
        final List<Animator> animators = new ArrayList<>();
        final Step previous;
        Step next;
        int repeatCount;
        c_2 listener;

        Step(Step previous) {
            this.previous = previous;
        }

        void start() {
            for (Animator animator : animators) {
                ((ObjectAnimator) animator).setRepeatCount(repeatCount);
            }
            set.playTogether(animators);
            set.addListener(this);
            set.start();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (next != null) {
                next.start();
                return;
            }
            for (Step s = this; s != null; s = s.previous) {
                if (s.listener != null) {
                    s.listener.a();
                }
            }
        }
    }
}

/*
 * Animator listener whose role is fixed by the constructor used. Kind 0 belongs to a floating
 * action button transformation. Kind 1 drives state in an l_2 object: a cancel is remembered so
 * the following end callback is skipped, while a normal end reads the animator's final value to
 * set A and related state.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.l_2;

public final class ViewAnimatorListener extends AnimatorListenerAdapter{
    public final int kind;
    public boolean cancelled;
    public final Object owner;

    public ViewAnimatorListener(FabTransformation fabTransformation, boolean cancelled, ApiResponseHandler owner) {
        kind = 0;
        this.cancelled = cancelled;
        this.owner = owner;
    }

    public ViewAnimatorListener(l_2 savedState){
        this.kind = 1;
        this.owner = savedState;
        this.cancelled = false;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                throw null;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.kind) {
            case 1:
                this.cancelled = true;
                return;
            // Kind 0 ignores cancellation here.
            default:
                super.onAnimationCancel(animation);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                throw null;
            default:
                // An end callback follows a cancel on Android; the flag skips that one end and
                // resets so the next run is handled.
                if (this.cancelled) {
                    this.cancelled = false;
                } else {
                    l_2 savedState = (l_2)this.owner;
                    // An end value of exactly 0 sets A to 0 and calls f(0); any other value sets A
                    // to 2 and invalidates s.
                    if (((Float)savedState.z.getAnimatedValue()).floatValue() == 0.0f) {
                        savedState.A = 0;
                        savedState.f(0);
                    } else {
                        savedState.A = 2;
                        savedState.s.invalidate();
                    }
                }
                return;
        }
    }
}

/*
 * Listens to a floating action button's show or hide animation; the direction and owner are fixed
 * at construction.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FabAnimatorListener extends AnimatorListenerAdapter {
    public final boolean show;
    public final ApiResponseHandler owner;
    /**
     * Set once the animation is cancelled; nothing here clears it again.
     */
    public boolean cancelled;

    public FabAnimatorListener(FabTransformation fabTransformation, boolean show, ApiResponseHandler owner) {
        this.show = show;
        this.owner = owner;
    }

    public final void onAnimationStart(Animator animator) {
        throw null;
    }

    public final void onAnimationEnd(Animator animator) {
        throw null;
    }

    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }
}

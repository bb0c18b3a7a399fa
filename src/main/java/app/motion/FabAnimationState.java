/*
 * Holds animation state for a floating action button; the constructor ignores its argument and
 * keeps no fields.
 */
package app.motion;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimationState {

    public FabAnimationState(FloatingActionButton fab) {
    }

    public boolean equals(Object object) {
        if (object instanceof FabAnimationState) {
            throw null;
        }
        return false;
    }

    public int hashCode() {
        throw null;
    }
}

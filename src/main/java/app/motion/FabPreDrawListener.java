/*
 * Pre-draw listener tied to a FabTransformation; the constructor keeps no reference to it.
 */
package app.motion;

import android.view.ViewTreeObserver;

public final class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public FabPreDrawListener(FabTransformation fabTransformation) {
    }

    public final boolean onPreDraw() {
        throw null;
    }
}

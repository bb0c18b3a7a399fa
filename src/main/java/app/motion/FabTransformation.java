/*
 * Defines the contract for animating a floating action button's show and hide, its elevation
 * states and its tint. Subclasses supply the animator sets, matrix transform, visibility update
 * and start, end and cancel callbacks. The fields hold listener lists, show and hide motion specs,
 * the running animator and the current size, scale, translation and elevations those callbacks
 * work on.
 */
package app.motion;

import model.AppearanceModel;

import anim.AnimationTokens;
import anim.MotionPlan;
import easing.CurveInterpolator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.res.ColorStateList;
import android.graphics.Matrix;

import java.util.ArrayList;

public abstract class FabTransformation {

    static {
        CurveInterpolator tokens = AnimationTokens.INTERPOLATOR;
        // Resource identifiers for motion specs, assigned once when the class loads.
        showMotionSpecResId = 2130969392;
        hideMotionSpecResId = 2130969408;
        showHideMotionResId = 2130969395;
        hideMotionResId = 2130969406;
    }

    public ArrayList listeners;
    public ArrayList showListeners;
    public ArrayList hideListeners;
    public MotionPlan showSpec;
    public MotionPlan hideSpec;
    public AppearanceModel motionSpec;
    public static final int showMotionSpecResId;
    public static final int hideMotionSpecResId;
    public static final int showHideMotionResId;
    public static final int hideMotionResId;
    /**
     * The animator currently running, if any, together with isRunning.
     */
    public Animator currentAnimator;
    public float currentTranslationY;
    public float currentScale;
    public int width;
    public int height;
    public boolean isRunning;
    public FabPreDrawListener preDrawListener;

    public float focusedElevation;
    public float hoveredElevation;
    public float elevation;

    /**
     * Takes resting, focused and hovered elevation, matching the three elevation fields below.
     */
    public abstract void setElevations(float elevation, float focus, float hover);

    public abstract void setStateListState(int[] state);

    public abstract void setBackgroundTint(ColorStateList tint);

    public abstract float getElevation();

    public abstract void updateVisibility();

    public abstract void onAnimationStart();

    public abstract void onAnimationEnd();

    public abstract void onCancelled();

    public abstract void resetState();

    /**
     * Builds an animator set toward the given elevations, using the supplied duration and easing.
     */
    public abstract AnimatorSet createAnimatorSet(float targetElev, float targetFocus, float targetHover, int duration, int easing);

    public abstract void transformMatrix(float alpha, Matrix outMatrix);

    /**
     * Builds an animator set from a motion spec toward the target scale, opacity and elevation.
     */
    public abstract AnimatorSet createAnimator(MotionPlan spec, float toScale, float toOpacity, float toElev);
}

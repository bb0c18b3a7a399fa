/*
 * Caches the width and ascent of a string measured with one TextPaint, and measures again only
 * after c installs a new text appearance. Installing an appearance also updates the paint and
 * notifies a weakly held delegate.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class h_2 {
    public float c;
    public float d;
    public appearance.TextStyle g;
    public final TextPaint a = new TextPaint(1);
    public final f b = new f(0, this);
    public boolean e = true;
    public WeakReference<g_2> f = new WeakReference<>(null);

    public h_2(g_2 delegate) {
        this.f = new WeakReference<>(delegate);
    }

    public final void b(String str) {
        this.c = str == null ? 0.0f : this.a.measureText((CharSequence) str, 0, str.length());
        // Font ascent is negative above the baseline, so abs stores a positive height; null text
        // gives 0 for both width and ascent.
        this.d = str != null ? Math.abs(this.a.getFontMetrics().ascent) : 0.0f;
        this.e = false;
    }

    // Measures again only when the cached width is marked stale.
    public final float a(String str) {
        // The cache is not keyed by str: a different string returns the old width until c marks
        // the cache stale.
        if (!this.e) {
            return this.c;
        }
        b(str);
        return this.c;
    }

    public final void c(appearance.TextStyle appearance, Context context) {
        // Passing the same instance does nothing; null still clears g and notifies the delegate,
        // but leaves the paint and cache alone.
        if (this.g != appearance) {
            this.g = appearance;
            if (appearance != null) {
                TextPaint textPaint = this.a;
                f callback = this.b;
                appearance.applyMeasureState(context, textPaint, callback);
                g_2 delegate = this.f.get();
                if (delegate != null) {
                    textPaint.drawableState = delegate.getState();
                }
                appearance.applyDrawState(context, textPaint, callback);
                this.e = true;
            }
            g_2 currentDelegate = this.f.get();
            if (currentDelegate != null) {
                currentDelegate.a();
                currentDelegate.onStateChange(currentDelegate.getState());
            }
        }
    }
}

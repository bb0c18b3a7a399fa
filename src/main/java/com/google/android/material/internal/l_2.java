/*
 * Runs ViewSupport.handleAttach once, when a view is first attached to a window, then removes
 * itself so later attaches are ignored; detaching does nothing.
 */
package com.google.android.material.internal;

import compat.ViewSupport;

import android.view.View;

public final class l_2 implements View.OnAttachStateChangeListener {
    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        ViewSupport.handleAttach(view);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
    }
}

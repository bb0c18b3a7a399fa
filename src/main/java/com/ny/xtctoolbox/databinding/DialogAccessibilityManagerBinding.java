/*
 * Wraps the dialog_accessibility_manager layout, keeping typed references to its close button and
 * service-list container. inflate turns the layout into views and passes the root to bind, which
 * checks both children and throws if either is missing.
 */
package com.ny.xtctoolbox.databinding;

import Z0.d_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ny.xtctoolbox.R;

public final class DialogAccessibilityManagerBinding {
    public final Button btnClose;
    public final LinearLayout llServiceList;
    private final LinearLayout rootView;

    private DialogAccessibilityManagerBinding(LinearLayout linearLayout, Button button, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.btnClose = button;
        this.llServiceList = linearLayout2;
    }

    /**
     * i tracks the id being checked, so if btnClose is present but d_2.k gives null for
     * llServiceList, the message names llServiceList. The root cast throws ClassCastException
     * unless view is a LinearLayout.
     */
    public static DialogAccessibilityManagerBinding bind(View view) {
        int i = R.id.btnClose;
        Button button = (Button) d_2.k(view, R.id.btnClose);
        if (button != null) {
            i = R.id.llServiceList;
            LinearLayout linearLayout = (LinearLayout) d_2.k(view, R.id.llServiceList);
            if (linearLayout != null) {
                return new DialogAccessibilityManagerBinding((LinearLayout) view, button, linearLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogAccessibilityManagerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogAccessibilityManagerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, so bind receives the layout root and not the parent. If z
        // is true with a null viewGroup, addView throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.dialog_accessibility_manager, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public View getRoot() {
        return this.rootView;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }
}

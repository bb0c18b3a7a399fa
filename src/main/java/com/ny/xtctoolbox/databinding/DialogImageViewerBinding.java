/*
 * Wraps dialog_image_viewer, exposing its single ImageView under a LinearLayout root; inflate
 * builds the views and delegates to bind, which throws if the image view is absent.
 */
package com.ny.xtctoolbox.databinding;

import Z0.d_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ny.xtctoolbox.R;

public final class DialogImageViewerBinding {
    public final ImageView imageView;
    private final LinearLayout rootView;

    private DialogImageViewerBinding(LinearLayout linearLayout, ImageView imageView) {
        this.rootView = linearLayout;
        this.imageView = imageView;
    }

    /**
     * With only one required child there is no running id variable, and the exception always names
     * R.id.imageView.
     */
    public static DialogImageViewerBinding bind(View view) {
        ImageView imageView = (ImageView) d_2.k(view, R.id.imageView);
        if (imageView != null) {
            return new DialogImageViewerBinding((LinearLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.imageView)));
    }

    public static DialogImageViewerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogImageViewerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is inflated unattached so bind gets the layout root, then added to viewGroup
        // only when z is true. A null viewGroup with z true throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.dialog_image_viewer, viewGroup, false);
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

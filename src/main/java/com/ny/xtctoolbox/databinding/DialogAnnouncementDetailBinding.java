/*
 * Wraps dialog_announcement_detail, exposing its close button plus content and title text views
 * under a LinearLayout root. inflate builds the view tree and hands its root to bind, which checks
 * btnClose, tvContent and tvTitle in that order before building the object.
 */
package com.ny.xtctoolbox.databinding;

import Z0.d_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ny.xtctoolbox.R;

public final class DialogAnnouncementDetailBinding {
    public final Button btnClose;
    private final LinearLayout rootView;
    public final TextView tvContent;
    public final TextView tvTitle;

    /**
     * Parameter order matters: textView is stored as tvContent and textView2 as tvTitle, matching
     * the order in which bind looks them up.
     */
    private DialogAnnouncementDetailBinding(LinearLayout linearLayout, Button button, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.btnClose = button;
        this.tvContent = textView;
        this.tvTitle = textView2;
    }

    public static DialogAnnouncementDetailBinding bind(View view) {
        int i = R.id.btnClose;
        Button button = (Button) d_2.k(view, R.id.btnClose);
        if (button != null) {
            i = R.id.tvContent;
            TextView textView = (TextView) d_2.k(view, R.id.tvContent);
            if (textView != null) {
                i = R.id.tvTitle;
                TextView textView2 = (TextView) d_2.k(view, R.id.tvTitle);
                if (textView2 != null) {
                    return new DialogAnnouncementDetailBinding((LinearLayout) view, button, textView, textView2);
                }
            }
        }
        // Reached only when a lookup returned null; i then holds that child's id, for example
        // tvTitle when the two earlier checks passed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogAnnouncementDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogAnnouncementDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is inflated unattached and added by hand only when z is true, so bind always
        // gets the layout root.
        View inflate = layoutInflater.inflate(R.layout.dialog_announcement_detail, viewGroup, false);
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

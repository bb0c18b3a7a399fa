/*
 * Wraps dialog_confirm_dark, exposing cancel and confirm buttons and message and title text views
 * under a LinearLayout root. inflate produces the view tree and delegates to bind, which builds
 * the object only after all four children pass a null check.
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

public final class DialogConfirmDarkBinding {
    public final Button btnCancel;
    public final Button btnConfirm;
    private final LinearLayout rootView;
    public final TextView tvMessage;
    public final TextView tvTitle;

    /**
     * There are two pairs of same-typed parameters: button becomes btnCancel, button2 btnConfirm,
     * textView tvMessage and textView2 tvTitle, in the order bind supplies them.
     */
    private DialogConfirmDarkBinding(LinearLayout linearLayout, Button button, Button button2, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.btnCancel = button;
        this.btnConfirm = button2;
        this.tvMessage = textView;
        this.tvTitle = textView2;
    }

    /**
     * The nested checks stop at the first null d_2.k result. Because i was set to that id just
     * before, the exception names the missing child, for example btnConfirm when btnCancel exists
     * but btnConfirm does not.
     */
    public static DialogConfirmDarkBinding bind(View view) {
        int i = R.id.btnCancel;
        Button button = (Button) d_2.k(view, R.id.btnCancel);
        if (button != null) {
            i = R.id.btnConfirm;
            Button button2 = (Button) d_2.k(view, R.id.btnConfirm);
            if (button2 != null) {
                i = R.id.tvMessage;
                TextView textView = (TextView) d_2.k(view, R.id.tvMessage);
                if (textView != null) {
                    i = R.id.tvTitle;
                    TextView textView2 = (TextView) d_2.k(view, R.id.tvTitle);
                    if (textView2 != null) {
                        return new DialogConfirmDarkBinding((LinearLayout) view, button, button2, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogConfirmDarkBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogConfirmDarkBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is inflated without attaching, so bind gets the layout's own root. If z is
        // true and viewGroup is null, addView throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.dialog_confirm_dark, viewGroup, false);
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

/*
 * Wraps dialog_simple_confirm, exposing cancel and confirm buttons and message and title text
 * views under a LinearLayout root. inflate creates the views and calls bind, which checks each
 * child and constructs the object only when none is missing.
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

public final class DialogSimpleConfirmBinding {
    public final Button btnCancel;
    public final Button btnConfirm;
    private final LinearLayout rootView;
    public final TextView tvMessage;
    public final TextView tvTitle;

    /**
     * The positional mapping is button to btnCancel, button2 to btnConfirm, textView to tvMessage
     * and textView2 to tvTitle, and bind passes them in exactly that order.
     */
    private DialogSimpleConfirmBinding(LinearLayout linearLayout, Button button, Button button2, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.btnCancel = button;
        this.btnConfirm = button2;
        this.tvMessage = textView;
        this.tvTitle = textView2;
    }

    /**
     * Lookups run btnCancel, btnConfirm, tvMessage, tvTitle, each preceded by setting i. If
     * tvMessage is null, the throw names tvMessage and tvTitle is never checked.
     */
    public static DialogSimpleConfirmBinding bind(View view) {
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
                        return new DialogSimpleConfirmBinding((LinearLayout) view, button, button2, textView, textView2);
                    }
                }
            }
        }
        // getResourceName expands the numeric id in i into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogSimpleConfirmBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogSimpleConfirmBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is never attached during inflation, and bind always receives its root. If z
        // is true, the root is added to viewGroup afterwards.
        View inflate = layoutInflater.inflate(R.layout.dialog_simple_confirm, viewGroup, false);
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

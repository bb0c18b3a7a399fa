/*
 * Wraps dialog_coin_flip, giving typed access to close and flip buttons, a progress bar and a
 * status text view under a LinearLayout root. Construction always goes through bind, reached
 * directly or from inflate, and only succeeds when all four children are present.
 */
package com.ny.xtctoolbox.databinding;

import Z0.d_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ny.xtctoolbox.R;

public final class DialogCoinFlipBinding {
    public final Button btnClose;
    public final Button btnFlip;
    public final ProgressBar progressBar;
    private final LinearLayout rootView;
    public final TextView tvStatus;

    /**
     * button is stored as btnClose and button2 as btnFlip; the two share a type, so their order
     * here and in bind must agree.
     */
    private DialogCoinFlipBinding(LinearLayout linearLayout, Button button, Button button2, ProgressBar progressBar, TextView textView) {
        this.rootView = linearLayout;
        this.btnClose = button;
        this.btnFlip = button2;
        this.progressBar = progressBar;
        this.tvStatus = textView;
    }

    /**
     * i starts at btnClose and is moved to btnFlip, progressBar and tvStatus just before each
     * lookup. If, say, progressBar comes back null, the later tvStatus check is skipped and the
     * message names progressBar.
     */
    public static DialogCoinFlipBinding bind(View view) {
        int i = R.id.btnClose;
        Button button = (Button) d_2.k(view, R.id.btnClose);
        if (button != null) {
            i = R.id.btnFlip;
            Button button2 = (Button) d_2.k(view, R.id.btnFlip);
            if (button2 != null) {
                i = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) d_2.k(view, R.id.progressBar);
                if (progressBar != null) {
                    i = R.id.tvStatus;
                    TextView textView = (TextView) d_2.k(view, R.id.tvStatus);
                    if (textView != null) {
                        return new DialogCoinFlipBinding((LinearLayout) view, button, button2, progressBar, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogCoinFlipBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogCoinFlipBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflation never attaches, so bind sees the layout root; when z is true the root is added
        // to viewGroup afterwards.
        View inflate = layoutInflater.inflate(R.layout.dialog_coin_flip, viewGroup, false);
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

/*
 * Wraps dialog_daily_quote, with close and save buttons and a quote text view under a LinearLayout
 * root. inflate creates the views and passes the root to bind, which verifies all three children
 * before constructing the object.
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

public final class DialogDailyQuoteBinding {
    public final Button btnClose;
    public final Button btnSave;
    private final LinearLayout rootView;
    public final TextView tvQuote;

    private DialogDailyQuoteBinding(LinearLayout linearLayout, Button button, Button button2, TextView textView) {
        this.rootView = linearLayout;
        this.btnClose = button;
        this.btnSave = button2;
        this.tvQuote = textView;
    }

    /**
     * Checks btnClose, btnSave, tvQuote in order, with i carrying the id under test. A null result
     * for btnSave yields a message naming btnSave, and tvQuote is never looked up.
     */
    public static DialogDailyQuoteBinding bind(View view) {
        int i = R.id.btnClose;
        Button button = (Button) d_2.k(view, R.id.btnClose);
        if (button != null) {
            i = R.id.btnSave;
            Button button2 = (Button) d_2.k(view, R.id.btnSave);
            if (button2 != null) {
                i = R.id.tvQuote;
                TextView textView = (TextView) d_2.k(view, R.id.tvQuote);
                if (textView != null) {
                    return new DialogDailyQuoteBinding((LinearLayout) view, button, button2, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogDailyQuoteBinding inflate(LayoutInflater layoutInflater) {
        // Uses no parent and no attaching; callers that need the container's layout params must
        // use the three-argument overload.
        return inflate(layoutInflater, null, false);
    }

    public static DialogDailyQuoteBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the return is the layout root, added to viewGroup only when z
        // is true.
        View inflate = layoutInflater.inflate(R.layout.dialog_daily_quote, viewGroup, false);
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

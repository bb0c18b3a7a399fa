/*
 * Binds a dialog layout with a LinearLayout root, two EditTexts and a result TextView, all
 * required. The inflate overloads build the tree and hand it to bind, which fails on the first
 * child it cannot find.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogBmiCalculatorBinding {

    public final EditText etHeight;
    public final EditText etWeight;
    public final TextView tvBmiResult;
    private final LinearLayout rootView;

    private DialogBmiCalculatorBinding(LinearLayout linearLayout, EditText editText, EditText editText2, TextView textView) {
        this.rootView = linearLayout;
        this.etHeight = editText;
        this.etWeight = editText2;
        this.tvBmiResult = textView;
    }

    public static DialogBmiCalculatorBinding bind(View view) {
        // i holds the ID being checked, so the exception names the first missing view: if the
        // first EditText is found but the second is not, i is 2131361999 at the throw.
        int i = 2131361997;
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361997);
        if (editText != null) {
            i = 2131361999;
            EditText editText2 = (EditText) ViewLookup.findChild(view, 2131361999);
            if (editText2 != null) {
                i = 2131362337;
                TextView textView = (TextView) ViewLookup.findChild(view, 2131362337);
                if (textView != null) {
                    // Casting the root assumes a LinearLayout; any other root throws
                    // ClassCastException.
                    return new DialogBmiCalculatorBinding((LinearLayout) view, editText, editText2, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogBmiCalculatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogBmiCalculatorBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // Inflating without attaching keeps the parent's layout params and leaves the add to the
        // explicit addView below.
        View view = inflater.inflate(2131558446, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

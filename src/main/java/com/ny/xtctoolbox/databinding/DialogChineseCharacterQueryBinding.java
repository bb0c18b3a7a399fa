/*
 * Binds a dialog layout with a LinearLayout root, one required EditText and one required TextView.
 * inflate builds the tree and attaches it only on request, and bind resolves both children in
 * order.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogChineseCharacterQueryBinding {

    public final EditText etChineseChar;
    public final TextView tvQueryResult;
    private final LinearLayout rootView;

    private DialogChineseCharacterQueryBinding(LinearLayout linearLayout, EditText editText, TextView textView) {
        this.rootView = linearLayout;
        this.etChineseChar = editText;
        this.tvQueryResult = textView;
    }

    public static DialogChineseCharacterQueryBinding bind(View view) {
        // i tracks the ID under test: if the EditText is present but the TextView is absent, i is
        // 2131362341 when the exception is thrown.
        int i = 2131361995;
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361995);
        if (editText != null) {
            i = 2131362341;
            TextView textView = (TextView) ViewLookup.findChild(view, 2131362341);
            if (textView != null) {
                // The root must be the LinearLayout itself; passing a child view fails the cast.
                return new DialogChineseCharacterQueryBinding((LinearLayout) view, editText, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogChineseCharacterQueryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogChineseCharacterQueryBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // attachToRoot is fixed at false, so the view is added at most once, by the addView below.
        View view = inflater.inflate(2131558448, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

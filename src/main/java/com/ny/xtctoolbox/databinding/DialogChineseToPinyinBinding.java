/*
 * Binds a dialog layout whose LinearLayout root holds a required EditText and a required TextView,
 * looked up in that order by bind after inflate creates the tree.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DialogChineseToPinyinBinding {

    public final EditText etChineseText;
    public final TextView tvPinyinResult;
    private final LinearLayout rootView;

    private DialogChineseToPinyinBinding(LinearLayout linearLayout, EditText editText, TextView textView) {
        this.rootView = linearLayout;
        this.etChineseText = editText;
        this.tvPinyinResult = textView;
    }

    public static DialogChineseToPinyinBinding bind(View view) {
        // i follows the lookup so the error names the first missing child: a null EditText leaves
        // it at 2131361996, and a null TextView moves it to 2131362340.
        int i = 2131361996;
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361996);
        if (editText != null) {
            i = 2131362340;
            TextView textView = (TextView) ViewLookup.findChild(view, 2131362340);
            if (textView != null) {
                return new DialogChineseToPinyinBinding((LinearLayout) view, editText, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogChineseToPinyinBinding inflate(LayoutInflater inflater) {
        // Shortcut for an unattached view with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogChineseToPinyinBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        View view = inflater.inflate(2131558449, group, false);
        // addView runs only when asked; a null group with true throws NullPointerException.
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

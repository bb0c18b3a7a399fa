/*
 * Binds a dialog layout with a LinearLayout root and two required EditTexts; inflate builds the
 * tree, and bind checks the two children in order before binding it.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class DialogCustomNotificationBinding {

    public final EditText editTextContent;
    public final EditText editTextTitle;
    private final LinearLayout rootView;

    private DialogCustomNotificationBinding(LinearLayout linearLayout, EditText editText, EditText editText2) {
        this.rootView = linearLayout;
        this.editTextContent = editText;
        this.editTextTitle = editText2;
    }

    public static DialogCustomNotificationBinding bind(View view) {
        // i names the child being looked up, so the exception reports 2131361983 when only the
        // second EditText is missing.
        int i = 2131361981;
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361981);
        if (editText != null) {
            i = 2131361983;
            EditText editText2 = (EditText) ViewLookup.findChild(view, 2131361983);
            if (editText2 != null) {
                // The first lookup becomes editTextContent and the second becomes editTextTitle,
                // matching the constructor's parameter order.
                return new DialogCustomNotificationBinding((LinearLayout) view, editText, editText2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogCustomNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogCustomNotificationBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // Inflated against group for its layout params, but never attached by the inflater itself;
        // attaching is left to the flag.
        View view = inflater.inflate(2131558451, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

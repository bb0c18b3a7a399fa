/*
 * Binds a dialog layout consisting of a LinearLayout root and one required EditText; inflate
 * creates the tree, and bind checks the child before building the binding.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class DialogCustomActivityBinding {

    public final EditText editActivityName;
    private final LinearLayout rootView;

    private DialogCustomActivityBinding(LinearLayout linearLayout, EditText editText) {
        this.rootView = linearLayout;
        this.editActivityName = editText;
    }

    public static DialogCustomActivityBinding bind(View view) {
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361985);
        // A null lookup result skips the constructor and throws, so editActivityName is never null
        // in a built binding.
        if (editText != null) {
            return new DialogCustomActivityBinding((LinearLayout) view, editText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131361985)));
    }

    public static DialogCustomActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogCustomActivityBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        View view = inflater.inflate(2131558450, group, false);
        // The inflated view is attached only here, because inflate was told not to attach it
        // itself.
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

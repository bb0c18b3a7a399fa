/*
 * Binds a dialog layout whose LinearLayout root holds one required EditText for editUrl; inflate
 * creates the tree and bind checks the child.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class DialogCustomUrlBinding {

    public final EditText editUrl;
    private final LinearLayout rootView;

    private DialogCustomUrlBinding(LinearLayout linearLayout, EditText editText) {
        this.rootView = linearLayout;
        this.editUrl = editText;
    }

    public static DialogCustomUrlBinding bind(View view) {
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361988);
        // Any root that is not a LinearLayout fails the cast once the EditText is found.
        if (editText != null) {
            return new DialogCustomUrlBinding((LinearLayout) view, editText);
        }
        // Reached only when the lookup returns null; the message carries the resource name of the
        // missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131361988)));
    }

    public static DialogCustomUrlBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogCustomUrlBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // attachToRoot false leaves attaching to the caller's flag below.
        View view = inflater.inflate(2131558453, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

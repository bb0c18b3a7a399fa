/*
 * Binds a dialog layout made of a LinearLayout root and one required EditText, created by inflate
 * and checked by bind.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class DialogChangeDpiBinding {

    public final EditText editTextDpi;
    private final LinearLayout rootView;

    private DialogChangeDpiBinding(LinearLayout linearLayout, EditText editText) {
        this.rootView = linearLayout;
        this.editTextDpi = editText;
    }

    public static DialogChangeDpiBinding bind(View view) {
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361982);
        // Only a found EditText yields a binding; otherwise a NullPointerException names the
        // missing resource ID.
        if (editText != null) {
            return new DialogChangeDpiBinding((LinearLayout) view, editText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131361982)));
    }

    public static DialogChangeDpiBinding inflate(LayoutInflater inflater) {
        // With no parent, the view is returned unattached and inflated without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogChangeDpiBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        View view = inflater.inflate(2131558447, group, false);
        // Passing true with a null group throws NullPointerException at addView.
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

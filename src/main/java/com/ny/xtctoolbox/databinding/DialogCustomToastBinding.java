/*
 * Binds a dialog layout of a LinearLayout root and one required EditText, created by inflate and
 * checked by bind.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class DialogCustomToastBinding {

    public final EditText editTextToast;
    private final LinearLayout rootView;

    private DialogCustomToastBinding(LinearLayout linearLayout, EditText editText) {
        this.rootView = linearLayout;
        this.editTextToast = editText;
    }

    public static DialogCustomToastBinding bind(View view) {
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361984);
        // Without the EditText, the method throws a NullPointerException naming its resource
        // instead of returning.
        if (editText != null) {
            return new DialogCustomToastBinding((LinearLayout) view, editText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131361984)));
    }

    public static DialogCustomToastBinding inflate(LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the caller places the returned root.
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogCustomToastBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        View view = inflater.inflate(2131558452, group, false);
        // A true flag requires a non-null group, or addView throws.
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

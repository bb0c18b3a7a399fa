/*
 * Binds a dialog layout whose root is a LinearLayout with one required EditText. inflate creates
 * the view tree, optionally adds it to a parent, and passes it to bind, which looks the field up
 * by ID.
 */
package com.ny.xtctoolbox.databinding;

import views.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class DialogAlipayVoiceBinding {

    public final EditText etNumber;
    private final LinearLayout rootView;

    private DialogAlipayVoiceBinding(LinearLayout linearLayout, EditText editText) {
        this.rootView = linearLayout;
        this.etNumber = editText;
    }

    public static DialogAlipayVoiceBinding bind(View view) {
        EditText editText = (EditText) ViewLookup.findChild(view, 2131361998);
        // A missing child ends in a NullPointerException naming the resource, so a built binding
        // never holds a null field.
        if (editText != null) {
            return new DialogAlipayVoiceBinding((LinearLayout) view, editText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(2131361998)));
    }

    public static DialogAlipayVoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static DialogAlipayVoiceBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attachToParent) {
        // attachToRoot stays false so the addView below is the only attach; attachToParent true
        // with a null group throws.
        View view = inflater.inflate(2131558445, group, false);
        if (attachToParent) {
            group.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }
}

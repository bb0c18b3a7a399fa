/*
 * Wraps dialog_announcement_list, holding a close button, a ListView and a title text view under a
 * LinearLayout root. A caller gets an instance from inflate or from bind on an already inflated
 * root, and bind refuses to build it unless all three children are found.
 */
package com.ny.xtctoolbox.databinding;

import Z0.d_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ny.xtctoolbox.R;

public final class DialogAnnouncementListBinding {
    public final Button btnClose;
    public final ListView listView;
    private final LinearLayout rootView;
    public final TextView tvTitle;

    private DialogAnnouncementListBinding(LinearLayout linearLayout, Button button, ListView listView, TextView textView) {
        this.rootView = linearLayout;
        this.btnClose = button;
        this.listView = listView;
        this.tvTitle = textView;
    }

    /**
     * Lookups go btnClose, listView, tvTitle, with i updated before each so the thrown message
     * names the first missing one. The root itself is cast, so a root that is not a LinearLayout
     * throws ClassCastException instead.
     */
    public static DialogAnnouncementListBinding bind(View view) {
        int i = R.id.btnClose;
        Button button = (Button) d_2.k(view, R.id.btnClose);
        if (button != null) {
            i = R.id.listView;
            ListView listView = (ListView) d_2.k(view, R.id.listView);
            if (listView != null) {
                i = R.id.tvTitle;
                TextView textView = (TextView) d_2.k(view, R.id.tvTitle);
                if (textView != null) {
                    return new DialogAnnouncementListBinding((LinearLayout) view, button, listView, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogAnnouncementListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogAnnouncementListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot false keeps the returned view the layout root even when viewGroup is given.
        // With z true the root is then added to viewGroup, which must not be null.
        View inflate = layoutInflater.inflate(R.layout.dialog_announcement_list, viewGroup, false);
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

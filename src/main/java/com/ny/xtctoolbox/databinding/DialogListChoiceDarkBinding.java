/*
 * Wraps dialog_list_choice_dark, holding a cancel button, a ListView and a title text view under a
 * LinearLayout root. Either inflate overload ends in bind, which checks the three children and
 * constructs the object only when all are found.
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

public final class DialogListChoiceDarkBinding {
    public final Button btnCancel;
    public final ListView listView;
    private final LinearLayout rootView;
    public final TextView tvTitle;

    private DialogListChoiceDarkBinding(LinearLayout linearLayout, Button button, ListView listView, TextView textView) {
        this.rootView = linearLayout;
        this.btnCancel = button;
        this.listView = listView;
        this.tvTitle = textView;
    }

    /**
     * i moves through btnCancel, listView and tvTitle ahead of each lookup. A null from d_2.k at
     * any step jumps to the throw with i naming that child, for example listView when btnCancel
     * exists but listView does not.
     */
    public static DialogListChoiceDarkBinding bind(View view) {
        int i = R.id.btnCancel;
        Button button = (Button) d_2.k(view, R.id.btnCancel);
        if (button != null) {
            i = R.id.listView;
            ListView listView = (ListView) d_2.k(view, R.id.listView);
            if (listView != null) {
                i = R.id.tvTitle;
                TextView textView = (TextView) d_2.k(view, R.id.tvTitle);
                if (textView != null) {
                    return new DialogListChoiceDarkBinding((LinearLayout) view, button, listView, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogListChoiceDarkBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the root is neither attached to nor given layout
        // params by a container.
        return inflate(layoutInflater, null, false);
    }

    public static DialogListChoiceDarkBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so bind gets the layout root.
        View inflate = layoutInflater.inflate(R.layout.dialog_list_choice_dark, viewGroup, false);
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

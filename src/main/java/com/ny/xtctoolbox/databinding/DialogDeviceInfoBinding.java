/*
 * Wraps dialog_device_info, holding a close button, an info container, and content and title text
 * views beneath a LinearLayout root. Instances come only from bind, which inflate calls with the
 * freshly inflated root, and every field is set once in the private constructor.
 */
package com.ny.xtctoolbox.databinding;

import Z0.d_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ny.xtctoolbox.R;

public final class DialogDeviceInfoBinding {
    public final Button btnClose;
    /**
     * A second LinearLayout, distinct from rootView; bind takes it from the infoContainer id, not
     * from the root.
     */
    public final LinearLayout infoContainer;
    private final LinearLayout rootView;
    public final TextView tvContent;
    public final TextView tvTitle;

    private DialogDeviceInfoBinding(LinearLayout linearLayout, Button button, LinearLayout linearLayout2, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.btnClose = button;
        this.infoContainer = linearLayout2;
        this.tvContent = textView;
        this.tvTitle = textView2;
    }

    /**
     * The checks run btnClose, infoContainer, tvContent, tvTitle, and i is updated before each. If
     * infoContainer is null, the method leaves the nesting with i on infoContainer and throws
     * naming it.
     */
    public static DialogDeviceInfoBinding bind(View view) {
        int i = R.id.btnClose;
        Button button = (Button) d_2.k(view, R.id.btnClose);
        if (button != null) {
            i = R.id.infoContainer;
            LinearLayout linearLayout = (LinearLayout) d_2.k(view, R.id.infoContainer);
            if (linearLayout != null) {
                i = R.id.tvContent;
                TextView textView = (TextView) d_2.k(view, R.id.tvContent);
                if (textView != null) {
                    i = R.id.tvTitle;
                    TextView textView2 = (TextView) d_2.k(view, R.id.tvTitle);
                    if (textView2 != null) {
                        // The root view is cast here too, so a layout whose root is not a
                        // LinearLayout fails with ClassCastException.
                        return new DialogDeviceInfoBinding((LinearLayout) view, button, linearLayout, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogDeviceInfoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogDeviceInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_device_info, viewGroup, false);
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

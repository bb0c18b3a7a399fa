/*
 * Wraps the dialog_ai_chat layout with typed references to four buttons, a message input, a
 * progress bar and two text views, all under a LinearLayout root. Either inflate overload ends in
 * bind, which checks the eight required children in a fixed order. It builds the object only when
 * every one is present, and the fields then stay fixed for the life of the binding.
 */
package com.ny.xtctoolbox.databinding;

import Z0.d_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ny.xtctoolbox.R;

public final class DialogAiChatBinding {
    public final Button btnClose;
    public final Button btnSave;
    public final Button btnSend;
    public final Button btnSwitch;
    public final EditText etMessage;
    public final ProgressBar progressBar;
    private final LinearLayout rootView;
    public final TextView tvModel;
    public final TextView tvResult;

    /**
     * Private, so instances only come from bind, which passes the children in the order of this
     * parameter list. Swapping two same-typed arguments, such as two of the four Buttons, would
     * still compile but wire the wrong views.
     */
    private DialogAiChatBinding(LinearLayout linearLayout, Button button, Button button2, Button button3, Button button4, EditText editText, ProgressBar progressBar, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.btnClose = button;
        this.btnSave = button2;
        this.btnSend = button3;
        this.btnSwitch = button4;
        this.etMessage = editText;
        this.progressBar = progressBar;
        this.tvModel = textView;
        this.tvResult = textView2;
    }

    /**
     * The nested checks run btnClose, btnSave, btnSend, btnSwitch, etMessage, progressBar,
     * tvModel, tvResult. Before each lookup i is set to that id, so falling out at any level
     * leaves i on the first child whose d_2.k result was null. Example: if only tvModel is null,
     * the checks stop there and the message reports tvModel, never tvResult.
     */
    public static DialogAiChatBinding bind(View view) {
        int i = R.id.btnClose;
        Button button = (Button) d_2.k(view, R.id.btnClose);
        if (button != null) {
            i = R.id.btnSave;
            Button button2 = (Button) d_2.k(view, R.id.btnSave);
            if (button2 != null) {
                i = R.id.btnSend;
                Button button3 = (Button) d_2.k(view, R.id.btnSend);
                if (button3 != null) {
                    i = R.id.btnSwitch;
                    Button button4 = (Button) d_2.k(view, R.id.btnSwitch);
                    if (button4 != null) {
                        i = R.id.etMessage;
                        EditText editText = (EditText) d_2.k(view, R.id.etMessage);
                        if (editText != null) {
                            i = R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) d_2.k(view, R.id.progressBar);
                            if (progressBar != null) {
                                i = R.id.tvModel;
                                TextView textView = (TextView) d_2.k(view, R.id.tvModel);
                                if (textView != null) {
                                    i = R.id.tvResult;
                                    TextView textView2 = (TextView) d_2.k(view, R.id.tvResult);
                                    if (textView2 != null) {
                                        return new DialogAiChatBinding((LinearLayout) view, button, button2, button3, button4, editText, progressBar, textView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id in i into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DialogAiChatBinding inflate(LayoutInflater layoutInflater) {
        // No parent and no attaching, so the root gets no layout params from a container.
        return inflate(layoutInflater, null, false);
    }

    public static DialogAiChatBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.dialog_ai_chat, viewGroup, false);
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

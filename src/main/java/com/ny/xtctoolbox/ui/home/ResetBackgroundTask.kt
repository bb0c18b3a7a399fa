/*
 * Runnable that sets a TextView's background to #F0F0F0, ending the highlight set by
 * CopyValueClickListener.
 */
package com.ny.xtctoolbox.ui.home

import android.graphics.Color
import android.widget.TextView

class ResetBackgroundTask(val view: TextView) : Runnable {
    override fun run() {
        view.setBackgroundColor(Color.parseColor("#F0F0F0"))
    }
}

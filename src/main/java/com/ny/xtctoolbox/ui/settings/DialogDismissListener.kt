/*
 * Click listener that closes the given dialog. Every value of mode leads to the same dismiss call,
 * so mode does not change the outcome.
 */
package com.ny.xtctoolbox.ui.settings

import android.app.Dialog
import android.view.View

/**
 * Dialog Dismiss 监听器
 * 用于关闭 Dialog，支持多种用途
 */
class DialogDismissListener(
    private val dialog: Dialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}

/*
 * Dialog button listener by kind: 1 is the "返回主页" button, which closes the dialog; any other kind
 * is the placeholder of a positive button whose real click listener is set after show().
 */
package com.ny.xtctoolbox.ui.activities

import android.content.DialogInterface

class ButtonClickHandler(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) {
            dialog.dismiss()
        }
    }
}

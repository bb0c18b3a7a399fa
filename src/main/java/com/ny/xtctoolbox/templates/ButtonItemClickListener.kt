/*
 * Forwards a tap to the ButtonItem's onClick; type 0 and every other type value end in that same
 * call.
 */
package com.ny.xtctoolbox.templates

import android.view.View

class ButtonItemClickListener(
    private val item: ButtonItem,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> item.onClick()
            else -> item.onClick()
        }
    }
}

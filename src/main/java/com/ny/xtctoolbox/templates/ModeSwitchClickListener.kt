/*
 * Handles taps on the mode switch button by passing DialogLauncher.requireMembership a
 * ModeSwitchAction built from the same switch action, context, button and builder.
 */
package com.ny.xtctoolbox.templates

import android.content.Context
import android.view.View
import android.widget.Button
import ui.DialogLauncher

class ModeSwitchClickListener(
    private val switchAction: (Unit) -> Unit,
    private val context: Context,
    private val button: Button,
    private val builder: ToolGridBuilder
) : View.OnClickListener {
    override fun onClick(v: View) {
        DialogLauncher.requireMembership(context, ModeSwitchAction(switchAction, context, button, builder))
    }
}

/*
 * Runs once membership is confirmed: advances the stored mode, relabels the switch button,
 * rebuilds the grid through switchAction and names the new mode in a toast.
 */
package com.ny.xtctoolbox.templates

import android.content.Context
import android.widget.Button
import android.widget.Toast

class ModeSwitchAction(
    private val switchAction: (Unit) -> Unit,
    private val context: Context,
    private val button: Button,
    private val builder: ToolGridBuilder
) : () -> Unit {
    override fun invoke() {
        val newMode = builder.store.switchToNextMode()
        ToolGridBuilder.updateSwitchButtonText(builder, button)
        switchAction(Unit)
        Toast.makeText(context, "已切换到${newMode.displayName}模式", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Rebuilds the grid in contentLayout from the same items for the mode that the builder's store
 * holds now; the switch button outside contentLayout stays.
 */
package com.ny.xtctoolbox.templates

import android.content.Context
import android.widget.LinearLayout

class SwitchAction(
    private val contentLayout: LinearLayout,
    private val builder: ToolGridBuilder,
    private val context: Context,
    private val items: List<ButtonItem>
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        contentLayout.removeAllViews()
        contentLayout.addView(ToolGridBuilder.createLayout(context, items, builder.store.getCurrentDisplayMode()))
    }
}

/*
 * Builds the tool screen: a vertical column with a button grid laid out for the stored display
 * mode, and a mode switch button below it. createScrollLayout wraps createLinearLayout, which asks
 * store for the current mode, calls createLayout for the grid and wires the switch button to a
 * SwitchAction. The companion functions keep no state, so a grid can be built again from the same
 * items for any DisplayMode. Padding, margin and minimum size values are raw pixels, not dp.
 */
package com.ny.xtctoolbox.templates

import theme.ColorResources
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.utils.IndependentDisplayModeManager
import com.ny.xtctoolbox.utils.IndependentDisplayModeManager.DisplayMode
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView

class ToolGridBuilder(prefsName: String) {
    /**
     * Mode store for prefsName; its preferences are opened only by initPreferences.
     */
    val store = IndependentDisplayModeManager(prefsName)

    fun initPreferences(context: Context) {
        // Private mode keeps the preferences file to this app.
        store.init(context)
    }

    /**
     * Puts the column from createLinearLayout in a ScrollView that fills its parent, so a long
     * item list can scroll.
     */
    fun createScrollLayout(context: Context, items: List<ButtonItem>): ScrollView {
        val scrollView = ScrollView(context)
        scrollView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        scrollView.addView(createLinearLayout(context, items))
        return scrollView
    }

    fun createLinearLayout(context: Context, items: List<ButtonItem>): LinearLayout {
        val mainLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16, 16, 16, 16)
        }

        // Holds only the mode-dependent grid; SwitchAction gets this container rather than
        // mainLayout, so the switch button stays outside it.
        val contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        // The first grid uses the mode that store reports now; because contentLayout is added
        // first, the grid sits above the switch button.
        contentLayout.addView(createLayout(context, items, store.getCurrentDisplayMode()))
        mainLayout.addView(contentLayout)

        // SwitchAction is the Function1 handed to ModeSwitchClickListener; it gets the same
        // container, builder, context and items that built the first grid.
        val switchAction = SwitchAction(
            contentLayout,
            this,
            context,
            items
        )

        val switchButton = Button(context).apply {
            setBackgroundResource(R.drawable.btn_product)
            setTextColor(ColorResources.textColor(context.resources))
            textSize = 16f
            setPadding(32, 24, 32, 24)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 8, 0, 8)
            }
            // The label is set from the stored mode before the listener is attached; the listener
            // also receives this button and this builder.
            updateSwitchButtonText(this@ToolGridBuilder, this)
            setOnClickListener(
                ModeSwitchClickListener(
                    switchAction,
                    context,
                    this,
                    this@ToolGridBuilder
                )
            )
        }
        mainLayout.addView(switchButton)

        return mainLayout
    }

    companion object {
        /**
         * Picks a layout by displayMode; because this when is an expression over the enum, every
         * DisplayMode value needs its own branch or the code will not compile. Items are added in
         * list order, and an empty list gives an empty container.
         */
        fun createLayout(
            context: Context,
            items: List<ButtonItem>,
            displayMode: DisplayMode
        ): ViewGroup {
            return when (displayMode) {
                DisplayMode.GRID_3X3 -> {
                    // GRID_3X3 uses three columns of compact buttons built inline rather than by
                    // createButton: 14sp text, a 140 px minimum width and height, and at most two
                    // lines ending in an ellipsis, so long titles fit a small cell.
                    GridLayout(context).apply {
                        columnCount = 3
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        setPadding(8, 8, 8, 8)

                        for (item in items) {
                            val button = Button(context).apply {
                                text = item.title
                                setBackgroundResource(R.drawable.btn_product)
                                setTextColor(ColorResources.textColor(context.resources))
                                textSize = 14f
                                setPadding(20, 28, 20, 28)
                                minHeight = 140
                                minWidth = 140
                                gravity = Gravity.CENTER
                                maxLines = 2
                                ellipsize = TextUtils.TruncateAt.END
                                // This grid passes type 1 and createButton passes type 0;
                                // ButtonItemClickListener runs item.onClick either way.
                                setOnClickListener(
                                    ButtonItemClickListener(item, 1)
                                )
                            }

                            val params = GridLayout.LayoutParams().apply {
                                width = 0
                                height = GridLayout.LayoutParams.WRAP_CONTENT
                                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                                rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                                setMargins(4, 4, 4, 4)
                            }

                            button.layoutParams = params
                            addView(button)
                        }
                    }
                }

                DisplayMode.TWO_COLUMN -> {
                    // TWO_COLUMN uses two columns of createButton buttons (16sp, wider padding)
                    // and, unlike GRID_3X3, gives the grid no padding.
                    GridLayout(context).apply {
                        columnCount = 2
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        for (item in items) {
                            val button = createButton(context, item)

                            val params = GridLayout.LayoutParams().apply {
                                width = 0
                                height = GridLayout.LayoutParams.WRAP_CONTENT
                                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                                rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                                setMargins(4, 4, 4, 4)
                            }

                            button.layoutParams = params
                            addView(button)
                        }
                    }
                }

                DisplayMode.SINGLE_COLUMN -> {
                    // SINGLE_COLUMN is a plain vertical list in which each button fills the width,
                    // with 4 px above and below.
                    LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        for (item in items) {
                            val button = createButton(context, item)

                            button.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                setMargins(0, 4, 0, 4)
                            }

                            addView(button)
                        }
                    }
                }
            }
        }

        /**
         * Reads the mode from store each time it is called, so calling it after a mode change
         * refreshes the label, which reads "current mode: <name> (tap to switch)".
         */
        fun updateSwitchButtonText(builder: ToolGridBuilder, switchButton: Button) {
            switchButton.text = "当前模式：${builder.store.getCurrentDisplayMode().displayName} (点击切换)"
        }

        /**
         * Shared button for the two-column and single-column layouts; it sets no layout params, so
         * each caller sets them before adding it.
         */
        fun createButton(context: Context, item: ButtonItem): Button {
            return Button(context).apply {
                text = item.title
                setBackgroundResource(R.drawable.btn_product)
                setTextColor(ColorResources.textColor(context.resources))
                textSize = 16f
                setPadding(32, 24, 32, 24)
                setOnClickListener(
                    ButtonItemClickListener(item, 0)
                )
            }
        }
    }
}

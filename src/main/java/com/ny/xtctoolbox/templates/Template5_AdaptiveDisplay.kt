/*
 * Builds a scrollable panel of buttons, one per ButtonItem, and lays them out in a 3-column grid,
 * a 2-column grid or a single column according to the display mode held by DisplayModeManager.
 * createLayout wraps createLayoutContent in a ScrollView. createLayoutContent places the
 * mode-specific layout inside a container and can add a divider and a mode-switch button below it.
 * That button passes its switch logic to MembershipHelper.checkMembershipAndExecute. The logic
 * advances the shared mode in DisplayModeManager, relabels the button and rebuilds only the
 * container's contents. Because the mode lives in DisplayModeManager rather than in this class,
 * every newly built panel starts in whatever mode was last chosen.
 */
package com.ny.xtctoolbox.templates

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.utils.DisplayModeManager
import com.ny.xtctoolbox.utils.DisplayModeManager.DisplayMode
import com.ny.xtctoolbox.utils.MembershipHelper

/**
 * 模板5：多模式自适应显示模板
 * 根据用户选择的显示模式动态调整布局
 */
class Template5_AdaptiveDisplay {
    
    /**
     * One entry to show: title becomes the button text, and onClick runs on every tap. The same
     * list is reused on each rebuild, so the same lambdas are wired to the new buttons.
     */
    data class ButtonItem(
        val title: String,
        val onClick: () -> Unit
    )
    
    /**
     * A ScrollView takes a single child, so the whole panel is added as one LinearLayout from
     * createLayoutContent.
     */
    fun createLayout(
        context: Context,
        items: List<ButtonItem>,
        showModeSwitch: Boolean = true
    ): ScrollView {
        val scrollView = ScrollView(context).apply {
            // These are LinearLayout parameters, so the ScrollView is expected to sit inside a
            // LinearLayout.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        
        val content = createLayoutContent(context, items, showModeSwitch)
        scrollView.addView(content)
        
        return scrollView
    }
    
    /**
     * Can be called on its own when the caller supplies its own scrolling container.
     */
    fun createLayoutContent(
        context: Context,
        items: List<ButtonItem>,
        showModeSwitch: Boolean = true
    ): LinearLayout {
        val mainLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes raw pixels, so this is 16 px, not 16 dp.
            setPadding(16, 16, 16, 16)
        }
        
        // 创建内容容器，切换时只更新这个容器
        val contentContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        
        // 获取当前显示模式
        val currentMode = DisplayModeManager.getCurrentDisplayMode()
        
        // 根据模式创建按钮布局
        val contentLayout = createContentLayout(context, items, currentMode)
        // From here on the container always holds exactly one child, the layout for the current
        // mode.
        contentContainer.addView(contentLayout)
        
        mainLayout.addView(contentContainer)
        
        // 如果需要显示模式切换按钮
        if (showModeSwitch) {
            // 添加分隔线
            val divider = android.view.View(context).apply {
                // The divider is 2 px tall, with 16 px above and below it.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    2
                ).apply {
                    setMargins(0, 16, 0, 16)
                }
                setBackgroundColor(Color.parseColor("#E0E0E0"))
            }
            mainLayout.addView(divider)
            
            // The callback captures contentContainer and items. removeAllViews runs first; without
            // it, each switch would stack another layout under the old one.
            val switchButton = createModeSwitchButton(
                context,
                onModeChanged = { newMode ->
                    // 只重建内容容器
                    contentContainer.removeAllViews()
                    val newContentLayout = createContentLayout(context, items, newMode)
                    contentContainer.addView(newContentLayout)
                }
            )
            mainLayout.addView(switchButton)
        }
        
        return mainLayout
    }
    
    /**
     * The button's label always reflects the global mode, and its click handler drives the switch.
     */
    private fun createModeSwitchButton(context: Context, onModeChanged: (DisplayMode) -> Unit): Button {
        return Button(context).apply {
            setBackgroundResource(R.drawable.purple_button_background)
            setTextColor(context.resources.getColor(android.R.color.white, null))
            textSize = 16f
            setPadding(32, 24, 32, 24)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 8, 0, 8)
            }
            
            // 更新按钮文本显示当前模式
            updateButtonText(this)
            
            setOnClickListener {
                MembershipHelper.checkMembershipAndExecute(context, {
                    // The mode is switched before updateButtonText runs, because that method reads
                    // the mode from DisplayModeManager rather than from newMode.
                    val newMode = DisplayModeManager.switchToNextMode()
                    updateButtonText(this)
                    onModeChanged(newMode)
                    Toast.makeText(context, "已切换到${newMode.displayName}模式", Toast.LENGTH_SHORT).show()
                }, true)
            }
        }
    }
    
    /**
     * The label takes no mode argument and reads the current global mode, so call it only after
     * any switch has happened.
     */
    private fun updateButtonText(button: Button) {
        val currentMode = DisplayModeManager.getCurrentDisplayMode()
        button.text = "当前模式：${currentMode.displayName} (点击切换)"
    }
    
    /**
     * The when has no else branch, so it compiles only while these three cases cover DisplayMode;
     * a new mode needs a branch here.
     */
    fun createContentLayout(
        context: Context, 
        items: List<ButtonItem>, 
        mode: DisplayMode
    ): ViewGroup {
        return when (mode) {
            DisplayMode.GRID_3X3 -> createGridLayout(context, items)
            DisplayMode.TWO_COLUMN -> createTwoColumnLayout(context, items)
            DisplayMode.SINGLE_COLUMN -> createSingleColumnLayout(context, items)
        }
    }
    
    private fun createGridLayout(context: Context, items: List<ButtonItem>): GridLayout {
        return GridLayout(context).apply {
            // Items fill row by row. For example, 7 items give rows of 3, 3 and 1, and the last
            // button occupies only the first column's width.
            columnCount = 3
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            
            items.forEach { item ->
                val button = createStyledButton(context, item)
                val params = GridLayout.LayoutParams().apply {
                    // A width of 0 with a column weight of 1f makes GridLayout share the row's
                    // width equally among the columns, instead of sizing each column to its text.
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
    
    private fun createTwoColumnLayout(context: Context, items: List<ButtonItem>): GridLayout {
        return GridLayout(context).apply {
            // Identical to the grid layout except for the column count. For example, 5 items give
            // 3 rows, with the fifth button alone in the left column.
            columnCount = 2
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            
            items.forEach { item ->
                val button = createStyledButton(context, item)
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
    
    /**
     * Each button takes the full width and is separated from the next by 4 px above and below.
     */
    private fun createSingleColumnLayout(context: Context, items: List<ButtonItem>): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            
            items.forEach { item ->
                val button = createStyledButton(context, item)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 4, 0, 4)
                }
                button.layoutParams = params
                addView(button)
            }
        }
    }
    
    /**
     * Holds only the styling shared by all modes. Layout parameters are left to the caller,
     * because their type must match the parent, GridLayout or LinearLayout.
     */
    private fun createStyledButton(context: Context, item: ButtonItem): Button {
        return Button(context).apply {
            text = item.title
            setBackgroundResource(R.drawable.purple_button_background)
            setTextColor(context.resources.getColor(android.R.color.white, null))
            textSize = 16f
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                // Every rebuild creates new Button objects, but they all call the same onClick
                // from the item.
                item.onClick()
            }
        }
    }
}

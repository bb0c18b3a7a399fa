/*
 * Builds a panel of action buttons arranged as a three-column grid, a two-column grid or a single
 * column, following a display mode held by an IndependentDisplayModeManager obtained for
 * fragmentKey. createLayoutContent reads the current mode, and createContentLayout picks one of
 * three builders. The result goes inside a container that is emptied and refilled whenever the
 * optional switch button advances the mode. The switch button makes its change through
 * MembershipHelper.checkMembershipAndExecute, then asks the manager for the next mode, refreshes
 * its own label and rebuilds the content from the same items. Every builder wraps each ButtonItem
 * in a Button whose click runs that item's onClick.
 */
package com.ny.xtctoolbox.templates

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.utils.IndependentDisplayModeManager
import com.ny.xtctoolbox.utils.MembershipHelper

/**
 * 独立自适应按钮显示模板
 * 
 * 功能说明：
 * - 每个Activity/Fragment独立管理自己的显示样式
 * - 支持自适应显示模式（3列、2列、单列）
 * - 支持一个按钮切换多个显示样式
 * - 不影响其他Activity的显示样式
 * - 使用紫色按钮背景色
 * 
 * 使用方法：
 * 1. 在Activity/Fragment中创建 Template6_IndependentAdaptiveDisplay 实例
 * 2. 调用 createLayout() 方法创建布局
 */
class Template6_IndependentAdaptiveDisplay(private val fragmentKey: String) {
    
    // 独立的显示样式管理器（每个实例都有自己独立的显示模式）
    private val displayModeManager: IndependentDisplayModeManager = 
        IndependentDisplayModeManager.forFragment(fragmentKey)
    
    /**
     * 初始化（在Activity/Fragment的onCreate中调用）
     */
    fun init(context: Context) {
        // Only forwards the context to the manager; this class keeps no other state of its own to
        // prepare.
        displayModeManager.init(context)
    }
    
    /**
     * One tile: title becomes the button text, and onClick is invoked with no arguments on every
     * tap of that button.
     */
    data class ButtonItem(
        val title: String,
        val onClick: () -> Unit
    )
    
    /**
     * 创建独立的自适应显示布局
     * @param context Context
     * @param items 按钮数据列表
     * @param showModeSwitch 是否显示切换模式的按钮（默认true）
     */
    fun createLayout(
        context: Context,
        items: List<ButtonItem>,
        showModeSwitch: Boolean = true
    ): ScrollView {
        /**
         * The ScrollView's single child is the panel built below, so a long list of buttons
         * scrolls vertically instead of being clipped.
         */
        val scrollView = ScrollView(context)
        scrollView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        
        /**
         * Delegating here lets callers that already have their own scrolling parent call
         * createLayoutContent directly and get the same structure without a nested ScrollView.
         */
        val mainLayout = createLayoutContent(context, items, showModeSwitch)
        scrollView.addView(mainLayout)
        
        return scrollView
    }
    
    /**
     * 创建布局内容（不包含ScrollView，用于嵌入到现有布局中）
     * @param context Context
     * @param items 按钮数据列表
     * @param showModeSwitch 是否显示切换模式的按钮（默认true）
     */
    fun createLayoutContent(
        context: Context,
        items: List<ButtonItem>,
        showModeSwitch: Boolean = true
    ): LinearLayout {
        val mainLayout = LinearLayout(context)
        mainLayout.orientation = LinearLayout.VERTICAL
        // setPadding takes raw pixels, so this spacing does not scale with screen density.
        mainLayout.setPadding(16, 16, 16, 16)
        
        // 内容容器（用于切换显示样式时更新）
        val contentContainer = LinearLayout(context)
        contentContainer.orientation = LinearLayout.VERTICAL
        contentContainer.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        
        // 获取当前显示模式
        val currentMode = displayModeManager.getCurrentDisplayMode()
        
        // 创建初始内容布局
        val contentLayout = createContentLayout(context, items, currentMode)
        // contentContainer is the fixed parent that the switch callback clears, and the
        // mode-specific layout is its only child, so the switch button added afterwards stays
        // below the buttons in mainLayout.
        contentContainer.addView(contentLayout)
        mainLayout.addView(contentContainer)
        
        // 添加切换样式按钮
        if (showModeSwitch) {
            // The callback closes over this call's contentContainer and items, so each panel
            // returned by createLayoutContent refreshes only itself, while the mode value comes
            // from the shared manager.
            val switchButton = createModeSwitchButton(context) { newMode ->
                // 切换模式时重新创建内容布局
                contentContainer.removeAllViews()
                // Rebuilds every button from the original items list; the previous views were
                // dropped by removeAllViews, so nothing from them carries over.
                val newContentLayout = createContentLayout(context, items, newMode)
                contentContainer.addView(newContentLayout)
            }
            mainLayout.addView(switchButton)
        }
        
        return mainLayout
    }
    
    /**
     * 创建切换模式按钮（使用紫色背景）
     */
    private fun createModeSwitchButton(
        context: Context,
        onModeChanged: (IndependentDisplayModeManager.DisplayMode) -> Unit
    ): Button {
        val button = Button(context)
        // 使用紫色背景颜色
        button.setBackgroundResource(R.drawable.purple_button_background)
        // Resources.getColor with a Theme argument needs API 23 or newer; a null theme is accepted
        // here because the color is a plain system color.
        button.setTextColor(context.resources.getColor(android.R.color.white, null))
        button.textSize = 16f
        button.setPadding(32, 24, 32, 24)
        
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 8, 0, 8)
        button.layoutParams = params
        
        // Sets the label from the manager's current mode before any click, so the first text
        // matches the mode the content was built with.
        updateButtonText(button)
        
        button.setOnClickListener {
            // The mode changes only inside the lambda handed to MembershipHelper; when that lambda
            // is not run, the stored mode, the label and the content all stay as they were.
            MembershipHelper.checkMembershipAndExecute(context, {
                // 切换到下一个模式
                val newMode = displayModeManager.switchToNextMode()
                // Runs after switchToNextMode, so the label immediately names the new mode rather
                // than the previous one.
                updateButtonText(button)
                onModeChanged(newMode)
                // The same displayName feeds both this toast and updateButtonText, so the toast
                // and the label always name the same mode.
                Toast.makeText(context, "已切换到${newMode.displayName}模式", Toast.LENGTH_SHORT).show()
            }, true)
        }
        
        return button
    }
    
    /**
     * 更新按钮文本显示当前模式
     */
    private fun updateButtonText(button: Button) {
        // Reads the manager instead of taking a mode parameter, so the label always reflects the
        // stored mode.
        val currentMode = displayModeManager.getCurrentDisplayMode()
        button.text = "当前模式：${currentMode.displayName} (点击切换)"
    }
    
    /**
     * 根据显示模式创建内容布局
     */
    fun createContentLayout(
        context: Context,
        items: List<ButtonItem>,
        mode: IndependentDisplayModeManager.DisplayMode
    ): ViewGroup {
        // This when is used as an expression with no else, so it must be exhaustive: DisplayMode
        // has exactly these three cases, and adding a case stops this line compiling until a
        // branch is added.
        return when (mode) {
            IndependentDisplayModeManager.DisplayMode.GRID_3X3 -> {
                createGridLayout(context, items)
            }
            IndependentDisplayModeManager.DisplayMode.TWO_COLUMN -> {
                createTwoColumnLayout(context, items)
            }
            IndependentDisplayModeManager.DisplayMode.SINGLE_COLUMN -> {
                createSingleColumnLayout(context, items)
            }
        }
    }
    
    /**
     * 创建3列网格布局（非固定格式，可以按屏幕宽度自适应，使用网格布局样式）
     */
    private fun createGridLayout(
        context: Context,
        buttonItems: List<ButtonItem>
    ): GridLayout {
        val gridLayout = GridLayout(context)
        // Items fill the grid row by row: seven items give rows of 3, 3 and 1, and the lone last
        // button sits in the first column.
        gridLayout.columnCount = 3
        gridLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置内边距，让按钮区分更明显
        gridLayout.setPadding(8, 8, 8, 8)
        
        buttonItems.forEach { item ->
            val button = createGridStyledButton(context, item)
            val params = GridLayout.LayoutParams().apply {
                // A width of 0 together with the 1f column weight lets GridLayout share the spare
                // width, so the three columns stretch equally across the container instead of
                // sizing to their text.
                width = 0
                height = GridLayout.LayoutParams.WRAP_CONTENT
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(4, 4, 4, 4)  // 增加间距，让按钮区分更明显
            }
            button.layoutParams = params
            // An empty items list adds nothing, leaving an empty grid with the switch button still
            // shown below it.
            gridLayout.addView(button)
        }
        
        return gridLayout
    }
    
    /**
     * 创建2列网格布局（非固定格式，可以按屏幕宽度自适应，使用普通样式）
     */
    private fun createTwoColumnLayout(
        context: Context,
        buttonItems: List<ButtonItem>
    ): GridLayout {
        val gridLayout = GridLayout(context)
        // Uses the same weighted layout as the three-column grid, but with two columns and the
        // plain button style; five items give rows of 2, 2 and 1.
        gridLayout.columnCount = 2
        gridLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        
        buttonItems.forEach { item ->
            val button = createStyledButton(context, item)
            val params = GridLayout.LayoutParams().apply {
                width = 0
                height = GridLayout.LayoutParams.WRAP_CONTENT
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(4, 4, 4, 4)
            }
            button.layoutParams = params
            gridLayout.addView(button)
        }
        
        return gridLayout
    }
    
    /**
     * 创建单列布局（非固定格式，可以按屏幕宽度自适应，使用普通样式）
     */
    private fun createSingleColumnLayout(
        context: Context,
        buttonItems: List<ButtonItem>
    ): LinearLayout {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        
        buttonItems.forEach { item ->
            val button = createStyledButton(context, item)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Only vertical margins are set here, because each button already spans the full
            // width.
            params.setMargins(0, 4, 0, 4)
            button.layoutParams = params
            linearLayout.addView(button)
        }
        
        return linearLayout
    }
    
    /**
     * 创建样式化按钮（使用紫色背景）
     */
    private fun createStyledButton(context: Context, item: ButtonItem): Button {
        val button = Button(context)
        button.text = item.title
        // 使用紫色背景颜色
        button.setBackgroundResource(R.drawable.purple_button_background)
        button.setTextColor(context.resources.getColor(android.R.color.white, null))
        button.textSize = 16f
        button.setPadding(32, 24, 32, 24)
        // The click goes straight to the item's own callback; unlike the mode switch, it does not
        // pass through MembershipHelper.
        button.setOnClickListener { item.onClick() }
        return button
    }
    
    /**
     * 创建网格按钮（使用网格布局样式，让按钮之间区分更明显）
     */
    private fun createGridStyledButton(context: Context, item: ButtonItem): Button {
        val button = Button(context)
        button.text = item.title
        // 使用紫色背景颜色
        button.setBackgroundResource(R.drawable.purple_button_background)
        button.setTextColor(context.resources.getColor(android.R.color.white, null))
        button.textSize = 14f
        // 增加内边距，让按钮更大更醒目
        button.setPadding(20, 28, 20, 28)
        // 设置最小高度，让按钮更可见
        button.minHeight = 140
        // minHeight and minWidth are pixel values that set a floor on the tile size, whatever the
        // title length.
        button.minWidth = 140
        button.gravity = android.view.Gravity.CENTER
        // Long titles are cut to two lines ending in an ellipsis instead of making the tile taller
        // than its neighbours.
        button.maxLines = 2
        button.ellipsize = TextUtils.TruncateAt.END
        button.setOnClickListener { item.onClick() }
        return button
    }
}

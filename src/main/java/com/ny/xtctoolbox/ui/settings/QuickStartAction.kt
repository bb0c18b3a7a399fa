/*
 * Builds a dialog at runtime that lets the user pick which screen or tool is stored under
 * "quick_start_fragment". The action reads the current value, with "navigation_commands" as
 * fallback, and adds a title and one button per target into the layout's container. The button
 * whose value equals the stored one is highlighted. Each target button hands its preference value,
 * display name and the dialog to a DialogActionListener. A trailing disable button uses
 * HomeClickListener, and a back button added to the main layout closes the dialog through
 * DialogDismissListener.
 */
package com.ny.xtctoolbox.ui.settings

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.home.HomeClickListener
import com.ny.xtctoolbox.ui.tools.DialogActionListener
import ui.LayoutSetup
import theme.ColorResources

/**
 * 按钮配置项
 * 
 * 选择快速启动界面
 */
class QuickStartAction(private val fragment: SettingsFragment): () ->Unit {
    /**
     * The list order is the on-screen button order, and fragmentValue is the exact string compared
     * against the stored preference.
     */
    override fun invoke() {
        // 快速启动目标模板
        data class QuickStartTarget(
            val displayName: String, // 显示名称
            val fragmentValue: String // 要设置的 quick_start_fragment 值
        )

        // 可用的快速启动目标
        val quickStartTargets = listOf(
            QuickStartTarget("主界面", "navigation_commands"),
            QuickStartTarget("活动", "navigation_activities"),
            QuickStartTarget("网页", "navigation_webview"),
            QuickStartTarget("工具", "navigation_tools"),
            QuickStartTarget("设置", "navigation_settings"),
            QuickStartTarget("抛硬币", "tool_flip_coin"),
            QuickStartTarget("BMI计算器", "tool_bmi_calculator"),
            QuickStartTarget("电子木鱼", "tool_electronic_fish"),
            QuickStartTarget("修改显示密度", "setting_display_density"),
            QuickStartTarget("激活工具箱", "setting_activation"),
            QuickStartTarget("关于", "setting_about")
        )

        // 获取当前设置值
        val currentValue = fragment.settingsPreferences.getString(
            "quick_start_fragment",
            "navigation_commands"
        )

        // 创建 Dialog
        val dialog = Dialog(fragment.requireContext())
        dialog.setContentView(R.layout.dialog_quick_start)
        dialog.setCancelable(true)

        // 获取按钮容器
        val mainLayout =
            dialog.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.main_layout)
        // The title is added to this container before the loop runs, so it sits above every target
        // button.
        val buttonContainer =
            dialog.findViewById<android.widget.LinearLayout>(R.id.button_container)

        // 添加标题
        val titleView = TextView(fragment.requireContext()).apply {
            text = "选择快速启动界面"
            textSize = 18f
            setTextColor(ColorResources.defaultTextColor(resources))
            setPadding(32, 32, 32, 24)
            gravity = android.view.Gravity.CENTER
        }
        buttonContainer.addView(titleView)

        // 添加按钮
        quickStartTargets.forEach { target ->
            val button = Button(fragment.requireContext()).apply {
                text = target.displayName

                // 如果当前选中的是这个功能，使用选中背景
                if (target.fragmentValue == currentValue) {
                    // Only an exact string match is highlighted. If the stored value equals no
                    // fragmentValue in the list, every target button keeps the default background.
                    setBackgroundResource(R.drawable.button_pressed_bg)
                    setTextColor(ColorResources.selectedTextColor(resources))
                } else {
                    setBackgroundResource(android.R.drawable.btn_default)
                    setTextColor(ColorResources.defaultTextColor(resources))
                }

                textSize = 16f
                // setPadding takes pixels, so 32 and 24 produce a different physical size on each
                // screen density.
                setPadding(32, 24, 32, 24)

                // 设置布局参数
                val params = android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The 16-pixel bottom margin spaces the target buttons apart. The disable button
                // uses a top margin instead to separate itself from the last target.
                params.setMargins(0, 0, 0, 16)
                layoutParams = params

                // 设置点击监听
                val actionListener = DialogActionListener(
                    fragment,
                    target.fragmentValue,
                    target.displayName,
                    dialog,
                    2
                )
                setOnClickListener(actionListener)
            }
            buttonContainer.addView(button)
        }

        // 添加禁用快速启动的按钮
        val disableButton = Button(fragment.requireContext()).apply {
            text = "禁用快速启动"
            setBackgroundResource(android.R.drawable.btn_default)
            setTextColor(ColorResources.defaultTextColor(resources))
            textSize = 16f
            setPadding(32, 24, 32, 24)
            val params = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 16, 0, 0)
            layoutParams = params
            // This button is not tied to a target. It passes the fragment, the number 3 and the
            // dialog to HomeClickListener.
            setOnClickListener(
                HomeClickListener(fragment, 3, dialog)
            )
        }
        buttonContainer.addView(disableButton)

        // 添加点击监听
        val listener = DialogDismissListener(dialog, 1)
        // The view returned by LayoutSetup.addBackButton for mainLayout is given the dismiss
        // listener, which closes the dialog without storing a selection.
        LayoutSetup.addBackButton(fragment, mainLayout)
            .setOnClickListener(listener)
        // The dialog is shown only after all buttons are in place. Because it is cancelable, the
        // back key also closes it without changing the preference.
        dialog.show()
    }
}

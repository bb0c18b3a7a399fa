/*
 * Shows a dialog for choosing the display scale saved under the "display_scale" preference.
 * Invoking the action inflates the layout, wires the close button, reads the saved float with 0.7
 * as fallback, prints it and preselects the matching radio button. DisplayScaleListener is
 * attached to the group only after that preselection, so checking a button here does not reach it.
 * The dialog is then shown with the system dialog animation.
 */
package com.ny.xtctoolbox.ui.settings

import android.app.Dialog
import android.widget.ImageButton
import android.widget.TextView
import com.ny.xtctoolbox.R

/**
 * 按钮配置项
 * 
 * 修改显示密度
 */
class DisplaySizeAction(private val fragment: SettingsFragment): () ->Unit  {
    override fun invoke() {
        val dialog = Dialog(fragment.requireContext())
        dialog.setContentView(R.layout.dialog_display_scale)
        // Cancelling with the back key closes the dialog without any check change, so the saved
        // scale stays as it was.
        dialog.setCancelable(true)

        // 找到 RadioGroup
        val radioGroup = dialog.findViewById<android.widget.RadioGroup>(R.id.radioGroupScale)
        val currentScaleText = dialog.findViewById<TextView>(R.id.current_scale_text)
        val closeBtn =
            dialog.findViewById<ImageButton>(R.id.display_scale_close_button)
        closeBtn.setOnClickListener(DialogDismissListener(dialog, 2))

        // 读取当前保存的显示比例
        val currentScale = fragment.settingsPreferences.getFloat("display_scale", 0.7f)

        // 更新显示当前设置的文本
        currentScaleText.text = "当前显示大小：${currentScale}x"

        // 根据当前设置预选对应的选项
        when (currentScale) {
            // Matching uses exact float equality. A saved 0.7, or no saved value, checks the
            // compact button, while a value outside the five listed, such as 0.75, clears the
            // group instead.
            0.5f -> dialog.findViewById<android.widget.RadioButton>(R.id.radioScaleSmall).isChecked =
                true

            0.7f -> dialog.findViewById<android.widget.RadioButton>(R.id.radioScaleCompact).isChecked =
                true

            0.8f -> dialog.findViewById<android.widget.RadioButton>(R.id.radioScaleMedium).isChecked =
                true

            1.0f -> dialog.findViewById<android.widget.RadioButton>(R.id.radioScaleNormal).isChecked =
                true

            1.2f -> dialog.findViewById<android.widget.RadioButton>(R.id.radioScaleLarge).isChecked =
                true

            else -> radioGroup.clearCheck()
        }

        // 设置 RadioGroup 选择监听
        radioGroup.setOnCheckedChangeListener(DisplayScaleListener(fragment, dialog))
        dialog.show()

        // 设置对话框动画
        dialog.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }
}

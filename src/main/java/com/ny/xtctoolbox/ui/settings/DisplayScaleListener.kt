/*
 * Reacts to a choice in the display scale radio group. A preset button maps to a fixed factor,
 * which is saved, shown in a toast and applied by dismissing the settings dialog and recreating
 * the activity. The custom button instead opens a numeric input dialog and saves nothing here: its
 * confirm and cancel buttons hand off to CustomScaleInputListener and ScaleDialogDismissListener.
 */
package com.ny.xtctoolbox.ui.settings

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ny.xtctoolbox.R

class DisplayScaleListener(private val fragment: SettingsFragment, private val dialog: Dialog) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // An id with no branch below falls back to 0.8, as for a radio button added to the layout
        // without a matching case.
        val scale = when (checkedId) {
            R.id.radioScaleSmall -> 0.5f
            R.id.radioScaleCompact -> 0.7f
            R.id.radioScaleMedium -> 0.8f
            R.id.radioScaleNormal -> 1.0f
            R.id.radioScaleLarge -> 1.2f
            // 取消自定义输入且原值不是预设时选择被清空：保持原值
            -1 -> return
            R.id.radioScaleCustom -> {
                val context = fragment.requireContext()
                val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                // Prefills the input with the stored scale, or 0.7 if none is stored; cancel uses
                // the same value to restore the matching radio button.
                val currentScale = prefs.getFloat("display_scale", 0.7f)
                val builder = AlertDialog.Builder(context)
                // title of the input dialog
                builder.setTitle("自定义显示密度")
                val editText = EditText(context).apply {
                    // Allows a decimal point but no sign.
                    inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
                    setText(currentScale.toString())
                    hint = "请输入0.1到3.0之间的数值"
                }
                // custom content view of the input dialog
                builder.setView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(editText.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // Margins are in pixels, so the visible inset changes with screen
                            // density.
                            setMargins(50, 20, 50, 20)
                        }
                    })
                })
                builder.setPositiveButton("确定", CustomScaleInputListener(editText, prefs, context, dialog))
                builder.setNegativeButton("取消", ScaleDialogDismissListener(dialog, currentScale))
                builder.create().show()
                // Runs after show so the prefilled value is highlighted and the first keystroke
                // replaces it.
                editText.selectAll()
                return
            }
            else -> 0.8f
        }
        fragment.settingsPreferences.edit().putFloat("display_scale", scale).apply()
        Toast.makeText(fragment.requireContext(), "显示大小已设置为 ${scale}x\n重启应用后生效", Toast.LENGTH_LONG).show()
        dialog.dismiss()
        fragment.requireActivity().recreate()
    }
}

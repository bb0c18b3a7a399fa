/*
 * Handles dialog button presses for three unrelated actions, chosen by the action code given at
 * construction. Code 0 applies a DPI typed into an EditText. Code 1 resets a stored merit counter.
 * Any other code computes BMI from height and weight fields. The meaning of view, source and extra
 * changes with the code, and each branch casts them to the types it expects.
 */
package com.ny.xtctoolbox.ui.home

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.ny.xtctoolbox.ui.tools.ToolsFragment
import kotlin.math.pow

/**
 * For code 0, view is the DPI EditText, source the HomeFragment and extra a Context. For code 1,
 * source is SharedPreferences and extra a ToolsFragment. Otherwise source is a ToolsFragment and
 * view and extra are the height and weight EditTexts.
 */
class DialogActionListener(
    val view: TextView,
    val source: Any?,
    val extra: Any?,
    val action: Int
) : DialogInterface.OnClickListener {

    /**
     * This convenience constructor builds the BMI case, putting height in view, the fragment in
     * source and weight in extra under code 2.
     */
    constructor(toolsFragment: ToolsFragment, heightInput: EditText, weightInput: EditText) : this(heightInput, toolsFragment, weightInput, 2)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                val fragment = source as HomeFragment
                val context = extra as Context
                val newDpi = (view as EditText).text.toString()
                if (newDpi.isNotEmpty()) {
                    val dpiValue = newDpi.toIntOrNull()
                    // Non-numeric, zero and negative input are all rejected. "320" passes and
                    // produces the command "wm density 320".
                    if (dpiValue != null && dpiValue > 0) {
                        fragment.executeCommand("wm density $dpiValue")
                        Toast.makeText(context, "DPI已修改为：$dpiValue\n重启应用后生效", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(context, "请输入有效的DPI数值", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "请输入DPI数值", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val prefs = source as SharedPreferences
                val fragment = extra as ToolsFragment
                // The displayed count and the stored "merit_count" are both reset so they stay in
                // step.
                view.setText("0")
                prefs.edit().putInt("merit_count", 0).apply()
                Toast.makeText(fragment.context, "功德已重置", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val fragment = source as ToolsFragment
                val etHeight = view as EditText
                val etWeight = extra as EditText
                val heightStr = etHeight.text.toString().trim()
                val weightStr = etWeight.text.toString().trim()
                if (heightStr.isEmpty() || weightStr.isEmpty()) {
                    Toast.makeText(fragment.context, "请输入身高和体重", Toast.LENGTH_SHORT).show()
                } else {
                    try {
                        val height = heightStr.toDouble()
                        val weight = weightStr.toDouble()
                        // Height is entered in centimetres. 170 becomes 1.7 m.
                        val heightInMeters = height / 100.0
                        if (!(heightInMeters <= 0.0) && !(weight <= 0.0)) {
                            // Example: 65 kg at 1.7 m gives 65 / 2.89 ≈ 22.5, which falls in the
                            // 18.5–24 band.
                            val bmi = weight / heightInMeters.pow(2.0)
                            // Bands are half-open: under 18.5, then under 24, then under 28, else
                            // the top band. Exactly 24.0 lands in the third band.
                            val result = if (bmi < 18.5) {
                                "偏瘦"
                            } else if (bmi < 24.0) {
                                "正常"
                            } else if (bmi < 28.0) {
                                "偏胖"
                            } else {
                                "肥胖"
                            }
                            // The BMI is shown to one decimal, so 22.49 displays as 22.5.
                            val message = String.format("BMI: %.1f\n分类: %s", bmi, result)
                            AlertDialog.Builder(fragment.requireContext())
                                .setTitle("BMI计算结果")
                                .setMessage(message)
                                .setPositiveButton("确定", null)
                                .show()
                        } else {
                            Toast.makeText(fragment.context, "请输入有效的身高和体重", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: NumberFormatException) {
                        Toast.makeText(fragment.context, "请输入有效的数字", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}

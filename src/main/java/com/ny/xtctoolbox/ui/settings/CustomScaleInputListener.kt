/*
 * Checks the custom display scale typed into the input dialog when its confirm button is pressed.
 * A value is stored under display_scale only if it parses and lies within 0.1 to 3.0; then the
 * settings dialog is dismissed and the activity recreated. Every rejected input only shows a
 * toast.
 */
package com.ny.xtctoolbox.ui.settings

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class CustomScaleInputListener(private val input: EditText, private val prefs: SharedPreferences, private val context: Context, private val parentDialog: Dialog) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val value = input.text.toString()
        if (value.isNotEmpty()) {
            try {
                // Throws NumberFormatException for text such as "abc" or "."; "NaN" parses but
                // then fails the range check.
                val scale = value.toFloat()
                // Both bounds are inclusive: 3 passes, 3.01 does not.
                if (scale in 0.1..3.0) {
                    prefs.edit().putFloat("display_scale", scale).apply()
                    Toast.makeText(context, "显示密度已设置为 ${scale}x\n重启应用后生效", Toast.LENGTH_LONG).show()
                    parentDialog.dismiss()
                    (context as? AppCompatActivity)?.recreate()
                } else {
                    Toast.makeText(context, "请输入0.1到3.0之间的数值", Toast.LENGTH_SHORT).show()
                }
            } catch (e: NumberFormatException) {
                Toast.makeText(context, "请输入有效的数字", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, "请输入数值", Toast.LENGTH_SHORT).show()
        }
    }
}

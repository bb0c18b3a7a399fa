/*
 * Click handler whose untyped constructor arguments are cast according to mode. Modes 0 and 1 both
 * call ToolsFragment.incrementMerit with two TextViews and SharedPreferences. Any other mode
 * expects a SettingsFragment, a string key, a display label and a Dialog.
 */
package com.ny.xtctoolbox.ui.tools

import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ny.xtctoolbox.ui.settings.SettingsFragment

class DialogActionListener(private val target: Fragment, private val first: Any, private val second: Any, private val third: Any, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                (target as ToolsFragment).incrementMerit(first as TextView, second as TextView, third as SharedPreferences)
            }
            1 -> {
                (target as ToolsFragment).incrementMerit(first as TextView, second as TextView, third as SharedPreferences)
            }
            else -> {
                // Saves the first argument under quick_start_fragment, shows a toast with the
                // label, then dismisses the dialog. An argument of the wrong type fails with
                // ClassCastException.
                val dialog = third as Dialog
                (target as SettingsFragment).settingsPreferences.edit().putString("quick_start_fragment", first as String).apply()
                Toast.makeText(target.requireContext(), "已设置快速启动界面为：" + (second as String), Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        }
    }
}

package com.ny.xtctoolbox.ui.tools

import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ny.xtctoolbox.ui.settings.SettingsFragment

class DialogActionListener(private val target: Fragment, private val view: Any, private val image: Any, private val title: Any, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view2: View) {
        when (mode) {
            0 -> {
                (target as ToolsFragment).incrementMerit(view as TextView, image as TextView, title as SharedPreferences)
            }
            1 -> {
                (target as ToolsFragment).incrementMerit(view as TextView, image as TextView, title as SharedPreferences)
            }
            else -> {
                val dialog = title as Dialog
                (target as SettingsFragment).settingsPreferences.edit().putString("quick_start_fragment", view as String).apply()
                Toast.makeText(target.requireContext(), "已设置快速启动界面为：" + (image as String), Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        }
    }
}

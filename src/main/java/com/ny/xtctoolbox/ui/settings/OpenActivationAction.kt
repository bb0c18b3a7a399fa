/*
 * When invoked, navigates from the settings fragment to the activation destination and reports any
 * failure in a short toast.
 */
package com.ny.xtctoolbox.ui.settings

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.ny.xtctoolbox.R

/**
 * 按钮配置项
 * 激活导航按钮
 */
class OpenActivationAction(val fragment: SettingsFragment):()-> Unit {
    override fun invoke() {
        // 激活按钮 - 跳转到激活界面
        try {
            // Exceptions thrown by navigate stop here, and their message is shown instead of
            // propagating out of invoke.
            fragment.findNavController().navigate(R.id.activationFragment)
        } catch (e: Exception) {
            Toast.makeText(
                fragment.requireContext(),
                "无法打开激活界面: ${e.message}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

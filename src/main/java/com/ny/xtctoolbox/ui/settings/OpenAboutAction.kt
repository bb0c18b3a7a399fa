/*
 * When invoked, navigates from the settings fragment to the about destination through its
 * NavController.
 */
package com.ny.xtctoolbox.ui.settings

import androidx.navigation.fragment.findNavController
import com.ny.xtctoolbox.R

/**
 * 按钮配置项
 * 关于导航按钮
 */
class OpenAboutAction(private val fragment: SettingsFragment):()-> Unit {
    override fun invoke() {
        // 关于按钮 - 跳转到关于界面
        fragment.findNavController().navigate(R.id.aboutFragment)
    }

}

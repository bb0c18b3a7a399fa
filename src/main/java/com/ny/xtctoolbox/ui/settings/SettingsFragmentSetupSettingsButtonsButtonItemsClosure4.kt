package com.ny.xtctoolbox.ui.settings

import androidx.navigation.fragment.findNavController
import com.ny.xtctoolbox.R

/**
 * 按钮配置项
 * 就是Navigation导航按钮
 */
class SettingsFragmentSetupSettingsButtonsButtonItemsClosure4(private val fragment: SettingsFragment):()-> Unit {
    override fun invoke() {
        // Navigate 按钮
        fragment.findNavController().navigate(R.id.commandListFragment)
    }

}

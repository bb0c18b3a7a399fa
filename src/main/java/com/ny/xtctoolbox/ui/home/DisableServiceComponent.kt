package com.ny.xtctoolbox.ui.home

import android.content.Context

/**
 * 收到已启用无障碍服务列表后，去掉 component 再写回，并从 auto_restore_accessibility 中移除
 */
class DisableServiceComponent(
    private val callback: (Boolean, String) -> Unit,
    private val context: Context,
    private val component: String
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, output: String) {
        editServiceList(callback, context, component, success, output, false)
    }
}

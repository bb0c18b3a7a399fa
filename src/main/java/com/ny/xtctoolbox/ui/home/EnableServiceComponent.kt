package com.ny.xtctoolbox.ui.home

import android.content.ComponentName
import android.content.Context
import android.widget.Toast
import com.ny.xtctoolbox.utils.ShellCommandExecutor

/**
 * 收到 settings get 的已启用无障碍服务列表后，加入 component 再用 settings put 写回；
 * 通过本应用启用的服务记在 auto_restore_accessibility 中，启动时据此恢复
 */
class EnableServiceComponent(
    private val callback: (Boolean, String) -> Unit,
    private val context: Context,
    private val component: String
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, output: String) {
        editServiceList(callback, context, component, success, output, true)
    }
}

internal fun editServiceList(
    callback: (Boolean, String) -> Unit,
    context: Context,
    component: String,
    success: Boolean,
    output: String,
    enable: Boolean
) {
    if (!success) {
        Toast.makeText(context, output, Toast.LENGTH_SHORT).show()
        return
    }
    val current = if (output == "null") emptyList() else output.split(":").filter {
        it.isNotBlank() && ComponentName.unflattenFromString(it) != ComponentName.unflattenFromString(component)
    }
    val services = if (enable) current + component else current
    val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    val kept = prefs.getString("auto_restore_accessibility", "")!!.split(":").filter { it.isNotBlank() && it != component }
    prefs.edit().putString("auto_restore_accessibility", (if (enable) kept + component else kept).joinToString(":")).apply()
    var command = "settings put secure enabled_accessibility_services '${services.joinToString(":")}'"
    if (enable) command += " && settings put secure accessibility_enabled 1"
    ShellCommandExecutor.execute(callback, context, command, true)
}

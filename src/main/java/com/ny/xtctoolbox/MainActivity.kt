/*
 * Main screen that, on creation, compares the SHA-256 digests of the app's signing certificates
 * with a string resource and closes on a mismatch, then rescales display density from saved
 * settings before inflating the layout. With the view set, it starts a background membership
 * check, schedules an optional quick-start jump and re-enables saved accessibility services
 * through shell commands. A quick start passes through QuickStartRunnable posted on the root view:
 * kind 2 navigates, and the navigation step then posts another runnable of kind 0 or 1 that calls
 * a private method on the visible fragment by reflection. Settings come from the "app_settings"
 * preferences.
 */
package com.ny.xtctoolbox

import ui.MembershipManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.ny.xtctoolbox.databinding.ActivityMainBinding
import com.ny.xtctoolbox.ui.settings.SettingsFragment
import com.ny.xtctoolbox.ui.tools.ToolsFragment
import com.ny.xtctoolbox.utils.ShellCommandExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.security.MessageDigest

class MainActivity : AppCompatActivity() {
    
    /**
     * Set only in onCreate after the signature check passes; the companion's navigation helper
     * also reads it to post delayed runnables on the root view.
     */
    private lateinit var binding: ActivityMainBinding
    
    /**
     * Scales the system's density rather than the activity's current one, so repeated calls do not
     * compound: with a physical 320 dpi and the default 0.7, the result is 224 dpi every time.
     */
    private fun applyDisplayScale() {
        val prefs = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        
        // 获取自定义比例（默认70%）
        val scale = prefs.getFloat("display_scale", 0.7f)
        
        // 计算新的densityDpi
        // 关键：基于物理判断值来计算，而不是当前值
        val physicalDisplay = Resources.getSystem().displayMetrics
        val physicalDensityDpi = physicalDisplay.densityDpi
        
        // 根据设置计算新的densityDpi
        val newDensityDpi = (physicalDensityDpi * scale).toInt()
        
        // 应用新的density配置
        val configuration = Configuration(resources.configuration).apply {
            densityDpi = newDensityDpi
        }
        // A throwaway configuration context is built only to obtain display metrics computed for
        // the new densityDpi, which are then copied into this activity's own resources.
        val context = createConfigurationContext(configuration)
        val newDisplayMetrics = context.resources.displayMetrics
        
        // 直接更新resources的DisplayMetrics
        resources.displayMetrics.setTo(newDisplayMetrics)
    }
    
    private fun autoCheckMembershipStatus() {
        // Does nothing unless the manager reports that a check is due.
        val membershipManager = MembershipManager.factory.getManager(this)
        
        // 检查是否需要验证
        if (membershipManager.needsCheck()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // The callback may run on the IO thread, so resetting activation is pushed to
                    // the main dispatcher; a false result only logs and leaves the stored state
                    // unchanged.
                    membershipManager.checkMembership { isValid ->
                        if (isValid) {
                            // 验证成功
                            if (!membershipManager.isMemberValid()) {
                                // 会员无效，重置激活状态
                                CoroutineScope(Dispatchers.Main).launch {
                                    membershipManager.setActivated(false)
                                    android.util.Log.w("MainActivity", "会员状态验证失败，已重置激活状态")
                                }
                            }
                        } else {
                            // 无法连接服务器，不更改状态
                            android.util.Log.w("MainActivity", "无法连接到服务器验证会员状态")
                        }
                    }
                } catch (e: Exception) {
                    // 发生异常，记录错误
                    android.util.Log.e("MainActivity", "自动检测会员状态时发生错误", e)
                }
            }
        }
    }
    
    /**
     * Turns each byte into two uppercase hex digits, so a 32-byte SHA-256 digest becomes 64
     * characters.
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        val hexArray = "0123456789ABCDEF".toCharArray()
        for (i in bytes.indices) {
            // Masking removes sign extension: byte -1 becomes 255, so the digits are "FF"; byte
            // 0x0A gives "0A".
            val v = bytes[i].toInt() and 0xFF
            hexChars[i * 2] = hexArray[v ushr 4]
            hexChars[i * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }
    
    /**
     * Order matters: the signature gate runs before anything else, and the density change must
     * come before inflation so views are measured with the new metrics.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 应用签名校验
        if (!verifyAppSignature()) {
            // 签名校验失败，显示错误提示并关闭应用
            android.widget.Toast.makeText(this, "签名校验失败", android.widget.Toast.LENGTH_LONG).show()
            // Returning here leaves binding uninitialised, so none of the later steps may run.
            finish()
            return
        }
        
        // 应用显示比例设置
        applyDisplayScale()
        
        // 视图绑定
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 自动检测会员状态
        autoCheckMembershipStatus()
        
        // 检查快速启动设置
        checkQuickStartNavigation()
        
        // 自动恢复无障碍服务
        restoreAccessibilityIfNeeded()
    }
    
    /**
     * 检查快速启动导航设置
     */
    private fun checkQuickStartNavigation() {
        val prefs = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // Holds a navigation key such as "navigation_tools" or a function key such as
        // "tool_flip_coin", as matched in navigateToQuickStartTarget.
        val quickStartFragment = prefs.getString("quick_start_fragment", null)
        
        // 只有在明确设置过且不是默认值的情况下才进行导航
        // null 或 "navigation_commands" 都不进行导航，保持默认首页
        if (quickStartFragment != null && quickStartFragment != "navigation_commands") {
            // Posting defers navigation until the layout, including the nav host, has been
            // attached; the kind 2 makes the runnable navigate rather than trigger a function.
            try {
                // 投递到主线程执行导航
                binding.root.post(QuickStartRunnable(this, quickStartFragment, 2))
            } catch (e: Exception) {
                android.util.Log.e("MainActivity", "快速启动导航失败", e)
            }
        }
    }
    
    /**
     * 快速启动Runnable - kind 为 2 时执行导航，为 0 或 1 时触发子功能
     */
    private class QuickStartRunnable(
        private val activity: MainActivity,
        private val targetsStr: String,
        private val kind: Int = 0
    ) : Runnable {
        /**
         * One runnable class serves both stages so it can be re-posted with a different kind after
         * navigation.
         */
        override fun run() {
            when (kind) {
                0 -> dispatchSubFunctionAfter500ms(activity, targetsStr)
                1 -> dispatchSubFunctionAfter200ms(activity, targetsStr)
                else -> navigateToQuickStartTarget(activity, targetsStr)
            }
        }
    }
    
    /**
     * 触发子功能 - 根据配置项标识调用对应的功能
     */
    private fun triggerSubFunction(itemId: String) {
        // Any exception, including a missing method or an invocation error thrown by reflection,
        // is caught and logged, so a failed quick start never crashes the activity.
        try {
            // 获取当前显示的Fragment
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            // Takes the first child of the nav host as the visible screen; if it is not the
            // expected fragment type for the key, the branch silently does nothing.
            val currentFragment = navHostFragment?.childFragmentManager?.fragments?.firstOrNull()
            
            // 根据不同的功能标识调用对应的方法
            when (itemId) {
                // 工具功能
                "tool_bmi_calculator" -> {
                    if (currentFragment is ToolsFragment) {
                        // The target methods take no arguments and are looked up by exact name on
                        // the fragment's runtime class; renaming them in the fragment breaks this
                        // lookup at runtime, not at compile time.
                        val method = currentFragment.javaClass.getDeclaredMethod("showBmiCalculatorDialog")
                        method.isAccessible = true
                        method.invoke(currentFragment)
                    }
                }
                "tool_electronic_fish" -> {
                    if (currentFragment is ToolsFragment) {
                        val method = currentFragment.javaClass.getDeclaredMethod("showElectronicFishDialog")
                        method.isAccessible = true
                        method.invoke(currentFragment)
                    }
                }
                "tool_flip_coin" -> {
                    if (currentFragment is ToolsFragment) {
                        val method = currentFragment.javaClass.getDeclaredMethod("flipCoin")
                        method.isAccessible = true
                        method.invoke(currentFragment)
                    }
                }
                // 设置功能
                "setting_display_density" -> {
                    if (currentFragment is SettingsFragment) {
                        val method = currentFragment.javaClass.getDeclaredMethod("showDisplaySizeDialog")
                        method.isAccessible = true
                        method.invoke(currentFragment)
                    }
                }
                "setting_check_update" -> {
                    if (currentFragment is SettingsFragment) {
                        val method = currentFragment.javaClass.getDeclaredMethod("checkForUpdates")
                        method.isAccessible = true
                        method.invoke(currentFragment)
                    }
                }
                "setting_activation" -> {
                    if (currentFragment is SettingsFragment) {
                        val method = currentFragment.javaClass.getDeclaredMethod("showActivationDialog")
                        method.isAccessible = true
                        method.invoke(currentFragment)
                    }
                }
                "setting_about" -> {
                    if (currentFragment is SettingsFragment) {
                        val method = currentFragment.javaClass.getDeclaredMethod("showAboutDialog")
                        method.isAccessible = true
                        method.invoke(currentFragment)
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("MainActivity", "触发子功能失败: $itemId", e)
        }
    }
    
    /**
     * 验证应用签名
     */
    private fun verifyAppSignature(): Boolean {
        // The resource is compared against every signer's digest joined with commas, in the order
        // the package manager returns them.
        val signature = getString(R.string.app_signature).trim() // SHA-256 签名
        // When the resource is blank after trimming, the check is skipped and the app starts
        // normally.
        if (signature.isEmpty()) return true
        return try {
            val packageName = packageName
            val packageManager = packageManager
            // From Android P onward the signing certificates of the APK contents are read; older
            // versions use the deprecated signatures field. A null array on either path counts as
            // failure.
            val sigs: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                packageInfo.signingInfo?.apkContentsSigners ?: return false
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: return false
            }
            
            // MessageDigest.digest resets the instance after each call, so one instance can hash
            // each certificate in turn.
            val digest = MessageDigest.getInstance("SHA-256")
            fun hex(sig: Signature): String {
                val bytes = digest.digest(sig.toByteArray())
                return bytesToHex(bytes)
            }
            val built = buildString {
                sigs.forEachIndexed { idx, sig ->
                    if (idx > 0) append(",")
                    append(hex(sig))
                }
            }
            // Case is ignored, so a resource in lowercase hex still matches the uppercase output
            // of bytesToHex.
            built.equals(signature, ignoreCase = true)
        } catch (_: Exception) {
            // Any lookup or hashing error is treated as a failed check, which closes the activity.
            false
        }
    }
    
    /**
    * 自动恢复无障碍服务设置
    */
    private fun restoreAccessibilityIfNeeded() {
        try {
            val prefs = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            // Saved value is a colon-separated list of service component names, the same format
            // the system setting uses.
            val accessibilityServices = prefs.getString("auto_restore_accessibility", "") ?: ""
            
            // 如果没有需要恢复的无障碍服务，直接返回
            if (accessibilityServices.isBlank()) return
            
            // 提取需要恢复的服务列表
            val servicesToRestore = accessibilityServices.split(":").filter { it.isNotBlank() }
            
            // 获取当前系统已启用的无障碍服务
            val currentServices = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: ""
            
            // 解析当前服务列表
            val currentServicesList = if (currentServices.isBlank() || currentServices.equals("null", ignoreCase = true)) {
                // The literal text "null" in the system setting is treated like an empty list.
                emptyList<String>()
            } else {
                // Existing entries keep their order; only missing saved services are appended.
                // Example: saved "a/.S:b/.T" with current "a/.S" gives "a/.S:a/.S:b/.T"? No:
                // missing is just "b/.T", so the result is "a/.S:b/.T".
                currentServices.split(":")
            }
            
            // 找出缺失的需要恢复的服务
            val missingServices = servicesToRestore.filter { it !in currentServicesList }
            
            // 如果没有缺失的，直接返回
            if (missingServices.isEmpty()) return
            
            // 合并当前服务和缺失的服务
            val newServicesList = if (currentServices.isBlank() || currentServices.equals("null", ignoreCase = true)) {
                // 如果当前没有启用的服务，只包含需要恢复的
                servicesToRestore
            } else {
                // 合并当前服务和缺失的服务
                currentServicesList + missingServices
            }
            // The joined list is put straight into the shell command string, so a service name
            // containing spaces would split the argument.
            val newServices = newServicesList.joinToString(":")
            
            // 先写入启用的服务列表，完成后再开启无障碍总开关
            ShellCommandExecutor.execute(
                { _, _ ->
                    ShellCommandExecutor.execute(
                        { _, _ -> },
                        this,
                        "settings put secure accessibility_enabled 1",
                        true
                    )
                },
                this,
                "settings put secure enabled_accessibility_services $newServices",
                true
            )
        } catch (_: Exception) {
        }
    }
    

    /**
     * Static entry points used by QuickStartRunnable; the two dispatch helpers do the same thing,
     * and the delay between them comes from the postDelayed call that schedules them.
     */
    companion object {
        @JvmStatic
        fun dispatchSubFunctionAfter200ms(activity: MainActivity, functionId: String) {
            activity.triggerSubFunction(functionId)
        }

        @JvmStatic
        fun dispatchSubFunctionAfter500ms(activity: MainActivity, functionId: String) {
            activity.triggerSubFunction(functionId)
        }

        @JvmStatic
        fun navigateToQuickStartTarget(activity: MainActivity, targetsStr: String) {
            val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .build()

            val navController = activity.findNavController(R.id.nav_host_fragment)

            // Function keys map to the screen that hosts them; any unknown key falls back to the
            // commands screen.
            val targetId = when (targetsStr) {
                "navigation_commands" -> R.id.commandsFragment
                "navigation_settings" -> R.id.settingsFragment
                "navigation_activities" -> R.id.activitiesFragment
                "navigation_tools" -> R.id.toolsFragment
                "navigation_webview" -> R.id.webViewFragment
                "tool_bmi_calculator", "tool_electronic_fish", "tool_flip_coin" -> R.id.toolsFragment
                "setting_about", "setting_activation", "setting_check_update", "setting_display_density" -> R.id.settingsFragment
                else -> R.id.commandsFragment
            }

            // When already on the target screen no navigation happens, and a function key fires
            // after 200 ms instead of 500 ms.
            if (navController.currentDestination?.id == targetId) {
                if (targetsStr.startsWith("tool_") || targetsStr.startsWith("setting_")) {
                    activity.binding.root.postDelayed(QuickStartRunnable(activity, targetsStr, 1), 200)
                }
            } else {
                // Example: "tool_flip_coin" while on the commands screen navigates to the tools
                // screen, then 500 ms later kind 0 calls flipCoin on ToolsFragment.
                navController.navigate(targetId, null, navOptions)
                
                if (targetsStr.startsWith("tool_") || targetsStr.startsWith("setting_")) {
                    // The longer delay gives the new fragment time to become the nav host's first
                    // child before triggerSubFunction looks for it; if it is not yet there, the
                    // call is a no-op.
                    activity.binding.root.postDelayed(QuickStartRunnable(activity, targetsStr, 0), 500)
                }
            }
        }
    }
}

/*
 * Holds membership state and device identity in the app_settings preferences. A device id is
 * resolved once and cached under device_id: the Android ID on Q and later, otherwise IMEI or the
 * legacy device id when READ_PHONE_STATE is granted, with the Android ID or a model-based string
 * as fallbacks. verifyActivation tests whether acCode contains that id in raw or Base64 form.
 * isActivated only reads the member_activated flag written by setActivated, so the two checks are
 * independent and callers decide when a result is persisted. Remote config loading runs on a new
 * thread through BackgroundTask.
 */
package ui

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import app.tasks.BackgroundTask
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 会员管理器
 * 负责会员验证、设备ID获取和配置管理
 */
class MembershipManager(val appContext: Context) {

    /**
     * Keys used in this file are device_id, member_activated and activation_time.
     */
    val prefs: SharedPreferences =
        appContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    // 配置文件地址
    val dataUrl: String = "https://config.example/data/data.json"

    // 当前配置的激活码
    var acCode: String = ""

    /**
     * 获取设备ID
     * @return 设备标识符
     */
    fun getDeviceId(): String {
        // 检查是否已缓存
        val cached = prefs.getString("device_id", null)
        // An empty cached value counts as missing, so resolution runs again and overwrites it.
        if (cached != null && cached.isNotEmpty()) {
            return cached
        }

        val deviceId = resolveDeviceId()
        // Caching keeps the id stable; without it, fallback ids that embed the current day number
        // would change from day to day.
        prefs.edit().putString("device_id", deviceId).apply()
        return deviceId
    }

    /** 解析设备ID */
    private fun resolveDeviceId(): String {
        return try {
            when {
                // From Android 10 on, telephony identifiers are not queried and the Android ID is
                // taken directly.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    getAndroidId()
                }
                else -> {
                    if (ContextCompat.checkSelfPermission(
                            appContext,
                            Manifest.permission.READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val telephonyManager = appContext.getSystemService(
                            Context.TELEPHONY_SERVICE
                        ) as TelephonyManager
                        try {
                            val id = when {
                                // On O and later IMEI is tried first, and the older deviceId is
                                // used when IMEI is null.
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                                    telephonyManager.imei ?: telephonyManager.deviceId
                                else -> telephonyManager.deviceId
                            }
                            // A null or empty telephony id also falls back to the Android ID.
                            if (id.isNullOrEmpty()) getAndroidId() else id
                        } catch (e: SecurityException) {
                            Log.w("MembershipManager", "Permission denied for IMEI, using Android ID", e)
                            getAndroidId()
                        }
                    } else {
                        getAndroidId()
                    }
                }
            }
        } catch (e: Exception) {
            // Any other failure, including a failed cast of the system service, ends in the
            // Android ID.
            Log.e("MembershipManager", "Failed to get device ID, using Android ID as fallback", e)
            getAndroidId()
        }
    }

    /**
     * 备选方案：获取 Android ID
     */
    fun getAndroidId(): String {
        return try {
            val androidId = Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // A missing id or this one listed value is replaced by a model and manufacturer
            // string. Its suffix counts whole days since the epoch, e.g. 1,700,000,000,000 ms /
            // 86,400,000 = 19675, so that string differs each day.
            if (androidId.isNullOrEmpty() || androidId == "9774d56d682e549c") {
                // 使用设备信息作为标识符
                "${Build.MODEL}_${Build.MANUFACTURER}_${System.currentTimeMillis() / (24 * 60 * 60 * 1000)}"
            } else {
                androidId
            }
        } catch (e: Exception) {
            // 最后的备选方案
            "FALLBACK_${Build.MODEL}_${System.currentTimeMillis() / (24 * 60 * 60 * 1000)}"
        }
    }

    /**
     * 验证设备ID与激活码是否匹配（使用Base64编码）
     * @return 是否激活
     */
    fun verifyActivation(): Boolean {
        return try {
            // The first call may write the device_id cache as a side effect.
            val deviceId = getDeviceId()
            // 将原始 deviceId 编码为 Base64 后检查是否存在于激活码中
            val encodedDeviceId = encodeDeviceId(deviceId)
            // Both forms are accepted, so an activation code can list a device Base64-encoded or
            // raw. It is a substring test, so the id may sit anywhere in the code.
            acCode.contains(encodedDeviceId) || acCode.contains(deviceId)
        } catch (_: Exception) {
            // Any exception reads as not activated.
            false
        }
    }

    /**
     * 设置会员激活状态
     */
    fun setActivated(activated: Boolean) {
        // The flag and the timestamp go through separate edits, each applied asynchronously, not
        // as one combined write.
        prefs.edit().putBoolean("member_activated", activated).apply()
        if (activated) {
            prefs.edit().putLong("activation_time", System.currentTimeMillis()).apply()
        } else {
            prefs.edit().remove("activation_time").apply()
        }
    }

    /**
     * 检查是否已激活
     */
    fun isActivated(): Boolean {
        return prefs.getBoolean("member_activated", false)
    }

    /**
     * 获取状态文本
     */
    fun getStatusText(): String {
        return if (isActivated()) {
            val activationTime = prefs.getLong("activation_time", 0L)
            // A missing timestamp reads as 0 and yields the plain activated text without a time.
            if (activationTime > 0) {
                "已激活 (激活时间: ${
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(Date(activationTime))
                })"
            } else {
                "已激活"
            }
        } else {
            "未激活"
        }
    }

    /**
     * 在后台线程异步获取远程配置
     */
    fun fetchRemoteConfig(callback: (Boolean) -> Unit) {
        // Each call starts a new thread; nothing stops concurrent fetches from overlapping.
        Thread(BackgroundTask(this, callback)).start()
    }

    /** 已激活的设备在启动时向服务器复核 */
    fun needsCheck(): Boolean = isActivated()

    /** 加载服务器上的激活码；回调参数为是否连上了服务器 */
    fun checkMembership(callback: (Boolean) -> Unit) = fetchRemoteConfig(callback)

    /** 当前激活码是否包含本设备 */
    fun isMemberValid(): Boolean = verifyActivation()

    companion object {
        // Holds the shared manager created by DialogLauncher.getManager. @Volatile makes that
        // write visible to other threads, which its double-checked locking needs.
        @Volatile
        var instance: MembershipManager? = null

        /** 工厂实例 */
        val factory = DialogLauncher()

        /**
         * 将设备ID编码为Base64格式
         */
        @JvmStatic
        fun encodeDeviceId(deviceId: String): String {
            // Base64.DEFAULT ends the output with a newline, and trim strips it; e.g. "abc"
            // becomes "YWJj". On failure the decimal hashCode string is returned instead.
            return try {
                Base64.encodeToString(
                    deviceId.toByteArray(Charsets.UTF_8),
                    Base64.DEFAULT
                ).trim()
            } catch (_: Exception) {
                // 如果编码失败，返回原始hashCode
                deviceId.hashCode().toString()
            }
        }
    }
}

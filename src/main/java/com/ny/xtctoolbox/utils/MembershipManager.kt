/*
 * Keeps one app-wide membership record: a stable device ID, an activation code derived from it, a
 * remotely loaded code string and a stored activation flag. getDeviceId builds or reuses a hashed
 * ID in shared preferences, and generateActivationCode hashes that ID again with a salt.
 * loadMemberCodesFromGitHub fills memberActivationCodes on a background thread, and
 * verifyActivationCode checks the device's code against it, so loading must finish first. The
 * activation flag and its time are set only through setMemberActivated and are read back by the
 * status methods.
 */
package com.ny.xtctoolbox.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * The constructor is private, so every caller goes through getInstance and shares one instance.
 */
class MembershipManager private constructor(private val context: Context) {
    /**
     * Holds stable_device_id, member_activated and activation_time.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private val configUrl = "https://toolbox-config.example/data.json"
    /**
     * Starts empty, so verification fails until a load succeeds.
     */
    private var memberActivationCodes: String = ""
    
    companion object {
        @Volatile
        private var instance: MembershipManager? = null
        
        fun getInstance(context: Context): MembershipManager {
            // Double-checked locking: the second null check inside synchronized stops two racing
            // threads from both creating an instance.
            return instance ?: synchronized(this) {
                // The application context is stored, so the singleton holds no short-lived
                // Activity.
                instance ?: MembershipManager(context.applicationContext).also { instance = it }
            }
        }
    }
    
    /**
     * 获取稳定的设备ID
     * 基于硬件信息生成，生成后保存在本地
     */
    fun getDeviceId(): String {
        // 首先尝试获取已保存的设备ID
        val savedDeviceId = sharedPreferences.getString("stable_device_id", null)
        // An empty saved value counts as missing and causes regeneration.
        if (!savedDeviceId.isNullOrEmpty()) {
            return savedDeviceId
        }
        
        // 如果没有保存的设备ID，生成新的稳定ID
        return try {
            // The generated ID is persisted, so later calls return it without rebuilding it from
            // hardware.
            val stableId = generateStableDeviceId()
            // 保存生成的ID，确保一致性
            sharedPreferences.edit().putString("stable_device_id", stableId).apply()
            stableId
        } catch (e: Exception) {
            // 备用方案：基于设备型号生成
            val fallbackId = generateFallbackDeviceId()
            // The fallback is also persisted, so its day-based component stays fixed after the
            // first call.
            sharedPreferences.edit().putString("stable_device_id", fallbackId).apply()
            fallbackId
        }
    }
    
    /**
     * 生成稳定的设备ID
     * 基于硬件信息
     */
    private fun generateStableDeviceId(): String {
        val components = mutableListOf<String>()
        
        // 1. 设备型号
        components.add(Build.MODEL ?: "UNKNOWN_MODEL")
        
        // 2. 制造商
        components.add(Build.MANUFACTURER ?: "UNKNOWN_MANUFACTURER")
        
        // 3. 品牌
        components.add(Build.BRAND ?: "UNKNOWN_BRAND")
        
        // 4. 硬件信息
        components.add(Build.HARDWARE ?: "UNKNOWN_HARDWARE")
        
        // 5. 产品名称
        components.add(Build.PRODUCT ?: "UNKNOWN_PRODUCT")
        
        // 6. CPU架构信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ABIs are joined with commas, for example "arm64-v8a,armeabi-v7a".
            components.add(Build.SUPPORTED_ABIS.joinToString(","))
        } else {
            @Suppress("DEPRECATION")
            components.add(Build.CPU_ABI + "_" + Build.CPU_ABI2)
        }
        
        // 7. 屏幕分辨率
        try {
            val displayMetrics = context.resources.displayMetrics
            // Adds a component such as "1080x1920_480" (width, height, density).
            components.add("${displayMetrics.widthPixels}x${displayMetrics.heightPixels}_${displayMetrics.densityDpi}")
        } catch (e: Exception) {
            components.add("UNKNOWN_DISPLAY")
        }
        
        // 8. 尝试使用Android ID（排除已知的无效值）
        try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // The Android ID is added only when non-empty and not equal to the excluded value;
            // otherwise the ID rests on build and display data alone.
            if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") {
                components.add(androidId)
            }
        } catch (e: Exception) {
            // 忽略Android ID获取失败
        }
        
        // 生成稳定的哈希ID
        val combined = components.joinToString("_")
        // String.hashCode gives a signed 32-bit value, so different inputs can collide.
        val hash = combined.hashCode()
        
        // 转换为16进制字符串
        return hash.toString(16).uppercase()
    }
    
    /**
     * 生成备用设备ID
     * 当主要方法失败时使用
     */
    private fun generateFallbackDeviceId(): String {
        val model = Build.MODEL ?: "UNKNOWN"
        val manufacturer = Build.MANUFACTURER ?: "UNKNOWN"
        val brand = Build.BRAND ?: "UNKNOWN"
        
        // The last element is the whole-day count since the epoch: 172,800,000 ms divided by
        // 86,400,000 gives 2.
        val fallbackComponents = listOf(
            model,
            manufacturer,
            brand,
            "FALLBACK_${System.currentTimeMillis() / (24 * 60 * 60 * 1000)}" // 按天计算
        )
        
        // Same hashing and hex form as the primary ID.
        return fallbackComponents.joinToString("_").hashCode().toString(16).uppercase()
    }
    
    /**
     * 重置设备ID
     */
    fun resetDeviceId() {
        // The next getDeviceId call regenerates the ID, which comes out the same unless the device
        // data it hashes has changed.
        sharedPreferences.edit().remove("stable_device_id").apply()
    }
    
    /**
     * 根据设备ID生成激活码
     * @param deviceId 设备ID
     * @return 对应的激活码
     */
    fun generateActivationCode(deviceId: String): String {
        // 使用简单的算法生成激活码
        val salt = "YOUR_ACTIVATION_SALT"
        // The code is deterministic: the same device ID always yields the same hex string.
        val combined = deviceId + salt
        val hash = combined.hashCode().toString(16).uppercase()
        return hash
    }
    
    /**
     * 从远程配置加载会员激活码列表
     * @param callback 加载完成后的回调，参数表示是否成功
     */
    fun loadMemberCodesFromGitHub(callback: (Boolean) -> Unit) {
        // The callback runs on this worker thread, not the main thread, so UI work inside it must
        // be posted back.
        Thread {
            try {
                val url = URL(configUrl)
                val connection = url.openConnection()
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.setRequestProperty("User-Agent", "XTCbox-MemberLoader")
                
                // Lines are appended without separators, which JSON parsing tolerates.
                val reader = BufferedReader(InputStreamReader(connection.getInputStream()))
                val response = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    response.append(line)
                }
                reader.close()
                
                val jsonObject = JSONObject(response.toString())
                // A missing "member" field yields an empty string, and the load still reports
                // success.
                val memberCodes = jsonObject.optString("member", "")
                
                // Replaced only on a successful parse; a failure keeps the previous value.
                memberActivationCodes = memberCodes
                
                Log.d("MembershipManager", "Member codes loaded")
                callback(true)
            } catch (e: Exception) {
                Log.e("MembershipManager", "Failed to load member codes from GitHub", e)
                callback(false)
            }
        }.start()
    }
    
    /**
     * 验证是否是可用激活码
     * @return 已加载的激活码列表中是否包含本设备的激活码
     */
    fun verifyActivationCode(): Boolean {
        return try {
            val currentDeviceId = getDeviceId()
            val encryptedDeviceId = generateActivationCode(currentDeviceId)
            // This is a substring match on the whole string, not an exact match against separate
            // entries.
            memberActivationCodes.contains(encryptedDeviceId)
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * 检查会员是否已激活
     */
    fun isMemberActivated(): Boolean {
        return sharedPreferences.getBoolean("member_activated", false)
    }
    
    /**
     * 设置会员激活状态
     */
    fun setMemberActivated(activated: Boolean) {
        // Each edit applies separately; activation also stamps the current time, and deactivation
        // clears it.
        sharedPreferences.edit().putBoolean("member_activated", activated).apply()
        if (activated) {
            sharedPreferences.edit().putLong("activation_time", System.currentTimeMillis()).apply()
        } else {
            sharedPreferences.edit().remove("activation_time").apply()
        }
    }
    
    /**
     * 获取激活时间
     */
    fun getActivationTime(): Long {
        return sharedPreferences.getLong("activation_time", 0)
    }
    
    /**
     * 检查会员功能是否可用
     */
    fun isMemberFeatureAvailable(): Boolean {
        // Reads the stored flag only and does not re-run verification.
        return isMemberActivated()
    }
    
    /**
     * 获取会员状态描述
     */
    fun getMemberStatusDescription(): String {
        return if (isMemberActivated()) {
            val activationTime = getActivationTime()
            // A time of 0 means none was recorded, so the date is omitted.
            if (activationTime > 0) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                "已激活 (激活时间: ${dateFormat.format(Date(activationTime))})"
            } else {
                "已激活"
            }
        } else {
            "未激活"
        }
    }
}

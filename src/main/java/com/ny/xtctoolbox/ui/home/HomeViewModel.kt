/*
 * Holds home screen state: a lazily cached app name, version and build labels, donation text,
 * update status and command output, each of the last three held in LiveData.
 */
package com.ny.xtctoolbox.ui.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ny.xtctoolbox.R

class HomeViewModel : ViewModel() {

    /**
     * Stages of update checking and download; DialogClickListener sets DOWNLOADING before it
     * starts a download.
     */
    enum class UpdateStatus {
        CHECKING,
        UP_TO_DATE,
        UPDATE_AVAILABLE,
        DOWNLOADING,
        DOWNLOAD_COMPLETE,
        ERROR
    }

    var appName: String? = null

    var versionLabel: String? = null

    var buildLabel: String? = null

    val primaryDataUrl: String = "https://data-mirror.example/data.json"

    val backupDataUrl: String = "http://backup-mirror.example/data.json"

    // 捐赠信息
    val donationsSource: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = "捐赠列表:\n捐赠者甲 1元\n捐赠者乙 30元\n捐赠者丙 5元"
    }
    /**
     * donations, updateStatus and commandOutput each refer to the same object as their Source
     * field, not to a read-only copy, so a write through either name is seen through both.
     */
    val donations: MutableLiveData<String> = donationsSource

    // 更新状态
    val updateStatusSource: MutableLiveData<HomeViewModel.UpdateStatus?> = MutableLiveData()
    val updateStatus: MutableLiveData<HomeViewModel.UpdateStatus?> = updateStatusSource

    val commandSource: MutableLiveData<String> = MutableLiveData()
    val commandOutput: MutableLiveData<String> = commandSource

    // 更新信息：配置加载任务（BackgroundTask 8）填入 nybox_version、nybox_file
    var remoteVersion: String? = null
    var downloadUrl: String? = null
    val downloadProgress: MutableLiveData<Int> = MutableLiveData()

    /** 本地版本：应用的 versionCode，UpdateResultRunnable 拿它与 remoteVersion 比较 */
    fun getLocalVersion(context: Context): String = androidx.core.content.pm.PackageInfoCompat
        .getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toString()

    // 主页命令列表：命令 to 按钮标题
    val commands: Map<String, String>

    init {
        commands = mapOf(
            "settings put system show_touches 1" to "开启触屏显示",
            "settings put system show_touches 0" to "关闭触屏显示",
            "getprop ro.boot.xtc.chipid" to "获取chipid"
        )
    }

    /**
     * Reads the app_name string resource on the first call and caches it in appName; later calls
     * return the cached value even when given another context, and a value assigned to appName
     * from outside replaces what is returned.
     */
    fun getAppName(context: Context): String {
        if (appName == null) {
            appName = context.getString(R.string.app_name)
        }
        return appName!!
    }
}

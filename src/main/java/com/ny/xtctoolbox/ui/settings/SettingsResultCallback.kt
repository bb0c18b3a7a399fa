/*
 * Handles three activity results, chosen by mode. Mode 0 gets a storage-permission Boolean and
 * either starts the download or marks the update as failed. Mode 1 runs on return from the
 * install-permission settings and resumes any waiting install. Other modes get a permission
 * Boolean for ActivationFragment and reset the device ID either way. T is unchecked, so result and
 * fragment are cast in each mode, and a mismatch throws.
 */
package com.ny.xtctoolbox.ui.settings

import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import com.ny.xtctoolbox.ui.home.HomeViewModel

/**
 * 权限请求回调
 * 用于处理权限请求结果和安装权限请求结果
 */
class SettingsResultCallback<T>(private val fragment: Fragment,private val mode: Int) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        when (mode) {
            0 ->{
                // This is a cast statement, so the if below reads result as Boolean.
                result as Boolean
                fragment as SettingsFragment
                if (result) {
                    fragment.startDownload()
                } else {
                    // On denial the shared update status becomes ERROR and no download starts.
                    fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.ERROR
                    Toast.makeText(
                        fragment.context,
                        "需要存储权限才能下载更新",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            1 -> {
                // 安装权限设置页返回结果回调
                fragment as SettingsFragment
                // 检查安装权限
                val context = fragment.context ?: return
                val canInstall =
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // Before API 26 there is no per-app unknown-sources permission to query,
                        // so installing is treated as allowed.
                        context.packageManager.canRequestPackageInstalls()
                    } else {
                        true
                    }
                if (canInstall) {
                    // 权限已授予，继续安装
                    fragment.pendingApkUri?.let { uri ->
                        fragment.installApkFromUri(
                            context,
                            uri
                        )
                        // The URI is cleared after use so that a later result does not install the
                        // same APK again.
                        fragment.pendingApkUri = null
                    }

                    // 如果之前等待安装权限，现在可以安装了
                    if (fragment.waitingForInstallPermission) {
                        // The flag is reset before installApk, so a repeated result does not start
                        // this install twice. This check is independent of the URI check above, so
                        // both can run.
                        fragment.waitingForInstallPermission = false
                        fragment.installApk()
                    }
                } else {
                    // 权限仍未授予，提示用户
                    Toast.makeText(
                        context,
                        "仍需在设置中允许未知来源安装",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            else ->{
                // resetDeviceId runs whether or not the permission was granted; only the toast
                // differs.
                val result = result as Boolean
                fragment as ActivationFragment
                if (result) {
                    // 权限已授予，重置设备ID
                    fragment.resetDeviceId()
                    Toast.makeText(
                        fragment.requireContext(),
                        "权限已授予，设备ID已更新",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // 权限被拒绝
                    Toast.makeText(
                        fragment.requireContext(),
                        "权限被拒绝，将使用备用设备标识",
                        Toast.LENGTH_LONG
                    ).show()
                    // 仍然尝试重置，使用备用方法
                    fragment.resetDeviceId()
                }
            }
        }
    }
}

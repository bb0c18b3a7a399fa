/*
 * Performs one update step chosen by type. Types 0, 2 and 3 set the update status to ERROR and
 * show a network error toast. Type 1 compares local and remote versions and posts
 * UpdateResultRunnable; on failure it posts type 2, type 3 or SettingsErrorRunnable. Any other
 * type deletes the downloaded update APK. target must be a SettingsFragment for types 0 to 3 and a
 * Context otherwise, or the cast throws.
 */
package com.ny.xtctoolbox.ui.settings

import android.content.Context
import android.os.Environment
import android.widget.Toast
import com.ny.xtctoolbox.ui.home.HomeViewModel
import ui.UpdateResultRunnable
import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class UpdateCheckRunnable(val type: Int, val target: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val fragment = target as SettingsFragment
                fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.ERROR
                // context is null once the fragment is detached; then only the status changes and
                // no toast appears.
                fragment.context?.let { Toast.makeText(it, "无法获取更新配置，请检查网络连接", Toast.LENGTH_LONG).show() }
            }
            1 -> {
                val fragment = target as SettingsFragment
                try {
                    val viewModel = fragment.homeViewModel
                    // Throws NullPointerException when no remote version is known, which falls to
                    // the generic catch and is reported through SettingsErrorRunnable.
                    val remoteVersion = viewModel.remoteVersion!!
                    val localVersion = viewModel.getLocalVersion(fragment.requireContext())
                    // Nothing is posted when the fragment is no longer attached to an activity.
                    fragment.activity?.runOnUiThread(UpdateResultRunnable(localVersion, remoteVersion, fragment, 2))
                } catch (e: SocketTimeoutException) {
                    fragment.activity?.runOnUiThread(UpdateCheckRunnable(2, fragment))
                } catch (e: UnknownHostException) {
                    fragment.activity?.runOnUiThread(UpdateCheckRunnable(3, fragment))
                } catch (e: Exception) {
                    fragment.activity?.runOnUiThread(SettingsErrorRunnable(fragment, e, 1))
                }
            }
            2 -> {
                val fragment = target as SettingsFragment
                fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.ERROR
                fragment.context?.let { Toast.makeText(it, "网络连接超时，请联系开发者", Toast.LENGTH_LONG).show() }
            }
            3 -> {
                val fragment = target as SettingsFragment
                fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.ERROR
                fragment.context?.let { Toast.makeText(it, "无法连接到更新服务器，请联系开发者", Toast.LENGTH_LONG).show() }
            }
            else -> {
                val context = target as Context
                try {
                    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val downloadedFile = File(downloadsDir, "nybox_update.apk")
                    // A toast appears only if the file existed and was actually deleted; a missing
                    // file produces no message.
                    if (downloadedFile.exists() && downloadedFile.delete()) {
                        Toast.makeText(context, "已删除安装包文件", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * isAutoCheck is ignored; this constructor always builds a type 1 instance.
     */
    constructor(isAutoCheck: Boolean, fragment: SettingsFragment) : this(1, fragment)
}

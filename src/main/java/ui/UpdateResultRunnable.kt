/*
 * Runnable that does one of two jobs selected by kind, casting its three untyped fields to match.
 * Kind 0 runs an HTTP request for the url in payload. It posts the response or the exception to
 * the handler in extra, wrapped in BackgroundTask with codes 1 and 2. Any other kind compares two
 * version strings as integers, then sets the fragment's update status and shows a toast.
 */
package ui

import android.os.Handler
import android.widget.Toast
import app.tasks.BackgroundTask
import com.ny.xtctoolbox.ui.home.HomeViewModel
import com.ny.xtctoolbox.ui.settings.SettingsFragment
import com.ny.xtctoolbox.utils.ApiRequestHelper

class UpdateResultRunnable(
    val payload: Any,
    val extra: Any,
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                val url = this.payload as String
                val handler = this.extra as Handler
                val callback = this.target as ApiRequestHelper.ApiCallback
                try {
                    val response = ApiRequestHelper.performHttpRequest(url)
                    // Code 1 carries the response and code 2 the exception. Either way the
                    // callback runs on the thread that owns the handler.
                    handler.post(BackgroundTask(callback, 1, response))
                } catch (e: Exception) {
                    handler.post(BackgroundTask(callback, 2, e))
                }
            }
            else -> {
                val currentVersionStr = this.payload as String
                val latestVersionStr = this.extra as String
                val fragment = this.target as SettingsFragment
                try {
                    // Versions are whole integers, e.g. current "12" and latest "13" gives 13 > 12
                    // and UPDATE_AVAILABLE. A dotted string such as "1.2" throws
                    // NumberFormatException and ends in ERROR.
                    val currentVersion = currentVersionStr.toInt()
                    val remoteVersion = latestVersionStr.toInt()

                    if (remoteVersion > currentVersion) {
                        // 有新版本
                        fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.UPDATE_AVAILABLE
                        // context is null once the fragment is detached; the toast is then skipped
                        // while the status is still set.
                        fragment.context?.let {
                            Toast.makeText(
                                it,
                                "检测到新版本 v$latestVersionStr",
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    } else if (remoteVersion == currentVersion) {
                        // 已是最新版本
                        fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.UP_TO_DATE
                        fragment.context?.let { Toast.makeText(it, "已是最新版本", Toast.LENGTH_SHORT).show() }
                    } else {
                        // 当前版本比远程版本高（可能是开发版本）
                        fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.UP_TO_DATE
                        // A remote version below the local one, e.g. remote 11 and current 12,
                        // also reports UP_TO_DATE.
                        fragment.context?.let { Toast.makeText(it, "当前为开发版本", Toast.LENGTH_SHORT).show() }
                    }
                } catch (e: NumberFormatException) {
                    fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.ERROR
                    fragment.context?.let { Toast.makeText(it, "版本号格式错误，请联系开发者", Toast.LENGTH_SHORT).show() }
                }
            }
        }
    }
}

package ui

import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.emoji2.text.i_2
import androidx.emoji2.text.k_2
import androidx.emoji2.text.o_2
import app.motion.ApiClient
import app.tasks.BackgroundTask
import com.ny.xtctoolbox.ui.home.HomeViewModel
import com.ny.xtctoolbox.ui.settings.SettingsFragment
import emoji.EmojiCompatLoader
import util.ContextHolder
import java.util.concurrent.ThreadPoolExecutor

class UpdateResultRunnable(
    val workGlideTask: Any,
    val thumbHandler: Any,
    val progressCallback: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                val url = this.workGlideTask as String
                val handler = this.thumbHandler as Handler
                val callback = this.progressCallback as RequestCallback
                try {
                    val response = ApiClient.fetchText(url)
                    handler.post(BackgroundTask(callback, 1, response))
                } catch (e: Exception) {
                    handler.post(BackgroundTask(callback, 2, e))
                }
            }
            1 -> {
                val loader = this.workGlideTask as ContextHolder
                val emojiCompat = this.thumbHandler as EmojiCompatLoader
                val backgroundExecutor = this.progressCallback as ThreadPoolExecutor
                try {
                    val fontRequest = EmojiCompatLoader.findProvider(loader.context as Context)
                    if (fontRequest == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = fontRequest.b as o_2
                    synchronized(metadataLoader.d) { metadataLoader.f = backgroundExecutor }
                    (fontRequest.b as i_2).n(
                        k_2(
                            emojiCompat,
                            backgroundExecutor
                        )
                    )
                } catch (t: Throwable) {
                    emojiCompat.onFailure(t)
                    backgroundExecutor.shutdown()
                }
            }
            else -> {
                val currentVersionStr = this.workGlideTask as String
                val latestVersionStr = this.thumbHandler as String
                val result = this.progressCallback as SettingsFragment
                try {
                    val currentVersion = currentVersionStr.toIntOrNull() ?: 0
                    val remoteVersion = latestVersionStr.toIntOrNull() ?: 0

                    if (remoteVersion > currentVersion) {
                        // 有新版本
                        result.homeViewModel.updateStatus.g(HomeViewModel.UpdateStatus.UPDATE_AVAILABLE)
                        Toast.makeText(
                            result.context,
                            "检测到新版本 v$latestVersionStr",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else if (remoteVersion == currentVersion) {
                        // 已是最新版本
                        result.homeViewModel.updateStatus.g(HomeViewModel.UpdateStatus.UP_TO_DATE)
                        Toast.makeText(result.context, "已是最新版本", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // 当前版本比远程版本高（可能是开发版本）
                        result.homeViewModel.updateStatus.g(HomeViewModel.UpdateStatus.UP_TO_DATE)
                        Toast.makeText(result.context, "当前为开发版本", Toast.LENGTH_SHORT)
                            .show()
                    }
                } catch (e: NumberFormatException) {
                    result.homeViewModel.updateStatus.g(HomeViewModel.UpdateStatus.ERROR)
                    Toast.makeText(result.context, "版本号格式错误，请联系开发者", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}

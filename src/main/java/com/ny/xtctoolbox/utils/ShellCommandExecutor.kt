package com.ny.xtctoolbox.utils

import android.content.Context
import androidx.core.content.ContextCompat
import kotlin.concurrent.thread

/**
 * 执行Shell命令：在后台线程运行 su -c 或 sh -c，结束后在主线程回调 (是否成功, 输出)
 * 退出码为 0 即成功；失败时输出以"执行失败"开头
 */
object ShellCommandExecutor {
    fun execute(callback: (Boolean, String) -> Unit, context: Context, command: String, withRoot: Boolean) {
        val mainExecutor = ContextCompat.getMainExecutor(context)
        thread {
            val (success, output) = try {
                val process = ProcessBuilder(if (withRoot) "su" else "sh", "-c", command)
                    .redirectErrorStream(true)
                    .start()
                val text = process.inputStream.bufferedReader().readText().trim()
                if (process.waitFor() == 0) true to text else false to "执行失败: $text"
            } catch (e: Exception) {
                false to "执行失败: ${e.message}"
            }
            mainExecutor.execute { callback(success, output) }
        }
    }
}

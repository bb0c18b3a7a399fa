package com.ny.xtctoolbox.ui.settings

import android.widget.Toast

/**
 * 下载完成提示
 * 在主线程告诉用户更新包已下载完成
 */
class DownloadCompleteRunnable(private val fragment: SettingsFragment) : Runnable {
    override fun run() {
        fragment.context?.let {
            Toast.makeText(it, "下载完成", Toast.LENGTH_SHORT).show()
        }
    }
}

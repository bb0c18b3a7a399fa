/*
 * Handles the system broadcast sent when a DownloadManager download ends. It looks up the
 * download's status by id. On success it passes the file's URI to the fragment's
 * installApkFromUri, or marks the update DOWNLOAD_COMPLETE in the home view model if no URI is
 * returned. Failures, other statuses and any thrown exception each end in a toast.
 */
package com.ny.xtctoolbox.ui.settings

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.ny.xtctoolbox.ui.home.HomeViewModel

class DownloadCompleteReceiver(private val fragment: SettingsFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (context == null || intent == null || intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            // The extra defaults to -1 when missing, so a broadcast without a usable id is
            // ignored.
            if (downloadId <= 0) return
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            if (downloadManager == null) return
            val query = DownloadManager.Query().setFilterById(downloadId)
            val cursor = downloadManager.query(query)
            if (cursor == null) return
            // use closes the cursor even on the early return for an empty result, and that return
            // leaves the whole method.
            val status = cursor.use {
                if (!cursor.moveToFirst()) return
                // Throws IllegalArgumentException if the column is absent; the outer catch turns
                // that into a toast.
                val statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                cursor.getInt(statusIndex)
            }
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    val downloadedUri = downloadManager.getUriForDownloadedFile(downloadId)
                    if (downloadedUri != null) {
                        fragment.installApkFromUri(context, downloadedUri)
                    } else {
                        fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.DOWNLOAD_COMPLETE
                    }
                }
                DownloadManager.STATUS_FAILED -> {
                    Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // Reached for any other status, for example a download that is still pending,
                    // running or paused.
                    Toast.makeText(context, "下载状态异常", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(context, "处理下载完成事件时出错: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}

/*
 * Dispatches dialog clicks by type code, casting target and extra to the types each case expects:
 * 0 toasts the text of an EditText, 1 opens the chosen announcement, 2 starts an update download,
 * 3 installs the downloaded package, and any other code loads a URL in a WebViewFragment. If a
 * type is given the wrong target or extra, a ClassCastException is thrown at click time.
 */
package com.ny.xtctoolbox.ui.home

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ny.xtctoolbox.ui.settings.SettingsFragment
import com.ny.xtctoolbox.ui.webview.WebViewFragment

class DialogClickListener(
    private val target: Any,
    private val type: Int,
    private val extra: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val context = extra as Context
                val text = (target as EditText).text.toString()
                if (text.isNotEmpty()) {
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
                }
            }
            1 -> {
                val fragment = target as HomeFragment
                // which is the index of the tapped row, so this list must be in the same order as
                // the dialog's items.
                val item = (extra as ArrayList<AnnouncementItem>)[which]
                // The updateTime is appended in parentheses only when it is not empty.
                val title = if (item.updateTime.isNotEmpty()) {
                    "${item.title} (${item.updateTime})"
                } else {
                    item.title
                }
                AlertDialog.Builder(fragment.requireContext())
                    .setTitle(title)
                    .setMessage(item.content)
                    .setNegativeButton("返回主页", com.ny.xtctoolbox.ui.activities.ButtonClickHandler(1))
                    .setCancelable(true)
                    .show()
            }
            2 -> {
                val fragment = target as SettingsFragment
                val context = extra as Context

                // Storage permission is checked only from API 23 (M) through 28 (one below Q); on
                // other versions the check is skipped.
                if (android.os.Build.VERSION.SDK_INT in android.os.Build.VERSION_CODES.M..(android.os.Build.VERSION_CODES.Q - 1)) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Returns right after the request, so this click downloads nothing.
                        fragment.activityLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        return
                    }
                }

                // The status is set to DOWNLOADING before the progress dialog appears and the
                // download begins.
                fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.DOWNLOADING
                fragment.showProgressDialog()
                fragment.startDownload()
            }
            3 -> {
                val checkBox = target as android.widget.CheckBox
                val fragment = extra as SettingsFragment

                if (checkBox.isChecked) {
                    fragment.context?.let { ctx ->
                        android.widget.Toast.makeText(ctx, "将在稍后删除安装包文件", android.widget.Toast.LENGTH_SHORT).show()
                        // When the box is checked, UpdateCheckRunnable(4, ctx) is posted on the
                        // main looper to run after 600000 ms, which is ten minutes.
                        android.os.Handler(ctx.mainLooper).postDelayed(
                            com.ny.xtctoolbox.ui.settings.UpdateCheckRunnable(4, ctx),
                            600000
                        )
                    }
                }

                // Installation runs whether or not the box is checked; the delayed task is only
                // scheduled, never awaited.
                fragment.installApk()
            }
            else -> {
                val fragment = extra as WebViewFragment
                val url = (target as EditText).text.toString()
                if (url.isNotEmpty()) {
                    fragment.loadUrl(url)
                } else {
                    Toast.makeText(fragment.context, "请输入有效网址", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

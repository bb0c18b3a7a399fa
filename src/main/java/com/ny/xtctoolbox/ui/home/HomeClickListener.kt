/*
 * One click listener class serves five screens, selected by the action code. Owner and payload are
 * cast differently per code. Code 0 copies all properties, 1 gates a member feature, 2 copies a
 * device ID, 3 disables quick start, and any other code plays spoken text from a remote audio URL.
 * In the last case the roles swap: owner is the EditText and payload the ToolsFragment.
 */
package com.ny.xtctoolbox.ui.home

import android.content.ClipboardManager
import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.ny.xtctoolbox.ui.member.MemberFeatureFragment
import com.ny.xtctoolbox.ui.settings.ActivationFragment
import com.ny.xtctoolbox.ui.settings.SettingsFragment
import com.ny.xtctoolbox.ui.tools.AudioCompletionListener
import com.ny.xtctoolbox.ui.tools.AudioErrorListener
import com.ny.xtctoolbox.ui.tools.AudioPreparedListener
import com.ny.xtctoolbox.ui.tools.ToolsFragment
import androidx.appcompat.app.AlertDialog
import ui.MembershipPromptListener
import java.net.URLEncoder

class HomeClickListener(
    val owner: Any?,
    val action: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val context = owner as Context
                @Suppress("UNCHECKED_CAST")
                val valueMap = payload as ArrayList<Pair<String, String>>
                val allValues = StringBuilder()
                for ((name, value) in valueMap) {
                    // Empty values, values starting with "执行失败", and the placeholder itself are
                    // all written as "未获取到值", so every entry gets a line.
                    val finalValue = if (value.isNotEmpty() && !value.startsWith("执行失败") && value != "未获取到值") value else "未获取到值"
                    allValues.append("$name:$finalValue\n")
                }
                val valuesText = allValues.toString()
                // The text is empty only when the list is empty; otherwise each entry contributes
                // a "name:value" line.
                if (valuesText.isNotEmpty()) {
                    try {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        // trim drops the trailing newline left by the last appended entry.
                        val clip = android.content.ClipData.newPlainText("所有系统属性", valuesText.trim())
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, "已复制所有系统属性到剪贴板", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Toast.makeText(context, "复制失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, "没有可复制的属性", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val fragment = owner as MemberFeatureFragment
                @Suppress("UNCHECKED_CAST")
                val action = payload as () -> Unit
                // The payload lambda runs only when membership is activated. Otherwise a dialog
                // offers navigation, handled by MembershipPromptListener with code 1.
                if (fragment.membershipManager.isActivated()) {
                    action()
                } else {
                    val builder = AlertDialog.Builder(fragment.requireContext())
                    builder.setTitle("需要会员权限")
                    builder.setMessage("此功能需要激活会员后才能使用。\n\n请前往设置页面激活会员功能。")
                    builder.setPositiveButton("前往设置", MembershipPromptListener(1, fragment))
                    builder.setNegativeButton("取消", null)
                    builder.show()
                }
            }
            2 -> {
                val fragment = owner as ActivationFragment
                val tvDeviceId = payload as TextView
                try {
                    val clipboardManager = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = android.content.ClipData.newPlainText("设备ID", tvDeviceId.text.toString())
                    clipboardManager.setPrimaryClip(clip)
                    Toast.makeText(fragment.requireContext(), "已复制设备ID", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Toast.makeText(fragment.requireContext(), "复制失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                val fragment = owner as SettingsFragment
                val dialog = payload as android.app.Dialog
                // Removing the "quick_start_fragment" key is what disables quick start. apply
                // writes asynchronously before the dialog closes.
                fragment.settingsPreferences.edit().remove("quick_start_fragment").apply()
                Toast.makeText(fragment.requireContext(), "已禁用快速启动功能", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
            else -> {
                val fragment = payload as ToolsFragment
                val editText = owner as EditText
                val text = editText.text.toString().trim()
                if (text.isNotEmpty()) {
                    try {
                        // The text is URL-encoded and sent as the msg query parameter to a fixed
                        // HTTP endpoint, so spaces and non-ASCII input survive.
                        val encodedText = URLEncoder.encode(text, "UTF-8")
                        val url = "http://api.corexwear.com/alipay/index.php?msg=$encodedText"
                        Toast.makeText(fragment.context, "正在播放语音: $text", Toast.LENGTH_SHORT).show()
                        // Preparation is asynchronous. The prepared, completion and error
                        // listeners given the fragment take over from here, and the error listener
                        // also receives the URL and text.
                        val mediaPlayer = MediaPlayer()
                        try {
                            mediaPlayer.setDataSource(url)
                            mediaPlayer.setOnPreparedListener(AudioPreparedListener(fragment))
                            mediaPlayer.setOnCompletionListener(AudioCompletionListener(fragment))
                            mediaPlayer.setOnErrorListener(AudioErrorListener(fragment, url, text))
                            mediaPlayer.prepareAsync()
                        } catch (e2: Exception) {
                            mediaPlayer.release()
                            fragment.openAudioUrl(url)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(fragment.context, "播放失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(fragment.context, "请输入数字", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

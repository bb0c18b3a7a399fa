/*
 * Handles clicks for two settings screens, chosen by mode. Modes 0 and 1 treat the fragment as
 * ActivationFragment: mode 0 starts an activation check, and mode 1 clears the stored activation.
 * Any other mode treats it as AboutFragment and shows an image full-screen. Each branch casts the
 * fragment, so a listener built with the wrong fragment type throws ClassCastException when
 * clicked.
 */
package com.ny.xtctoolbox.ui.settings

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ny.xtctoolbox.R

/**
 * Fragment 点击事件监听器
 * 用于处理 Fragment 中按钮的点击事件
 */
class FragmentClickListener(private val fragment: Fragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // This is a cast statement, so fragment is smart-cast to ActivationFragment for
                // the rest of the branch.
                fragment as ActivationFragment
                try {
                    // 已激活则直接刷新状态，否则发起检查
                    if (fragment.membershipManager.isActivated()) {
                        Toast.makeText(fragment.requireContext(), "已激活（使用本地缓存）", Toast.LENGTH_LONG)
                            .show()
                        // A cached activation skips the network entirely.
                        fragment.updateStatus()
                    } else {
                        // The button stays disabled while the fetch runs, so it cannot start a
                        // second fetch.
                        fragment.checkButton.isEnabled = false
                        fragment.checkButton.text = "检查中..."

                        fragment.membershipManager.fetchRemoteConfig(ActivationFragmentCheckActivationStatusClosure(
                            fragment))
                    }
                } catch (e: Exception) {
                    // If starting the fetch throws, the button state set above is undone here so
                    // the user can retry.
                    Toast.makeText(
                        fragment.requireContext(),
                        "激活检查启动失败: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                    fragment.checkButton.isEnabled = true
                    fragment.checkButton.text = "检查激活状态"
                }
            }

            1 -> {
                fragment as ActivationFragment
                // 重置激活状态
                fragment.membershipManager.setActivated(false)
                Toast.makeText(fragment.requireContext(), "已重置激活状态", Toast.LENGTH_SHORT).show()
                fragment.updateStatus()
            }

            else -> {
                fragment as AboutFragment
                // The full-screen theme with no title bar lets the image fill the screen.
                // requestWindowFeature must come before setContentView.
                val fullScreenDialog = Dialog(fragment.requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                fullScreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                val imageView = ImageView(fragment.requireContext()).apply {
                    setImageResource(R.drawable.zhifubao)
                    scaleType = ImageView.ScaleType.FIT_CENTER  // 保持宽高比，完整显示图片
                }
                fullScreenDialog.setContentView(imageView)
                // Besides tapping the image, the back key can also close the dialog.
                fullScreenDialog.setCancelable(true)

                // 点击图片关闭对话框
                imageView.setOnClickListener(DialogDismissListener(fullScreenDialog, 0))

                fullScreenDialog.show()
            }
        }
    }
}

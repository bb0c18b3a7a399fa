/*
 * Turns the outcome of a remote activation check into the fragment's stored activation flag, a
 * toast and a refreshed status. When success is true it asks membershipManager to verify and
 * stores the answer. When success is false it only reports a network error. In both cases it
 * undoes the disabled button state that FragmentClickListener mode 0 sets.
 */
package com.ny.xtctoolbox.ui.settings

import android.widget.Toast

/**
 * 激活检查回调执行器
 * 用于在UI线程中处理激活状态检查结果
 */
class ActivationCheckRunnable(private val success: Boolean, private val fragment: ActivationFragment) : Runnable {
    override fun run() {
        if (success) {
            // 检查激活状态
            if (fragment.membershipManager.verifyActivation()) {
                fragment.membershipManager.setActivated(true)
                Toast.makeText(fragment.requireContext(), "激活成功！欢迎使用会员功能", Toast.LENGTH_LONG).show()
            } else {
                fragment.membershipManager.setActivated(false)
                Toast.makeText(fragment.requireContext(), "设备未激活，请联系开发者", Toast.LENGTH_LONG)
                    .show()
            }
            // The status is refreshed only after a successful fetch; a failed fetch leaves the
            // stored flag untouched.
            fragment.updateStatus()
        } else {
            Toast.makeText(fragment.requireContext(), "网络连接失败，请检查网络后重试", Toast.LENGTH_LONG)
                .show()
        }

        // 恢复按钮
        fragment.checkButton.isEnabled = true
        // This runs after both branches, so the in-progress label is always replaced and the
        // button can be pressed again.
        fragment.checkButton.text = "检查激活状态"
    }
}

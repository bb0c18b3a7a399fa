/*
 * Reports a caught exception to the user. Mode 0 means a failed download. Any other mode means a
 * failed update check, which also sets homeViewModel.updateStatus to ERROR. A toast appears only
 * while the fragment still has a context, but the status is set regardless.
 */
package com.ny.xtctoolbox.ui.settings

import android.widget.Toast
import com.ny.xtctoolbox.ui.home.HomeViewModel

/**
 * 错误处理 Runnable
 * 用于在主线程中处理错误消息
 * 
 * @param fragment Settings 片段实例
 * @param error 捕获的异常
 * @param mode 处理方式
 */
class SettingsErrorRunnable(private val fragment: SettingsFragment, private val error:Exception,private val mode:Int) :
    Runnable {
    override fun run() {
        when(mode){
            0 ->{fragment.context?.let {
                Toast.makeText(
                    it,
                    "下载失败: ${error.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
            }
            else ->{

                // Assigning value directly on LiveData must happen on the main thread.
                fragment.homeViewModel.updateStatus.value = HomeViewModel.UpdateStatus.ERROR
                fragment.context?.let {
                    Toast.makeText(
                        it,
                        "检查更新失败: ${error.message}" + "，，请联系开发者",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}

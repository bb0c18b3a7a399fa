package com.ny.xtctoolbox.ui.home

import android.content.Context
import android.widget.Toast

// 显示命令执行结果
class OutputUpdater(
    private val success: Boolean,
    private val fragment: ShellCommandFragment,
    private val output: String,
    private val ctx: Context
) : Runnable {
    override fun run() {
        fragment.tvOutput.text = output
        Toast.makeText(ctx, if (success) "执行成功" else "执行失败", Toast.LENGTH_SHORT).show()
    }
}

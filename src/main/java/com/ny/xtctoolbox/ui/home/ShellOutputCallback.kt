/*
 * Serves as a (success, output) callback that passes each result to OutputUpdater on the
 * fragment's activity UI thread.
 */
package com.ny.xtctoolbox.ui.home

import android.content.Context

// 在主线程上把命令执行结果交给界面更新
internal class ShellOutputCallback(
    private val fragment: ShellCommandFragment,
    private val ctx: Context
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, output: String) {
        // With no attached activity, the safe call skips this and the result is dropped.
        fragment.activity?.runOnUiThread(OutputUpdater(success, fragment, output, ctx))
    }
}

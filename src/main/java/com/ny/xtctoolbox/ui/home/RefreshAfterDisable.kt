package com.ny.xtctoolbox.ui.home

import android.content.Context
import android.widget.LinearLayout
import android.widget.Toast

/**
 * 禁用写回后提示结果，并重新填充服务列表
 */
class RefreshAfterDisable(
    private val context: Context,
    private val list: LinearLayout,
    private val fragment: HomeFragment
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, output: String) {
        Toast.makeText(context, if (success) "已禁用无障碍服务" else output, Toast.LENGTH_SHORT).show()
        list.post(PopulateListTask(list, fragment, context, 1))
    }
}

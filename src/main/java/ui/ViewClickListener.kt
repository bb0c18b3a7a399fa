package ui

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.motion.ApiClient
import com.google.android.material.datepicker.MaterialDatePicker
import com.ny.xtctoolbox.AnimRes
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.home.HomeFragment
import com.ny.xtctoolbox.ui.tools.ApiResultCallback

class ViewClickListener(val copyButton: Int, thumbHandler: Any) : View.OnClickListener {

    val thumbHandler: Any? =
        thumbHandler
    override fun onClick(view: View) {
        when (this.copyButton) {
            // 返回按钮
            0 -> {
                val options =
                    NavOptions.Builder()
                        .setEnterAnim(AnimRes.slide_in_left)
                        .setExitAnim(AnimRes.slide_out_right)
                        .setPopEnterAnim(AnimRes.slide_in_left)
                        .setPopExitAnim(AnimRes.slide_out_right)
                        .build()
                (this.thumbHandler as Fragment).findNavController()
                    .navigate(R.id.nav_home, null, options)
            }
            // 退出按钮
            1 -> {
                val fragment = this.thumbHandler as HomeFragment
                val activity = fragment.activity
                if (activity != null) {
                    activity.finish()
                }
            }
            // 按 NavDirections 导航
            2 -> {
                androidx.navigation.Navigation.a(
                    this.thumbHandler as androidx.navigation.NavDirections,
                    view
                )
            }
            // 日期选择器：切换日期模式
            3 -> {
                val dialog = this.thumbHandler as MaterialDatePicker<*>
                // 按当前选择是否完整设置确认按钮可用状态
                dialog.M_3.setEnabled(dialog.k().b())
                dialog.K.toggle()
                dialog.D = if (dialog.D == 1) 0 else 1
                dialog.o(dialog.K)
                dialog.n()
            }
            // 清除文本按钮
            4 -> {
                val dialog = this.thumbHandler as com.google.android.material.textfield.c_2
                dialog.i?.let { editText ->
                    editText.text?.clear()
                    dialog.q()
                }
            }
            5 -> {
                val i = this.thumbHandler as com.google.android.material.textfield.i_2
                i.u()
            }
            // 密码可见性切换
            6 -> {
                val dialog = this.thumbHandler as com.google.android.material.textfield.t_2
                dialog.f?.let { editText ->
                    val selection = editText.selectionEnd
                    if (dialog.f?.transformationMethod is PasswordTransformationMethod) {
                        dialog.f?.setTransformationMethod(null)
                    } else {
                        dialog.f?.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (selection >= 0) {
                        dialog.f?.setSelection(selection)
                    }
                    dialog.q()
                }
            }
            // 显示加载中并发起请求
            else -> {
                val fetchButton = this.thumbHandler as TextView
                fetchButton.setText("加载中...")
                ApiClient.fetch("http://api.example/yan/index.php", null, ApiResultCallback(fetchButton, 3))
            }
        }
    }
}

package ui

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.g_2
import androidx.fragment.app.FragmentActivity
import dialog.AlertDialogBuilder

class DialogLauncher {
    fun getManager(context: Context): MembershipManager {
        if (MembershipManager.instance == null) {
            synchronized(this) {
                if (MembershipManager.instance == null) {
                    MembershipManager.instance = MembershipManager(context.applicationContext)
                }
            }
        }
        return MembershipManager.instance!!
    }

    companion object {
        /**
         * 需要会员验证的功能入口
         * @param context 上下文
         * @param onSuccess 验证成功后的回调
         */
        @JvmStatic
        fun requireMembership(context: Context, onSuccess: () -> Unit) {
            val manager = MembershipManager.factory.getManager(context)

            if (manager.isActivated()) {
                onSuccess.invoke()
            } else {
                if (context is FragmentActivity) {
                    val builder = AlertDialogBuilder(context)
                    val params = builder.params as g_2
                    params.d = "需要会员权限"
                    params.f = "此功能需要激活会员后才能使用。\n\n是否前往设置页面激活会员功能？"
                    builder.setPositiveButton("前往设置", MembershipPromptListener(0, context))
                    builder.setNegativeButton(null)
                    builder.show()
                } else {
                    // 非 FragmentActivity，使用 Toast 降级
                    Toast.makeText(context, "此功能需要会员权限，请先激活会员", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}

/*
 * Gates a feature behind membership. requireMembership gets the shared MembershipManager through
 * the factory and runs the callback at once when the stored activated flag is set. Otherwise it
 * shows a dialog, or a toast when the context is not a FragmentActivity. getManager lazily builds
 * the single manager from the application context with double-checked locking, so every call
 * returns the same instance.
 */
package ui

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AlertDialog

class DialogLauncher {
    fun getManager(context: Context): MembershipManager {
        // The outer null test skips locking once the instance exists. The inner test stops two
        // threads that both passed the first one from each creating a manager.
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

            // Only the persisted member_activated flag is read here; no call to verifyActivation
            // or the remote config runs before onSuccess.
            if (manager.isActivated()) {
                onSuccess.invoke()
            } else {
                if (context is FragmentActivity) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle("需要会员权限")
                    builder.setMessage("此功能需要激活会员后才能使用。\n\n是否前往设置页面激活会员功能？")
                    // Kind 0 makes the positive button navigate to the settings destination
                    // through the activity's nav host.
                    builder.setPositiveButton("前往设置", MembershipPromptListener(0, context))
                    builder.setNegativeButton("取消", null)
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

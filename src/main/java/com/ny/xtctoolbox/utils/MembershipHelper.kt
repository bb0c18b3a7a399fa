/*
 * Gates feature code behind the membership state kept by MembershipManager, which every method
 * fetches fresh through getInstance(context), so this object holds no state of its own. A caller
 * passes an action. It runs when the manager reports the member activated or the feature
 * available. Otherwise the user sees a Toast, or a dialog whose confirm button moves the main
 * navigation graph to the settings destination. The Context overload can first reload codes and
 * re-verify in a callback, the decorator factories defer the same check until the returned lambda
 * is called, and the remaining functions only forward to the manager.
 */
package com.ny.xtctoolbox.utils

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController
import com.ny.xtctoolbox.R

/**
 * 会员功能辅助工具类
 *
 * 提供会员验证、提示和导航功能，方便其他 Fragment 快速集成会员验证
 */
object MembershipHelper {

    /**
     * 检查会员权限并执行操作
     *
     * 如果用户是会员，则执行传入的 action；否则显示提示或跳转到设置页面
     *
     * @param context 上下文
     * @param action 需要执行的操作
     * @param showDialog 是否显示对话框（true）或 Toast（false）
     * @param autoCheck 是否先重新加载会员码并验证激活码状态
     */
    fun checkMembershipAndExecute(
        context: Context,
        action: () -> Unit,
        showDialog: Boolean = false,
        autoCheck: Boolean = false
    ) {
        val membershipManager = MembershipManager.getInstance(context)

        // With autoCheck the outcome arrives inside the reload callback, so the action may run
        // later rather than before this function returns.
        if (autoCheck) {
            membershipManager.loadMemberCodesFromGitHub { success ->
                if (success) {
                    // After a successful reload the fresh verification result is written back with
                    // setMemberActivated, so later non-refreshing checks see the same answer.
                    val isActivated = membershipManager.verifyActivationCode()
                    if (isActivated) {
                        membershipManager.setMemberActivated(true)
                        action()
                    } else {
                        membershipManager.setMemberActivated(false)
                        if (showDialog) {
                            showMembershipRequiredDialog(context)
                        } else {
                            showMembershipRequiredToast(context)
                        }
                    }
                } else {
                    // When the reload fails, the stored activation flag is used unchanged, so a
                    // device already marked as a member keeps access.
                    if (membershipManager.isMemberActivated()) {
                        action()
                    } else {
                        if (showDialog) {
                            showMembershipRequiredDialog(context)
                        } else {
                            showMembershipRequiredToast(context)
                        }
                    }
                }
            }
        } else {
            // Without autoCheck only the stored activation flag is consulted, and no reload or
            // verification happens.
            if (membershipManager.isMemberActivated()) {
                action()
            } else {
                if (showDialog) {
                    showMembershipRequiredDialog(context)
                } else {
                    showMembershipRequiredToast(context)
                }
            }
        }
    }

    /**
     * 检查会员权限并执行操作（用于 Fragment）
     *
     * @param fragment Fragment 实例
     * @param action 需要执行的操作
     * @param showNavigationDialog 是否在未通过验证时显示跳转到设置的对话框
     */
    fun checkMembershipAndExecute(
        fragment: Fragment,
        action: () -> Unit,
        showNavigationDialog: Boolean = true
    ): Boolean {
        // requireContext throws if the fragment is not attached, so this overload must be called
        // while the fragment has a context.
        val context = fragment.requireContext()
        val membershipManager = MembershipManager.getInstance(context)

        // Unlike the Context overload, this one asks isMemberFeatureAvailable rather than
        // isMemberActivated, and the Boolean result lets the caller tell whether the action ran.
        return if (membershipManager.isMemberFeatureAvailable()) {
            action()
            true
        } else {
            if (showNavigationDialog) {
                showMembershipRequiredDialog(fragment)
            } else {
                showMembershipRequiredToast(fragment.requireContext())
            }
            false
        }
    }

    /**
     * 显示会员权限不足的 Toast
     */
    fun showMembershipRequiredToast(context: Context) {
        Toast.makeText(context, "此功能需要会员权限，请先激活会员", Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示会员权限不足的对话框
     */
    fun showMembershipRequiredDialog(context: Context) {
        // The settings navigation needs a FragmentManager, so the dialog is only built for a
        // FragmentActivity, and any other Context falls back to the Toast.
        if (context is FragmentActivity) {
            AlertDialog.Builder(context)
                .setTitle("需要会员权限")
                .setMessage("此功能需要激活会员后才能使用。\n\n是否前往设置页面激活会员功能？")
                .setPositiveButton("前往设置") { _, _ ->
                    navigateToSettings(context.supportFragmentManager)
                }
                .setNegativeButton("取消", null)
                .show()
        } else {
            showMembershipRequiredToast(context)
        }
    }

    /**
     * 显示会员权限不足的对话框（用于 Fragment）
     */
    fun showMembershipRequiredDialog(fragment: Fragment) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle("需要会员权限")
            .setMessage("此功能需要激活会员后才能使用。\n\n是否前往设置页面激活会员功能？")
            .setPositiveButton("前往设置") { _, _ ->
                navigateToSettings(fragment.parentFragmentManager)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * 导航到设置页面
     */
    private fun navigateToSettings(fragmentManager: FragmentManager) {
        try {
            // The activity is taken from the first fragment the manager holds. With no fragments
            // this is null and the navigation is silently skipped.
            val activity = fragmentManager.fragments.firstOrNull()?.activity
            activity?.let {
                // findNavController throws if the activity has no NavController for that view id,
                // and the catch below keeps such a failure from crashing the dialog click.
                val navController = it.findNavController(R.id.nav_host_fragment_activity_main)
                navController.navigate(R.id.navigation_settings)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取会员状态描述
     */
    fun getMembershipStatus(context: Context): String {
        val membershipManager = MembershipManager.getInstance(context)
        return membershipManager.getMemberStatusDescription()
    }

    /**
     * 是否是会员
     */
    fun isMember(context: Context): Boolean {
        val membershipManager = MembershipManager.getInstance(context)
        return membershipManager.isMemberActivated()
    }

    /**
     * 是否可以使用会员功能
     */
    fun isMemberFeatureAvailable(context: Context): Boolean {
        val membershipManager = MembershipManager.getInstance(context)
        return membershipManager.isMemberFeatureAvailable()
    }

    /**
     * 获取设备 ID
     */
    fun getDeviceId(context: Context): String {
        val membershipManager = MembershipManager.getInstance(context)
        return membershipManager.getDeviceId()
    }

    /**
     * 为当前设备生成激活码
     */
    fun generateTestActivationCode(context: Context): String {
        // Builds the code from this device's own ID, so the result matches what
        // generateActivationCode produces for getDeviceId.
        val membershipManager = MembershipManager.getInstance(context)
        val deviceId = membershipManager.getDeviceId()
        return membershipManager.generateActivationCode(deviceId)
    }

    /**
     * 重置设备 ID
     */
    fun resetDeviceId(context: Context) {
        val membershipManager = MembershipManager.getInstance(context)
        membershipManager.resetDeviceId()
    }

    /**
     * 创建一个会员功能装饰器函数
     *
     * 用于包装需要会员权限的函数
     *
     * @param context 上下文
     * @param memberAction 会员功能操作
     * @param nonMemberAction 非会员功能操作（可选）
     */
    fun createMemberFeatureDecorator(
        context: Context,
        memberAction: () -> Unit,
        nonMemberAction: (() -> Unit)? = null
    ): () -> Unit {
        // The membership check runs each time the returned lambda is invoked, not when the
        // decorator is created, so a later activation takes effect without rebuilding it.
        return {
            if (isMemberFeatureAvailable(context)) {
                memberAction()
            } else {
                // A non-null nonMemberAction returns Unit, which is non-null, so the elvis only
                // shows the Toast when nonMemberAction itself is null.
                nonMemberAction?.invoke() ?: showMembershipRequiredToast(context)
            }
        }
    }

    /**
     * 创建一个会员功能装饰器函数（用于 Fragment）
     *
     * 用于包装需要会员权限的 Fragment 中的函数
     *
     * @param fragment Fragment 实例
     * @param memberAction 会员功能操作
     * @param nonMemberAction 非会员功能操作（可选）
     */
    fun createMemberFeatureDecorator(
        fragment: Fragment,
        memberAction: () -> Unit,
        nonMemberAction: (() -> Unit)? = null
    ): () -> Unit {
        return {
            if (isMemberFeatureAvailable(fragment.requireContext())) {
                memberAction()
            } else {
                // Same elvis rule as the Context decorator, but the fallback is the navigation
                // dialog, and requireContext is called on every invocation.
                nonMemberAction?.invoke() ?: showMembershipRequiredDialog(fragment)
            }
        }
    }
}

/*
 * Handles the positive button of the membership dialog in one of two ways chosen by kind. Kind 0
 * treats target as a FragmentActivity and navigates its nav host to the settings destination. Any
 * other kind treats target as a MemberFeatureFragment and swaps a new SettingsFragment into the
 * nav host container with a back-stack entry. The which argument is not consulted.
 */
package ui

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.member.MemberFeatureFragment
import com.ny.xtctoolbox.ui.settings.SettingsFragment

class MembershipPromptListener(
    val kind: Int,
    val target: Any,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // 通过导航跳转到设置页面
                val activity = target as Context
                val fragmentManager = (activity as FragmentActivity).supportFragmentManager
                try {
                    // Only the first fragment in the manager is used to reach an activity; with no
                    // fragments the click does nothing.
                    val currentFragment =
                        fragmentManager.fragments.firstOrNull()
                    val targetActivity = currentFragment?.activity
                    if (targetActivity != null) {
                        val navController =
                            targetActivity.findNavController(R.id.nav_host_fragment)
                        navController.navigate(R.id.settingsFragment)
                    }
                } catch (e: Exception) {
                    // Navigation failures, such as a missing nav host or destination, are printed
                    // and swallowed so the click does not crash.
                    e.printStackTrace()
                }
            }
            else -> {
                // 用 SettingsFragment 替换当前页面
                val fragment = target as MemberFeatureFragment
                val fragmentManager = fragment.parentFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // This replaces content in the nav host container through the parent fragment
                // manager, outside the NavController's own back stack. addToBackStack lets Back
                // undo the swap.
                transaction.replace(R.id.nav_host_fragment, SettingsFragment(), null)
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
    }
}

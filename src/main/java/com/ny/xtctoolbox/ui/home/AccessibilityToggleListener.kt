/*
 * Toggles one accessibility service. A tap reads the secure enabled_accessibility_services setting
 * with root, and item.enabled decides which callback handles the output for item.component:
 * DisableServiceComponent or EnableServiceComponent. Each callback is given a refresh object built
 * with the list and the fragment.
 */
package com.ny.xtctoolbox.ui.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.ny.xtctoolbox.utils.ShellCommandExecutor

class AccessibilityToggleListener(
    private val item: AccessibilityServiceItem,
    private val fragment: HomeFragment,
    private val list: LinearLayout,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (item.enabled) {
            val refresh = RefreshAfterDisable(context, list, fragment)
            // requireContext throws if the fragment is no longer attached, so a tap after
            // detaching fails here; the stored context goes only to the refresh object.
            val serviceContext = fragment.requireContext()
            val callback = DisableServiceComponent(
                callback = refresh,
                context = serviceContext,
                component = item.component
            )
            ShellCommandExecutor.execute(
                callback = callback,
                context = serviceContext,
                command = "settings get secure enabled_accessibility_services",
                withRoot = true
            )
        } else {
            val refresh = RefreshAfterEnable(context, list, fragment)
            val serviceContext = fragment.requireContext()
            val callback = EnableServiceComponent(
                callback = refresh,
                context = serviceContext,
                component = item.component
            )
            ShellCommandExecutor.execute(
                callback = callback,
                context = serviceContext,
                command = "settings get secure enabled_accessibility_services",
                withRoot = true
            )
        }
    }
}

/*
 * Runnable that calls HomeFragment.populateList with the stored context, list and fragment. Both
 * action branches make the same call, so the action code does not change behaviour.
 */
package com.ny.xtctoolbox.ui.home

import android.content.Context
import android.widget.LinearLayout

class PopulateListTask(
    val list: LinearLayout,
    val fragment: HomeFragment,
    val context: Context,
    val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> HomeFragment.populateList(context, list, fragment)
            else -> HomeFragment.populateList(context, list, fragment)
        }
    }
}

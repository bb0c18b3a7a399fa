/*
 * Checks that a fresh start lands on the commands destination and that a display_scale saved in
 * app_settings scales the activity's density.
 */
package com.ny.xtctoolbox

import android.content.Context
import android.content.res.Resources
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnHomeWithTheSavedDisplayScale() {
        // commit() writes synchronously, so the value is stored before App.start() reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            .edit().putFloat("display_scale", 0.5f).commit()
        val activity = App.start()
        assertEquals(R.id.commandsFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        // The expected density is the system density times the saved factor, truncated: 320 dpi at
        // 0.5 gives 160.
        assertEquals((Resources.getSystem().displayMetrics.densityDpi * 0.5f).toInt(), activity.resources.displayMetrics.densityDpi)
    }
}

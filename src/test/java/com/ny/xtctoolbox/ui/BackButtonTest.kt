/*
 * Opens two sub-screens in turn from one started activity and taps each screen's home-return image
 * button. Navigation must go back to the commands destination and show HomeFragment.
 */
package com.ny.xtctoolbox.ui

import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackButtonTest {
    @Test
    fun backButtonOnASubScreenReturnsHome() {
        val activity = App.start()
        for (screen in listOf(R.id.activitiesFragment, R.id.webViewFragment)) {
            val root = App.open(activity, screen).requireView() as ConstraintLayout
            // Only direct children of the root are searched, and single() fails the test if there
            // is no such button or more than one.
            val back = (0 until root.childCount).map(root::getChildAt)
                .single { it is ImageButton && it.contentDescription == "返回主界面" }
            back.performClick()
            App.idle()
            assertEquals(R.id.commandsFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
            assertTrue(App.current(activity) is HomeFragment)
        }
    }
}

package com.ny.xtctoolbox.ui

import android.app.AlertDialog
import android.widget.EditText
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    /**
     * reset() deletes the whole device folder, so each test begins without this file.
     */
    private val started = File(StandIns.deviceDir, "am_started")

    @Before
    fun reset() = StandIns.reset()

    /** Opens the custom-activity dialog, types [name] and taps "启动"; returns the toast that follows. */
    private fun startActivity(name: String): String? {
        // Cleared first so the waitFor below stops on this run's toast and not on an earlier one.
        ShadowToast.reset()
        App.tap(App.open(App.start(), R.id.activitiesFragment).requireView(), "启动自定义活动")
        val dialog = App.dialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editActivityName)!!.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        App.waitFor { App.toast() != null }
        return App.toast()
    }

    @Test
    fun customActivityStartsThroughAmAndToastsItsAnswer() {
        val toast = startActivity("com.android.settings/com.android.settings.Settings")
        // am records the component in short form: a class inside its own package is written as
        // .Settings.
        assertEquals("com.android.settings/.Settings\n", started.readText())
        assertTrue(toast, toast!!.contains("Starting: Intent { cmp=com.android.settings/.Settings }"))
    }

    @Test
    fun blankNameIsRefusedAndAmsRefusalIsShown() {
        assertEquals("请输入有效的活动名称", startActivity("   "))
        assertFalse(started.exists())
        // The name goes to am as one quoted argument: the shell runs nothing after ';'
        val toast = startActivity("no-slash; echo started")
        assertTrue(toast, toast!!.startsWith("执行失败") && toast.contains("Bad component name: no-slash; echo started"))
        assertFalse(started.exists())
    }
}

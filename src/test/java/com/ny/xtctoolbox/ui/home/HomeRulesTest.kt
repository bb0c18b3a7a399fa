package com.ny.xtctoolbox.ui.home

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The rules the home jobs rest on: announcement parsing and fallback, the accessibility list edits, DPI input. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    private val fallback = "http://app.toolbox.example/announcements.json"
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private lateinit var home: HomeFragment

    @Before
    fun reset() {
        StandIns.reset()
        StandIns.startHttp()
        home = App.current(App.start()) as HomeFragment
    }

    /**
     * Returns the item labels of the latest dialog's list, or null when no dialog was shown, so an
     * absent dialog compares equal to null.
     */
    private fun titles(): List<String>? = (App.dialog() as AlertDialog?)?.listView?.let { list ->
        (0 until list.count).map { list.adapter.getItem(it).toString() }
    }

    @Test
    fun announcementsParseAsObjectArrayOrCutOutArray() {
        val entry = """{"title":"甲","content":"c"}"""
        // Three accepted shapes: an object holding an announcements array, a bare array, and an
        // object inside surrounding text.
        for (body in listOf("""{"announcements":[$entry]}""", "[$entry]", """callback({"announcements":[$entry]});""")) {
            ShadowDialog.reset()
            AnnouncementCallback(home, false).onSuccess(body)
            assertEquals(body, listOf("甲"), titles())
        }
        ShadowDialog.reset()
        AnnouncementCallback(home, false).onSuccess("""{"announcements":[{"content":"无标题"}]}""")
        // An entry without a title is listed under a default label.
        assertEquals(listOf("公告"), titles())
    }

    @Test
    fun unreadableOrFailedAnnouncementsTryTheFallbackOnce() {
        StandIns.serve(fallback, """[{"title":"备用"}]""")
        // A body that won't parse, an empty list and a request error all go to the fallback when
        // the second constructor argument is false.
        for (failure in listOf<(AnnouncementCallback) -> Unit>({ it.onSuccess("not json") }, { it.onSuccess("[]") }, { it.onError("x") })) {
            ShadowDialog.reset()
            failure(AnnouncementCallback(home, false))
            // The fallback is fetched in the background, so the dialog appears only after the
            // looper runs.
            App.waitFor { App.dialog() != null }
            assertEquals(listOf("备用"), titles())
        }
        ShadowDialog.reset()
        // With true, the same failures are reported as toasts instead of trying the fallback.
        AnnouncementCallback(home, true).onSuccess("not json")
        assertEquals("公告解析失败", App.toast())
        AnnouncementCallback(home, true).onError("x")
        assertEquals("加载公告失败，请检查网络或稍后重试", App.toast())
        // Idling lets any posted work finish, so a null dialog here shows that no fallback list
        // was opened.
        App.idle()
        assertEquals(null, App.dialog())
        // the answer comes after the user left the app: nothing is shown, nothing crashes
        ShadowToast.reset()
        App.leave()
        AnnouncementCallback(home, true).onSuccess("not json")
        AnnouncementCallback(home, true).onError("x")
        assertEquals(null, App.toast())
    }

    /** Feeds [listed] (what `settings get` answered) to the enable or disable step; returns what was written. */
    private fun edit(enable: Boolean, listed: String, component: String = "c/.C"): String? {
        // The written result arrives through the callback after background work, so done gates the
        // wait before the setting is read back.
        var done = false
        val callback: (Boolean, String) -> Unit = { _, _ -> done = true }
        if (enable) EnableServiceComponent(callback, home.requireContext(), component).invoke(true, listed)
        else DisableServiceComponent(callback, home.requireContext(), component).invoke(true, listed)
        App.waitFor { done }
        return StandIns.setting("secure", "enabled_accessibility_services")
    }

    @Test
    fun enableAddsAndDisableRemovesTheComponentOnly() {
        // The literal null is what `settings get` prints for an unset key, so the component
        // becomes the whole list.
        assertEquals("c/.C", edit(true, "null"))
        assertEquals("a/.A:b/.B:c/.C", edit(true, "a/.A:b/.B"))
        assertEquals("a/.A:c/.C", edit(true, "a/.A:c/.C")) // listed once
        // Enabling also stores the resulting list under auto_restore_accessibility and sets
        // accessibility_enabled to 1.
        assertEquals("c/.C", prefs.getString("auto_restore_accessibility", null))
        assertEquals("1", StandIns.setting("secure", "accessibility_enabled"))
        // Disabling removes the component wherever it sits in the colon-separated list and keeps
        // the others in order.
        assertEquals("a/.A:b/.B", edit(false, "a/.A:c/.C:b/.B"))
        assertEquals("", edit(false, "c/c.C")) // the long form names the same service
        assertEquals("", prefs.getString("auto_restore_accessibility", null))
        // a failed read writes nothing and says why
        StandIns.putSetting("secure", "enabled_accessibility_services", "a/.A")
        // A false first argument means the read failed: its text becomes the toast and the preset
        // value must survive.
        EnableServiceComponent({ _, _ -> }, home.requireContext(), "c/.C").invoke(false, "执行失败: 无root")
        assertEquals("执行失败: 无root", App.toast())
        // Sleep and idle give any stray background write time to land before the setting is
        // checked.
        Thread.sleep(500)
        App.idle()
        assertEquals("a/.A", StandIns.setting("secure", "enabled_accessibility_services"))
    }

    @Test
    fun dpiMustBeAPositiveNumber() {
        val input = EditText(home.requireContext())
        // Empty text has its own message; zero and non-numeric text share the invalid-value
        // message.
        for ((text, toast) in listOf("" to "请输入DPI数值", "0" to "请输入有效的DPI数值", "abc" to "请输入有效的DPI数值")) {
            ShadowToast.reset()
            input.setText(text)
            DialogActionListener(input, home, home.requireContext(), 0).onClick(AlertDialog.Builder(home.requireContext()).create(), 0)
            assertEquals(toast, App.toast())
        }
        Thread.sleep(500)
        App.idle()
        assertFalse(File(StandIns.deviceDir, "wm_density").exists())
    }
}

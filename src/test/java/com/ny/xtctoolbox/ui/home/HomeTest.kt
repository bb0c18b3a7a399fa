package com.ny.xtctoolbox.ui.home

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.MainActivity
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Each job of the home ("commands") screen and the shell-command screen, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Set by tap() or by the test itself, then used for navigation and finishing checks.
     */
    private lateinit var activity: MainActivity
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    /**
     * Text of the clipboard's first item; the !! calls throw if nothing has been copied yet.
     */
    private val clip get() = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    @Before
    fun reset() {
        StandIns.reset()
        StandIns.startHttp()
    }

    /** Starts the app and taps [name] on the home screen; returns the home view. */
    private fun tap(name: String): View {
        // Every call starts a fresh activity, so a test calls it once and makes later taps through
        // the returned view.
        activity = App.start()
        val root = App.current(activity).requireView()
        App.tap(root, name)
        return root
    }

    private fun dialog() = App.dialog() as AlertDialog
    /**
     * Searches the dialog's whole view tree for a view showing exactly this text.
     */
    private fun dialogShows(text: String) = App.find(dialog().window!!.decorView, text) != null

    @Test
    fun presetCommandsRunWithRootAndShowTheirOutput() {
        // getprop answers from the props file, so the value shown comes from this map.
        StandIns.props(mapOf("ro.boot.xtc.chipid" to "CHIP-42"))
        val root = tap("获取chipid")
        // The command runs in the background, and its output lands in a TextView on the home view.
        App.waitFor { App.find(root, "CHIP-42") != null }
        assertTrue(App.find(root, "CHIP-42") is TextView)
        App.tap(root, "开启触屏显示")
        App.waitFor { StandIns.setting("system", "show_touches") == "1" }
        assertEquals("1", StandIns.setting("system", "show_touches"))
    }

    @Test
    fun changeDpiRunsWmDensity() {
        tap("修改DPI")
        dialog().findViewById<EditText>(R.id.editTextDpi)!!.setText("240")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The toast appears at once, but the wm call writes its file later, hence the separate
        // wait below.
        App.idle()
        assertEquals("DPI已修改为：240\n重启应用后生效", App.toast())
        val density = File(StandIns.deviceDir, "wm_density")
        App.waitFor { density.exists() }
        assertEquals("240", density.readText().trim())
    }

    @Test
    fun announcementsComeFromTheFallbackInOrderAndOpen() {
        // the data URL is https, which the stand-in refuses: the callback's fallback answers
        StandIns.serve("http://app.toolbox.example/announcements.json", """[
            {"title":"旧闻","content":"c1","update_time":"2024-01-01","priority":"normal"},
            {"title":"小事","content":"c2","priority":"low"},
            {"title":"新闻","content":"c3","update_time":"2024-05-01"},
            {"title":"要事","content":"重要内容","update_time":"2024-02-02","priority":"high"}]""")
        tap("公告")
        App.waitFor { App.dialog() != null }
        val list = dialog().listView
        // The high-priority entry comes first and the low one last. Between them the later
        // update_time comes first, and the entry without a priority is ranked with the normal one.
        assertEquals(listOf("要事", "新闻", "旧闻", "小事"), (0 until list.count).map { list.adapter.getItem(it).toString() })
        // Tapping the first row opens a detail dialog titled with the title and its update_time in
        // parentheses.
        list.performItemClick(null, 0, 0)
        App.idle()
        assertTrue(dialogShows("要事 (2024-02-02)"))
        assertTrue(dialogShows("重要内容"))
    }

    @Test
    fun deviceInfoCopiesOneValueOrAllAndRefusesAnEmptyOne() {
        StandIns.props(mapOf("ro.product.model" to "W1", "ro.product.brand" to "XTC"))
        tap("设备信息")
        val rows = dialog().window!!.decorView
        // Rows fill in after the properties are read in the background; the serial row, whose prop
        // is unset, shows a placeholder.
        App.waitFor { App.find(rows, "序列号: 未获取到值") != null }
        // Tapping a row copies only its value, without the label.
        App.tap(rows, "设备型号: W1")
        assertEquals("W1", clip)
        assertEquals("已复制 设备型号: W1", App.toast())
        App.tap(rows, "序列号: 未获取到值")
        assertEquals("序列号 值为空，无法复制", App.toast())
        // The positive button copies every row as label:value lines with no space after the colon,
        // in the dialog's order, so the model and brand lead and the serial ends it.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        App.idle()
        assertEquals("已复制所有系统属性到剪贴板", App.toast())
        assertTrue(clip, clip.startsWith("设备型号:W1\n品牌:XTC\n") && clip.endsWith("序列号:未获取到值"))
    }

    @Test
    fun accessibilityServicesToggleAndAreKeptForTheRestore() {
        val component = "com.example.helper/com.example.helper.TapService"
        // The fake service carries both an app label and a service label, and the dialog joins
        // them as the row's first line.
        val info = AccessibilityServiceInfo()
        info.setResolveInfo(ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply {
                packageName = "com.example.helper"; name = "com.example.helper.TapService"
                nonLocalizedLabel = "点按服务"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.helper"; nonLocalizedLabel = "助手" }
            }
        })
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setInstalledAccessibilityServiceList(listOf(info))
        tap("无障碍服务")
        val list = dialog().findViewById<View>(R.id.llServiceList)!!
        // The first round enables the service and the second disables it; each waits for the row's
        // status line to flip.
        for ((from, to) in listOf("未启用" to "已启用", "已启用" to "未启用")) {
            App.waitFor { App.find(list, "助手 - 点按服务\n$from") != null }
            App.tap(list, "助手 - 点按服务\n$from")
            App.waitFor { App.find(list, "助手 - 点按服务\n$to") != null }
            // When the service is enabled, both the secure setting and the restore preference hold
            // exactly this one component; when it is disabled, both are empty.
            val enabled = if (to == "已启用") component else ""
            assertEquals(enabled, StandIns.setting("secure", "enabled_accessibility_services"))
            assertEquals(enabled, prefs.getString("auto_restore_accessibility", null))
        }
    }

    @Test
    fun startRestoresTheKeptAccessibilityServices() {
        // Accessibility starts off and the preference keeps two components, so startup must write
        // both back.
        StandIns.putSetting("secure", "accessibility_enabled", "0")
        prefs.edit().putString("auto_restore_accessibility", "a/.A:b/.B").commit()
        App.start()
        App.waitFor { StandIns.setting("secure", "accessibility_enabled") == "1" }
        assertEquals("a/.A:b/.B", StandIns.setting("secure", "enabled_accessibility_services"))
        assertEquals("1", StandIns.setting("secure", "accessibility_enabled"))
    }

    @Test
    fun customToastShowsTheTextAndExitFinishes() {
        val root = tap("自定义Toast")
        dialog().findViewById<EditText>(R.id.editTextToast)!!.setText("你好，手表")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        App.idle()
        assertEquals("你好，手表", App.toast())
        App.tap(root, "退出")
        // Exit finishes the activity rather than navigating.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hubOpensEachScreen() {
        activity = App.start()
        for ((label, id) in listOf("工具" to R.id.toolsFragment, "活动" to R.id.activitiesFragment,
                "网页" to R.id.webViewFragment, "设置" to R.id.settingsFragment)) {
            App.tap(App.current(activity).requireView(), label)
            assertEquals(id, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
            // Back returns to home before the next label is tapped, so every tap lands on the home
            // view.
            activity.onBackPressedDispatcher.onBackPressed()
            App.idle()
        }
    }

    @Test
    fun shellScreenRunsCopiesAndClears() {
        tap("执行Shell命令")
        val shell = App.current(activity) as ShellCommandFragment
        val root = shell.requireView()
        // With an empty command, the output keeps its placeholder.
        App.tap(root, "执行") // empty: nothing runs
        assertEquals("等待执行...", shell.tvOutput.text.toString())
        shell.etCommand.setText("getprop ro.product.model; echo done")
        // Props are written before the command runs, and getprop reads them at run time.
        StandIns.props(mapOf("ro.product.model" to "W1"))
        App.tap(root, "执行")
        App.waitFor { shell.tvOutput.text.toString() == "W1\ndone" }
        assertEquals("执行成功", App.toast())
        // Tapping the output copies its text to the clipboard.
        shell.tvOutput.performClick()
        assertEquals("W1\ndone", clip)
        // A nonzero exit turns the stderr text into the failure message.
        shell.etCommand.setText("echo no >&2; exit 3")
        App.tap(root, "执行")
        App.waitFor { shell.tvOutput.text.startsWith("执行失败") }
        assertEquals("执行失败: no", shell.tvOutput.text.toString())
        App.tap(root, "清除")
        assertEquals("", shell.etCommand.text.toString())
        assertEquals("等待执行...", shell.tvOutput.text.toString())
        // Back from the shell screen returns to the home fragment.
        activity.onBackPressedDispatcher.onBackPressed()
        App.idle()
        assertTrue(App.current(activity) is HomeFragment)
    }
}

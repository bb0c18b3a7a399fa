package com.ny.xtctoolbox.ui.settings

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import app.tasks.BackgroundTask
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.MainActivity
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.StandIns
import com.ny.xtctoolbox.ui.home.HomeViewModel
import com.ny.xtctoolbox.ui.home.HomeViewModel.UpdateStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import ui.UpdateResultRunnable

/** The rules the settings jobs rest on: version comparison, custom scale bounds, config loading, failures. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    private val data = "http://backup-mirror.example/data.json"
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    @Before
    fun reset() {
        StandIns.reset()
        StandIns.startHttp()
    }

    private fun settings() = App.open(App.start(), R.id.settingsFragment) as SettingsFragment

    @Test
    fun versionComparisonHasThreeOutcomes() {
        val fragment = settings()
        for ((remote, status, toast) in listOf(
            Triple("10", UpdateStatus.UPDATE_AVAILABLE, "检测到新版本 v10"), // 10 > 9 as numbers, not as text
            Triple("9", UpdateStatus.UP_TO_DATE, "已是最新版本"),
            Triple("8", UpdateStatus.UP_TO_DATE, "当前为开发版本"),
        )) {
            UpdateResultRunnable("9", remote, fragment, 2).run()
            App.idle()
            assertEquals(status, fragment.homeViewModel.updateStatus.value)
            assertEquals(toast, App.toast())
        }
    }

    @Test
    fun customScaleTakesOnly0_1To3_0() {
        App.tap(settings().requireView(), "显示大小")
        App.dialog()!!.findViewById<RadioButton>(R.id.radioScaleCustom)!!.performClick()
        val input = App.dialog() as AlertDialog
        val field = App.find(input.window!!.decorView, "0.7") as EditText
        for ((text, toast) in listOf(
            "3.01" to "请输入0.1到3.0之间的数值", "0.09" to "请输入0.1到3.0之间的数值",
            "abc" to "请输入有效的数字", "" to "请输入数值",
        )) {
            field.setText(text)
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            App.idle()
            assertEquals(toast, App.toast())
            assertFalse(prefs.contains("display_scale"))
        }
        field.setText("3.0")
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.idle()
        assertEquals(3.0f, prefs.getFloat("display_scale", 0f))
    }

    @Test
    fun cancellingTheCustomScaleKeepsThePreviousOne() {
        prefs.edit().putFloat("display_scale", 0.9f).commit() // a custom value: no preset is checked
        App.tap(settings().requireView(), "显示大小")
        val scaleDialog = App.dialog()!!
        val group = scaleDialog.findViewById<RadioGroup>(R.id.radioGroupScale)!!
        assertEquals(-1, group.checkedRadioButtonId)
        scaleDialog.findViewById<RadioButton>(R.id.radioScaleCustom)!!.performClick()
        (App.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        App.idle()
        assertEquals(-1, group.checkedRadioButtonId)
        assertEquals(0.9f, prefs.getFloat("display_scale", 0f))
    }

    @Test
    fun configLoaderFallsBackAndNeedsVersionAndFile() {
        val vm = HomeViewModel()
        var loaded: Boolean? = null
        // the https address is refused: the http fallback answers; no donation gives the sample list
        StandIns.serve(data, """{"nybox_version":" 3 ","nybox_file":"http://backup-mirror.example/a.apk"}""")
        BackgroundTask(vm) { loaded = it }.run()
        App.idle()
        assertEquals(true, loaded)
        assertEquals("3", vm.remoteVersion)
        assertEquals("http://backup-mirror.example/a.apk", vm.downloadUrl)
        assertEquals("捐赠列表:\n示例用户A 1元\n示例用户B 30元", vm.donations.value)

        val missing = HomeViewModel()
        StandIns.serve(data, """{"nybox_version":"3","donation":"某人 1元"}""")
        BackgroundTask(missing) { loaded = it }.run()
        assertEquals(false, loaded)
        assertNull(missing.remoteVersion)

        StandIns.reset()
        BackgroundTask(missing) { loaded = it }.run()
        assertEquals(false, loaded)
    }

    @Test
    fun failedLoadOrDownloadShowsTheErrorToasts() {
        val fragment = settings()
        App.tap(fragment.requireView(), "检查更新")
        App.waitFor { App.toast() == "无法获取更新配置，请检查网络连接" }
        assertEquals(UpdateStatus.ERROR, fragment.homeViewModel.updateStatus.value)

        StandIns.serve(data, """{"nybox_version":"2","nybox_file":"http://backup-mirror.example/missing.apk"}""")
        App.tap(fragment.requireView(), "检查更新")
        App.waitFor { App.dialog()?.isShowing == true && App.toast() == "检测到新版本 v2" }
        (App.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.waitFor { App.toast() == "下载失败: HTTP 404" }
        assertEquals("下载失败: HTTP 404", App.toast())
        assertEquals(UpdateStatus.ERROR, fragment.homeViewModel.updateStatus.value)
        assertNull(fragment.progressDialog)
    }

    @Test
    fun answersThatComeAfterTheUserLeftShowNothing() {
        val fragment = settings()
        val activation = App.open(fragment.requireActivity() as MainActivity, R.id.activationFragment) as ActivationFragment
        ShadowToast.reset()
        App.leave()
        SettingsErrorRunnable(fragment, Exception("x"), 1).run()
        assertEquals(UpdateStatus.ERROR, fragment.homeViewModel.updateStatus.value)
        ActivationFragmentCheckActivationStatusClosure(activation).invoke(false)
        App.idle()
        assertNull(App.toast())
    }

    @Test
    fun quickStartReachesEachSettingThroughTheMethodOfItsName() {
        val shown = mapOf<String, (MainActivity) -> Boolean>(
            "setting_display_density" to { App.dialog()?.findViewById<View>(R.id.radioGroupScale) != null },
            "setting_activation" to { App.current(it) is ActivationFragment },
            "setting_check_update" to { ShadowToast.showedToast("正在检查更新...") })
        for ((target, shows) in shown) {
            prefs.edit().putString("quick_start_fragment", target).commit()
            val activity = App.start()
            App.waitFor { shows(activity) }
            assertTrue(target, shows(activity))
        }
    }
}

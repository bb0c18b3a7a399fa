package com.ny.xtctoolbox.ui.settings

import android.app.Dialog
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.MainActivity
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.StandIns
import com.ny.xtctoolbox.ui.member.MemberFeatureFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import theme.ColorResources
import ui.MembershipManager
import java.io.File

/** The settings jobs as a user meets them: start the app, open settings, tap, read. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var activity: MainActivity
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    @Before
    fun reset() {
        StandIns.reset()
        StandIns.startHttp()
    }

    private fun settings(): SettingsFragment {
        activity = App.start()
        return App.open(activity, R.id.settingsFragment) as SettingsFragment
    }

    private fun Dialog.shows(text: String) = isShowing && App.find(window!!.decorView, text) != null
    private fun Dialog.button(which: Int): Button = (this as AlertDialog).getButton(which)

    @Test
    fun checkUpdateDownloadsTheNewerVersionAndOffersToInstallIt() {
        StandIns.serve("http://backup-mirror.example/data.json",
            """{"nybox_version":"2","nybox_file":"http://backup-mirror.example/nybox_update.apk"}""")
        StandIns.serve("http://backup-mirror.example/nybox_update.apk", ByteArray(5000) { it.toByte() })
        val fragment = settings()
        val apk = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "nybox_update.apk")
        // on a device Download/ lies in external storage, which FileProvider's external-path names
        ShadowEnvironment.setExternalStorageDirectory(apk.parentFile!!.parentFile!!.toPath())
        val installer = ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(installer)
            addIntentFilterForActivity(installer, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("application/vnd.android.package-archive")
            })
        }
        App.tap(fragment.requireView(), "检查更新")
        App.waitFor { App.dialog()?.shows("发现新版本") == true }
        assertEquals("检测到新版本 v2", App.toast())

        App.dialog()!!.button(DialogInterface.BUTTON_POSITIVE).performClick()
        App.waitFor { App.dialog()?.shows("安装确认") == true }
        assertEquals(5000L, apk.length())
        assertEquals(100, fragment.homeViewModel.downloadProgress.value)
        assertNull(fragment.progressDialog)

        App.dialog()!!.button(DialogInterface.BUTTON_POSITIVE).performClick()
        App.idle()
        val install = shadowOf(activity).nextStartedActivity
        assertNotNull(App.toast(), install)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content://com.ny.xtctoolbox.fileprovider/downloads/nybox_update.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun quickStartSavesTheTargetThatTheNextStartOpensAndDisablingClearsIt() {
        App.tap(settings().requireView(), "快速启动")
        var root = App.dialog()!!.window!!.decorView
        assertNotNull(App.find(root, "BMI计算器"))
        val home = App.find(root, "主界面") as TextView
        assertEquals(ColorResources.selectedTextColor(activity.resources), home.currentTextColor)
        App.tap(root, "关于")
        assertEquals("setting_about", prefs.getString("quick_start_fragment", null))
        assertEquals("已设置快速启动界面为：关于", App.toast())

        // next start: settings, then its showAboutDialog through reflection
        val next = App.start()
        App.waitFor { App.current(next) is AboutFragment }
        assertTrue(App.current(next) is AboutFragment)

        App.tap(App.open(next, R.id.settingsFragment).requireView(), "快速启动")
        root = App.dialog()!!.window!!.decorView
        assertEquals(ColorResources.selectedTextColor(next.resources), (App.find(root, "关于") as TextView).currentTextColor)
        App.tap(root, "禁用快速启动")
        assertFalse(prefs.contains("quick_start_fragment"))
        assertEquals("已禁用快速启动功能", App.toast())
    }

    @Test
    fun displaySizePresetIsSavedAndTheActivityRecreated() {
        App.tap(settings().requireView(), "显示大小")
        val dialog = App.dialog()!!
        assertTrue(dialog.shows("当前显示大小：0.7x"))
        assertTrue(dialog.findViewById<RadioButton>(R.id.radioScaleCompact)!!.isChecked)
        dialog.findViewById<RadioButton>(R.id.radioScaleSmall)!!.performClick()
        App.idle()
        assertEquals(0.5f, prefs.getFloat("display_scale", 0f))
        assertEquals("显示大小已设置为 0.5x\n重启应用后生效", App.toast())
        assertFalse(dialog.isShowing)
        assertTrue(activity.isDestroyed) // recreated
    }

    @Test
    fun activationShowsTheEncodedIdCopiesItAndTheRefusedCheckFails() {
        App.tap(settings().requireView(), "激活")
        val fragment = App.current(activity) as ActivationFragment
        assertEquals("未激活", fragment.statusText.text.toString())
        assertEquals(View.GONE, fragment.resetButton.visibility)
        val id = MembershipManager.encodeDeviceId(fragment.membershipManager.getDeviceId())
        assertEquals(id, fragment.deviceIdText.text.toString())

        App.tap(fragment.requireView(), id)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制设备ID", App.toast())

        App.tap(fragment.requireView(), "检查激活状态")
        App.waitFor { App.toast() == "网络连接失败，请检查网络后重试" }
        assertEquals("网络连接失败，请检查网络后重试", App.toast())
        assertTrue(fragment.checkButton.isEnabled)
        assertEquals("未激活", fragment.statusText.text.toString())
        assertEquals(View.GONE, fragment.resetButton.visibility)
    }

    @Test
    fun aboutShowsNameVersionLoadedDonationsAndTheFullScreenQrCode() {
        StandIns.serve("http://backup-mirror.example/data.json",
            """{"nybox_version":"1","nybox_file":"http://backup-mirror.example/a.apk","donation":"测试者 8元"}""")
        App.tap(settings().requireView(), "关于")
        val about = App.current(activity) as AboutFragment
        assertEquals("安卓手表工具箱\n版本：1.0", about.binding.textAbout.text.toString())
        App.waitFor { about.binding.textDonation.text.toString() == "捐赠列表:\n测试者 8元" }
        assertEquals("捐赠列表:\n测试者 8元", about.binding.textDonation.text.toString())

        about.binding.alipayQrPreview.performClick()
        val qr = App.dialog()!!
        assertTrue(qr.isShowing && qr.window!!.decorView.findViewById<View>(android.R.id.content).let {
            (it as android.view.ViewGroup).getChildAt(0) is ImageView
        })
    }

    @Test
    fun memberFeaturesAreLockedForANonMember() {
        activity = App.start()
        // no route reaches it: hosted the way MembershipPromptListener hosts a fragment
        App.current(activity).parentFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, MemberFeatureFragment(), null).commitNow()
        val fragment = App.current(activity) as MemberFeatureFragment
        val root = fragment.requireView()
        assertNotNull(App.find(root, "当前状态：未激活"))
        val id = MembershipManager.encodeDeviceId(fragment.membershipManager.getDeviceId())
        assertNotNull(App.find(root, "设备ID (加密)：$id"))
        for (name in listOf("高级工具", "专属主题", "云端同步", "无广告体验", "优先客服")) {
            assertFalse(name, App.find(root, name)!!.isEnabled)
        }
        assertNotNull(App.find(root, "\n💡 提示：请前往设置页面激活会员功能以解锁所有特性"))
    }
}

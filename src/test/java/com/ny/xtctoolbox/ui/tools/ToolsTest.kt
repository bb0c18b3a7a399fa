package com.ny.xtctoolbox.ui.tools

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.net.Uri
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.findNavController
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.MainActivity
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Each tool of the tools screen, used as a user does: start the app, open tools, tap, type, read. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private lateinit var activity: MainActivity

    @Before
    fun reset() {
        StandIns.reset()
        StandIns.startHttp()
    }

    private fun tools(): ToolsFragment {
        activity = App.start()
        return App.open(activity, R.id.toolsFragment) as ToolsFragment
    }

    /** Opens tools and taps the tool [name]; returns the dialog it shows. */
    private fun tool(name: String): Dialog {
        App.tap(tools().requireView(), name)
        return App.dialog()!!
    }

    private fun Dialog.root() = window!!.decorView
    private fun Dialog.positive() = (this as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
    private fun message(): String = App.dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Types [input] into [field], taps the dialog's positive button and waits for [result] to change from its busy text. */
    private fun submit(dialog: Dialog, field: Int, input: String, result: Int): String {
        dialog.findViewById<EditText>(field)!!.setText(input)
        dialog.positive().performClick()
        val view = dialog.findViewById<TextView>(result)!!
        App.waitFor { !view.text.endsWith("...") }
        return view.text.toString()
    }

    @Test
    fun memberOnlyToolsAndModeSwitchPromptNonMembersAndLeadToSettings() {
        val root = tools().requireView()
        for (name in listOf("当前模式：两列列表 (点击切换)", "有道翻译", "ChatGPT")) {
            App.tap(root, name)
            val prompt = App.dialog()!!
            assertNotNull(name, App.find(prompt.root(), "需要会员权限"))
            assertNull(name, App.find(prompt.root(), "发送") ?: App.find(prompt.root(), "翻译"))
        }
        // the mode did not change
        assertNotNull(App.find(root, "当前模式：两列列表 (点击切换)"))
        App.tap(App.dialog()!!.root(), "前往设置")
        assertEquals(R.id.settingsFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun dailyQuoteShowsOnOpenAndRefreshLoadsAnother() {
        val dialog = tool("每日一言")
        val quote = dialog.findViewById<FrameLayout>(android.R.id.custom)!!.getChildAt(0) as TextView
        App.waitFor { quote.text != "加载中..." }
        val first = quote.text.toString()
        assertTrue(first, first.endsWith("。"))
        dialog.positive().performClick()
        App.waitFor { quote.text != "加载中..." }
        assertTrue(quote.text.endsWith("。"))
        assertTrue(quote.text != first)
    }

    @Test
    fun pinyinAndCharacterQueryAnswerAndRefuseEmptyInput() {
        val pinyin = tool("汉字转拼音")
        assertEquals("", submit(pinyin, R.id.editText2, "  ", R.id.pinyinResult))
        assertEquals("请输入汉字", App.toast())
        assertEquals("nǐ hǎo", submit(pinyin, R.id.editText2, "你好", R.id.pinyinResult))
        pinyin.dismiss()

        App.tap(App.current(activity).requireView(), "汉字查询")
        val query = App.dialog()!!
        assertEquals("汉字: 好\n拼音: hǎo, hào\n部首: 未知\n笔画数: 0\n\n", submit(query, R.id.editText1, "好", R.id.hanziResult))
        submit(query, R.id.editText1, "", R.id.hanziResult)
        assertEquals("请输入汉字", App.toast())
    }

    @Test
    fun ringerModeTogglesAndCoinFlips() {
        val root = tools().requireView()
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        App.tap(root, "一键铃声模式切换")
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING))
        assertEquals("已切换到静音模式，音量已调至最低", App.toast())
        App.tap(root, "一键铃声模式切换")
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals("已切换到铃声模式，音量已调至最大", App.toast())
        App.tap(root, "抛硬币")
        assertTrue(App.toast(), App.toast() in setOf("正面", "反面"))
    }

    @Test
    fun bmiShowsItsResultDialog() {
        val dialog = tool("BMI计算器")
        dialog.findViewById<EditText>(R.id.heightEditText)!!.setText("170")
        dialog.findViewById<EditText>(R.id.weightEditText)!!.setText("65")
        dialog.positive().performClick()
        App.idle()
        assertEquals("BMI: 22.5\n分类: 正常", message())
    }

    @Test
    fun electronicFishCountsMeritSpringsBackAndResetsAfterAsking() {
        val dialog = tool("电子木鱼")
        val fish = dialog.findViewById<TextView>(R.id.merit_area)!!
        val count = dialog.findViewById<TextView>(R.id.tv_merit_count)!!
        val prefs = activity.getSharedPreferences("electronic_fish", 0)
        fish.performClick()
        dialog.findViewById<TextView>(R.id.btn_merit_increment)!!.performClick()
        assertEquals("2", count.text)
        assertEquals(2, prefs.getInt("merit_count", 0))
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(500))
        assertEquals(1f, fish.scaleX)
        assertEquals(1f, fish.scaleY)

        dialog.findViewById<TextView>(R.id.btn_merit_reset)!!.performClick()
        App.idle()
        assertEquals("确定要重置功德计数吗？", message())
        assertEquals("2", count.text)
        App.tap(App.dialog()!!.root(), "确定")
        assertEquals("0", count.text)
        assertEquals(0, prefs.getInt("merit_count", -1))
        assertEquals("功德已重置", App.toast())
    }

    @Test
    fun payVoicePlaysTheNumberAndHandsAFailedUrlToAPlayerChooser() {
        val url = "http://api.corexwear.com/alipay/index.php?msg=100"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 10))
        val dialog = tool("支付宝语音")
        val number = dialog.findViewById<EditText>(R.id.alipayVoiceEditText)!!
        dialog.positive().performClick()
        assertEquals("请输入数字", App.toast())
        number.setText("100")
        dialog.positive().performClick()
        assertEquals("正在播放语音: 100", App.toast())
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(100))
        assertEquals("开始播放语音", App.toast())
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(1500))
        assertEquals("播放完成", App.toast())

        // a number the player cannot play: its URL goes to the chooser of the installed audio players
        val player = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "player"; name = "Player" } }
        val audio = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://api.corexwear.com/alipay/index.php?msg=200"), "audio/*")
        shadowOf(activity.packageManager).addResolveInfoForIntent(audio, player)
        number.setText("200")
        dialog.positive().performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("http://api.corexwear.com/alipay/index.php?msg=200"), view.data)
        assertEquals("audio/*", view.type)
        assertEquals("已打开音频播放选择器", App.toast())
    }

    @Test
    fun quickStartOpensTheChosenTool() {
        for ((target, shows) in listOf("tool_bmi_calculator" to R.id.heightEditText, "tool_electronic_fish" to R.id.tv_merit_count)) {
            RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .edit().putString("quick_start_fragment", target).commit()
            App.start()
            App.waitFor { App.dialog()?.findViewById<TextView>(shows) != null }
            assertNotNull(target, App.dialog()?.findViewById<TextView>(shows))
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            .edit().putString("quick_start_fragment", "tool_flip_coin").commit()
        ShadowToast.reset()
        App.start()
        App.waitFor { App.toast() != null }
        assertTrue(App.toast(), App.toast() in setOf("正面", "反面"))
    }
}

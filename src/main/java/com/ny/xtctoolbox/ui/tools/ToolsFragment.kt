/*
 * Builds the tools screen, a grid of buttons for small utilities: a chat box, a daily quote, a
 * ringer mode toggle, a coin flip, translation, pinyin and character lookup, a BMI calculator, an
 * electronic wooden fish and a voice player. onCreateView wraps each tool in a ButtonItem whose
 * lambda runs on tap, then hands the list to ToolGridBuilder and puts the result in
 * scrollContainer. Most text tools build an AlertDialog, call show() and only then swap the
 * positive button's click listener for one of the project's listener classes, which gets the input
 * and result views.
 */
package com.ny.xtctoolbox.ui.tools

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.templates.ButtonItem
import com.ny.xtctoolbox.templates.ToolGridBuilder
import com.ny.xtctoolbox.ui.activities.ButtonClickHandler
import com.ny.xtctoolbox.ui.home.DialogActionListener
import com.ny.xtctoolbox.ui.home.HomeClickListener
import com.ny.xtctoolbox.utils.ApiRequestHelper
import ui.DialogLauncher
import ui.LayoutSetup
import ui.ViewClickListener
import kotlin.random.Random
import tasks.ViewEndAction

/**
 * The public helper methods below are also called from the item lambdas in onCreateView and from
 * listener objects that receive this fragment.
 */
class ToolsFragment : Fragment() {

    /**
     * Assigned only in onCreateView, so reading either field before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scrollContainer: LinearLayout
    lateinit var rootLayout: ConstraintLayout

    /**
     * Flag 0 changes the volume without showing the system volume UI. Any exception from the
     * AudioManager is swallowed, so one stream that cannot be set does not stop the caller from
     * setting the next.
     */
    fun setVolumeToMax(audioManager: AudioManager, streamType: Int) {
        try {
            audioManager.setStreamVolume(streamType, audioManager.getStreamMaxVolume(streamType), 0)
        } catch (e: Exception) {
        }
    }

    /**
     * Takes the current count from the text shown in countView rather than from preferences, so
     * that text must be a plain decimal integer or toInt() throws. For example "41" becomes 42, is
     * shown, and is saved as "merit_count".
     */
    fun incrementMerit(fishView: TextView, countView: TextView, preferences: SharedPreferences) {
        val count = countView.text.toString().toInt() + 1
        countView.text = count.toString()
        preferences.edit().putInt("merit_count", count).apply()
        // Shrinks the fish to 80% over 100 ms. ViewEndAction runs when that animation ends.
        fishView.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100L).withEndAction(ViewEndAction(12, fishView)).start()
        val messages = arrayOf("功德+1", "南无阿弥陀佛", "善哉善哉", "功德无量", "阿弥陀佛")
        // nextInt(5) returns 0 to 4, matching the five messages, so adding a message also means
        // changing this bound.
        val message = messages[Random.nextInt(5)]
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * nextBoolean() gives even odds: true shows heads (正面), false shows tails (反面).
     */
    fun flipCoin() { val result = if (Random.nextBoolean()) "正面" else "反面"; Toast.makeText(this@ToolsFragment.context, result, Toast.LENGTH_SHORT).show() }

    /**
     * The two EditTexts go straight to DialogActionListener, which handles the calculate button.
     * Cancel has a null listener, so it only closes the dialog. The window animation is set after
     * show(), once the dialog's window exists.
     */
    fun showBmiCalculatorDialog() { val bmiView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_bmi_calculator, null); val heightEt = bmiView.findViewById<EditText>(R.id.heightEditText); val weightEt = bmiView.findViewById<EditText>(R.id.weightEditText); val d: Dialog = AlertDialog.Builder(requireContext()).setView(bmiView).setPositiveButton("计算", DialogActionListener(this,heightEt,weightEt)).setNegativeButton("取消", null).create(); d.show(); d.window?.setWindowAnimations(android.R.style.Animation_Dialog) }

    /**
     * ElectronicFishAction receives this fragment, so it can reach incrementMerit and the
     * fragment's context.
     */
    fun showElectronicFishDialog() = ElectronicFishAction(this).invoke()

    fun openAudioUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "audio/*")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val chooser = Intent.createChooser(intent, "选择音频播放应用")
            // The check runs on the plain intent, not the chooser. If no app can play audio, the
            // method skips the chooser and shows the URL in a long toast so the user can copy it.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(chooser)
                Toast.makeText(context, "已打开音频播放选择器", Toast.LENGTH_SHORT).show()
                return
            }
            // 没有可处理的应用时，把链接展示给用户
            Toast.makeText(context, "音频URL: $url\n\n请复制此链接到浏览器或音频播放器中播放", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            // Any failure, such as a bad URI or a startActivity error, is reported together with
            // the URL, so the user still gets the link.
            Toast.makeText(context, "无法打开音频播放器: ${e.message}\n\n音频URL: $url", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * attachToRoot is false because the fragment system attaches the returned view itself. Both
     * lateinit fields must be set before anything below uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tools, container, false)
        rootLayout = view.findViewById(R.id.rootLayout)
        scrollContainer = view.findViewById(R.id.scrollContainer)
        // Adds a back button to the root layout. This is done before the grid is built.
        LayoutSetup.addBackButton(this, rootLayout)
        val context = requireContext()

        // The list order is the order in which the items are handed to ToolGridBuilder.
        val items = listOf(
            ButtonItem("ChatGPT", { DialogLauncher.requireMembership(requireContext()) {
                // Builds the dialog layout in code: an input box on top and a response TextView
                // under it, inside a vertical LinearLayout with 24 px padding.
                val dc = LinearLayout(requireContext()); dc.orientation = LinearLayout.VERTICAL; dc.setPadding(24,24,24,24)
                val et = EditText(requireContext()); et.hint = "输入消息"; et.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE; dc.addView(et)
                val rt = TextView(requireContext()); rt.textSize=16f; rt.setTextColor(ContextCompat.getColor(requireContext(),android.R.color.black)); rt.setPadding(0,16,0,0); dc.addView(rt)
                val d = AlertDialog.Builder(requireContext()).setTitle("ChatGPT").setView(dc).setNegativeButton("关闭", null).create()
                d.setButton(AlertDialog.BUTTON_POSITIVE,"发送",ButtonClickHandler(3))
                d.show()
                // getButton returns null until the dialog is shown, so this must come after
                // show(). A listener set directly on the button replaces the dialog's own
                // handling, so the dialog stays open for repeated sends.
                d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ToolActionListener(
                    et, this@ToolsFragment, rt, 3))
            }
           }),

            ButtonItem("每日一言", { val t = TextView(requireContext()); t.textSize=18f; t.setTextColor(ContextCompat.getColor(requireContext(),android.R.color.black)); t.setPadding(24,24,24,24); t.text="加载中..."; val d=AlertDialog.Builder(requireContext()).setTitle("每日一言").setView(t).setNegativeButton("关闭", null).create(); d.setButton(AlertDialog.BUTTON_POSITIVE,"刷新",ButtonClickHandler(3)); d.show(); t.text="加载中..."; ApiRequestHelper.executeGetRequest("http://api.quotes.example/yan/index.php", null, ApiResultCallback(t, 3)); d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ViewClickListener(7, t)) }),

            ButtonItem("一键铃声模式切换", { try { val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager; val currentMode = audioManager.ringerMode; when (currentMode) { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE -> { audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL; setVolumeToMax(audioManager, AudioManager.STREAM_RING); setVolumeToMax(audioManager, AudioManager.STREAM_MUSIC); setVolumeToMax(audioManager, AudioManager.STREAM_SYSTEM); setVolumeToMax(audioManager, AudioManager.STREAM_NOTIFICATION); setVolumeToMax(audioManager, AudioManager.STREAM_ALARM); Toast.makeText(this@ToolsFragment.context, "已切换到铃声模式，音量已调至最大", Toast.LENGTH_SHORT).show() }; AudioManager.RINGER_MODE_NORMAL -> { audioManager.ringerMode = AudioManager.RINGER_MODE_SILENT; try { audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0) } catch (e: Exception) {}; try { audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0) } catch (e: Exception) {}; try { audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0) } catch (e: Exception) {}; try { audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0) } catch (e: Exception) {}; try { audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0) } catch (e: Exception) {}; Toast.makeText(this@ToolsFragment.context, "已切换到静音模式，音量已调至最低", Toast.LENGTH_SHORT).show() }; else -> {} } } catch (e: Exception) { Toast.makeText(this@ToolsFragment.context, "切换铃声模式失败: ${e.message}", Toast.LENGTH_SHORT).show() } }),

            ButtonItem("抛硬币", { flipCoin() }),

            ButtonItem("有道翻译", { DialogLauncher.requireMembership(requireContext()) {
                // The same pattern as the chat tool. The only difference is the last
                // ToolActionListener argument, which is 0 here instead of 3.
                val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_translate, null)
                val editText = dialogView.findViewById<EditText>(R.id.editText)
                editText.hint = "请输入要翻译的文本"
                editText.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE

                // 移除布局中的第二个子视图，结果改由下方新建的TextView显示
                (dialogView as LinearLayout).removeViewAt(1)
                // Replaces the child view that was removed above. The cast means the root of
                // dialog_translate must be a LinearLayout with at least two children, or this
                // fails before the dialog appears.
                val translationTextView = TextView(requireContext()).apply {
                    textSize = 16f
                    setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
                }

                // Stacks the trimmed layout above the new result view, so the translation shows
                // under the input.
                val container = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(dialogView)
                    addView(translationTextView)
                }

                val translationDialog = AlertDialog.Builder(requireContext())
                    .setTitle("有道翻译")
                    .setView(container)
                    .setNegativeButton("关闭", null)
                    .create()

                // The ButtonClickHandler set here is only a default. It is replaced by the
                // listener set after show().
                translationDialog.setButton(AlertDialog.BUTTON_POSITIVE, "翻译", ButtonClickHandler(3))
                translationDialog.show()

                translationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ToolActionListener(
                    editText, this@ToolsFragment, translationTextView, 0))
            }
           }),

            ButtonItem("汉字转拼音", {
                // Unlike translation, this layout already has its own result TextView, so no views
                // are removed or added.
                val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_pinyin, null)
                val editText2 = dialogView.findViewById<EditText>(R.id.editText2)
                val pinyinResult = dialogView.findViewById<TextView>(R.id.pinyinResult)

                val pinyinDialog = AlertDialog.Builder(requireContext())
                    .setTitle("汉字转拼音")
                    .setView(dialogView)
                    .setNegativeButton("关闭", null)
                    .create()

                pinyinDialog.setButton(AlertDialog.BUTTON_POSITIVE, "转换", ButtonClickHandler(3))
                pinyinDialog.show()

                pinyinDialog.window?.setWindowAnimations(android.R.style.Animation_Dialog)

                // Same input, fragment and result shape as the other text tools, with mode
                // argument 2.
                pinyinDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ToolActionListener(
                    editText2, this@ToolsFragment, pinyinResult, 2))
           }),

            ButtonItem("汉字查询", {
                // Same flow as pinyin, using the character lookup layout's views and mode argument
                // 1.
                val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_hanzi, null)
                val editText = dialogView.findViewById<EditText>(R.id.editText1)
                val hanziResult = dialogView.findViewById<TextView>(R.id.hanziResult)

                val hanziDialog = AlertDialog.Builder(requireContext())
                    .setTitle("汉字查询")
                    .setView(dialogView)
                    .setNegativeButton("关闭", null)
                    .create()

                hanziDialog.setButton(AlertDialog.BUTTON_POSITIVE, "查询", ButtonClickHandler(3))
                hanziDialog.show()

                hanziDialog.window?.setWindowAnimations(android.R.style.Animation_Dialog)

                // Set after show() for the same reason as the other tools: getButton returns null
                // before the dialog is shown.
                hanziDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ToolActionListener(
                    editText, this@ToolsFragment, hanziResult, 1))
           }),

            ButtonItem("BMI计算器", { showBmiCalculatorDialog() }),

            ButtonItem("电子木鱼", { showElectronicFishDialog() }),

            ButtonItem("支付宝语音", {
                // Only the text field is passed on. HomeClickListener gets this fragment too, so
                // it can call back into helpers such as openAudioUrl.
                val dv = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_alipay_voice, null)
                val actv = dv.findViewById<EditText>(R.id.alipayVoiceEditText)
                val d = AlertDialog.Builder(requireContext()).setTitle("支付宝语音").setView(dv).setNegativeButton("关闭", null).create()
                d.setButton(AlertDialog.BUTTON_POSITIVE,"播放",ButtonClickHandler(3))
                d.show()
                d.window?.setWindowAnimations(android.R.style.Animation_Dialog)
                // HomeClickListener here takes the input first and the fragment last, unlike
                // ToolActionListener.
                d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(HomeClickListener(actv,4,this@ToolsFragment))
        })
        )

        // The "tools_fragment" key goes to the grid builder, and initPreferences must run before
        // createLinearLayout, in the order written here.
        val gridBuilder = ToolGridBuilder("tools_fragment")
        gridBuilder.initPreferences(context)
        val layout = gridBuilder.createLinearLayout(context, items)
        // Clears any children that fragment_tools declares in the container, so it holds only the
        // generated grid, which spans the full width and grows to fit its content.
        scrollContainer.removeAllViews()
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        scrollContainer.addView(layout)

        // Returns the inflated root, not the grid. The grid lives inside scrollContainer.
        return view
    }

    }

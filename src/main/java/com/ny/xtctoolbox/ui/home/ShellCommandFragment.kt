/*
 * Builds a dark shell-command screen in code on top of an inflated layout: a title, a command
 * field, Clear and Run buttons, an example hint and a fixed-height scrolling output pane.
 * onCreateView looks up the root and content container, applies insets, then appends each view to
 * contentContainer in display order. The etCommand and tvOutput fields are shared by the click
 * handlers. Clear resets both fields. Run reads the command and passes it to
 * ShellCommandExecutor.execute with a ShellOutputCallback built from this fragment and its
 * context. Tapping the output copies its current text to the clipboard.
 */
package com.ny.xtctoolbox.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.utils.ShellCommandExecutor
import com.ny.xtctoolbox.utils.ViewInsetsHelper

/**
 * 执行Shell命令的Fragment
 * 提供一个命令输入界面，用于执行系统命令并显示结果
 * 支持命令执行、剪贴板操作、结果显示等功能
 */
class ShellCommandFragment : Fragment() {

    // 根布局
    lateinit var rootLayout: ConstraintLayout
    // 内容容器
    lateinit var contentContainer: LinearLayout

    // 命令输入框
    lateinit var etCommand: EditText
    // 结果显示文本框
    lateinit var tvOutput: TextView

    /**
     * 创建Fragment的视图
     * @param inflater 布局填充器
     * @param container 父容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图对象
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载Shell命令布局
        val view = inflater.inflate(R.layout.fragment_shell_command, container, false)

        // 获取布局组件
        rootLayout = view.findViewById(R.id.root_layout)
        contentContainer = view.findViewById(R.id.content_container)

        // 初始化WindowInsets处理
        ViewInsetsHelper.applyInsets(this, rootLayout)

        // requireContext throws IllegalStateException when the fragment is not attached, but
        // during onCreateView a host context is present, and this one context is reused for every
        // view built below.
        val context = requireContext()
        rootLayout.setBackgroundColor(Color.parseColor("#ff181818"))

        // 设置内容容器内边距
        contentContainer.setPadding(30, 100, 30, 30)

        // 标题
        val tvTitle = TextView(context).apply {
            text = "执行Shell命令"
            textSize = 24f
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Margins are converted from dp to pixels by multiplying by the display density,
                // so at density 2.0 this 20 becomes 40 pixels. The padding set on contentContainer
                // just above is passed as raw pixels instead.
                bottomMargin = (20 * resources.displayMetrics.density).toInt()
            }
        }
        contentContainer.addView(tvTitle)

        // 输入框
        etCommand = EditText(context).apply {
            hint = "输入Shell命令"
            setHintTextColor(Color.GRAY)
            setTextColor(Color.WHITE)
            // Tints the field's existing background drawable white with SRC_ATOP, so the drawn
            // shape keeps its outline but takes a white colour against the dark root.
            background.setColorFilter(
                PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            )
        }
        contentContainer.addView(etCommand)

        // 按钮容器
        val buttonContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // The two buttons below each take weight 1 out of a total of 3. In a 300-pixel row
            // each button gets 100 pixels before margins, and the last third stays empty.
            weightSum = 3f
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = (20 * resources.displayMetrics.density).toInt()
            }
        }

        // 清除按钮
        val btnClear = Button(context).apply {
            text = "清除"
            setTextColor(Color.WHITE)
            background = ContextCompat.getDrawable(context, R.drawable.bg_button)
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
                rightMargin = (5 * resources.displayMetrics.density).toInt()
            }
            // The listener reads tvOutput only when clicked, which happens after onCreateView has
            // assigned it further down, so the lateinit field is set by then.
            setOnClickListener {
                etCommand.setText("")
                // Restores the same idle text that tvOutput starts with.
                tvOutput.text = "等待执行..."
            }
        }
        buttonContainer.addView(btnClear)

        // 运行按钮
        val btnRun = Button(context).apply {
            text = "执行"
            setTextColor(Color.WHITE)
            background = ContextCompat.getDrawable(context, R.drawable.bg_button)
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
                leftMargin = (5 * resources.displayMetrics.density).toInt()
            }
        }
        buttonContainer.addView(btnRun)

        contentContainer.addView(buttonContainer)

        // --- 示例提示 ---
        val tvExample = TextView(context).apply {
            text = "示例：adb shell getprop ro.product.model"
            textSize = 12f
            setTextColor(Color.LTGRAY)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (20 * resources.displayMetrics.density).toInt() }
        }
        contentContainer.addView(tvExample)

        // --- 结果展示区 ---
        // 添加一些空间
        val placeholder = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (20 * resources.displayMetrics.density).toInt()
            )
        }
        contentContainer.addView(placeholder)

        val tvResultLabel = TextView(context).apply {
            text = "执行结果 (点击复制):"
            textSize = 14f
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
        contentContainer.addView(tvResultLabel)

        val resultContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#333333"))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (200 * resources.displayMetrics.density).toInt()
            ).apply {
                // The result box has a fixed height of 200 dp, so at density 3.0 it is 600 pixels
                // tall. Longer output scrolls inside the ScrollView added next.
                topMargin = (10 * resources.displayMetrics.density).toInt()
            }
        }

        // 添加ScrollView以支持长文本滚动
        val scrollView = ScrollView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }

        tvOutput = TextView(context).apply {
            textSize = 12f
            text = "等待执行..."
            setPadding(20, 20, 20, 20)
            setTextColor(Color.WHITE)
            // Copies whatever is currently displayed, which may be the idle or running status text
            // rather than command output.
            setOnClickListener {
                val text = tvOutput.text.toString()
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Shell Result", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
            }
        }
        scrollView.addView(tvOutput)
        resultContainer.addView(scrollView)
        contentContainer.addView(resultContainer)

        // 运行按钮点击
        btnRun.setOnClickListener {
            val cmd = etCommand.text.toString()
            // Only a truly empty string is skipped. A command made only of spaces passes
            // TextUtils.isEmpty and is still executed.
            if (TextUtils.isEmpty(cmd)) return@setOnClickListener

            // This status is set before execute is called and stays shown until something changes
            // the text again.
            tvOutput.text = "执行中..."
            // Inside this listener `this` is the fragment, not the button, because only the apply
            // blocks above change the receiver.
            ShellCommandExecutor.execute(ShellOutputCallback(this, context), context, cmd, true)
        }

        // Returns the inflated layout, which now holds every view added above to contentContainer.
        return view
    }
}

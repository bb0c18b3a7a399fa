/*
 * Single click handler for the tools screen, where mode picks the action. Modes 0 to 3 read and
 * trim the EditText and show a prompt toast when it is empty. Otherwise they put a progress text
 * in the result view and send a GET request whose callback later overwrites that text. Mode 4
 * opens a confirmation dialog for resetting the merit count. The two public constructors fix which
 * kind of target the private constructor stores, so the casts in onClick match the mode.
 */
package com.ny.xtctoolbox.ui.tools

import android.app.AlertDialog
import android.content.SharedPreferences
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.ny.xtctoolbox.ui.home.DialogActionListener
import com.ny.xtctoolbox.utils.ApiRequestHelper
import network.ApiResponseHandler

// mode 0-3: text tools reading from an EditText; mode 4: merit counter reset backed by SharedPreferences
class ToolActionListener private constructor(
    private val mode: Int,
    private val target: Any,
    private val fragment: ToolsFragment,
    private val view: TextView
) : View.OnClickListener {

    /**
     * The caller's mode must be 0 to 3, because any other value takes the else branch, which casts
     * the target to SharedPreferences.
     */
    constructor(text: EditText, fragment: ToolsFragment, view: TextView, mode: Int) : this(mode, text, fragment, view)

    /**
     * Mode is fixed at 4 here, so the prefs target always reaches the else branch.
     */
    constructor(fragment: ToolsFragment, view: TextView, prefs: SharedPreferences) : this(4, prefs, fragment, view)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val input = (target as EditText).text.toString().trim()
                if (input.isEmpty()) {
                    Toast.makeText(fragment.context, "请输入文本", Toast.LENGTH_SHORT).show()
                } else {
                    view.text = "翻译中..."
                    // Mode 0 is the only branch that uses ApiResponseHandler instead of
                    // ApiResultCallback.
                    ApiRequestHelper.executeGetRequest(
                        "http://tools-api.example/fy2/index.php",
                        mapOf("msg" to input),
                        ApiResponseHandler(input, view, 10, false)
                    )
                }
            }
            1 -> {
                val input = (target as EditText).text.toString().trim()
                if (input.isNotEmpty()) {
                    view.text = "查询中..."
                    // Asks for format=json because ApiResultCallback mode 1 parses the body as a
                    // JSON object.
                    ApiRequestHelper.executeGetRequest(
                        "http://tools-api.example/word/index.php",
                        mapOf("char" to input, "format" to "json"),
                        ApiResultCallback(view, 1)
                    )
                } else {
                    Toast.makeText(fragment.context, "请输入汉字", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                val input = (target as EditText).text.toString().trim()
                if (input.isNotEmpty()) {
                    view.text = "转换中..."
                    // The pinyin result is shown as plain trimmed text by ApiResultCallback mode
                    // 0.
                    ApiRequestHelper.executeGetRequest(
                        "http://tools-api.example/pinyin/index.php",
                        mapOf("msg" to input),
                        ApiResultCallback(view, 0)
                    )
                } else {
                    Toast.makeText(fragment.context, "请输入汉字", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                val input = (target as EditText).text.toString().trim()
                if (input.isEmpty()) {
                    Toast.makeText(fragment.context, "请输入内容", Toast.LENGTH_SHORT).show()
                } else {
                    view.text = "请求中..."
                    // ApiResultCallback mode 2 expects a JSON envelope with code 200 and
                    // data.answer, which is why type=json is sent.
                    ApiRequestHelper.executeGetRequest(
                        "http://tools-api.example/chatgpt/index.php",
                        mutableMapOf("message" to input, "type" to "json"),
                        ApiResultCallback(view, 2)
                    )
                }
            }
            else -> {
                val prefs = target as SharedPreferences
                // The positive button's listener receives the result view, the prefs and the
                // fragment. The cancel button has a null listener, so it only closes the dialog.
                val meritResetDialog = AlertDialog.Builder(fragment.requireContext())
                    .setTitle("重置功德")
                    .setMessage("确定要重置功德计数吗？")
                    .setPositiveButton("确定", DialogActionListener(view, prefs, fragment, 1))
                    .setNegativeButton("取消", null)
                    .create()
                meritResetDialog.show()
                meritResetDialog.window?.setWindowAnimations(android.R.style.Animation_Dialog)
            }
        }
    }
}

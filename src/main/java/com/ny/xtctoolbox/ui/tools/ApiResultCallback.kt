/*
 * Turns a text response from ApiRequestHelper into the text of one TextView, and the mode fixed at
 * construction chooses how the body is read. Mode 0 shows the trimmed raw body, mode 1 formats a
 * character-dictionary JSON object, mode 2 takes the answer out of a code/data/msg envelope, and
 * any other mode shows the field yan. onError writes the failure text with a prefix that is also
 * picked by mode. Each call only sets view.text, so the callback keeps no state beyond its two
 * fields.
 */
package com.ny.xtctoolbox.ui.tools

import android.widget.TextView
import com.ny.xtctoolbox.utils.ApiRequestHelper
import org.json.JSONObject

class ApiResultCallback(private val view: TextView, private val mode: Int) :
    ApiRequestHelper.ApiCallback {
    override fun onSuccess(response: String) {
        when (mode) {
            0 -> {
                // Emptiness is checked before trimming, so a body of only whitespace shows as
                // empty text, not as the failure message.
                if (response.isNotEmpty()) {
                    view.text = response.trim()
                } else {
                    view.text = "转换失败：返回结果为空"
                }
            }
            1 -> {
                try {
                    val json = JSONObject(response)
                    val builder = StringBuilder()
                    builder.append("汉字: ${json.optString("char", "未知")}\n")
                    builder.append("拼音: ${json.optString("pinyin", "未知")}\n")
                    builder.append("部首: ${json.optString("radical", "未知")}\n")
                    // Missing fields fall back to the placeholder, or to 0 for the stroke count,
                    // instead of throwing, so only a body that is not a JSON object reaches the
                    // catch.
                    builder.append("笔画数: ${json.optInt("stroke_count", 0)}\n\n")
                    val definitions = json.optJSONArray("definitions")
                    if (definitions != null && definitions.length() > 0) {
                        builder.append("释义:\n")
                        for (i in 0 until definitions.length()) {
                            val item = definitions.getJSONObject(i)
                            builder.append("${i + 1}. [${item.optString("type", "")}] ${item.optString("def", "")}\n")
                            val quote = item.optJSONArray("quote")
                            if (quote != null && quote.length() > 0) {
                                // Only the first quote and the first example of each definition
                                // are shown; for example, two definitions give entries numbered 1.
                                // and 2., each followed by a blank line.
                                builder.append("   例句: ${quote.optString(0,"")}\n")
                            }
                            val example = item.optJSONArray("example")
                            if (example != null && example.length() > 0) {
                                builder.append("   例子: ${example.optString(0,"")}\n")
                            }
                            builder.append("\n")
                        }
                    }
                    view.text = builder.toString()
                } catch (e: Exception) {
                    view.text = "解析结果失败: ${e.message}"
                }
            }
            2 -> {
                try {
                    val json = JSONObject(response)
                    // Any code other than 200, including a missing code read as -1, shows msg or
                    // the default failure text.
                    if (json.optInt("code", -1) == 200) {
                        // A missing data object gives an empty answer through the safe call and
                        // the elvis operator, so it falls through to the no-content message.
                        val answer = json.optJSONObject("data")?.optString("answer", "") ?: ""
                        if (answer.isNotEmpty()) {
                            view.text = answer
                        } else {
                            view.text = "请求成功，但无消息内容"
                        }
                    } else {
                        view.text = json.optString("msg", "请求失败")
                    }
                } catch (e: Exception) {
                    view.text = "解析失败"
                }
            }
            else -> {
                try {
                    val content = JSONObject(response).optString("yan", "")
                    if (content.isNotEmpty()) {
                        view.text = content
                    } else {
                        view.text = "暂无内容"
                    }
                } catch (e: Exception) {
                    view.text = "解析失败"
                }
            }
        }
    }

    override fun onError(error: String) {
        when (mode) {
            0 -> {
                view.text = "转换失败: $error"
            }
            1 -> {
                view.text = "查询失败: $error"
            }
            2 -> {
                view.text = "请求失败: $error"
            }
            else -> {
                view.text = "请求失败: $error"
            }
        }
    }
}

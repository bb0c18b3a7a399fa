package com.ny.xtctoolbox.ui.tools

import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.StandIns
import network.ApiResponseHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The rules the tools rest on: the reply parsers' paths, the member-only requests, BMI's bands and refusals. */
@RunWith(RobolectricTestRunner::class)
class ToolRulesTest {
    private fun shown(handle: (TextView) -> Unit) =
        TextView(RuntimeEnvironment.getApplication()).also(handle).text.toString()

    private fun tools(): ToolsFragment = App.open(App.start(), R.id.toolsFragment) as ToolsFragment

    @Test
    fun translationReplyNeedsCodeZeroAndShowsOriginalAndTranslation() {
        fun reply(json: String) = shown { ApiResponseHandler("hi", it, 10, false).onSuccess(json) }
        assertEquals("hi\n→ salut", reply("""{"code":0,"data":{"original":"hi","translated":"salut"}}"""))
        assertEquals("hi\n→ ", reply("""{"code":0}"""))
        assertEquals("配额用尽", reply("""{"code":429,"message":"配额用尽"}"""))
        assertEquals("翻译失败", reply("""{"data":{"translated":"salut"}}"""))
        assertEquals("解析失败", reply("<html>"))
        assertEquals("请求失败: HTTP错误: 500", shown { ApiResponseHandler("hi", it, 10, false).onError("HTTP错误: 500") })
    }

    @Test
    fun toolRepliesParsePerKind() {
        fun reply(kind: Int, body: String) = shown { ApiResultCallback(it, kind).onSuccess(body) }
        fun error(kind: Int) = shown { ApiResultCallback(it, kind).onError("超时") }
        // 0 pinyin: plain text
        assertEquals("nǐ hǎo", reply(0, " nǐ hǎo\n"))
        assertEquals("转换失败：返回结果为空", reply(0, ""))
        // 1 character query
        assertEquals("汉字: 好\n拼音: hǎo\n部首: 女\n笔画数: 6\n\n释义:\n1. [形] 优点多\n   例句: 好人好事\n   例子: 好书\n\n2. [副] \n\n",
            reply(1, """{"char":"好","pinyin":"hǎo","radical":"女","stroke_count":6,"definitions":[
                |{"type":"形","def":"优点多","quote":["好人好事"],"example":["好书"]},{"type":"副"}]}""".trimMargin()))
        assertTrue(reply(1, "<html>").startsWith("解析结果失败: "))
        // 2 chat: code 200 with an answer
        assertEquals("你好", reply(2, """{"code":200,"data":{"answer":"你好"}}"""))
        assertEquals("请求成功，但无消息内容", reply(2, """{"code":200,"data":{}}"""))
        assertEquals("额度不足", reply(2, """{"code":403,"msg":"额度不足"}"""))
        assertEquals("请求失败", reply(2, "{}"))
        assertEquals("解析失败", reply(2, "oops"))
        // 3 daily quote
        assertEquals("一言", reply(3, """{"yan":"一言"}"""))
        assertEquals("暂无内容", reply(3, """{"yan":""}"""))
        assertEquals("解析失败", reply(3, "["))
        assertEquals(listOf("转换失败: 超时", "查询失败: 超时", "请求失败: 超时", "请求失败: 超时"), (0..3).map(::error))
    }

    @Test
    fun bmiBandsAndRefusals() {
        val fragment = tools()
        fun bmi(height: String, weight: String): String? {
            ShadowToast.reset()
            fragment.showBmiCalculatorDialog()
            val dialog = App.dialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.heightEditText)!!.setText(height)
            dialog.findViewById<EditText>(R.id.weightEditText)!!.setText(weight)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            App.idle()
            return App.toast() ?: App.dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        }
        // at 100 cm the BMI is the weight
        assertEquals(
            listOf("偏瘦", "正常", "正常", "偏胖", "偏胖", "肥胖"),
            listOf("18.4", "18.5", "23.9", "24", "27.9", "28").map { bmi("100", it)!!.substringAfter("分类: ") })
        assertEquals("请输入身高和体重", bmi("", "60"))
        assertEquals("请输入有效的数字", bmi("1.7.0", "60"))
        assertEquals("请输入有效的身高和体重", bmi("0", "60"))
    }
}

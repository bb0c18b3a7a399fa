/*
 * Holds the state for a web browser screen: a fixed title, a fixed map from site address to
 * display label, and a list of visited URLs exposed through LiveData. addToHistory changes that
 * same list in place and then assigns it back so observers are told.
 */
package com.ny.xtctoolbox.ui.webview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WebViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "网页浏览器"
    }
    val text: LiveData<String> = _text

    // 网站映射表（URL -> 显示名称）
    val websites = mapOf(
        "www.bing.com" to "必应",
        "www.bilibili.com" to "哔哩哔哩",
        "www.github.com" to "GitHub",
        "m.weibo.cn" to "微博",
        "h.4399.com/wap/?301" to "4399",
        "www.okii.com" to "小天才官网",
        "www.baidu.com" to "百度",
        "www.google.com" to "谷歌",
        "appstore.example/" to "弦应用商店",
        "https://author.example/" to "作者官网",
        "files.example/root.html" to "小天才root文件下载",
        "metaso.cn" to "秘塔ai搜索",
        "developer.example/app/" to "开发者官网",
        "http://toolbox.example" to "芯工具箱"
    )

    // 历史记录
    private val _history = MutableLiveData<MutableList<String>>().apply {
        value = mutableListOf()
    }
    val history: LiveData<MutableList<String>> = _history

    fun addToHistory(url: String) {
        val currentHistory = _history.value ?: mutableListOf()
        // Duplicates are skipped, so each URL appears once, in the order it was first added.
        // Visiting a URL again does not move it to the end.
        if (!currentHistory.contains(url)) {
            currentHistory.add(url)
            // Setting the value again, even with the same list instance, is what notifies
            // observers. LiveData's value setter must be called on the main thread.
            _history.value = currentHistory
        }
    }
}

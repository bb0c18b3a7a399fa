/*
 * Exercises WebViewFragment through its views and the Robolectric shadow of its WebView: preset
 * site buttons, the custom-address dialog, load errors and the page history. Nothing is fetched.
 * The shadow's lastLoadedUrl records what the fragment asked to load, and errors and finished
 * pages are raised by calling the fragment's own WebViewClient. The fragment's binding, viewModel
 * and webView are read directly to check visibility and state.
 */
package com.ny.xtctoolbox.ui

import android.app.AlertDialog
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.EditText
import com.ny.xtctoolbox.App
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private fun open() = App.open(App.start(), R.id.webViewFragment) as WebViewFragment

    /**
     * Only the most recent loadUrl is kept, so each check has to follow straight after the step
     * that loaded.
     */
    private fun loaded(f: WebViewFragment) = shadowOf(f.webView).lastLoadedUrl

    private fun typeAddress(f: WebViewFragment, address: String) {
        App.tap(f.requireView(), "打开自定义网址")
        val dialog = App.dialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.etNumber)!!.setText(address)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        App.idle()
    }

    /**
     * Builds a failed GET for the last loaded address and hands it to the client the fragment
     * installed; mainFrame false models a sub-resource of the page rather than the page itself.
     */
    private fun fail(f: WebViewFragment, code: Int, mainFrame: Boolean = true) {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(loaded(f))
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = code
            override fun getDescription() = "net::ERR"
        }
        shadowOf(f.webView).webViewClient.onReceivedError(f.webView, request, error)
        App.idle()
    }

    @Test
    fun gridOpensEachPresetSiteAndATypedAddress() {
        val f = open()
        // An address without a scheme gets https://; one with http:// or https:// stays as it is
        val expected = mapOf("必应" to "https://www.bing.com", "4399" to "https://h.4399.com/wap/?301",
            "作者官网" to "https://author.example/", "芯工具箱" to "http://toolbox.example")
        for ((address, name) in f.viewModel.websites) {
            App.tap(f.requireView(), name)
            assertEquals(expected[name] ?: "https://$address", loaded(f))
            assertEquals(View.VISIBLE, f.binding!!.webViewContainer.visibility)
            assertEquals(View.GONE, f.binding!!.scrollWebsites.visibility)
        }
        // Surrounding spaces are trimmed before the scheme is added.
        typeAddress(f, "  m.example.org/page ")
        assertEquals("https://m.example.org/page", loaded(f))
        typeAddress(f, "http://plain.example/")
        assertEquals("http://plain.example/", loaded(f))
        // A blank entry loads nothing, so the previous address stays the last loaded.
        typeAddress(f, "  ")
        assertEquals("http://plain.example/", loaded(f))
    }

    @Test
    fun loadErrorShowsTheCodesMessageAndBringsTheGridBack() {
        val f = open()
        val messages = mapOf(
            WebViewClient.ERROR_TIMEOUT to "连接超时，请稍后重试",
            WebViewClient.ERROR_HOST_LOOKUP to "无法连接到服务器，请检查网络连接",
            WebViewClient.ERROR_BAD_URL to "无效的网址",
            WebViewClient.ERROR_CONNECT to "连接服务器失败",
            WebViewClient.ERROR_IO to "网络IO错误",
            WebViewClient.ERROR_FAILED_SSL_HANDSHAKE to "SSL连接失败",
            WebViewClient.ERROR_UNSUPPORTED_SCHEME to "不支持的网址格式",
            WebViewClient.ERROR_UNKNOWN to "未知错误，请稍后重试",
            WebViewClient.ERROR_FILE_NOT_FOUND to "找不到请求的资源",
            WebViewClient.ERROR_TOO_MANY_REQUESTS to "加载错误，请稍后重试")
        // Each round reopens a page before failing it, because the error hides the page container
        // and shows the site grid again.
        for ((code, message) in messages) {
            App.tap(f.requireView(), "百度")
            fail(f, code)
            // The last pair expects the general load-error text for a code that has no message of
            // its own.
            assertEquals(message, App.toast())
            assertEquals(View.GONE, f.binding!!.webViewContainer.visibility)
            assertEquals(View.VISIBLE, f.binding!!.scrollWebsites.visibility)
        }
        // an image or script of a working page fails: the page stays
        App.tap(f.requireView(), "百度")
        // Reset so that a null toast afterwards proves this failure showed none.
        ShadowToast.reset()
        fail(f, WebViewClient.ERROR_FILE_NOT_FOUND, mainFrame = false)
        assertEquals(null, App.toast())
        assertEquals(View.VISIBLE, f.binding!!.webViewContainer.visibility)
    }

    @Test
    fun finishedPagesGoIntoTheHistoryOnce() {
        val f = open()
        // The shadow then calls the client's onPageStarted and onPageFinished for every later
        // loadUrl, and that is what fills the history.
        shadowOf(f.webView).performSuccessfulPageLoadClientCallbacks() // each load from now on finishes
        for (site in listOf("必应", "GitHub", "必应")) App.tap(f.requireView(), site)
        // Revisiting the first site adds no second entry, and entries keep the order in which they
        // were first seen.
        assertEquals(listOf("https://www.bing.com", "https://www.github.com"), f.viewModel.history.value)
    }
}

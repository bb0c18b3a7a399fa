/*
 * Bridges WebView page events back to the owning WebViewFragment. Each non-null URL that finishes
 * loading goes into the fragment view model's history. A main-frame load error shows a long toast
 * picked by error code and swaps the web view container back out for the scrollable site list.
 */
package com.ny.xtctoolbox.ui.webview

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

class FragmentWebViewClient(val fragment: WebViewFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        if (url != null) {
            fragment.viewModel.addToHistory(url)
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Failures of subresources such as images or scripts return here, so only a failed page
        // load hides the web view.
        if (!request.isForMainFrame) return

        val message = when (error.errorCode) {
            ERROR_TIMEOUT -> "连接超时，请稍后重试"
            ERROR_HOST_LOOKUP -> "无法连接到服务器，请检查网络连接"
            ERROR_BAD_URL -> "无效的网址"
            ERROR_CONNECT -> "连接服务器失败"
            ERROR_IO -> "网络IO错误"
            ERROR_FAILED_SSL_HANDSHAKE -> "SSL连接失败"
            ERROR_UNSUPPORTED_SCHEME -> "不支持的网址格式"
            ERROR_UNKNOWN -> "未知错误，请稍后重试"
            ERROR_FILE_NOT_FOUND -> "找不到请求的资源"
            else -> "加载错误，请稍后重试"
        }

        Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show()

        fragment.binding!!.webViewContainer.visibility = View.GONE
        fragment.binding!!.scrollWebsites.visibility = View.VISIBLE
    }
}

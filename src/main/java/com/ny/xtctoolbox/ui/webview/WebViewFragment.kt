/*
 * Hosts a WebView behind a grid of site buttons built from the view model's website list, plus one
 * button that opens a typed URL. Until a site is chosen, the WebView is configured to use the
 * cache first and block images. loadUrl then switches it to normal network loading and hides the
 * list, and FragmentWebViewClient reverses that visibility swap on a main-frame error.
 * applyDisplayScale rescales the context density and the page zoom from a saved preference. The
 * binding is nulled in onDestroyView, so every binding!! access assumes the view is still alive.
 */
package com.ny.xtctoolbox.ui.webview

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.databinding.FragmentWebviewBinding
import com.ny.xtctoolbox.templates.ButtonItem
import com.ny.xtctoolbox.templates.ToolGridBuilder
import ui.LayoutSetup

class WebViewFragment : Fragment() {

    lateinit var viewModel: WebViewModel
    var binding: FragmentWebviewBinding? = null
    lateinit var webView: WebView
    /**
     * Set true once the scale is applied in onCreateView and cleared in onDestroyView, so onResume
     * reapplies the scale only when it is false.
     */
    var webViewReady = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewModel = ViewModelProvider(this).get(WebViewModel::class.java)
        binding = FragmentWebviewBinding.inflate(inflater, container, false)
        val root: View = binding!!.root

        webView = binding!!.webview

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Cache-first loading with images off keeps the idle WebView light; loadUrl undoes all
            // three settings before the first real load.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            blockNetworkImage = true
            loadsImagesAutomatically = false
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webView.webViewClient = FragmentWebViewClient(this)
        webView.webChromeClient = WebChromeClient()

        applyDisplayScale()
        // Marked ready here, so the onResume that follows view creation does not apply the scale a
        // second time.
        webViewReady = true

        val ctx = requireContext()
        val items = mutableListOf<ButtonItem>()

        items.add(ButtonItem("打开自定义网址") {
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_tool_input, null)
            val etInput: EditText = dialogView.findViewById(R.id.etNumber)
            AlertDialog.Builder(context)
                .setTitle("输入网址")
                .setView(dialogView)
                .setPositiveButton("打开") { _, _ ->
                    val url = etInput.text.toString().trim()
                    // Blank or whitespace-only input is ignored; anything else goes through
                    // loadUrl's scheme check.
                    if (url.isNotEmpty()) {
                        loadUrl(url)
                    }
                }
                .setNegativeButton("取消", null)
                .show()
        })

        // Each website entry destructures into a URL and a display name, giving one button per
        // entry after the custom-URL button.
        for ((url, name) in viewModel.websites) {
            items.add(ButtonItem(name) {
                loadUrl(url)
            })
        }

        val gridBuilder = ToolGridBuilder("webview_fragment")
        gridBuilder.initPreferences(ctx)
        val gridView = gridBuilder.createLinearLayout(ctx, items)
        // Swap the placeholder grid from the layout for the generated button grid
        val oldGridParent = binding!!.gridWebsites.parent
        // The old index is kept so the generated grid takes the same position among its siblings.
        val index = (oldGridParent as ViewGroup).indexOfChild(binding!!.gridWebsites)
        oldGridParent.removeView(binding!!.gridWebsites)
        gridView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        oldGridParent.addView(gridView, index)

        LayoutSetup.addBackButton(this, binding!!.root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed with the view, since onCreateView creates and configures a new
        // one from a fresh binding.
        webView.destroy()
        binding = null
        webViewReady = false
    }

    fun applyDisplayScale() {
        val prefs = requireContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // The scale falls back to 0.7 when the preference is unset, and the same key and default
        // are read again below for the zoom.
        val savedScale = prefs.getFloat("display_scale", 0.7f)
        val originalDensity = Resources.getSystem().displayMetrics.densityDpi
        // Starts from the system density, not this context's density, so repeated calls do not
        // compound; for example, 480 dpi at 0.7 gives 336 dpi.
        val newDensity = (originalDensity * savedScale).toInt()
        val config = Configuration(requireContext().resources.configuration)
        config.densityDpi = newDensity
        val wrapped = requireContext().createConfigurationContext(config)
        // Overwrites this context's display metrics in place, so views measured afterwards use the
        // scaled density.
        requireContext().resources.displayMetrics.setTo(wrapped.resources.displayMetrics)
        val percentage = prefs.getFloat("display_scale", 0.7f)
        // The initial scale is a percentage, so a preference of 0.7 becomes 70.
        webView.setInitialScale((percentage * 100).toInt())
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
    }

    override fun onResume() {
        super.onResume()
        // Only runs the setup again if onDestroyView has cleared the flag.
        if (!webViewReady) {
            applyDisplayScale()
            webViewReady = true
        }
    }

    fun loadUrl(rawUrl: String) {
        var url = rawUrl
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://$url"
        }
        binding!!.webViewContainer.visibility = View.VISIBLE
        binding!!.scrollWebsites.visibility = View.GONE
        // Leaves the cache-first, image-blocking state set in onCreateView so the chosen page
        // loads normally from the network with images.
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.blockNetworkImage = false
        webView.settings.loadsImagesAutomatically = true
        // The load is posted to the WebView's message queue, so it runs after the current callback
        // returns rather than inside it.
        webView.post { webView.loadUrl(url) }
    }
}

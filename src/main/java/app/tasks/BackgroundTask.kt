package app.tasks

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.O_2
import androidx.profileinstaller.ProfileInstallerInitializer
import com.google.android.material.datepicker.D_2
import com.google.android.material.datepicker.j_2
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.home.HomeViewModel
import com.ny.xtctoolbox.ui.settings.ActivationFragment
import com.ny.xtctoolbox.ui.settings.DownloadCompleteRunnable
import com.ny.xtctoolbox.ui.settings.SettingsErrorRunnable
import com.ny.xtctoolbox.ui.settings.SettingsFragment
import com.ny.xtctoolbox.ui.webview.WebViewFragment
import compat.ContextColors
import functions.OneArgFunction
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import java.util.Random
import kotlin.jvm.internal.Ref
import membership.MembershipManager
import membership.ResponseCallback
import org.json.JSONObject
import profile.AsyncHandlers
import profile.ProfileInstallRunnable
import resources.DrawableUtils
import toaster.ToastStyle

/**
 * 后台任务类 - 处理所有Runnable回调任务
 */
class BackgroundTask(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val argument: Any?) : Runnable {
    // kind 决定 run() 执行哪一个任务，未列出的值加载 WebView 地址

    // 会员激活码加载
    constructor(membershipManager: MembershipManager, callback: OneArgFunction) : this(membershipManager, 3, callback)

    // 主页配置加载
    // 首先尝试从主地址加载，成功则结束；失败则尝试从备用地址加载
    constructor(homeViewModel: HomeViewModel, callback: OneArgFunction) : this(homeViewModel, 8, callback)

    override fun run() {
        when (kind) {
            0 -> { // TypefaceReceiver - Typeface设置
                (target as TypefaceReceiver)
                val typeface = argument as Typeface?
                target.applyTypeface(typeface)
            }
            1 -> { // ResponseCallback.onSuccess - 成功回调
                (target as ResponseCallback)
                val response = argument as String?
                target.onSuccess(response)
            }
            2 -> { // ResponseCallback.onError - 错误回调
                (target as ResponseCallback)
                val exception = argument as Exception
                target.onError(exception.message ?: "Unknown error")
            }
            3 -> { // 会员激活码加载任务
                // target: MembershipManager, argument: OneArgFunction
                val membershipManager = target as MembershipManager
                val callback = argument as OneArgFunction

                var connection: HttpURLConnection? = null
                var reader: BufferedReader? = null
                try {
                    val url = URL(membershipManager.serverUrl)
                    connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    connection.setRequestProperty("User-Agent", "XTCbox-MembershipLoader/1.0")
                    connection.setRequestProperty("Accept", "application/json")
                    connection.setRequestProperty("Cache-Control", "no-cache")
                    connection.doInput = true

                    val responseCode = connection.responseCode
                    if (responseCode == 200) {
                        reader = BufferedReader(InputStreamReader(connection.inputStream, "UTF-8"))
                        val response = StringBuilder()
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            response.append(line)
                        }

                        val jsonResponse = response.toString().trim()
                        if (jsonResponse.isNotEmpty()) {
                            // 解析 JSON 中的 member 字段
                            val jsonObject = JSONObject(jsonResponse)
                            membershipManager.memberCode = jsonObject.optString("member", "")
                            callback.invoke(true)
                        } else {
                            Log.e("MembershipManager", "服务器返回空响应")
                            callback.invoke(false)
                        }
                    } else {
                        Log.e("MembershipManager", "服务器返回错误响应码: $responseCode")
                        callback.invoke(false)
                    }
                } catch (e: java.net.SocketTimeoutException) {
                    Log.e("MembershipManager", "网络连接超时: ${e.message}")
                    callback.invoke(false)
                } catch (e: java.net.UnknownHostException) {
                    Log.e("MembershipManager", "无法解析服务器地址: ${e.message}")
                    callback.invoke(false)
                } catch (e: java.net.ConnectException) {
                    Log.e("MembershipManager", "无法连接到服务器: ${e.message}")
                    callback.invoke(false)
                } catch (e: org.json.JSONException) {
                    Log.e("MembershipManager", "JSON解析失败: ${e.message}")
                    callback.invoke(false)
                } catch (e: Exception) {
                    Log.e("MembershipManager", "会员激活码加载失败: ${e.javaClass.simpleName} - ${e.message}")
                    callback.invoke(false)
                } finally {
                    try {
                        reader?.close()
                        connection?.disconnect()
                    } catch (e: Exception) {
                        Log.w("MembershipManager", "关闭连接时出错: ${e.message}")
                    }
                }
            }
            4 -> { // Toaster 运行任务
                val showFunction = target as Context
                val toastText = argument as String

                // 从ToastStyle获取配置
                val font = ToastStyle.typeface
                val icon = DrawableUtils.getDrawable(showFunction, 2131230867)
                val backgroundColor = ContextColors.getColor(showFunction, 2131100393)
                val textColor = ContextColors.getColor(showFunction, 2131099698)
                val iconTint = textColor // 图标颜色默认跟随文本颜色

                val currentToast = Toast.makeText(showFunction, "", Toast.LENGTH_SHORT)

                // 加载主Toaster布局
                val mainLayout = (showFunction.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(2131558525, null)
                val layout = mainLayout.findViewById<LinearLayout>(R.id.toaster_layout)
                val iconContainer = mainLayout.findViewById<ImageView>(R.id.icon_container)
                val textView = mainLayout.findViewById<TextView>(R.id.toast_textview)

                // 应用背景色
                val drawable = DrawableUtils.getDrawable(showFunction, 2131230962)!!
                (drawable as NinePatchDrawable).setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN)
                mainLayout.background = drawable

                // 设置图标
                if (icon == null) {
                    throw IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true")
                }
                if (ToastStyle.tintIcon) {
                    icon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN)
                }
                iconContainer.background = icon

                // 设置文本
                textView.text = toastText
                textView.setTextColor(textColor)
                textView.typeface = font
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ToastStyle.textSize)

                currentToast.view = mainLayout

                if (!ToastStyle.allowQueue) {
                    val toast = ToastStyle.lastToast
                    if (toast != null) {
                        toast.cancel()
                    }
                    ToastStyle.lastToast = currentToast
                }

                // 设置位置
                currentToast.setGravity(
                    if (ToastStyle.gravity == -1) currentToast.gravity else ToastStyle.gravity,
                    if (ToastStyle.xOffset == -1) currentToast.xOffset else ToastStyle.xOffset,
                    if (ToastStyle.yOffset == -1) currentToast.yOffset else ToastStyle.yOffset
                )

                // 显示Toaster
                currentToast.show()
            }
            5 -> { // ProfileInstallerInitializer 延迟任务
                val profileInstallerInitializer = target as ProfileInstallerInitializer
                val context = argument as Context
                // 创建Handler
                val mainHandler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.create(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // 延迟执行安装
                val delay = 5000L + Random().nextInt(1000)
                mainHandler.postDelayed(ProfileInstallRunnable(context, 0), delay)
            }
            6 -> { // O_2 运行任务
                val runnable = argument as Runnable
                val activityLifecycleCallbacks = target as O_2
                try {
                    runnable.run()
                } finally {
                    activityLifecycleCallbacks.a()
                }
            }
            7 -> { // j_2 日期输入处理
                val inputController = target as j_2
                val textInputLayout = inputController.a
                val context = textInputLayout.context
                val errorMessage = context.getString(2131951746)
                val dateStringRepresentation = String.format(context.getString(2131951748), (argument as String).replace(' ', '\u00a0'))
                val format = context.getString(2131951747)
                val calendar = D_2.h()
                val longDate = Date(calendar.getTimeInMillis())
                val date = String.format(format, inputController.c.format(longDate).replace(' ', '\u00a0'))
                textInputLayout.error = "$errorMessage\n$dateStringRepresentation\n$date"
                inputController.a()
            }
            8 -> { // 主页配置加载任务
                // target: HomeViewModel, argument: OneArgFunction
                // 首先尝试从主地址加载，成功则结束；失败则尝试从备用地址加载
                val homeViewModel = target as HomeViewModel
                val callback = argument as OneArgFunction
                var success = false
                val panelUrls = listOf(homeViewModel.primaryUrl, homeViewModel.fallbackUrl)
                for (panelUrl in panelUrls) {

                    var connection: HttpURLConnection? = null
                    var reader: BufferedReader? = null
                    var loadSuccess = false
                    var jsonResponse: String? = null
                    try {
                        val url = URL(panelUrl)
                        connection = url.openConnection() as HttpURLConnection
                        connection.requestMethod = "GET"
                        connection.connectTimeout = 15000  // 15 seconds
                        connection.readTimeout = 15000
                        connection.setRequestProperty("User-Agent", "XTCbox-ConfigLoader/1.0")
                        connection.setRequestProperty("Accept", "application/json")
                        connection.setRequestProperty("Cache-Control", "no-cache")
                        connection.doInput = true

                        val responseCode = connection.responseCode
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            reader = BufferedReader(InputStreamReader(connection.inputStream, "UTF-8"))
                            val response = StringBuilder()
                            var line: String?
                            while (reader.readLine().also { line = it } != null) {
                                response.append(line)
                            }
                            jsonResponse = response.toString().trim()
                            loadSuccess = true
                        }
                    } catch (_: Exception) {
                        loadSuccess = false
                        jsonResponse = null
                    } finally {
                        try {
                            reader?.close()
                            connection?.disconnect()
                        } catch (_: Exception) {
                        }
                    }

                    if (loadSuccess && !jsonResponse.isNullOrEmpty()) {
                        try {
                            val jsonObject = JSONObject(jsonResponse)
                            if (jsonObject.has("nybox_version") && jsonObject.has("nybox_file")) {
                                val version = jsonObject.getString("nybox_version").trim()
                                val file = jsonObject.getString("nybox_file").trim()
                                var donation = jsonObject.optString("donation", "示例用户A 1元\n示例用户B 30元").trim()

                                if (version.isNotEmpty() && file.isNotEmpty()) {
                                    homeViewModel.remoteVersion = version
                                    homeViewModel.remoteFile = file
                                    if (!donation.contains("捐赠列表")) {
                                        donation = "捐赠列表:\n$donation"
                                    }
                                    homeViewModel.donationNotice.g(donation)
                                    success = true
                                    break
                                }
                            }
                        } catch (_: Exception) {
                            // JSON解析失败，继续下一个面板
                        }
                    }
                }

                callback.invoke(success)
            }
            9 -> { // ActivationFragment 激活检查错误处理
                val activationFragment = target as ActivationFragment
                val exception = argument as Exception
                Toast.makeText(activationFragment.requireContext(), "激活检查失败: ${exception.message}", Toast.LENGTH_LONG).show()
                activationFragment.checkButton.isEnabled = true
                activationFragment.checkButton.text = "检查激活状态"
            }
            10 -> { // 下载更新
                val url = target as String?
                val fragment = argument as SettingsFragment
                var downloadFile: File? = null
                try {
                    // 使用HttpURLConnection下载文件
                    val urlConnection = URL(url).openConnection() as HttpURLConnection
                    urlConnection.connectTimeout = 15000
                    urlConnection.readTimeout = 30000
                    urlConnection.requestMethod = "GET"
                    urlConnection.setRequestProperty("User-Agent", "nybox-updater/1.0")
                    urlConnection.doInput = true

                    val responseCode = urlConnection.responseCode
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        throw IOException("HTTP $responseCode")
                    }

                    val totalSize = urlConnection.contentLength.toLong()

                    // 确保下载目录存在
                    val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs()
                    }

                    downloadFile = File(downloadDir, "nybox_update.apk")
                    val inputStream = urlConnection.inputStream
                    val outputStream = java.io.BufferedOutputStream(java.io.FileOutputStream(downloadFile))

                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    var totalBytesRead = 0L

                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        // 更新下载进度
                        if (totalSize > 0) {
                            val progress = ((totalBytesRead * 100) / totalSize).toInt()
                            fragment.homeViewModel.downloadProgress.g(progress)
                        }
                    }

                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()

                    // 下载完成
                    fragment.homeViewModel.updateStatus.g(HomeViewModel.UpdateStatus.DOWNLOAD_COMPLETE)
                    fragment.activity?.runOnUiThread(
                        DownloadCompleteRunnable(

                        )
                    )
                } catch (e: Exception) {
                    fragment.homeViewModel.updateStatus.g(HomeViewModel.UpdateStatus.ERROR)
                    fragment.activity?.runOnUiThread(
                        SettingsErrorRunnable(
                            fragment,
                            e,
                            0
                        )
                    )
                    // 删除可能损坏的文件
                    try {
                        if (downloadFile != null && downloadFile.exists()) {
                            downloadFile.delete()
                        }
                    } catch (cleanupError: Exception) {
                        // 忽略清理错误
                    }
                }
            }
            else -> { // WebViewFragment 处理URL加载
                val fragment = target as WebViewFragment
                val ref = argument as Ref.ObjectRef<*>
                fragment.webView.loadUrl(ref.element as String)
            }
        }
    }
}

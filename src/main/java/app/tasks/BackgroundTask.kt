/*
 * Runs one of several background or callback jobs chosen by the integer kind, casting the untyped
 * target and argument to whatever that job needs. Kinds 1 and 2 forward a result or an exception
 * to an ApiCallback, and kind 9 reports an activation-check failure on an ActivationFragment.
 * Kinds 3 and 8 fetch JSON over HTTP, store the parsed values on the MembershipManager or
 * HomeViewModel, and report the outcome through a Boolean callback. Kind 10 downloads an APK into
 * the public Downloads folder and posts progress and status to the fragment's HomeViewModel. Any
 * other kind loads a URL into a WebViewFragment.
 */
package app.tasks

import android.os.Environment
import android.util.Log
import android.widget.Toast
import com.ny.xtctoolbox.ui.home.HomeViewModel
import com.ny.xtctoolbox.ui.settings.ActivationFragment
import com.ny.xtctoolbox.ui.settings.DownloadCompleteRunnable
import com.ny.xtctoolbox.ui.settings.SettingsErrorRunnable
import com.ny.xtctoolbox.ui.settings.SettingsFragment
import com.ny.xtctoolbox.ui.webview.WebViewFragment
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import com.ny.xtctoolbox.utils.ApiRequestHelper
import ui.MembershipManager
import org.json.JSONObject

/**
 * 后台任务类 - 处理所有Runnable回调任务
 */
class BackgroundTask(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val argument: Any?) : Runnable {
    // kind 决定 run() 执行哪一个任务，未列出的值加载 WebView 地址

    // 会员激活码加载
    constructor(membershipManager: MembershipManager, callback: (Boolean) -> Unit) : this(membershipManager, 3, callback)

    // 主页配置加载
    // 首先尝试从主地址加载，成功则结束；失败则尝试从备用地址加载
    constructor(homeViewModel: HomeViewModel, callback: (Boolean) -> Unit) : this(homeViewModel, 8, callback)

    /**
     * Each branch casts target and argument differently, so a kind paired with objects of the
     * wrong types fails with a ClassCastException inside run().
     */
    override fun run() {
        when (kind) {
            1 -> { // ApiCallback.onSuccess - 成功回调
                // A null response is passed on as an empty string, so onSuccess never receives
                // null.
                val response = argument as String?
                (target as ApiRequestHelper.ApiCallback).onSuccess(response ?: "")
            }
            2 -> { // ApiCallback.onError - 错误回调
                // An exception whose message is null is reported as "Unknown error".
                val exception = argument as Exception
                (target as ApiRequestHelper.ApiCallback).onError(exception.message ?: "Unknown error")
            }
            3 -> { // 会员激活码加载任务
                // target: MembershipManager, argument: (Boolean) -> Unit
                val membershipManager = target as MembershipManager
                @Suppress("UNCHECKED_CAST")
                val callback = argument as (Boolean) -> Unit

                // Both are declared outside the try so that the finally block can close whatever
                // was opened before a failure.
                var connection: HttpURLConnection? = null
                var reader: BufferedReader? = null
                try {
                    val url = URL(membershipManager.dataUrl)
                    connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    connection.setRequestProperty("User-Agent", "XTCbox-MembershipLoader/1.0")
                    connection.setRequestProperty("Accept", "application/json")
                    connection.setRequestProperty("Cache-Control", "no-cache")
                    connection.doInput = true

                    // Reading responseCode is what actually sends the request, so network failures
                    // surface here and go to the catch blocks below.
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
                            // optString yields an empty string when "member" is missing, and the
                            // load still counts as a success. For example, {"x":1} sets acCode to
                            // "" and invokes callback(true).
                            membershipManager.acCode = jsonObject.optString("member", "")
                            // The callback runs on whichever thread runs this task, so a caller
                            // that touches views must switch threads itself.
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
                    // The close calls sit in their own try so that a failure while closing is only
                    // logged and does not escape the finally block.
                    try {
                        reader?.close()
                        connection?.disconnect()
                    } catch (e: Exception) {
                        Log.w("MembershipManager", "关闭连接时出错: ${e.message}")
                    }
                }
            }
            8 -> { // 主页配置加载任务
                // target: HomeViewModel, argument: (Boolean) -> Unit
                // 首先尝试从主地址加载，成功则结束；失败则尝试从备用地址加载
                val homeViewModel = target as HomeViewModel
                @Suppress("UNCHECKED_CAST")
                val callback = argument as (Boolean) -> Unit
                // This stays false unless one of the URLs yields a usable version and file, and it
                // is reported once after the loop.
                var success = false
                // The primary URL is always tried first, and the backup is reached only when the
                // primary fails to give a usable result.
                val panelUrls = listOf(homeViewModel.primaryDataUrl, homeViewModel.backupDataUrl)
                for (panelUrl in panelUrls) {

                    var connection: HttpURLConnection? = null
                    var reader: BufferedReader? = null
                    // These are reset for every URL so that a result from the primary cannot leak
                    // into the backup attempt.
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
                        // Any status other than 200 leaves loadSuccess false, and the loop moves
                        // on to the next URL.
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

                    // A body that is empty after trimming is treated like a failed load.
                    if (loadSuccess && !jsonResponse.isNullOrEmpty()) {
                        try {
                            val jsonObject = JSONObject(jsonResponse)
                            // Both keys must be present. A body that lacks either key falls
                            // through to the next URL.
                            if (jsonObject.has("nybox_version") && jsonObject.has("nybox_file")) {
                                val version = jsonObject.getString("nybox_version").trim()
                                val file = jsonObject.getString("nybox_file").trim()
                                // When "donation" is absent, the built-in sample text is used
                                // instead.
                                var donation = jsonObject.optString("donation", "示例用户A 1元\n示例用户B 30元").trim()

                                // Blank values after trimming count as unusable, so the backup URL
                                // is still tried.
                                if (version.isNotEmpty() && file.isNotEmpty()) {
                                    homeViewModel.remoteVersion = version
                                    homeViewModel.downloadUrl = file
                                    // The header is added only when it is not already present. For
                                    // example, "A 5元" becomes "捐赠列表:\nA 5元", while text that
                                    // already contains the header stays unchanged.
                                    if (!donation.contains("捐赠列表")) {
                                        donation = "捐赠列表:\n$donation"
                                    }
                                    // postValue is used because this runs off the main thread.
                                    homeViewModel.donations.postValue(donation)
                                    success = true
                                    // Breaking here skips the backup URL once the primary has
                                    // succeeded.
                                    break
                                }
                            }
                        } catch (_: Exception) {
                            // JSON解析失败，继续下一个面板
                        }
                    }
                }

                // The callback is invoked exactly once, after all attempts, with the overall
                // result.
                callback.invoke(success)
            }
            9 -> { // ActivationFragment 激活检查错误处理
                val activationFragment = target as ActivationFragment
                val exception = argument as Exception
                // requireContext throws if the fragment is no longer attached to a context.
                Toast.makeText(activationFragment.requireContext(), "激活检查失败: ${exception.message}", Toast.LENGTH_LONG).show()
                // The button is re-enabled and its label restored so that the user can run the
                // check again.
                activationFragment.checkButton.isEnabled = true
                activationFragment.checkButton.text = "检查激活状态"
            }
            10 -> { // 下载更新
                // Here the roles are swapped: target holds the URL string and argument holds the
                // SettingsFragment.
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
                    // A non-200 status is thrown as an IOException so that it takes the same error
                    // and cleanup path as network failures.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        throw IOException("HTTP $responseCode")
                    }

                    // contentLength is -1 when the server sends no length, and in that case
                    // progress updates are skipped below.
                    val totalSize = urlConnection.contentLength.toLong()

                    // 确保下载目录存在
                    val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs()
                    }

                    // A fixed file name is used, so each download overwrites the previous update
                    // file.
                    downloadFile = File(downloadDir, "nybox_update.apk")
                    urlConnection.inputStream.use { inputStream ->
                        java.io.BufferedOutputStream(java.io.FileOutputStream(downloadFile)).use { outputStream ->
                            val buffer = ByteArray(8192)
                            var bytesRead: Int
                            var totalBytesRead = 0L

                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                outputStream.write(buffer, 0, bytesRead)
                                totalBytesRead += bytesRead

                                // 更新下载进度
                                if (totalSize > 0) {
                                    // Multiplying before dividing keeps integer precision, and
                                    // Long arithmetic avoids overflow. For example, 500,000 of
                                    // 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25.
                                    val progress = ((totalBytesRead * 100) / totalSize).toInt()
                                    fragment.homeViewModel.downloadProgress.postValue(progress)
                                }
                            }

                            outputStream.flush()
                        }
                    }
                    // disconnect is reached only on the success path, after both streams have been
                    // closed by use.
                    urlConnection.disconnect()

                    // 下载完成
                    fragment.homeViewModel.updateStatus.postValue(HomeViewModel.UpdateStatus.DOWNLOAD_COMPLETE)
                    fragment.activity?.runOnUiThread(
                        DownloadCompleteRunnable(fragment)
                    )
                } catch (e: Exception) {
                    // ERROR is posted for any failure, including a missing URL, an HTTP error, or
                    // a storage write error.
                    fragment.homeViewModel.updateStatus.postValue(HomeViewModel.UpdateStatus.ERROR)
                    fragment.activity?.runOnUiThread(
                        SettingsErrorRunnable(
                            fragment,
                            e,
                            0
                        )
                    )
                    // 删除可能损坏的文件
                    try {
                        // downloadFile is still null when the failure happened before the target
                        // file was chosen, so there is nothing to delete.
                        if (downloadFile != null && downloadFile.exists()) {
                            downloadFile.delete()
                        }
                    } catch (cleanupError: Exception) {
                        // 忽略清理错误
                    }
                }
            }
            else -> { // WebViewFragment 处理URL加载
                // This handles every kind not matched above. The ObjectRef element must be a
                // String, or the cast throws.
                val fragment = target as WebViewFragment
                val ref = argument as Ref.ObjectRef<*>
                fragment.webView.loadUrl(ref.element as String)
            }
        }
    }
}

/*
 * Runs an HTTP GET away from the main thread and hands back the response body or an error message
 * on the main thread through ApiCallback. executeGetRequest adds the query string, gives the
 * blocking work to a new single-thread executor, and posts the result through a Handler on the
 * main looper. performHttpRequest does the blocking connect and read, and it throws on failure. It
 * can also be called directly, but only from a background thread.
 */
package com.ny.xtctoolbox.utils

import android.os.Handler
import android.os.Looper

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

class ApiRequestHelper {

    interface ApiCallback {
        fun onSuccess(response: String)
        fun onError(error: String)
    }

    companion object {
        fun executeGetRequest(
            url: String,
            params: Map<String, String>? = null,
            callback: ApiCallback
        ) {
            val fullUrl = buildUrlWithParams(url, params)
            // A new executor is created for every call. shutdown() below still lets the task
            // already submitted run to the end, and the thread exits after that.
            val executor = Executors.newSingleThreadExecutor()
            val handler = Handler(Looper.getMainLooper())

            executor.execute {
                try {
                    val response = performHttpRequest(fullUrl)
                    handler.post { callback.onSuccess(response) }
                } catch (e: Exception) {
                    // Any exception goes to onError, including the non-200 exception thrown by
                    // performHttpRequest. If the exception has a null message, onError gets
                    // "Unknown error".
                    handler.post { callback.onError(e.message ?: "Unknown error") }
                }
            }
            executor.shutdown()
        }

        private fun buildUrlWithParams(baseUrl: String, params: Map<String, String>?): String {
            if (params == null || params.isEmpty()) {
                return baseUrl
            }

            val urlBuilder = StringBuilder(baseUrl)
            urlBuilder.append("?")

            params.entries.forEachIndexed { index, entry ->
                if (index > 0) {
                    urlBuilder.append("&")
                }
                urlBuilder.append(URLEncoder.encode(entry.key, "UTF-8"))
                urlBuilder.append("=")
                urlBuilder.append(URLEncoder.encode(entry.value, "UTF-8"))
            }

            return urlBuilder.toString()
        }

        fun performHttpRequest(urlString: String): String {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            
            connection.requestMethod = "GET"
            // Timeouts are in milliseconds: 10 s to connect and 15 s for each read.
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            connection.setRequestProperty("User-Agent", "Android App")

            val responseCode = connection.responseCode
            // Only exactly 200 counts as success. Any other code, such as 201 or 404, throws with
            // the code in its message.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                throw Exception("HTTP错误: $responseCode")
            }

            val reader = BufferedReader(InputStreamReader(connection.inputStream, "UTF-8"))
            val response = StringBuilder()
            var line: String?

            try {
                // readLine drops line terminators, so a multi-line body comes back joined onto one
                // line.
                while (reader.readLine().also { line = it } != null) {
                    response.append(line)
                }
            } finally {
                reader.close()
                connection.disconnect()
            }

            return response.toString()
        }
    }
}

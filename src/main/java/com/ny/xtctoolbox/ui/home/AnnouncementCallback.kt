/*
 * Parses an announcements response and hands the sorted list to the home fragment. It tries three
 * shapes in turn: an object whose "announcements" key holds an array, a bare top-level array, and
 * finally an array cut out of text that neither full parse accepted. If nothing parses, or the
 * result is empty, the first attempt retries once against a fixed fallback address; the fallback
 * attempt shows a toast instead. The isFallback flag is what stops the retry from looping.
 */
package com.ny.xtctoolbox.ui.home

import android.widget.Toast
import com.ny.xtctoolbox.utils.ApiRequestHelper
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

/**
 * isFallback is false for the first request and true for the retry, so a second failure ends with
 * a toast instead of another request.
 */
class AnnouncementCallback(
    val fragment: HomeFragment,
    val isFallback: Boolean
) : ApiRequestHelper.ApiCallback {

    /**
     * Each parse stage runs only while parsed is still false, so the first shape that parses wins
     * and later stages add nothing.
     */
    override fun onSuccess(response: String) {
        try {
            val announcements = ArrayList<AnnouncementItem>()
            var parsed = false
            // Any exception here, such as a non-object response, is swallowed so the bare-array
            // stage can try next.
            try {
                val json = JSONObject(response)
                val list = json.optJSONArray("announcements")
                if (list != null) {
                    for (i in 0 until list.length()) {
                        val obj = list.getJSONObject(i)
                        // Missing fields get defaults; a missing id becomes the 1-based position,
                        // so the third entry with no id gets 3.
                        val id = obj.optInt("id", i + 1)
                        val title = obj.optString("title", "公告")
                        val content = obj.optString("content", "暂无内容")
                        val updateTime = obj.optString("update_time", "")
                        val priority = obj.optString("priority", "normal")
                        val type = obj.optString("type", "general")
                        announcements.add(AnnouncementItem(id, title, content, updateTime, priority, type))
                    }
                    // Set only when the key held an array; an object without "announcements"
                    // leaves parsed false.
                    parsed = true
                }
            } catch (e: Exception) { }
            // Covers a response that is a JSON array at top level; an object response throws here
            // and is ignored.
            if (!parsed) {
                try {
                    val arr = JSONArray(response)
                    for (i in 0 until arr.length()) {
                        val obj = arr.getJSONObject(i)
                        val id = obj.optInt("id", i + 1)
                        val title = obj.optString("title", "公告")
                        val content = obj.optString("content", "暂无内容")
                        val updateTime = obj.optString("update_time", "")
                        val priority = obj.optString("priority", "normal")
                        val type = obj.optString("type", "general")
                        announcements.add(AnnouncementItem(id, title, content, updateTime, priority, type))
                    }
                    parsed = true
                } catch (e: Exception) { }
            }
            if (!parsed) {
                // Cut out the bracketed array following the "announcements" key and parse only that part
                try {
                    val key = "\"announcements\""
                    val keyIdx = response.indexOf(key)
                    if (keyIdx >= 0) {
                        // lb must come after the key; the first '[' anywhere after the key is
                        // taken as the array start.
                        val lb = response.indexOf('[', keyIdx)
                        if (lb > keyIdx) {
                            // Bracket depth is counted to find the matching ']'. For "[[1],[2]]"
                            // depth goes 1,2,1,2,1,0 and end is the last index. Brackets inside
                            // string values are counted too.
                            var depth = 0
                            var end = -1
                            var i = lb
                            while (i < response.length) {
                                val ch = response[i]
                                if (ch == '[') depth++
                                else if (ch == ']') { depth--; if (depth == 0) { end = i; break } }
                                i++
                            }
                            // end stays -1 when the brackets never balance, and then this stage
                            // adds nothing.
                            if (end > lb) {
                                val arrStr = response.substring(lb, end + 1)
                                val arr = JSONArray(arrStr)
                                for (i in 0 until arr.length()) {
                                    val obj = arr.getJSONObject(i)
                                    val id = obj.optInt("id", i + 1)
                                    val title = obj.optString("title", "公告")
                                    val content = obj.optString("content", "暂无内容")
                                    val updateTime = obj.optString("update_time", "")
                                    val priority = obj.optString("priority", "normal")
                                    val type = obj.optString("type", "general")
                                    announcements.add(AnnouncementItem(id, title, content, updateTime, priority, type))
                                }
                                parsed = true
                            }
                        }
                    }
                } catch (e: Exception) { }
            }
            // A response that parsed but held zero items is treated the same as a parse failure.
            if (parsed && announcements.isNotEmpty()) {
                // AnnouncementOrder is wrapped in FunctionComparator so it can drive
                // Collections.sort.
                Collections.sort(announcements, FunctionComparator(AnnouncementOrder))
                HomeFragment.showAnnouncements(fragment, announcements)
            } else {
                // Retry with the fallback source, passing true so that attempt will not retry
                // again.
                if (!isFallback) {
                    fragment.loadAnnouncementFromUrl("http://app.toolbox.example/announcements.json", true)
                } else {
                    fragment.context?.let { Toast.makeText(it, "公告解析失败", Toast.LENGTH_SHORT).show() }
                }
            }
        } catch (e: Exception) {
            // Reached for errors outside the per-stage try blocks, such as from sorting or showing
            // the list; it follows the same retry-or-toast rule.
            if (!isFallback) {
                fragment.loadAnnouncementFromUrl("http://app.toolbox.example/announcements.json", true)
            } else {
                fragment.context?.let { Toast.makeText(it, "公告解析失败", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Network or request errors follow the same rule: one fallback retry, then a toast with a
     * network message.
     */
    override fun onError(error: String) {
        if (!isFallback) {
            fragment.loadAnnouncementFromUrl("http://app.toolbox.example/announcements.json", true)
        } else {
            fragment.context?.let { Toast.makeText(it, "加载公告失败，请检查网络或稍后重试", Toast.LENGTH_SHORT).show() }
        }
    }
}

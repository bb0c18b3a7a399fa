/*
 * Click handler that copies one labelled value to the clipboard and briefly highlights the tapped
 * TextView. The view's background turns to #E0E0E0, and ResetBackgroundTask changes it to #F0F0F0
 * after 200 ms.
 */
package com.ny.xtctoolbox.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast

class CopyValueClickListener(
    val text: String,
    val fragment: HomeFragment,
    val context: Context,
    val label: String,
    val view: TextView
) : View.OnClickListener {

    override fun onClick(v: View) {
        val itemValue = text
        // "未获取到值" is the placeholder for a missing value; it is never copied, and a toast reports
        // the empty value instead.
        if (itemValue != "未获取到值") {
            try {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(label, itemValue)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "已复制 $label: $itemValue", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(context, "复制失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
            // The highlight runs even if the copy failed, because it sits outside the try block.
            view.setBackgroundColor(Color.parseColor("#E0E0E0"))
            view.postDelayed(ResetBackgroundTask(view), 200L)
        } else {
            Toast.makeText(context, "$label 值为空，无法复制", Toast.LENGTH_SHORT).show()
        }
    }
}

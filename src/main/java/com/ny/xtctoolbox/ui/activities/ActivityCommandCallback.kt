/*
 * Shows what "am start -n" printed (or the executor's "执行失败" text) as a toast, posted to the main
 * thread.
 */
package com.ny.xtctoolbox.ui.activities

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

class ActivityCommandCallback(private val context: Context) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, output: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, output, Toast.LENGTH_LONG).show()
        }
    }
}

/*
 * Shows what "am start -n" printed (or the executor's "执行失败" text) as a toast; the executor calls
 * back on the main thread.
 */
package com.ny.xtctoolbox.ui.activities

import android.content.Context
import android.widget.Toast

class ActivityCommandCallback(private val context: Context) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, output: String) {
        Toast.makeText(context, output, Toast.LENGTH_LONG).show()
    }
}

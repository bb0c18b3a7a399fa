/*
 * Runs the activity name typed into a dialog as an "am start -n" shell command without root, or
 * shows a toast when the trimmed input is empty.
 */
package com.ny.xtctoolbox.ui.activities

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import com.ny.xtctoolbox.utils.ShellCommandExecutor

class ActivityStartClickListener(
    private val input: EditText,
    private val fragment: ActivitiesFragment,
    private val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val activityName = input.text.toString().trim()
        if (activityName.isNotEmpty()) {
            // Quoting keeps spaces and shell characters in the name together as a single argument.
            val command = "am start -n ${shellQuote(activityName)}"
            // Uses the fragment's current context; if the fragment has no context, nothing runs
            // and no toast appears.
            fragment.context?.let { ctx -> 
                ShellCommandExecutor.execute(
                    callback = ActivityCommandCallback(ctx),
                    context = ctx,
                    command = command,
                    withRoot = false
                )
            }
        } else {
            Toast.makeText(context, "请输入有效的活动名称", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * POSIX single quoting: each ' becomes '\'' so that a'b turns into 'a'\''b'.
     */
    private fun shellQuote(value: String): String =
        "'" + value.replace("'", "'\\''") + "'"
}

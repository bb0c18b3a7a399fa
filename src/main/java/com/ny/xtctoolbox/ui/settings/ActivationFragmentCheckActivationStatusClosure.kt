/*
 * Receives an activation result and posts an ActivationCheckRunnable with it to the UI thread; if
 * posting throws, a BackgroundTask carrying the value 9 and the exception is posted instead.
 */
package com.ny.xtctoolbox.ui.settings

import app.tasks.BackgroundTask

internal class ActivationFragmentCheckActivationStatusClosure(
    private val fragment: ActivationFragment,
) : (Boolean) -> Unit {
    override fun invoke(activated: Boolean): Unit {
        try {
            // When the fragment has no activity, activity is null and nothing is posted, so the
            // result is dropped.
            fragment.activity?.runOnUiThread(
                ActivationCheckRunnable(
                    activated,
                    fragment,
                ),
            )
        } catch (e: Exception) {
            fragment.activity?.runOnUiThread(BackgroundTask(fragment, 9, e))
        }
    }
}

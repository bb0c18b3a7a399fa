package com.ny.xtctoolbox.ui.settings

import app.tasks.BackgroundTask

internal class ActivationFragmentCheckActivationStatusClosure(
    private val fragment: ActivationFragment,
) : (Boolean) -> Unit {
    override fun invoke(activated: Boolean): Unit {
        try {
            fragment.requireActivity().runOnUiThread(
                ActivationCheckRunnable(
                    activated,
                    fragment,
                ),
            )
        } catch (e: Exception) {
            fragment.requireActivity().runOnUiThread(BackgroundTask(fragment, 9, e))
        }
    }
}

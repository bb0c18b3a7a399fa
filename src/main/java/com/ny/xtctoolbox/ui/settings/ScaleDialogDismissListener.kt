/*
 * Cancel handler for the custom scale dialog. It closes that dialog and sets the settings dialog's
 * radio group back to the button matching the stored scale. If that scale is not one of the five
 * presets, for example 1.5, it clears the selection instead.
 */
package com.ny.xtctoolbox.ui.settings

import android.app.Dialog
import android.content.DialogInterface
import android.widget.RadioGroup
import com.ny.xtctoolbox.R

class ScaleDialogDismissListener(private val parentDialog: Dialog, private val scale: Float) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val radioGroup = parentDialog.findViewById<RadioGroup>(R.id.radioGroupScale)
        when (scale) {
            0.5f -> radioGroup.check(R.id.radioScaleSmall)
            0.7f -> radioGroup.check(R.id.radioScaleCompact)
            0.8f -> radioGroup.check(R.id.radioScaleMedium)
            1.0f -> radioGroup.check(R.id.radioScaleNormal)
            1.2f -> radioGroup.check(R.id.radioScaleLarge)
            else -> radioGroup.clearCheck()
        }
    }
}

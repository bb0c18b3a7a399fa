/*
 * Builds a circular back ImageButton for a fragment and pins it to the top-left corner of the
 * given ConstraintLayout. Its size and margin come from dimension resources. It is added to the
 * layout and returned so the caller can adjust it further.
 */
package ui

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object LayoutSetup {
    @JvmStatic
    fun addBackButton(fragment: Fragment, parentLayout: ConstraintLayout): android.widget.ImageButton {
        val context = fragment.requireContext()
        val backButton = android.widget.ImageButton(context).apply {
            // A generated id gives the button an identity for constraints and lookups without a
            // layout-file id.
            id = android.view.View.generateViewId()
            setImageResource(com.ny.xtctoolbox.R.drawable.ic_arrow_back)
            background = ContextCompat.getDrawable(context, com.ny.xtctoolbox.R.drawable.circular_back_button)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = "返回主界面"
            // Elevation plus translationZ raise its z value so it draws over siblings with lower
            // elevation.
            elevation = 16f
            translationZ = 16f
            // Kind 0 of ViewClickListener navigates the fragment to the commands destination with
            // slide animations.
            setOnClickListener(ViewClickListener(0, fragment))
        }
        val size = context.resources.getDimensionPixelSize(com.ny.xtctoolbox.R.dimen.back_button_size)
        val margin = context.resources.getDimensionPixelSize(com.ny.xtctoolbox.R.dimen.back_button_margin)
        // The same pixel size is used for width and height, which keeps the circular background
        // round. Only the left and top margins are set.
        val layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            setMargins(margin, margin, 0, 0)
        }
        backButton.layoutParams = layoutParams
        parentLayout.addView(backButton)
        return backButton
    }
}

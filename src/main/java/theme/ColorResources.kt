/*
 * The app's named colours (res/values/colors.xml), read for code that builds views by hand.
 */
package theme

import android.content.res.Resources
import com.ny.xtctoolbox.R

/**
 * Each accessor resolves one colour resource to a packed ARGB int through Resources.getColor with
 * a null theme, so no theme attributes are applied. The caller's Resources decide which qualified
 * value is returned, so views built with an activity's resources follow that activity's
 * configuration.
 */
object ColorResources {
    /**
     * An id with no value in the current configuration makes getColor throw
     * Resources.NotFoundException, not return a default.
     */
    fun textColor(resources: Resources) = resources.getColor(R.color.text_color, null)
    fun titleColor(resources: Resources) = resources.getColor(R.color.title_color, null)
    fun defaultTextColor(resources: Resources) = resources.getColor(R.color.default_text_color, null)
    fun selectedTextColor(resources: Resources) = resources.getColor(R.color.selected_text_color, null)
    fun activeColor(resources: Resources) = resources.getColor(R.color.active_color, null)
    fun inactiveColor(resources: Resources) = resources.getColor(R.color.inactive_color, null)
    fun mutedColor(resources: Resources) = resources.getColor(R.color.muted_color, null)
    fun enabledButtonColor(resources: Resources) = resources.getColor(R.color.enabled_button_color, null)
    fun buttonTextColor(resources: Resources) = resources.getColor(R.color.button_text_color, null)
    fun hintTextColor(resources: Resources) = resources.getColor(R.color.hint_text_color, null)
    fun hintBackgroundColor(resources: Resources) = resources.getColor(R.color.hint_background_color, null)
}

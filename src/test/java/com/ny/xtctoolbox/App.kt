package com.ny.xtctoolbox

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Drives the app as a user meets it: start, open a screen, tap, wait, read what shows. */
object App {
    fun start(): MainActivity {
        // the membership manager is a singleton: forget the one holding an earlier test's application
        ui.MembershipManager.instance = null
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get().also { idle() }
    }

    private lateinit var controller: ActivityController<MainActivity>

    /** The user leaves the app: the activity is destroyed and its screens are detached. */
    fun leave() {
        controller.pause().stop().destroy()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper while background work (HTTP, shell commands) finishes, until [done] or ~5 s. */
    fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    fun open(activity: MainActivity, destination: Int): Fragment {
        activity.findNavController(R.id.nav_host_fragment).navigate(destination)
        idle()
        return current(activity)
    }

    fun current(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first()

    /** The first view under [root] that shows [text] (a button, a list row, a label). */
    fun find(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun tap(root: View, text: String) {
        (find(root, text) ?: error("no view shows \"$text\"")).performClick()
        idle()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}

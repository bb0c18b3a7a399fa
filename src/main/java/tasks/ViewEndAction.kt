package tasks

import android.view.View

/** End action of the electronic fish's tap animation: the fish springs back to full size. */
class ViewEndAction(private val kind: Int, private val view: View) : Runnable {
    override fun run() {
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start()
    }
}

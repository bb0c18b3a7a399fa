/*
 * Click listener that dispatches on kind and casts target to match. Kind 0 navigates a fragment to
 * the commands destination with slide animations. Kind 1 finishes a HomeFragment's activity, and
 * kind 2 follows NavDirections from the clicked view's nav controller. Any other kind puts a
 * loading text in a TextView and starts a GET request whose result goes to ApiResultCallback.
 */
package ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.ny.xtctoolbox.R
import com.ny.xtctoolbox.ui.home.HomeFragment
import com.ny.xtctoolbox.ui.tools.ApiResultCallback
import com.ny.xtctoolbox.utils.ApiRequestHelper

class ViewClickListener(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            // 返回按钮
            0 -> {
                // The same slide pair is set for forward and pop transitions, so going back
                // animates the same way as going forward.
                val options =
                    NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_left)
                        .setExitAnim(R.anim.slide_out_right)
                        .setPopEnterAnim(R.anim.slide_in_left)
                        .setPopExitAnim(R.anim.slide_out_right)
                        .build()
                (this.target as Fragment).findNavController()
                    .navigate(R.id.commandsFragment, null, options)
            }
            // 退出按钮
            1 -> {
                val fragment = this.target as HomeFragment
                val activity = fragment.activity
                // A detached fragment has no activity, so the click then does nothing.
                if (activity != null) {
                    activity.finish()
                }
            }
            // 按 NavDirections 导航
            2 -> {
                // The controller is looked up from the view's ancestors, so the view must sit
                // inside a nav host.
                androidx.navigation.Navigation.findNavController(view)
                    .navigate(this.target as androidx.navigation.NavDirections)
            }
            // 显示加载中并发起请求
            else -> {
                val quoteView = this.target as TextView
                quoteView.setText("加载中...")
                // The loading text stays in the view until something else writes it; the callback
                // receives that view along with the value 3.
                ApiRequestHelper.executeGetRequest("http://api.example/yan/index.php", null, ApiResultCallback(quoteView, 3))
            }
        }
    }
}

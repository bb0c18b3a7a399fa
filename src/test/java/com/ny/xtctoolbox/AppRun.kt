package com.ny.xtctoolbox

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.navigation.findNavController
import com.ny.xtctoolbox.ui.member.MemberFeatureFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test (its name matches none of Surefire's includes): the README's start command,
 * `mvn -Dtest=AppRun test`. It does the host's part: starts MainActivity with the stand-ins of
 * stubs/ in place, opens each screen in turn and saves a screenshot of each to target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h360dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    private val dir = File(StandIns.deviceDir.parentFile, "screenshots").apply { mkdirs() }

    private fun screenshot(activity: MainActivity, name: String) {
        App.waitFor { false.also { App.idle() } }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved $file")
    }

    @Test
    fun run() {
        StandIns.reset()
        StandIns.startHttp()
        StandIns.serve("http://backup-mirror.example/data.json",
            """{"nybox_version":"1","nybox_file":"http://backup-mirror.example/nybox.apk","donation":"捐赠者甲 1元"}""")
        StandIns.serve("http://app.toolbox.example/announcements.json",
            """{"announcements":[{"title":"欢迎使用","content":"这是本机的公告。","update_time":"2026-12-18"}]}""")
        StandIns.props(mapOf("ro.product.model" to "Robolectric", "ro.build.version.release" to "15"))
        val activity = App.start()
        screenshot(activity, "1-commandsFragment")
        val nav = activity.findNavController(R.id.nav_host_fragment)
        listOf(R.id.shellCommandFragment, R.id.toolsFragment, R.id.activitiesFragment, R.id.webViewFragment, R.id.settingsFragment,
            R.id.activationFragment, R.id.aboutFragment).forEachIndexed { i, destination ->
            nav.navigate(destination)
            screenshot(activity, "${i + 2}-" + activity.resources.getResourceEntryName(destination))
        }
        // No route reaches the member features: host them the way MembershipPromptListener hosts a fragment
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, MemberFeatureFragment(), null).addToBackStack(null).commit()
        screenshot(activity, "9-memberFeatureFragment")
    }
}

/*
 * Launches the app as the launcher would, against the served settings documents, and waits for
 * both the settings and the ads list to be cached. It then draws the window's decor view into a
 * bitmap, which NATIVE graphics mode renders, writes it as a PNG, and prints the title with the
 * texts on screen.
 */
package com.tormetor.sevaosa.bridges

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the launcher intent run in Robolectric, the app's host here, with the settings
 * server's stubs/api documents served on loopback. Run it with: mvn test -Dtest=StartApp
 * It saves the screen as target/start.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        serve()
        val activity = Robolectric.buildActivity(HomeActivity::class.java, launcherIntent()).setup().get()
        // Both fetches finish asynchronously, so the screen is captured only once both caches are
        // filled.
        idleUntil { SharedPreferenceUtil.getString("app_setting", "") != "" && SharedPreferenceUtil.getString("ads_list", "") != "" }

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, and quality 100 is ignored for lossless
        // PNG.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Walks the view tree depth first. A view that is not VISIBLE drops its whole subtree, so
        // a GONE or INVISIBLE container hides its TextViews too.
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("Screen: ${activity.title}: ${texts(root).filter { it.isNotEmpty() }}")
        println("Saved target/start.png")
    }
}

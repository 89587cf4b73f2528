/*
 * Robolectric tests of the more-apps grid, which is opened from the home screen's tvMore button.
 * The grid lists the cached ads whose package is not installed, in cached order. Tapping an entry
 * opens either the market page of its package or its link unchanged. The close button finishes the
 * activity with slide_in_left.
 */
package com.tormetor.sevaosa.bridges

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormetor.sevaosa.bridges.helper.AutoFitGridLayoutManager
import com.tormetor.sevaosa.bridges.model.HomeAd
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MoreAppsActivityTest : AppTest() {

    /**
     * Opens the grid the way a user does and returns the MoreAppsActivity that the click started.
     */
    private fun moreApps(): MoreAppsActivity {
        val home = home()
        home.findViewById<View>(R.id.tvMore).performClick()
        return next(home, MoreAppsActivity::class.java)
    }

    @Test
    fun gridOfAppsNotInstalled() {
        serveCached()
        shadowOf(application.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.installed" })
        // The third entry's link keeps its leading space; the check on the later click shows it is
        // passed on unchanged.
        cacheAds(
            HomeAd("https://apps.example/slant.png", "Slant", "com.example.slant"),
            HomeAd("https://apps.example/mine.png", "Mine", "com.example.installed"),
            HomeAd("https://apps.example/site.png", "Site", " https://apps.example/puzzles")
        )
        val more = moreApps()
        val grid = more.findViewById<RecyclerView>(R.id.rv)
        settle()
        // The column count is the grid width divided by 80sdp in pixels, rounded down: 480 px over
        // 120 px gives 4.
        val columns = grid.width / more.resources.getDimension(R.dimen._80sdp).toInt()
        assertEquals(columns, (grid.layoutManager as AutoFitGridLayoutManager).spanCount)
        val titles = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text }
        assertEquals(listOf("Slant", "Site"), titles)

        grid.getChildAt(0).performClick()
        assertEquals("market://details?id=com.example.slant", shadowOf(more).nextStartedActivity.dataString)
        grid.getChildAt(1).performClick()
        // A link entry opens its text as given, leading space included, instead of a market URI.
        assertEquals(" https://apps.example/puzzles", shadowOf(more).nextStartedActivity.dataString)

        more.findViewById<View>(R.id.ivCloseOptions).performClick()
        assertTrue(more.isFinishing)
        assertEquals(R.anim.slide_in_left, shadowOf(more).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun noCachedListShowsToast() {
        serveCached()
        val more = moreApps()
        // With no ads_list cached, the screen shows the no_app_found toast.
        assertEquals(more.getString(R.string.no_app_found), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun listWithoutHomeAdsShowsEmptyGrid() {
        serveCached()
        // "{}" is a list with no homeAds, so the grid has nothing to show.
        SharedPreferenceUtil.putValue("ads_list", "{}")
        val grid = moreApps().findViewById<RecyclerView>(R.id.rv)
        assertEquals(0, grid.adapter!!.itemCount)
    }
}

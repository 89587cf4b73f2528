/*
 * Robolectric tests of the home screen, run on AppTest's helpers and its mock settings server.
 * Each test launches HomeActivity, clicks its views, and reads what it started through the
 * shadow's nextStartedActivity, which hands out each started intent once. The keys app_setting,
 * ads_list, app_open_count and show_full_screen_ad_click_count are preferences state shared
 * between the app and the tests. Tests seed them before launch and read them after. Network work
 * ends asynchronously, so checks on it wait in idleUntil or settle first.
 */
package com.tormetor.sevaosa.bridges

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.tormetor.sevaosa.bridges.model.AdsListResponse
import com.tormetor.sevaosa.bridges.model.AppSettingsResponse
import com.tormetor.sevaosa.bridges.model.HomeAd
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeActivityTest : AppTest() {

    /**
     * Market URI that the forced-update dialog and the rate button are expected to open.
     */
    private val store = "market://details?id=com.tormetor.sevaosa.bridges"

    @Test
    fun startShowsHome() {
        assertEquals(HomeActivity::class.java.name, launcherIntent().component!!.className)
        val home = home()
        assertTrue(home.application is PuzzleApp)
        for (id in listOf(R.id.ivPlay, R.id.tvRate, R.id.tvShare, R.id.tvMore)) {
            assertTrue(home.findViewById<View>(id).isShown)
        }
    }

    @Test
    fun playOpensBridgesWithSlide() {
        val home = home()
        home.findViewById<View>(R.id.ivPlay).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(GamePlay::class.java.name, started.component!!.className)
        // Uri.fromParts("slant", "bridges", null) is the opaque URI slant:bridges, which the game
        // screen receives as its data.
        assertEquals(Uri.fromParts("slant", "bridges", null), started.data)
        // The launch must also queue slide_in_right as the entry animation.
        assertEquals(R.anim.slide_in_right, shadowOf(home).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun forcedUpdateAbove4_0BlocksPlayAndOpensStore() {
        // A cached forced update at version 4.0 still lets play start the game.
        cacheSettings(forceUpdate = true, version = 4.0)
        val home = home()
        home.findViewById<View>(R.id.ivPlay).performClick()
        assertEquals(GamePlay::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // At 4.1 the same click starts nothing and shows a dialog instead.
        cacheSettings(forceUpdate = true, version = 4.1)
        home.findViewById<View>(R.id.ivPlay).performClick()
        assertNull(shadowOf(home).nextStartedActivity)
        // The latest dialog is the update dialog, and its tvUpdate button opens the store.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvUpdate).performClick()
        assertEquals(store, shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun rateOpensStoreOrWebPage() {
        val home = home()
        home.findViewById<View>(R.id.tvRate).performClick()
        assertEquals(store, shadowOf(home).nextStartedActivity.dataString)

        // With no store app to answer, the web page opens.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${home.packageName}"))
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for any intent nothing resolves. Only the web intent gets a resolver here, so the market
        // intent fails and the rate button falls back to the web URL.
        shadowOf(home.packageManager).addResolveInfoForIntent(web, ResolveInfo())
        shadowOf(home.application).checkActivities(true)
        home.findViewById<View>(R.id.tvRate).performClick()
        assertEquals(web.dataString, shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun shareOpensChooser() {
        val home = home()
        home.findViewById<View>(R.id.tvShare).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share App", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The chooser wraps the share intent; its text starts with share_app_text formatted with
        // "Bridges" and ends with the Play page URL.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith(home.getString(R.string.share_app_text, "Bridges")))
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.tormetor.sevaosa.bridges"))
    }

    @Test
    fun fetchesSettings() {
        home()
        // The settings fetch ends off the test thread, so the loop waits until the cache is
        // filled.
        idleUntil { SharedPreferenceUtil.getString("app_setting", "") != "" }
        val settings = Gson().fromJson(SharedPreferenceUtil.getString("app_setting", ""), AppSettingsResponse::class.java)
        // The 3 read back under show_full_screen_ad_click_count equals the last value of the
        // fetched settings.
        assertEquals(AppSettingsResponse(1.0, false, true, 2, 3), settings)
        assertEquals(3, SharedPreferenceUtil.getInt("show_full_screen_ad_click_count", 0))
    }

    @Test
    fun fetchesAdsList() {
        home()
        idleUntil { SharedPreferenceUtil.getString("ads_list", "") != "" }
        val ads = Gson().fromJson(SharedPreferenceUtil.getString("ads_list", ""), AdsListResponse::class.java)
        // Ads are cached in the order the server lists them.
        assertEquals(listOf("Slant", "Puzzle site"), ads.homeAds!!.map { it.appTitle })
    }

    @Test
    fun failedOrEmptyFetchKeepsOldSettings() {
        // Two failing answers, a 404 and an empty 200 body; each round swaps in a server that
        // gives that answer to every request.
        for (answer in listOf({ _: String -> MockResponse().setResponseCode(404) }, { _: String -> MockResponse().setBody("") })) {
            server.shutdown()
            server = serve(answer)
            cacheSettings(showAds = false)
            cacheAds(HomeAd("https://apps.example/slant.png", "Slant", "com.example.slant"))
            val old = SharedPreferenceUtil.getString("app_setting", "")
            val oldAds = SharedPreferenceUtil.getString("ads_list", "")
            // A click count of 7 that a failed fetch must leave in place.
            SharedPreferenceUtil.putValue("show_full_screen_ad_click_count", 7)
            home()
            // Two requests means both the settings and the ads fetch arrived; settle then lets
            // their replies be handled before the checks.
            idleUntil { server.requestCount == 2 }
            settle()
            assertEquals(old, SharedPreferenceUtil.getString("app_setting", ""))
            assertEquals(7, SharedPreferenceUtil.getInt("show_full_screen_ad_click_count", 0))
            assertEquals(oldAds, SharedPreferenceUtil.getString("ads_list", ""))
        }
    }

    @Test
    fun offlineFetchesNothing() {
        val connectivity = application.getSystemService(ConnectivityManager::class.java)
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        cacheAds(HomeAd("@drawable/ic_ad_blue", "Slant", "com.example.slant"))
        cacheSettings()
        home()
        settle()
        assertEquals(0, server.requestCount)
        // Offline, the open count is not advanced and no house-ad dialog shows, even with cached
        // ads and settings.
        assertEquals(0, SharedPreferenceUtil.getInt("app_open_count", 0))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun houseAdDialogAtAppOpenCount() {
        serveCached()
        cacheAds(HomeAd("@drawable/ic_ad_blue", "Slant", "com.example.slant"))
        // With dialogAt = 2, the first two launches raise app_open_count to 1 and then 2 with no
        // dialog. The third launch shows the dialog and resets the count to 0.
        cacheSettings(dialogAt = 2)
        home()
        home()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(2, SharedPreferenceUtil.getInt("app_open_count", 0))

        // The controller is kept so that intents started by this third instance can be read from
        // it.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, launcherIntent()).setup()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(0, SharedPreferenceUtil.getInt("app_open_count", -1))
        assertEquals("Slant", dialog.findViewById<TextView>(R.id.tvTitle).text)
        dialog.findViewById<View>(R.id.tvOpen).performClick()
        // tvOpen opens the market page of the ad's package and dismisses the dialog.
        assertEquals("market://details?id=com.example.slant", shadowOf(controller.get()).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun houseAdDialogLeavesOutInstalledApps() {
        serveCached()
        // An ad whose package is installed is left out of the dialog.
        shadowOf(application.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.slant" })
        cacheAds(HomeAd("@drawable/ic_ad_blue", "Slant", "com.example.slant"))
        cacheSettings()
        home()
        // The only cached ad is installed, so no dialog shows.
        assertNull(ShadowDialog.getLatestDialog())

        // The second ad carries a URL where a package name goes and is not installed, so the
        // dialog picks it.
        cacheAds(HomeAd("@drawable/ic_ad_blue", "Slant", "com.example.slant"), HomeAd("@drawable/ic_ad_orange", "Site", "https://apps.example/"))
        val controller = Robolectric.buildActivity(HomeActivity::class.java, launcherIntent()).setup()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Site", dialog.findViewById<TextView>(R.id.tvTitle).text)
        // Tearing the activity down closes the dialog it still showed.
        controller.pause().stop().destroy()
        assertFalse(dialog.isShowing)
    }
}

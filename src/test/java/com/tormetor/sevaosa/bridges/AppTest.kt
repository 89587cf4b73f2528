/*
 * Shared setup for the app's Robolectric tests: a MockWebServer answers the app's API requests,
 * preferences start empty, and helpers launch screens and let queued main-thread work run. Tests
 * seed preferences with cacheSettings and cacheAds, then either keep the server answering from
 * stubs/api files or call serveCached so the fetches return what was seeded; idleUntil and settle
 * let those fetches land on the main looper.
 */
package com.tormetor.sevaosa.bridges

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.gson.Gson
import com.tormetor.sevaosa.bridges.model.AdsListResponse
import com.tormetor.sevaosa.bridges.model.AppSettingsResponse
import com.tormetor.sevaosa.bridges.model.HomeAd
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Serves stubs/api on loopback, with [answer] for each file name, and points the app at it. */
fun serve(answer: (String) -> MockResponse = ::stubApiFile) = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        // Only the last path segment picks the answer, so /a/ads.json and /ads.json get the same
        // file.
        override fun dispatch(request: RecordedRequest) = answer(request.path!!.substringAfterLast('/'))
    }
    start()
    System.setProperty("api.base.url", url("/").toString())
}

fun stubApiFile(name: String): MockResponse {
    val file = File("stubs/api", name)
    // Read relative to the test's working directory; a missing file answers 404.
    return if (file.isFile) MockResponse().setBody(file.readText()) else MockResponse().setResponseCode(404)
}

/** Runs the main looper until [done], while the network calls land. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Fails after 10 seconds with an IllegalStateException.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        // Runs the tasks posted so far, then checks done again.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Lets whatever is on its way land: the main looper runs for half a second. */
fun settle() = repeat(50) {
    Thread.sleep(10)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The launcher intent, as the system starts the app with it. */
fun launcherIntent(): Intent {
    val app = RuntimeEnvironment.getApplication()
    // Null, and a NullPointerException here, when the manifest has no launcher activity.
    return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
}

/** Each test starts with the stub server on loopback and empty preferences. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val application: PuzzleApp get() = RuntimeEnvironment.getApplication() as PuzzleApp
    lateinit var server: MockWebServer

    @Before
    fun startServer() {
        // SharedPreferenceUtil keeps the first application's file: each test gets its own.
        SharedPreferenceUtil::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }.set(null, null)
        // init after the reset, so the preferences come from this test's application.
        SharedPreferenceUtil.init(RuntimeEnvironment.getApplication())
        server = serve()
    }

    @After
    fun stopServer() = server.shutdown()

    fun cacheSettings(forceUpdate: Boolean = false, version: Double = 1.0, showAds: Boolean = true, dialogAt: Int = 0) =
        SharedPreferenceUtil.putValue("app_setting", Gson().toJson(AppSettingsResponse(version, forceUpdate, showAds, dialogAt, 0)))

    fun cacheAds(vararg ads: HomeAd) =
        SharedPreferenceUtil.putValue("ads_list", Gson().toJson(AdsListResponse(emptyList(), ads.toList())))

    /** The server answers with what the test cached, so that the fetches change nothing. */
    fun serveCached() {
        server.shutdown()
        // Preferences are read when each request arrives, so values cached after this call are
        // served too; ads.json gets ads_list and every other file gets app_setting.
        server = serve { MockResponse().setBody(SharedPreferenceUtil.getString(if (it == "ads.json") "ads_list" else "app_setting", "")!!) }
    }

    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java, launcherIntent()).setup().get()

    /** Starts the screen that [activity] last asked for, as the system would. */
    fun <T : Activity> next(activity: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so a second call sees the next one.
        val intent = shadowOf(activity).nextStartedActivity
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}

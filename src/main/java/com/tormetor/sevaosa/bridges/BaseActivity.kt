/*
 * Gives every screen one helper for opening an app's store page: the market: scheme goes to an
 * installed store app, and the https address is the fallback when no app handles it.
 */
package com.tormetor.sevaosa.bridges

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    /**
     * Opens the app's page in the store app, or its web page when no store app answers.
     */
    fun browseApp(packageName: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}

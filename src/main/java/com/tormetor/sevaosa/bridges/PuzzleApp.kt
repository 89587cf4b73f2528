/*
 * Sets up analytics, shared-preference storage, multidex and the Firebase helper once when the
 * process starts, before any activity reads preferences through SharedPreferenceUtil.
 */
package com.tormetor.sevaosa.bridges

import android.app.Application
import androidx.multidex.MultiDex
import com.google.firebase.analytics.FirebaseAnalytics
import com.tormetor.sevaosa.bridges.util.FirebaseUtil
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil

/**
 * Initialising libs
 */
class PuzzleApp : Application() {

    override fun onCreate() {
        super.onCreate()
        FirebaseAnalytics.getInstance(this)
        SharedPreferenceUtil.init(this)
        MultiDex.install(this)
        FirebaseUtil.init(this)
    }
}

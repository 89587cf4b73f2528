package com.tormetor.sevaosa.bridges.util

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseUtil {

    private lateinit var firebaseAnalytics : FirebaseAnalytics

    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * init must run first, because the lateinit field throws when read before it is
     * assigned.
     */
    fun logEvent(eventName: String, bundle: Bundle) {
        firebaseAnalytics.logEvent(eventName, bundle)
    }

}

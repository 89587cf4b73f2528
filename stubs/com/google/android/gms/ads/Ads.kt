/*
 * Stand-in for the ads SDK, which no registry here serves: only the members that the app calls.
 * Every ad loads at once, with no network, and reports its events on the main looper; a shown
 * interstitial closes at once. No ad is fetched or drawn.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

internal fun onMainLooper(event: () -> Unit) {
    Handler(Looper.getMainLooper()).post(event)
}

object MobileAds {
    /**
     * Does nothing here, whereas the SDK's initialize starts the Mobile Ads SDK.
     */
    @JvmStatic
    fun initialize(context: Context) {
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdClosed() {}
}

/** A banner: the layout gives its size and colour. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        onMainLooper { adListener?.onAdLoaded() }
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        onMainLooper {
            isLoaded = true
            adListener?.onAdLoaded()
        }
    }

    fun show() {
        if (isLoaded) {
            isLoaded = false
            onMainLooper { adListener?.onAdClosed() }
        }
    }
}

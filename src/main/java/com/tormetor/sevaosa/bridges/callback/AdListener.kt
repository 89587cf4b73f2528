/*
 * Callbacks for ad lifecycle events: loading, failure, display, closing, and leaving the app.
 */
package com.tormetor.sevaosa.bridges.callback

interface AdListener {

    fun onAdClosed()
    fun onAdLoaded()
    fun onAdShown()
    fun onApplicationLeft()
    fun onAdLoadFailed(exception: Exception)
}

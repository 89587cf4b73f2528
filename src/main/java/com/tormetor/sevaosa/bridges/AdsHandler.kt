/*
 * Holds the app-wide ad state: one banner loader, two separate rewarded-ad slots and two
 * interstitials, all built with the same empty AdRequest. Callers load an ad first and show it
 * later. Each show method does nothing while its slot is null or, for interstitials, not yet
 * loaded. The rewarded loaders report success by casting their context to GamePlay, so they must
 * be called with that screen as context. The reload interstitial is gated by a click counter kept
 * in SharedPreferenceUtil; addNewClick raises the counter and a successful show resets it.
 */
package com.tormetor.sevaosa.bridges

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil

object AdsHandler {

    /*  static interstitial ad */
    private var mInterstitialAd: InterstitialAd? = null


    /* interstitial that loads again after it is closed */
    private var mInterstitialReloadAd: InterstitialAd? = null


    private var mRewardedAdFirst: RewardedAd? = null
    private var mRewardedAdSecond: RewardedAd? = null


    fun initialize(context: Context) {
        MobileAds.initialize(context)
    }


    /**
     * The AdView is made visible only when a load succeeds, so a failed load leaves it with
     * whatever visibility the layout gave it.
     */
    fun loadBannerAd(adView: AdView, context: Context) {
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                adView.visibility = View.VISIBLE
            }
        }
        adView.loadAd(buildAdRequest())
    }

    /*  build common ad request */
    private fun buildAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }


    /* Load reward ads*/
    fun loadRewardedAdFirst(adUnit: String, context: Context) {
        // Each call replaces the stored ad, so a new load drops the previous one even if it has
        // not finished. Load failures are ignored, and context must be a GamePlay because the
        // success callback casts it.
        mRewardedAdFirst = RewardedAd(context, adUnit)
        val adLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                (context as GamePlay).setRewardFirstAdLoaded()
            }

            override fun onRewardedAdFailedToLoad(errorCode: Int) {}
        }
        mRewardedAdFirst?.loadAd(buildAdRequest(), adLoadCallback)
    }


    /* Load reward ads*/
    fun loadRewardedAdSecond(adUnit: String, context: Context) {
        // Same as the first slot but with its own field and GamePlay callback, so the two rewarded
        // ads load and show independently.
        mRewardedAdSecond = RewardedAd(context, adUnit)
        val adLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                (context as GamePlay).setRewardSecondAdLoaded()
            }

            override fun onRewardedAdFailedToLoad(errorCode: Int) {}
        }
        mRewardedAdSecond?.loadAd(buildAdRequest(), adLoadCallback)
    }


    /*  Show reward ad */
    fun showRewardAdFirst(context: Activity, rewardedAdCallback: RewardedAdCallback) {
        // Before any load call the field is null and nothing is shown.
        if (mRewardedAdFirst != null) {
            mRewardedAdFirst?.show(context, rewardedAdCallback)
        }
    }


    /*  Show reward ad */
    fun showRewardAdSecond(context: Activity, rewardedAdCallback: RewardedAdCallback) {
        if (mRewardedAdSecond != null) {
            mRewardedAdSecond?.show(context, rewardedAdCallback)
        }
    }


    /*  full screen reload ad */
    fun loadFullScreenReloadAd(adUnit: String, context: Context) {
        val ad = InterstitialAd(context.applicationContext)
        ad.adUnitId = adUnit
        ad.loadAd(buildAdRequest())

        // Set load for next
        ad.adListener = object : AdListener() {
            // When this ad closes, the ad currently held in mInterstitialReloadAd is requested
            // again, so it is ready for the next time the click threshold is passed.
            override fun onAdClosed() {
                super.onAdClosed()

                // Load the next interstitial.
                mInterstitialReloadAd?.loadAd(buildAdRequest())
            }
        }
        mInterstitialReloadAd = ad
    }


    /*  full screen ad */
    fun loadFullScreenAd(adUnit: String, context: Context) {
        // Unlike the reload variant this ad has no close listener, so nothing here loads it again
        // after it is shown.
        val ad = InterstitialAd(context.applicationContext)
        ad.adUnitId = adUnit
        ad.loadAd(buildAdRequest())
        mInterstitialAd = ad
    }


    /* Show full screen for specific click range */
    fun showFullScreenReloadAd() {

        val clickCount = SharedPreferenceUtil.getInt("click", 0)
        val apiCount = SharedPreferenceUtil.getInt("show_full_screen_ad_click_count", 0)

        // An apiCount of 0 turns the threshold off. With a threshold of 3, the ad is shown only
        // once the stored click count reaches 4. The count is reset only when the ad is actually
        // shown, so clicks keep adding up while it is still loading.
        if (apiCount == 0 || clickCount > apiCount) {
            if (mInterstitialReloadAd != null) {
                if (mInterstitialReloadAd?.isLoaded!!) {

                    // Reset click count
                    SharedPreferenceUtil.putValue("click", 0)

                    mInterstitialReloadAd?.show()
                }
            }
        }
    }


    /*  show full screen ad */
    fun showFullScreenAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd?.isLoaded!!) {
                mInterstitialAd?.show()
            }
        }
    }


    /*  if interstitial ad is loaded  */
    fun ifAdIsLoaded(): Boolean {
        // Reports only the plain interstitial, not the reload one.
        return if (mInterstitialAd == null) false else mInterstitialAd?.isLoaded!!
    }


    /*  Add new click */
    fun addNewClick() {
        // Read-modify-write of the counter that showFullScreenReloadAd compares against its
        // threshold.
        val n = SharedPreferenceUtil.getInt("click", 0)
        SharedPreferenceUtil.putValue("click", n + 1)
    }


}

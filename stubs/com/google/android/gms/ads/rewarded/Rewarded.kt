/*
 * Stand-in for the ads SDK's rewarded ads, which no registry here serves: only the members that
 * the app calls. An ad loads at once; shown, it reports the reward. Each ad shows once.
 */
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.onMainLooper

interface RewardItem

abstract class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() {}
    open fun onRewardedAdFailedToLoad(errorCode: Int) {}
}

abstract class RewardedAdCallback {
    abstract fun onUserEarnedReward(reward: RewardItem)
}

class RewardedAd(context: Context, adUnitId: String) {
    private var loaded = false

    fun loadAd(request: AdRequest, callback: RewardedAdLoadCallback) {
        onMainLooper {
            loaded = true
            callback.onRewardedAdLoaded()
        }
    }

    /**
     * The activity goes unused and nothing is drawn, whereas the SDK's show displays the ad full
     * screen in that activity.
     */
    fun show(activity: Activity, callback: RewardedAdCallback) {
        if (loaded) {
            loaded = false
            onMainLooper { callback.onUserEarnedReward(object : RewardItem {}) }
        }
    }
}

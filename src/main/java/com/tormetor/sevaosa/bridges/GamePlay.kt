/*
 * Runs one Bridges game on screen: generates a puzzle, hands it to the board view, and shows the
 * solved text whenever a move or reward changes the board. Hint and Solve are unlocked by rewarded
 * ads: each click disables its button, shows the ad and asks for the next one, and
 * setRewardFirstAdLoaded and setRewardSecondAdLoaded turn the buttons back on. New Game and
 * leaving the screen may show the full-screen ad.
 */
package com.tormetor.sevaosa.bridges

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.tormetor.sevaosa.bridges.databinding.ActivityGamePlayBinding

class GamePlay : BaseActivity() {

    private lateinit var binding: ActivityGamePlayBinding
    private lateinit var game: Bridges

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_game_play)

        // Home starts this screen with the game's name as its data: slant:bridges.
        title = intent.data?.schemeSpecificPart

        // Wired before the first game; showStatus reads the lateinit game, so newGame has to run
        // before any status check.
        binding.board.onChange = { showStatus() }
        newGame()

        binding.btnNew.setOnClickListener {
            AdsHandler.addNewClick()
            AdsHandler.showFullScreenReloadAd()
            newGame()
        }

        // Each rewarded ad shows once: its button waits for the next one to load.
        binding.btnHint.setOnClickListener {
            binding.btnHint.isEnabled = false
            AdsHandler.showRewardAdFirst(this, onReward { game.hint() })
            AdsHandler.loadRewardedAdFirst(getString(R.string.admob_reward_first_id), this)
        }
        binding.btnSolve.setOnClickListener {
            binding.btnSolve.isEnabled = false
            AdsHandler.showRewardAdSecond(this, onReward { game.solve() })
            AdsHandler.loadRewardedAdSecond(getString(R.string.admob_reward_second_id), this)
        }

        loadAds()
    }

    private fun loadAds() {
        binding.adView.adUnitId = getString(R.string.admob_banner_id)
        AdsHandler.loadBannerAd(binding.adView, this)
        AdsHandler.loadFullScreenAd(getString(R.string.admob_fullscreen_id), this)
        AdsHandler.loadRewardedAdFirst(getString(R.string.admob_reward_first_id), this)
        AdsHandler.loadRewardedAdSecond(getString(R.string.admob_reward_second_id), this)
    }

    private fun newGame() {
        game = Bridges.generate()
        binding.board.game = game
        showStatus()
    }

    private fun showStatus() {
        binding.tvStatus.text = if (game.isSolved()) getString(R.string.solved) else ""
    }

    /**
     * The action runs only when the ad reports a reward, and the board is redrawn because hint and
     * solve change its bridges without a touch.
     */
    private fun onReward(action: () -> Unit) = object : RewardedAdCallback() {
        override fun onUserEarnedReward(reward: RewardItem) {
            action()
            binding.board.invalidate()
            showStatus()
        }
    }

    fun setRewardFirstAdLoaded() {
        binding.btnHint.isEnabled = true
    }

    fun setRewardSecondAdLoaded() {
        binding.btnSolve.isEnabled = true
    }

    override fun finish() {
        // Shows the loaded full-screen ad on the way out; with none loaded the screen just closes.
        if (AdsHandler.ifAdIsLoaded()) AdsHandler.showFullScreenAd()
        super.finish()
    }
}

/*
 * Drives the game screen end to end: serveCached keeps the fetches from changing preferences, the
 * home screen's play image opens GamePlay, and each test reads views by id. drag turns island
 * positions into touch events, the preference click counter tracks the full-screen ad, and settle
 * lets ads load between steps.
 */
package com.tormetor.sevaosa.bridges

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.tormetor.sevaosa.bridges.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test

class GamePlayTest : AppTest() {

    private fun gamePlay(): GamePlay {
        serveCached()
        val home = home()
        home.findViewById<View>(R.id.ivPlay).performClick()
        return next(home, GamePlay::class.java)
    }

    private fun drag(board: BridgesView, from: Bridges.Island, to: Bridges.Island) {
        // 7 is Bridges.generate's default size, so this matches the cell the view computes.
        val cell = minOf(board.width, board.height).toFloat() / 7
        for ((action, island) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_UP to to)) {
            // Touches land on each island's cell centre, DOWN on the first island and UP on the
            // second, as the view expects.
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (island.col + .5f) * cell, (island.row + .5f) * cell, 0))
        }
    }

    private fun status(play: GamePlay) = play.findViewById<TextView>(R.id.tvStatus).text.toString()

    @Test
    fun playsToSolvedAndDealsAgain() {
        val play = gamePlay()
        assertEquals("bridges", play.title)
        val board = play.findViewById<BridgesView>(R.id.board)
        val game = board.game!!
        game.solve()
        val solution = HashMap(game.bridges)
        game.bridges.clear()

        // Each pair is dragged as many times as its count, since every join adds one bridge.
        for ((pair, n) in solution) repeat(n) { drag(board, game.islands[pair.first], game.islands[pair.second]) }
        assertEquals(solution, game.bridges)
        assertEquals("Solved!", status(play))

        play.findViewById<View>(R.id.btnNew).performClick()
        assertNotSame(game, board.game)
        assertEquals("", status(play))
    }

    @Test
    fun newGameShowsInterstitialPastClickCount() {
        val play = gamePlay()
        settle()
        val newGame = play.findViewById<View>(R.id.btnNew)
        SharedPreferenceUtil.putValue("show_full_screen_ad_click_count", 3)
        // With a threshold of 3, three clicks count up to 3 and the fourth resets the count to 0.
        repeat(3) { newGame.performClick() }
        assertEquals(3, SharedPreferenceUtil.getInt("click", 0))
        newGame.performClick()
        assertEquals(0, SharedPreferenceUtil.getInt("click", -1))

        // Closed, it loads again; with 0 it shows on every click that finds it loaded.
        SharedPreferenceUtil.putValue("show_full_screen_ad_click_count", 0)
        settle()
        newGame.performClick()
        newGame.performClick()
        assertEquals(1, SharedPreferenceUtil.getInt("click", -1))
        settle()
        newGame.performClick()
        assertEquals(0, SharedPreferenceUtil.getInt("click", -1))
    }

    @Test
    fun rewardedAdsGiveHintAndSolution() {
        val play = gamePlay()
        val hint = play.findViewById<View>(R.id.btnHint)
        val solve = play.findViewById<View>(R.id.btnSolve)
        settle()
        assertTrue(hint.isEnabled && solve.isEnabled)

        val game = play.findViewById<BridgesView>(R.id.board).game!!
        hint.performClick()
        // The click disables it until the next rewarded ad loads, which settle gives time for.
        assertFalse(hint.isEnabled)
        settle()
        assertEquals(1, game.bridges.size)
        assertTrue(hint.isEnabled)

        val hinted = game.bridges.entries.single().toPair()
        solve.performClick()
        settle()
        // Solve writes the full solution, and the hinted pair keeps its count within it.
        assertEquals(hinted.second, game.bridges[hinted.first])
        assertEquals("Solved!", status(play))
    }

    @Test
    fun bannerAndInterstitialOnLeaving() {
        val play = gamePlay()
        settle()
        assertEquals(View.VISIBLE, play.findViewById<View>(R.id.adView).visibility)
        assertTrue(AdsHandler.ifAdIsLoaded())

        play.finish()
        // Leaving shows the loaded full-screen ad, after which none is loaded.
        assertFalse(AdsHandler.ifAdIsLoaded())
    }
}

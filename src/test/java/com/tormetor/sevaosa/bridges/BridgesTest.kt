/*
 * Checks the puzzle rules on small hand-made boards of size 5 and on generated boards. Each test
 * builds its own Bridges, so no state passes between them; generated boards use seeds 0 to 49,
 * which keeps every run the same.
 */
package com.tormetor.sevaosa.bridges

import com.tormetor.sevaosa.bridges.Bridges.Island
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.random.Random

/** In Robolectric like the other tests: a plain test run first leaves android-all's classes unusable. */
@RunWith(RobolectricTestRunner::class)
class BridgesTest {

    private fun board(vararg islands: Island, solution: Map<Pair<Int, Int>, Int> = emptyMap()) =
        Bridges(5, islands.toList(), solution)

    @Test
    fun joinCyclesZeroOneTwoZero() {
        // Islands at columns 0 and 3 of row 0 face each other; joining as (1, 0) still writes key
        // 0 to 1.
        val game = board(Island(0, 0, 1), Island(0, 3, 1))
        val counts = (1..3).map {
            assertTrue(game.join(1, 0))
            game.bridges[0 to 1] ?: 0
        }
        assertEquals(listOf(1, 2, 0), counts)
    }

    @Test
    fun joinsOnlyIslandsThatFaceEachOther() {
        val game = board(Island(0, 0, 1), Island(0, 2, 1), Island(0, 4, 1), Island(2, 2, 1))
        // Island 1 at (0,2) sits between islands 0 and 2, island 3 shares neither row nor column
        // with island 0, and an island cannot join itself.
        assertFalse(game.join(0, 2))
        assertFalse(game.join(0, 3))
        assertFalse(game.join(0, 0))
        assertTrue(game.bridges.isEmpty())
    }

    @Test
    fun bridgesNeverCrossButHintClearsItsWay() {
        val game = board(Island(1, 0, 1), Island(1, 2, 1), Island(0, 1, 1), Island(2, 1, 1), solution = mapOf((2 to 3) to 1))
        assertTrue(game.join(0, 1))
        // (0,1)-(2,1) would cross the bridge along row 1, so it is refused; hint removes that
        // bridge to place it.
        assertFalse(game.join(2, 3))
        assertEquals(mapOf((0 to 1) to 1), game.bridges)

        game.hint()
        assertEquals(mapOf((2 to 3) to 1), game.bridges)
    }

    @Test
    fun solvedNeedsEveryNumberAndOneGroup() {
        val split = board(Island(0, 0, 1), Island(0, 2, 1), Island(2, 0, 1), Island(2, 2, 1))
        split.join(0, 1)
        split.join(2, 3)
        assertFalse(split.isSolved())

        val joined = board(Island(0, 0, 1), Island(0, 2, 2), Island(2, 2, 1))
        joined.join(0, 1)
        assertFalse(joined.isSolved())
        joined.join(1, 2)
        assertTrue(joined.isSolved())
    }

    @Test
    fun generatedPuzzleIsSolvedByItsSolutionUnderTheRules() {
        repeat(50) { seed ->
            val game = Bridges.generate(random = Random(seed))
            assertTrue(game.islands.size > 1)
            assertFalse(game.isSolved())
            game.solve()
            val solution = HashMap(game.bridges)
            game.bridges.clear()
            // Replaying each solution pair through join proves every one faces its partner and
            // crosses no other.
            for ((pair, n) in solution) repeat(n) { assertTrue(game.join(pair.first, pair.second)) }
            assertTrue(game.isSolved())
        }
    }
}

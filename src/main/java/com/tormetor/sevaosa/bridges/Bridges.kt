/*
 * Holds a Bridges puzzle's islands, the player's bridges and the layout it was made from, and
 * enforces the rules on each move. Islands go by their index in islands, and every bridge map is
 * keyed by an index pair with the lower index first, so that join, hint, solve and generate write
 * the keys that count, isSolved and the view read. join checks alignment with faces and blocking
 * with crosses; generate derives each island's need from its layout through total.
 */
package com.tormetor.sevaosa.bridges

import kotlin.random.Random

/**
 * A Bridges puzzle: islands on a square grid, each showing how many bridges it needs. A bridge
 * joins two islands that face each other in a row or column with nothing between; a pair has at
 * most two, and bridges never cross. The solution is the layout the puzzle was made from, but any
 * layout that meets the rules solves it.
 */
class Bridges(val size: Int, val islands: List<Island>, private val solution: Map<Pair<Int, Int>, Int>) {

    class Island(val row: Int, val col: Int, val need: Int)

    /** The player's bridges: count by pair of island indices, the lower first. */
    val bridges = HashMap<Pair<Int, Int>, Int>()

    /**
     * Returns -1 when no island sits at that cell.
     */
    fun islandAt(row: Int, col: Int) = islands.indexOfFirst { it.row == row && it.col == col }

    fun count(island: Int) = total(bridges, island)

    /**
     * Cycles the bridges between two islands 0 → 1 → 2 → 0. Returns false, changing nothing, when
     * they don't face each other or a bridge is in the way.
     */
    fun join(a: Int, b: Int): Boolean {
        if (a == b || !faces(islands[a], islands[b])) return false
        val pair = minOf(a, b) to maxOf(a, b)
        if (bridges.keys.any { crosses(it, pair) }) return false
        // One bridge becomes 2, and 2 wraps to 0, which removes the key so an empty pair never
        // stays in bridges.
        val n = ((bridges[pair] ?: 0) + 1) % 3
        if (n == 0) bridges.remove(pair) else bridges[pair] = n
        return true
    }

    /** Every island has its number and all are joined into one group. */
    fun isSolved(): Boolean {
        if (islands.indices.any { count(it) != islands[it].need }) return false
        // Breadth-first walk from island 0; add is false for islands already seen, so each island
        // is queued once.
        val reached = mutableSetOf(0)
        val next = ArrayDeque(listOf(0))
        while (next.isNotEmpty()) {
            val i = next.removeFirst()
            for ((a, b) in bridges.keys) {
                val other = if (a == i) b else if (b == i) a else continue
                if (reached.add(other)) next.add(other)
            }
        }
        return reached.size == islands.size
    }

    /** Places one pair of the solution that the board lacks, removing the bridges that cross it. */
    fun hint() {
        // Takes the first solution entry, in the map's iteration order, whose board count differs,
        // a missing pair included; with none, nothing changes.
        val (pair, n) = solution.entries.firstOrNull { bridges[it.key] != it.value } ?: return
        bridges.keys.removeAll { crosses(it, pair) }
        bridges[pair] = n
    }

    fun solve() {
        bridges.clear()
        bridges.putAll(solution)
    }

    private fun faces(p: Island, q: Island) = when {
        p.row == q.row -> islands.none { it.row == p.row && it.col in between(p.col, q.col) }
        p.col == q.col -> islands.none { it.col == p.col && it.row in between(p.row, q.row) }
        else -> false
    }

    private fun crosses(first: Pair<Int, Int>, second: Pair<Int, Int>): Boolean {
        val (a, b) = islands[first.first] to islands[first.second]
        val (c, d) = islands[second.first] to islands[second.second]
        // True only for a horizontal and a vertical pair meeting strictly inside both, as
        // (1,0)-(1,2) and (0,1)-(2,1) meet at (1,1); the else branch swaps the arguments once, so
        // their order does not matter.
        return if (a.row == b.row && c.col == d.col) c.col in between(a.col, b.col) && a.row in between(c.row, d.row)
        else a.col == b.col && c.row == d.row && crosses(second, first)
    }

    companion object {
        private val directions = listOf(0 to 1, 1 to 0, 0 to -1, -1 to 0)

        /**
         * Open interval: between(0, 3) is 1..2, leaving out the end islands.
         */
        private fun between(x: Int, y: Int) = minOf(x, y) + 1 until maxOf(x, y)

        private fun total(bridges: Map<Pair<Int, Int>, Int>, island: Int) =
            bridges.entries.sumOf { (pair, n) -> if (pair.first == island || pair.second == island) n else 0 }

        /**
         * Grows a connected layout from one island: each step runs one or two bridges from an
         * island across empty cells to a new island. The layout is kept as the solution and each
         * island shows its total.
         */
        fun generate(size: Int = 7, islandCount: Int = 10, random: Random = Random.Default): Bridges {
            // Island index in each cell; BRIDGE where a bridge of the layout passes.
            val cells = Array(size) { IntArray(size) { EMPTY } }
            // size must be at least 3, or nextInt(size - 2) below throws.
            val spots = mutableListOf(random.nextInt(size) to random.nextInt(size))
            cells[spots[0].first][spots[0].second] = 0
            val solution = HashMap<Pair<Int, Int>, Int>()
            var tries = 0
            while (spots.size < islandCount && tries++ < 1000) {
                val from = random.nextInt(spots.size)
                val (dRow, dCol) = directions.random(random)
                // Spans 2 to size - 1 cells, so an empty cell always lies between two islands:
                // with size 7 a path covers 2 to 6 cells, the last holding the new island.
                val path = (1..2 + random.nextInt(size - 2)).map { spots[from].first + dRow * it to spots[from].second + dCol * it }
                if (path.any { (r, c) -> r !in 0 until size || c !in 0 until size || cells[r][c] != EMPTY }) continue
                path.forEach { (r, c) -> cells[r][c] = BRIDGE }
                cells[path.last().first][path.last().second] = spots.size
                // from is below spots.size, so the key already has the lower index first.
                solution[from to spots.size] = 1 + random.nextInt(2)
                spots.add(path.last())
            }
            val islands = spots.mapIndexed { i, (row, col) -> Island(row, col, total(solution, i)) }
            return Bridges(size, islands, solution)
        }

        private const val EMPTY = -1
        private const val BRIDGE = -2
    }
}

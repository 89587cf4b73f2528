/*
 * Draws a Bridges game on a square of the view's shorter side and turns a drag between two islands
 * into a join. Drawing and touches use the same cell size, so a touch maps back to the cell drawn
 * under it; after a join that succeeds, the view redraws and calls onChange so the screen can
 * recheck the puzzle.
 */
package com.tormetor.sevaosa.bridges

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws a Bridges board. A drag from one island to another joins them, and onChange is told.
 */
class BridgesView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var game: Bridges? = null
        set(value) {
            field = value
            invalidate()
        }
    var onChange: (() -> Unit)? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        strokeWidth = 4f
    }
    private var dragFrom = -1

    /**
     * Cell side in pixels: a 700 by 1000 view with size 7 gives 100.
     */
    private fun cell(game: Bridges) = minOf(width, height).toFloat() / game.size

    override fun onDraw(canvas: Canvas) {
        val game = game ?: return
        val cell = cell(game)
        paint.color = Color.DKGRAY
        // Bridges are drawn before islands, so the circles cover the line ends.
        for ((pair, n) in game.bridges) {
            val (a, b) = game.islands[pair.first] to game.islands[pair.second]
            // A second bridge is drawn as a parallel line.
            for (offset in if (n == 1) listOf(0f) else listOf(-cell / 10, cell / 10)) {
                // A bridge along a row is shifted up and down, one along a column left and right.
                val dx = if (a.row == b.row) 0f else offset
                val dy = if (a.row == b.row) offset else 0f
                canvas.drawLine((a.col + .5f) * cell + dx, (a.row + .5f) * cell + dy, (b.col + .5f) * cell + dx, (b.row + .5f) * cell + dy, paint)
            }
        }
        paint.textSize = cell / 2
        game.islands.forEachIndexed { i, island ->
            // An island with its number of bridges turns from blue to green.
            paint.color = if (game.count(i) == island.need) Color.rgb(46, 125, 50) else Color.rgb(21, 101, 192)
            canvas.drawCircle((island.col + .5f) * cell, (island.row + .5f) * cell, cell * .4f, paint)
            paint.color = Color.WHITE
            canvas.drawText(island.need.toString(), (island.col + .5f) * cell, (island.row + .5f) * cell + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val game = game ?: return false
        // Row comes from y and column from x; a touch outside every island gives -1.
        val island = game.islandAt((event.y / cell(game)).toInt(), (event.x / cell(game)).toInt())
        when (event.action) {
            MotionEvent.ACTION_DOWN -> dragFrom = island
            MotionEvent.ACTION_UP -> if (dragFrom >= 0 && island >= 0 && game.join(dragFrom, island)) {
                invalidate()
                onChange?.invoke()
            }
        }
        // Returning true on ACTION_DOWN is what makes Android deliver the later ACTION_UP.
        return true
    }
}

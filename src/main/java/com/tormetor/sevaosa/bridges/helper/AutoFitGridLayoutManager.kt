/*
 * Recounts the grid's columns at every layout from the width inside the padding.
 */
package com.tormetor.sevaosa.bridges.helper

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid with as many columns of columnWidth pixels as the list's width holds, at least one.
 */
class AutoFitGridLayoutManager(context: Context, private val columnWidth: Int) : GridLayoutManager(context, 1) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        val space = width - paddingLeft - paddingRight
        // Width is 0 before measuring, leaving the count as it was; 1080 pixels over a columnWidth
        // of 300 give 3 columns.
        if (space > 0) spanCount = maxOf(1, space / columnWidth)
        super.onLayoutChildren(recycler, state)
    }
}

/*
 * Holds the game screen's status text, board, three buttons and banner, each looked up once when
 * bind wraps the layout's root view; the private constructor leaves bind as the only way to build
 * one.
 */
package com.tormetor.sevaosa.bridges.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.google.android.gms.ads.AdView
import com.tormetor.sevaosa.bridges.BridgesView
import com.tormetor.sevaosa.bridges.R

/**
 * Binding of layout activity_game_play, written by hand where data binding would generate it.
 */
class ActivityGamePlayBinding private constructor(root: View) : ViewDataBinding(root) {
    val tvStatus: TextView = root.findViewById(R.id.tvStatus)
    val board: BridgesView = root.findViewById(R.id.board)
    val btnNew: Button = root.findViewById(R.id.btnNew)
    val btnHint: Button = root.findViewById(R.id.btnHint)
    val btnSolve: Button = root.findViewById(R.id.btnSolve)
    val adView: AdView = root.findViewById(R.id.adView)

    companion object {
        // Lets Java callers use bind as a static method.
        @JvmStatic
        fun bind(view: View) = ActivityGamePlayBinding(view)
    }
}

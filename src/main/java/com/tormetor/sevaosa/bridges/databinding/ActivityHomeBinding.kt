/*
 * Holds the home screen's play image and its rate, share and more links, looked up once when bind
 * wraps the layout's root; the private constructor leaves bind as the only way to build one.
 */
package com.tormetor.sevaosa.bridges.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.tormetor.sevaosa.bridges.R

/**
 * Binding of layout activity_home, written by hand where data binding would generate it.
 */
class ActivityHomeBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivPlay: ImageView = root.findViewById(R.id.ivPlay)
    val tvRate: TextView = root.findViewById(R.id.tvRate)
    val tvShare: TextView = root.findViewById(R.id.tvShare)
    val tvMore: TextView = root.findViewById(R.id.tvMore)

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityHomeBinding(view)
    }
}

/*
 * Inflates one item of the ad list and ties a click on it to the ad it shows. The owner sets
 * homeAd and the click callback after inflating; the listener reads both when the click happens,
 * so rebinding the item to another ad needs no new listener.
 */
package com.tormetor.sevaosa.bridges.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.tormetor.sevaosa.bridges.R
import com.tormetor.sevaosa.bridges.callback.OnAdItemClick
import com.tormetor.sevaosa.bridges.model.HomeAd

/**
 * Binding of layout item_ad, written by hand where data binding would generate it.
 */
class ItemAdBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    /**
     * Read at click time; while it is null a click does nothing.
     */
    var homeAd: HomeAd? = null
    private var onAdItemClick: OnAdItemClick? = null

    /** A click on the item hands its ad to the click callback. */
    init {
        root.setOnClickListener { homeAd?.let { onAdItemClick?.onAdClick(it) } }
    }

    fun setOnAdItemClick(onAdItemClick: OnAdItemClick?) {
        this.onAdItemClick = onAdItemClick
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemAdBinding(inflater.inflate(R.layout.item_ad, parent, attachToParent))
    }
}

/*
 * Inflates the house-ad dialog's layout and holds its icon, title and open views for
 * HouseAdsDialog to fill. inflate hands parent and attachToParent straight to LayoutInflater and
 * wraps the resulting root; the private constructor leaves it as the only way to build one.
 */
package com.tormetor.sevaosa.bridges.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.tormetor.sevaosa.bridges.R

/**
 * Binding of layout dialog_house_ad, written by hand where data binding would generate it.
 */
class DialogHouseAdBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvOpen: TextView = root.findViewById(R.id.tvOpen)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogHouseAdBinding(inflater.inflate(R.layout.dialog_house_ad, parent, attachToParent))
    }
}

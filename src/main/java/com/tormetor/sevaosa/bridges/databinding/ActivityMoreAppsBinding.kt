/*
 * Holds the more-apps screen's list and its close image, looked up once when bind wraps the root
 * view; the constructor is private, so bind is the only way to build one.
 */
package com.tormetor.sevaosa.bridges.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.tormetor.sevaosa.bridges.R

/**
 * Binding of layout activity_more_apps, written by hand where data binding would generate it.
 */
class ActivityMoreAppsBinding private constructor(root: View) : ViewDataBinding(root) {
    val rv: RecyclerView = root.findViewById(R.id.rv)
    val ivCloseOptions: ImageView = root.findViewById(R.id.ivCloseOptions)

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityMoreAppsBinding(view)
    }
}

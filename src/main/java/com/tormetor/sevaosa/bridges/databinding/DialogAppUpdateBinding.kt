/*
 * Inflates the update dialog's layout and holds its one text view; inflate passes parent and
 * attachToParent straight to LayoutInflater and wraps the result, and the private constructor
 * leaves it as the only way to build one.
 */
package com.tormetor.sevaosa.bridges.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.tormetor.sevaosa.bridges.R

/**
 * Binding of layout dialog_app_update, written by hand where data binding would generate it.
 */
class DialogAppUpdateBinding private constructor(root: View) : ViewDataBinding(root) {
    val tvUpdate: TextView = root.findViewById(R.id.tvUpdate)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogAppUpdateBinding(inflater.inflate(R.layout.dialog_app_update, parent, attachToParent))
    }
}

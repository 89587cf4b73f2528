/*
 * Reports whether the active network is connected; with no active network the answer is false.
 */
package com.tormetor.sevaosa.bridges.util

import android.content.Context
import android.net.ConnectivityManager

object Connectivity {

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}

/*
 * A single callback that receives the HomeAd item a user clicked.
 */
package com.tormetor.sevaosa.bridges.callback

import com.tormetor.sevaosa.bridges.model.HomeAd

interface OnAdItemClick {
    fun onAdClick(ad: HomeAd)
}

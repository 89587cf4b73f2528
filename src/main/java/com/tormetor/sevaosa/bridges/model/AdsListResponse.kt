/*
 * Gson maps the ads response; only home ads are read outside.
 */
package com.tormetor.sevaosa.bridges.model

import com.google.gson.annotations.SerializedName

data class AdsListResponse(
    @SerializedName("apps") private val apps: List<Any>?,
    @SerializedName("home_ads") val homeAds: List<HomeAd>?
)

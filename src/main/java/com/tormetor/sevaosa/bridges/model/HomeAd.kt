/*
 * One home ad entry from the ads response; every field may be null.
 */
package com.tormetor.sevaosa.bridges.model

import com.google.gson.annotations.SerializedName

data class HomeAd(
    @SerializedName("app_icon") val appIcon: String?,
    @SerializedName("app_title") val appTitle: String?,
    @SerializedName("app_uri") val appUri: String?
)

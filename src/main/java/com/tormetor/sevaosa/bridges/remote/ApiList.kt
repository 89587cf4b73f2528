/*
 * Retrofit endpoints under the base URL; each returns an unstarted Call whose body Gson decodes
 * into a model.
 */
package com.tormetor.sevaosa.bridges.remote

import com.tormetor.sevaosa.bridges.model.AdsListResponse
import com.tormetor.sevaosa.bridges.model.AppSettingsResponse
import retrofit2.Call
import retrofit2.http.GET

interface ApiList {

    @GET("setting.json")
    fun getAppSettings(): Call<AppSettingsResponse>

    @GET("ads.json")
    fun getAdsList(): Call<AdsListResponse>
}

/*
 * Starts each API request asynchronously and hands its outcome to callers through a fresh LiveData
 * that stays empty until Retrofit calls back. Any received HTTP response, even an error status
 * with a null body, is posted as is; a network or parse failure posts null, so observers must
 * check both.
 */
package com.tormetor.sevaosa.bridges.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormetor.sevaosa.bridges.model.AdsListResponse
import com.tormetor.sevaosa.bridges.model.AppSettingsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiRepository {
    /**
     * Returns at once, so callers observe the result instead of reading its value right away.
     */
    fun getAppSettings(): LiveData<Response<AppSettingsResponse>> {
        val data = MutableLiveData<Response<AppSettingsResponse>>()
        RemoteAPI.createService(ApiList::class.java).getAppSettings().enqueue(object : Callback<AppSettingsResponse> {
            override fun onResponse(call: Call<AppSettingsResponse>, res: Response<AppSettingsResponse>) {
                data.value = res
            }

            override fun onFailure(call: Call<AppSettingsResponse>, t: Throwable) {
                data.value = null
            }
        })
        return data
    }

    fun getAdsList(): LiveData<Response<AdsListResponse>> {
        val data = MutableLiveData<Response<AdsListResponse>>()
        RemoteAPI.createService(ApiList::class.java).getAdsList().enqueue(object : Callback<AdsListResponse> {
            override fun onResponse(call: Call<AdsListResponse>, res: Response<AdsListResponse>) {
                data.value = res
            }

            override fun onFailure(call: Call<AdsListResponse>, t: Throwable) {
                data.value = null
            }
        })
        return data
    }
}

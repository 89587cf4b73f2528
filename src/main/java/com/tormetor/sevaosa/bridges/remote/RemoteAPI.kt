/*
 * Builds a Retrofit service proxy with Gson decoding and 60-second connect and read timeouts,
 * taking the base URL from the api.base.url system property or a built-in default.
 */
package com.tormetor.sevaosa.bridges.remote

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RemoteAPI {
    private var httpClient: OkHttpClient.Builder? = null
    private var builder: Retrofit.Builder? = null
    /**
     * Every call rebuilds the client and builder, replacing the shared fields.
     */
    fun <S> createService(serviceClass: Class<S>): S {
        httpClient = OkHttpClient.Builder()
        httpClient!!.readTimeout(60, TimeUnit.SECONDS)
        httpClient!!.connectTimeout(60, TimeUnit.SECONDS)
        builder = Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "https://apps.example/api/bridges/"))
            .addConverterFactory(GsonConverterFactory.create())
        builder!!.client(httpClient!!.build())
        return builder!!.build().create(serviceClass)
    }
}

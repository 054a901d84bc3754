/*
 * Retrofit interface declaring one suspend GET on the Advertise path with no return value.
 */
package com.bralazo.wk.jetpack.api

import retrofit2.http.GET

interface AdService
{
    @GET("Advertise")
     suspend fun isAdvertise()
}

/*
 * Fetches two ad-related responses from SimpleService on a coroutine and hands each result to the
 * caller through a new LiveData. Each method returns its LiveData at once, still empty, and the
 * value arrives later via postValue. A network IOException becomes code -999 and an HttpException
 * -998 instead of being thrown, so observers get a value for those failures too.
 */
package com.bralazo.wk.jetpack.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralazo.wk.jetpack.api.SimpleService
import com.bralazo.wk.jetpack.data.AdSupplyResponse
import com.bralazo.wk.jetpack.data.BaseResponse
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

@Singleton
class SplashRepository @Inject constructor() {
    fun isAd(): LiveData<BaseResponse> {
        val data = MutableLiveData<BaseResponse>()
        // The coroutine is launched in GlobalScope, so it is not tied to any ViewModel or Activity
        // lifecycle.
        GlobalScope.launch {
            val service = SimpleService.create()
            try {
                val response = service.isAdvertise()
                // postValue can be called from this background thread and delivers the value to
                // observers on the main thread.
                data.postValue(response)
            }catch (e: IOException){
                data.postValue(BaseResponse(-999))
                e.printStackTrace()
            }catch (e: HttpException){
                data.postValue(BaseResponse(-998))
                e.printStackTrace()
            }
        }
        return data
    }

    fun isAdNewMakeUp(): LiveData<AdSupplyResponse> {
        val data = MutableLiveData<AdSupplyResponse>()
        GlobalScope.launch {
            try {
                val response = SimpleService.create().isAdvertiseSupply()
                data.postValue(response)
            }catch (e: IOException){
                // The failure codes match isAd, and the list is empty so observers can read it
                // without a null check.
                data.postValue(AdSupplyResponse(-999, emptyList()))
                e.printStackTrace()
            }catch (e: HttpException){
                data.postValue(AdSupplyResponse(-998,  emptyList()))
                e.printStackTrace()
            }
        }
        return data
    }


}

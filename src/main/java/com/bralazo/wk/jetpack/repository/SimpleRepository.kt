/*
 * Sends content and address as a string map through SimpleService.addFadeBack on a
 * Default-dispatcher coroutine. The LiveData it returns receives the answer once the call ends.
 */
package com.bralazo.wk.jetpack.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralazo.wk.jetpack.api.SimpleService
import com.bralazo.wk.jetpack.data.FadeBackResponse
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Singleton
class SimpleRepository @Inject constructor(){
    /**
     * The returned LiveData gets the server's answer, or code -999 if the call throws.
     */
    fun fadeBack(content: String, address: String): LiveData<FadeBackResponse> {
        val data = MutableLiveData<FadeBackResponse>()
        // Running on Dispatchers.Default keeps the call off the caller's thread. Because of that,
        // only postValue, not setValue, may deliver the result.
        GlobalScope.launch(Dispatchers.Default) {
            val service = SimpleService.create()
            try {
                val map = HashMap<String, String>()
                map["content"] = content
                map["address"] = address
                val response = service.addFadeBack(map)
                // Posted only while the coroutine is still active.
                if (isActive) {
                    data.postValue(response)
                }
            } catch (e: Exception) {
                // Any Exception lands here, including a coroutine cancellation. An empty string
                // fills the date field so that the object can be built.
                data.postValue(FadeBackResponse(-999, ""))
            }
        }
        return data
    }
}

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
     * The returned LiveData stays empty if the call throws or code is not 1.
     */
    fun fadeBack(content: String, address: String): LiveData<FadeBackResponse> {
        val data = MutableLiveData<FadeBackResponse>()
        // Runs off the main thread, so the result must go out through postValue.
        GlobalScope.launch(Dispatchers.Default) {
            val service = SimpleService.create()
            try {
                val map = HashMap<String, String>()
                map["content"] = content
                map["address"] = address
                val response = service.addFadeBack(map)
                val code = response.code
                // Only code 1 is posted, and only while the coroutine is still active.
                if (isActive && code == 1) {
                    data.postValue(response)
                }
            } catch (e: Exception) {
            }
        }
        return data
    }
}

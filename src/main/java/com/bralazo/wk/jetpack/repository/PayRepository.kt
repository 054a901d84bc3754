/*
 * Starts payment and payment-notification requests on GlobalScope coroutines. Each call returns a
 * fresh MutableLiveData before the request finishes, and the result arrives through it later. Each
 * call also builds its own service. IO and HTTP failures are caught and still posted, so observers
 * always get a value for those cases: pay posts null, and paynotifY posts a LoginResponse with a
 * negative code.
 */
package com.bralazo.wk.jetpack.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralazo.wk.bean.PayResponse
import com.bralazo.wk.jetpack.api.LoginService
import com.bralazo.wk.jetpack.data.LoginResponse
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

@Singleton
class PayRepository @Inject constructor(){
    /**
     * Returns at once; observers get a value only after the request completes, null if it fails.
     */
    fun pay(id:String,amout:String): LiveData<PayResponse> {
        val data = MutableLiveData<PayResponse>()
        // No dispatcher is given, so this runs on Dispatchers.Default. That is why postValue is
        // used: it hands the value to observers on the main thread later.
        GlobalScope.launch {
            val service = LoginService.create()
            try {
                val response = service.pay(amout,id)
                data.postValue(response)
            } catch (e: IOException) {
                e.printStackTrace()
                data.postValue(null)
            } catch (e: HttpException) {
                e.printStackTrace()
                data.postValue(null)
            }
        }
        return data
    }

    fun paynotifY(id: String,paytype:Int): LiveData<LoginResponse> {
        val data = MutableLiveData<LoginResponse>()
        GlobalScope.launch {
            val service = LoginService.create()
            try {
                var response = service.payNotify(id,paytype)
                data.postValue(response)
            } catch (e: IOException) {
                e.printStackTrace()
                // Code -999 marks an IOException, so observers can tell it apart from an HTTP
                // error, which gets -998.
                val response = LoginResponse()
                response.setCode(-999)
                data.postValue(response)
            } catch (e: HttpException) {
                e.printStackTrace()
                val response = LoginResponse()
                response.setCode(-998)
                data.postValue(response)
            }
        }
        return data
    }
}

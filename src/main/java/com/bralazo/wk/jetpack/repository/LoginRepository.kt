/*
 * Runs login, registration and counter requests against LoginService in background coroutines and
 * hands each result back through a LiveData the caller must observe. Each method makes its own
 * MutableLiveData, returns it at once, and launches a GlobalScope coroutine that creates a
 * service, makes one call and posts either the server's response or a locally built response
 * carrying a negative code. Only IOException and HttpException are turned into such codes; any
 * other exception escapes the coroutine and nothing is posted. The methods share no state, so
 * calls can be made in any order and each result arrives only on its own LiveData.
 */
package com.bralazo.wk.jetpack.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralazo.wk.jetpack.api.LoginService
import com.bralazo.wk.jetpack.data.IntResponse
import com.bralazo.wk.jetpack.data.LoginResponse
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * The class has no fields and an empty injected constructor, so every method's outcome depends
 * only on its arguments and the service.
 */
@Singleton
class LoginRepository @Inject constructor() {

    /**
     * 微信登录返回
     * @param username 用户名
     * @param password 密码
     * @return LoginResponse 登录数据体
     */
    fun loginWx(username: String, password: String): LiveData<LoginResponse> {
        // The holder is returned empty, so an observer sees nothing until postValue runs inside
        // the coroutine.
        val responseData = MutableLiveData<LoginResponse>()
        // A GlobalScope coroutine is not bound to any lifecycle, so the request keeps running
        // after the caller goes away and still posts its result.
        GlobalScope.launch {
            val service = LoginService.create()
            val map = HashMap<String, String>()
            map["username"] = username
            map["password"] = password
            try {
                // Unlike login and the others, this call's result is posted without an isActive
                // check.
                val response = service.wxlogin(username,password)
                // postValue, not setValue, is used because the coroutine may run off the main
                // thread; observers get the value later on the main thread.
                responseData.postValue(response)
            } catch (e: IOException) {
                e.printStackTrace()
                val loginResponse = LoginResponse()
                // Here -999 marks an IOException and -998 an HttpException, so observers of login,
                // loginWx and register can tell the two apart by code.
                loginResponse.setCode(-999)
                responseData.postValue(loginResponse)
            } catch (e: HttpException) {
                e.printStackTrace()
                val loginResponse = LoginResponse()
                loginResponse.setCode(-998)
                responseData.postValue(loginResponse)
            }
        }
        return responseData
    }

    /**
     * 登录返回
     * @param username 用户名
     * @param password 密码
     * @return LoginResponse 登录数据体
     */
    fun login(username: String, password: String): LiveData<LoginResponse> {
        val responseData = MutableLiveData<LoginResponse>()
        GlobalScope.launch {
            val service = LoginService.create()
            val map = HashMap<String, String>()
            map["username"] = username
            map["password"] = password
            try {
                val response = service.login(username, password, "1")
                // The success value is posted only while the coroutine is still active; the catch
                // branches post their error code without this check.
                if (this.isActive) {
                    responseData.postValue(response)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                val loginResponse = LoginResponse()
                loginResponse.setCode(-999)
                responseData.postValue(loginResponse)
            } catch (e: HttpException) {
                e.printStackTrace()
                val loginResponse = LoginResponse()
                loginResponse.setCode(-998)
                responseData.postValue(loginResponse)
            }
        }
        return responseData
    }

    /**
     * 注册返回
     * @param username 用户名
     * @param password 密码
     * @return LoginResponse 登录数据体
     */
    fun register(username: String, password: String, nickname: String): LiveData<LoginResponse> {
        val responseData = MutableLiveData<LoginResponse>()
        GlobalScope.launch {
            // The nickname argument is not passed to the service; only username and password reach
            // service.register.
            val service = LoginService.create()
            try {
                // The result is posted only if the call returns without throwing; a thrown
                // IOException or HttpException leads to one of the branches below.
                val response = service.register(username, password)
                if (this.isActive) {
                    responseData.postValue(response)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                val loginResponse = LoginResponse()
                loginResponse.setCode(-999)
                responseData.postValue(loginResponse)
            } catch (e: HttpException) {
                e.printStackTrace()
                val loginResponse = LoginResponse()
                loginResponse.setCode(-998)
                responseData.postValue(loginResponse)
            }
        }
        return responseData
    }

    /**
     * 注销
     * @return LoginResponse
     */
    fun unregister(username: String): LiveData<LoginResponse> {
        val unregisterData = MutableLiveData<LoginResponse>()
        GlobalScope.launch {
            val service = LoginService.create()
            try {
                val response = service.unreigster(username)
                if (this.isActive) {
                    unregisterData.postValue(response)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                val loginResponse = LoginResponse()
                // In this method -998 is posted for an IOException and an HttpException alike.
                loginResponse.setCode(-998)
                unregisterData.postValue(loginResponse)
            } catch (e: HttpException) {
                e.printStackTrace()
                val loginResponse = LoginResponse()
                loginResponse.setCode(-998)
                unregisterData.postValue(loginResponse)
            }
        }
        return unregisterData
    }


    fun consume(id:String,increase:Int): LiveData<IntResponse> {
        // Unlike the login methods, this holder carries an IntResponse, and any caught failure is
        // reported as -998, whatever its kind.
        val unregisterData = MutableLiveData<IntResponse>()
        GlobalScope.launch {
            val service = LoginService.create()
            try {
                // The id and the increase are passed through unchanged; whatever the server does
                // with the increase is decided there.
                val response = service.consume(id,increase)
                if (this.isActive) {
                    unregisterData.postValue(response)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                val response = IntResponse()
                response.setCode(-998)
                unregisterData.postValue(response)
            } catch (e: HttpException) {
                e.printStackTrace()
                val response = IntResponse()
                response.setCode(-998)
                unregisterData.postValue(response)
            }
        }
        return unregisterData
    }

    fun getStar(id:String): LiveData<IntResponse> {
        val unregisterData = MutableLiveData<IntResponse>()
        GlobalScope.launch {
            val service = LoginService.create()
            try {
                // Only the id is sent, and the server's IntResponse is posted unchanged when the
                // coroutine is still active.
                val response = service.getStar(id)
                if (this.isActive) {
                    unregisterData.postValue(response)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                val response = IntResponse()
                response.setCode(-998)
                unregisterData.postValue(response)
            } catch (e: HttpException) {
                e.printStackTrace()
                val response = IntResponse()
                response.setCode(-998)
                unregisterData.postValue(response)
            }
        }
        return unregisterData
    }


    /**
     * A failed request posts code -998.
     */
    fun checkPass(id:String): LiveData<IntResponse> {
        val unregisterData = MutableLiveData<IntResponse>()
        GlobalScope.launch {
            val service = LoginService.create()
            try {
                // Only the id is sent; as in getStar, both caught exception types lead to the same
                // -998 response.
                val response = service.checkPass(id)
                if (this.isActive) {
                    unregisterData.postValue(response)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                val response = IntResponse()
                response.setCode(-998)
                unregisterData.postValue(response)
            } catch (e: HttpException) {
                e.printStackTrace()
                val response = IntResponse()
                response.setCode(-998)
                unregisterData.postValue(response)
            }
        }
        return unregisterData
    }
}

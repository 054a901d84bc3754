/*
 * Passes login, registration, loginWx and three id-based calls straight through to LoginRepository
 * and returns the LiveData each produces. No state is kept here, so results exist only in those
 * LiveData objects.
 */
package com.bralazo.wk.jetpack.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bralazo.wk.jetpack.data.IntResponse
import com.bralazo.wk.jetpack.data.LoginResponse
import com.bralazo.wk.jetpack.repository.LoginRepository

class LoginViewModel(var loginservice: LoginRepository) :ViewModel() {
    fun login(username:String,password:String): LiveData<LoginResponse> {
        return loginservice.login(username,password)
    }

    /**
     * The pasword argument is passed on unchanged as the repository's password argument.
     */
    fun register(username:String,pasword:String,nickname:String): LiveData<LoginResponse> {
        return loginservice.register(username,pasword,nickname)
    }
    fun loginWx(username:String,password: String): LiveData<LoginResponse> {
        return loginservice.loginWx(username,password)
    }

    /**
     * increase is forwarded as given, and the repository decides how it changes the count.
     */
    fun consume(id:String,increase:Int): LiveData<IntResponse> {
        return loginservice.consume(id,increase)
    }

    fun getStar(id:String): LiveData<IntResponse> {
        return loginservice.getStar(id)
    }

    fun checkPass(id:String): LiveData<IntResponse> {
        return loginservice.checkPass(id)
    }
}

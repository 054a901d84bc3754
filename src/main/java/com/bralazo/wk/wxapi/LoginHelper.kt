/*
 * Logs in to the backend through LoginRepository, passing the WeChat openid as both arguments, and
 * returns its LiveData.
 */
package com.bralazo.wk.wxapi

import androidx.lifecycle.LiveData
import com.bralazo.wk.jetpack.data.LoginResponse
import com.bralazo.wk.jetpack.repository.LoginRepository

/**
 * 微信登录：以 openid 作为账号登录后台
 */
class LoginHelper {
    fun wxLogin(openid: String): LiveData<LoginResponse> {
        return LoginRepository().loginWx(openid, openid)
    }
}

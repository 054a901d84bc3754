/*
 * Forwards a pay request and its later notify call to PayRepository and returns the LiveData each
 * produces.
 */
package com.bralazo.wk.jetpack.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bralazo.wk.bean.PayResponse
import com.bralazo.wk.jetpack.data.LoginResponse
import com.bralazo.wk.jetpack.repository.PayRepository

/**
 * 处理支付的操作
 * 1、处理支付命令
 * 2、支付通知
 *
 */
class PayViewModel(var payRepository: PayRepository) :ViewModel(){
    fun pay(id:String,amout:String): LiveData<PayResponse> {
        return payRepository.pay(id,amout)
    }

    /**
     * The payment id and paytype go to paynotifY, and the result is a LoginResponse rather than a
     * PayResponse.
     */
    fun notify(id:String,paytype:Int): LiveData<LoginResponse> {
        return payRepository.paynotifY(id,paytype)
    }
}

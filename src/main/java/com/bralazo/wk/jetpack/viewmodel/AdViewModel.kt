/*
 * Exposes the splash repository's two ad lookups to the UI by passing each call straight through,
 * so every call returns a fresh LiveData from the repository.
 */
package com.bralazo.wk.jetpack.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bralazo.wk.jetpack.data.AdSupplyResponse
import com.bralazo.wk.jetpack.data.BaseResponse
import com.bralazo.wk.jetpack.repository.SplashRepository

class AdViewModel(var splashRepository: SplashRepository)  : ViewModel(){
    fun isAd(): LiveData<BaseResponse> {
        return  splashRepository.isAd()
    }
    fun isAdSupply(): LiveData<AdSupplyResponse>{
        return splashRepository.isAdNewMakeUp()
    }

}

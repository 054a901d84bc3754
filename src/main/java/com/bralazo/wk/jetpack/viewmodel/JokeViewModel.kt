/*
 * getJokeList hands content and address to the repository's fadeBack and returns its LiveData
 * unchanged, the same path as SimpleViewModel.fadeback.
 */
package com.bralazo.wk.jetpack.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bralazo.wk.jetpack.data.FadeBackResponse
import com.bralazo.wk.jetpack.repository.SimpleRepository

class JokeViewModel(var simpleRepository: SimpleRepository): ViewModel(){

    fun getJokeList(content:String,address:String): LiveData<FadeBackResponse> {
        return simpleRepository.fadeBack(content,address)
    }

}

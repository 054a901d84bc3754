/*
 * fadeback hands content and address to SimpleRepository.fadeBack and returns its LiveData, doing
 * the same as JokeViewModel.getJokeList.
 */
package com.bralazo.wk.jetpack.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.bralazo.wk.jetpack.data.FadeBackResponse
import com.bralazo.wk.jetpack.repository.SimpleRepository

class SimpleViewModel(var simpleRepository: SimpleRepository): ViewModel(){

    fun fadeback(content:String,address:String): LiveData<FadeBackResponse> {
        return simpleRepository.fadeBack(content,address)
    }

}

/*
 * Keeps ExecuteCommendWrap items in a companion-object list shared by all TaskViewModel instances.
 * getLiveDate returns that same list, not a copy or a LiveData.
 */
package com.bralazo.wk.jetpack.viewmodel

import androidx.lifecycle.ViewModel
import com.bralazo.wk.jetpack.data.ExecuteCommendWrap

/**
 * viewmodel  业务传递
 * 跟着activity的生命周期走
 */
class TaskViewModel:ViewModel() {

    companion object{
        var multiTask: MutableList<ExecuteCommendWrap> = mutableListOf()
    }

    fun getLiveDate(): MutableList<ExecuteCommendWrap> {
        return multiTask
    }
}

/*
 * Function object that returns the activity's ViewModelStore, read from the activity at each call.
 */
package com.bralazo.wk.video

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}

// Stands in for Context.createDataStore(name) of datastore-preferences 1.0.0-alpha, handing on to
// 1.0.0's PreferenceDataStoreFactory. 1.0.0 allows one active DataStore a file, so each file's
// store is made once and shared.
package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences

private val stores = HashMap<String, DataStore<Preferences>>()

fun Context.createDataStore(name: String): DataStore<Preferences> {
    val file = applicationContext.preferencesDataStoreFile(name)
    return synchronized(stores) {
        stores.getOrPut(file.path) { PreferenceDataStoreFactory.create { file } }
    }
}

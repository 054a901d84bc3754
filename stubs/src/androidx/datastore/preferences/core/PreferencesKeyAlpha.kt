// Stands in for preferencesKey<T>(name) of datastore-preferences-core 1.0.0-alpha, which 1.0.0
// replaced with typed makers (intPreferencesKey, stringPreferencesKey, ...): hands on to the one
// for T.
package androidx.datastore.preferences.core

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> preferencesKey(name: String): Preferences.Key<T> = when (T::class) {
    Int::class -> intPreferencesKey(name)
    String::class -> stringPreferencesKey(name)
    else -> throw IllegalArgumentException("Type not supported: ${T::class.java}")
} as Preferences.Key<T>

/*
 * Keeps typed settings in a Jetpack DataStore of Preferences, through suspend getters and setters
 * keyed by plain string names, and can copy an MMKV store into it once. Every read takes the first
 * snapshot of the store's data flow. Every write goes through edit, where a null value removes the
 * key. The int, long and boolean getters retry with another numeric key type when the first read
 * throws. migrate runs in the caller's scope, only in the main process and only while the
 * DataStore is empty, and replays each MMKV entry through the typed put methods.
 */
package app.bookmarks

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.zenvivex.mirelia.MireliaApplication
import com.zenvivex.mirelia.infrastructure.utils.AppLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ParamsDataStore(name: String, private val context: Context) {
    /**
     * Resolved once, on first use. The main process keeps the given name, while any other process
     * appends "_" and its process name, so "prefs" in process "app:sync" becomes "prefs_app:sync"
     * and each process gets its own file.
     */
    private val lazyName: String by lazy {
        if (MireliaApplication.isMainProcess()) {
            name
        } else {
            name + "_" + MireliaApplication.getProcessName()
        }
    }

    private fun getName(): String {
        return lazyName
    }

    /**
     * The file name comes from getName, so the per-process suffix applies to every read and write.
     * A corrupt file is reported to Crashlytics and replaced by empty preferences instead of
     * failing the read.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = getName(),
        corruptionHandler = ReplaceFileCorruptionHandler {
            ex -> FirebaseCrashlytics.getInstance().recordException(ex)
            mutablePreferencesOf()
        }
    )

    private fun getDataStore3(context: Context) = context.dataStore

    /**
     * Reads the current snapshot once; it does not keep observing. Returns null when the key is
     * absent, which callers turn into their default.
     */
    private suspend fun <T> readValue(key: Preferences.Key<T>): T? {
        val ds = getDataStore3(context).data.first()
        return ds?.get(key)
    }

    /**
     * A null value deletes the key rather than storing null, so putValue(key, null) acts as a
     * remove.
     */
    private suspend fun <T> putValue(key: Preferences.Key<T>, value: T?) {
        getDataStore3(context).edit { preferences ->
            if (value == null) {
                preferences.remove(key)
            } else {
                preferences[key] = value
            }
        }
    }

    // Actual api
    suspend fun getAllKeys(): Set<Preferences.Key<*>>? {
        // Lists the keys of every stored type in the current snapshot.
        val ds = getDataStore3(context).data.first()
        return ds?.asMap()?.keys
    }

    suspend fun <T> containsKey(key: Preferences.Key<T>): Boolean {
        val ds = getDataStore3(context).data.first()
        return ds?.asMap()?.containsKey(key) ?: false
    }

    /**
     * An absent key returns default. If the stored value cannot be read as a boolean, it is read
     * as a long, and any nonzero value counts as true (2L gives true). If that read also fails,
     * the result is false.
     */
    suspend fun getBoolean(name: String, default: Boolean): Boolean {
        try {
            return readValue(booleanPreferencesKey(name)) ?: return default
        } catch (_: Exception) {
            AppLogger.info(this, "getBoolean: trying to recover wrong value type for key $name")
        }

        // one time possible recover
        return try {
            val longValue = readValue(longPreferencesKey(name))
            (longValue?.toInt() ?: 0) != 0
        } catch (_: Exception) {
            false
        }
    }

    /**
     * If the value cannot be read as an int, a long value is narrowed with toInt, which keeps the
     * low 32 bits: 4294967297L gives 1. An absent key or a failed retry gives default.
     */
    suspend fun getInt(name: String, default: Int): Int {
        try {
            return readValue(intPreferencesKey(name)) ?: return default
        } catch (_: Exception) {
            AppLogger.info(this, "getInt: trying to recover wrong value type for key $name")
        }

        // one time possible recover
        return try {
            val longValue = readValue(longPreferencesKey(name)) ?: return default
            longValue.toInt()
        } catch (_: Exception) {
            default
        }
    }

    suspend fun getInt(name: String): Int {
        return getInt(name, 0)
    }

    /**
     * Mirrors getInt: an int stored under this name is widened to long, so no data is lost on this
     * fallback.
     */
    suspend fun getLong(name: String, default: Long): Long {
        try {
            return readValue(longPreferencesKey(name)) ?: return default
        } catch (_: Exception) {
            AppLogger.info(this, "getLong: trying to recover wrong value type for key $name")
        }

        // one time possible recover
        return try {
            val intValue = readValue(intPreferencesKey(name)) ?: return default
            intValue.toLong()
        } catch (_: Exception) {
            default
        }
    }

    suspend fun getLong(name: String): Long {
        return getLong(name, 0)
    }

    /**
     * Returns at once and works inside a coroutine launched in scope, so callers cannot wait for
     * the copy to finish.
     */
    fun migrate(mmkvId: String?, cryptKey: String?, scope: CoroutineScope) {
        scope.launch {
            if (!MireliaApplication.isMainProcess()) {
                return@launch
            }

            AppLogger.info(this@ParamsDataStore, "=== Migrating data from MMKV $mmkvId ===")

            // Any existing key skips the whole copy, so once data has been written the migration
            // does nothing on later calls.
            val ds = getDataStore3(context).data.first()
            if (ds?.asMap()?.isNotEmpty() == true) {
                AppLogger.info(this@ParamsDataStore, "Data already exists in DataStore, skipping migration")
                return@launch
            }

            // open mmkv
            val mmkv: MMKV = try {
                // No id opens the default MMKV. An id without a key opens that instance plainly,
                // and an id with a key opens it encrypted in single-process mode.
                if (mmkvId.isNullOrEmpty()) {
                    MMKV.defaultMMKV()
                } else {
                    if (cryptKey.isNullOrEmpty()) {
                        MMKV.mmkvWithID(mmkvId)
                    } else {
                        MMKV.mmkvWithID(mmkvId, MMKV.SINGLE_PROCESS_MODE, cryptKey)
                    }
                }
            } catch (e: Exception) {
                AppLogger.error(this@ParamsDataStore, "Failed to open MMKV, $e")
                return@launch
            }

            try {
                val mmkvKeys: Array<String>? = mmkv.allKeys()

                if (mmkvKeys == null || mmkvKeys is Array<String> && mmkvKeys.isEmpty()) {
                    AppLogger.info(this@ParamsDataStore, "MMKV is empty, skipping migration")
                    return@launch
                }

                // Each key takes the first type that decodes to something other than its sentinel,
                // tried in the order string, long, int, float. A key that matches none of these is
                // stored as a boolean. A failure on one key is logged, and the loop goes on with
                // the next.
                for (key in mmkvKeys) {
                    try {
                        // string
                        val sValue: String? = mmkv.decodeString(key, null)
                        if (sValue != null) {
                            AppLogger.info(this@ParamsDataStore, "Migrating string value for key $key")
                            putString(key, sValue)
                            continue
                        }

                        // long
                        val lValue = mmkv.decodeLong(key, Long.MIN_VALUE)
                        if (lValue != Long.MIN_VALUE) {
                            AppLogger.info(this@ParamsDataStore, "Migrating long value for key $key")
                            putLong(key, lValue)
                            continue
                        }

                        // int
                        val iValue = mmkv.decodeInt(key, Int.MIN_VALUE)
                        if (iValue != Int.MIN_VALUE) {
                            AppLogger.info(this@ParamsDataStore, "Migrating int value for key $key")
                            putInt(key, iValue)
                            continue
                        }

                        // float
                        val fValue = mmkv.decodeFloat(key, Float.MIN_VALUE)
                        if (fValue != Float.MIN_VALUE) {
                            AppLogger.info(this@ParamsDataStore, "Migrating float value for key $key")
                            putFloat(key, fValue)
                            continue
                        }

                        // boolean
                        val bValue = mmkv.decodeBool(key, false)
                        AppLogger.info(this@ParamsDataStore, "Migrating boolean value for key $key")
                        putBoolean(key, bValue)
                    } catch (e: Exception) {
                        AppLogger.error(this@ParamsDataStore, "Failed to migrate value for key $key, $e")
                    }
                }
            } catch (e: Exception) {
                AppLogger.error(this@ParamsDataStore, "Failed to migrate data, $e")
            }

            AppLogger.info(this@ParamsDataStore, "=== Migration finished ===")
        }
    }

    suspend fun putBoolean(name: String, value: Boolean) {
        putValue(booleanPreferencesKey(name), value)
    }

    suspend fun putFloat(name: String, value: Float) {
        putValue(floatPreferencesKey(name), value)
    }

    // Stores the value only when the key has none yet
    suspend fun <T> put(key: Preferences.Key<T>, value: T) {
        // The null check and the write happen inside one edit transaction, so a value already
        // present is never replaced.
        getDataStore3(context).edit {
            if (it[key] == null) {
                it[key] = value
            }
        }
    }

    suspend fun putInt(name: String, value: Int) {
        putValue(intPreferencesKey(name), value)
    }

    suspend fun putLong(name: String, value: Long) {
        putValue(longPreferencesKey(name), value)
    }

    /**
     * Values migrated from MMKV strings arrive here, each under the same key name.
     */
    suspend fun putString(name: String, value: String) {
        putValue(stringPreferencesKey(name), value)
    }
}

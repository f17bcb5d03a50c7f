/*
 * A Robolectric test of the typed get and put helpers of ParamsDataStore. It covers defaults for
 * missing keys, reading a value under a different type than it was written with, and the
 * write-once put.
 */
package app.bookmarks

import androidx.datastore.preferences.core.intPreferencesKey
import android.app.Application
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParamsDataStoreTest {
    private val store = ParamsDataStore("params_test", RuntimeEnvironment.getApplication())

    @Test
    fun valuesRoundTripAndAWrongStoredTypeIsRecovered() = runBlocking {
        store.putInt("i", 3)
        // 1L shl 33 or 5 is 8589934597, that is bit 33 plus 5, so its low 32 bits are exactly 5.
        store.putLong("l", 1L shl 33 or 5)
        store.putBoolean("b", true)
        store.putString("s", "x")
        assertEquals(3, store.getInt("i"))
        assertTrue(store.getBoolean("b", false))
        // A missing key returns the default passed in.
        assertEquals(7, store.getInt("missing", 7))

        // Read under another type: int from long keeps the low 32 bits, long from int widens,
        // boolean from a nonzero long is true.
        assertEquals(5, store.getInt("l"))
        assertEquals(3L, store.getLong("i"))
        store.putLong("flag", 2)
        assertTrue(store.getBoolean("flag", false))

        // put() writes only while the key is absent.
        store.put(intPreferencesKey("once"), 1)
        // The second put finds the key present and leaves 1 in place.
        store.put(intPreferencesKey("once"), 2)
        assertEquals(1, store.getInt("once"))
        assertTrue(store.containsKey(intPreferencesKey("once")))
        assertFalse(store.containsKey(intPreferencesKey("never")))
    }
}

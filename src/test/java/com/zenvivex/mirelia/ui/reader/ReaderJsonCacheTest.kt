/*
 * Checks that ReaderJsonCache survives a round trip through its file. put changes values in
 * memory, save writes them, and a new cache on the same file reads them back. Putting null and
 * then saving removes the key, while other keys written in the same save remain.
 */
package com.zenvivex.mirelia.ui.reader

import android.app.Application
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderJsonCacheTest {
    @Test
    fun everySaveWritesTheChangesAndNullRemovesAKey() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "cache.json")
        val gson = Gson()
        val handler = Handler(Looper.getMainLooper())

        val cache = ReaderJsonCache(file, gson, handler)
        cache.put("font", "18")
        cache.save()
        // A fresh instance has only the file to read from, so the value must have been written by
        // save.
        assertEquals("18", ReaderJsonCache(file, gson, handler).get("font"))

        // Setting null marks the key for removal rather than storing a null value.
        cache.put("font", null)
        cache.put("theme", "dark")
        cache.save()
        // Both changes must be in the file from one save: the removal and the new key.
        val reloaded = ReaderJsonCache(file, gson, handler)
        assertNull(reloaded.get("font"))
        assertEquals("dark", reloaded.get("theme"))
    }
}

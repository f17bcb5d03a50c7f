/*
 * Keeps string-keyed values in a map loaded from a JSON file when the cache is built, and writes
 * the whole map back to that file later. Each put changes the map, marks it dirty and posts a save
 * on the handler two seconds later. save copies the map, clears the dirty flag and writes the
 * copy. It repeats while new changes keep arriving, and uses the writing flag so only one caller
 * writes at a time. A file that cannot be read or parsed is deleted, and the cache starts empty.
 */
package com.zenvivex.mirelia.ui.reader

import android.os.Handler
import android.util.Log

import com.zenvivex.mirelia.infrastructure.utils.AppLogger

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.time.Duration
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Key/value cache kept in memory and saved to a JSON file after a short delay.
 */
class ReaderJsonCache(
    private val file: File,
    private val gson: Gson,
    private val handler: Handler
) {
    // dirty: there are changes not yet written to the file
    // writing: a save is in progress
    private val dirty = AtomicBoolean()
    private val writing = AtomicBoolean()

    /**
     * Runtime type of LinkedHashMap<String, Any>, used so Gson parses the file into a string-keyed
     * map; the cast only changes the static type.
     */
    @Suppress("UNCHECKED_CAST")
    private val mapType: TypeToken<MutableMap<String, Any?>> =
        TypeToken.getParameterized(
            LinkedHashMap::class.java,
            String::class.java,
            Any::class.java
        ) as TypeToken<MutableMap<String, Any?>>

    /**
     * Built during construction; readCache always returns a ConcurrentHashMap, which cannot hold
     * null values.
     */
    private val store: MutableMap<String, Any?> = readCache()
    private val delay: Duration

    fun get(key: String): Any? = store[key]

    fun put(key: String, value: Any?): Boolean {
        // A null value cannot be stored in a ConcurrentHashMap, so null means removing the key.
        if (value == null) {
            store.remove(key)
        } else {
            store[key] = value
        }
        dirty.set(true)
        // Every put posts its own delayed save; for three puts within two seconds, the first save
        // writes all three and the later ones return at once because dirty is false.
        scheduleSave()
        return true
    }

    init {
        dirty.set(false)
        delay = Duration.ofSeconds(2)
    }

    private fun readCache(): MutableMap<String, Any?> {
        if (!file.exists()) {
            // A missing file gives an empty cache; an empty file parses to null and also gives an
            // empty map.
            return ConcurrentHashMap()
        }

        try {
            BufferedReader(FileReader(file)).use { reader ->
                return gson.fromJson<MutableMap<String, Any?>>(reader, mapType.type)
                    ?.let { ConcurrentHashMap(it) }
                    ?: ConcurrentHashMap()
            }
        } catch (ex: IOException) {
            AppLogger.error(this, "cache read error " + Log.getStackTraceString(ex))
        } catch (ex: JsonParseException) {
            AppLogger.error(this, "cache read error " + Log.getStackTraceString(ex))
        }

        // Reached only after a read or parse error; the bad file is deleted so later loads start
        // empty.
        if (file.exists()) {
            file.delete()
        }

        return ConcurrentHashMap()
    }

    private fun scheduleSave() {
        handler.postDelayed({ save() }, delay.toMillis())
    }

    fun save() {
        if (!dirty.get()) return

        // Loops so that changes made while a write was running are written by the same caller.
        while (dirty.get()) {
            // Another caller is already writing, so this one leaves the work to it.
            if (!writing.compareAndSet(false, true)) break

            // snapshot the entries and clear the dirty flag before writing
            val store = LinkedHashMap(this.store)
            // Cleared before writing, so a put during the write sets dirty again and triggers
            // another pass.
            dirty.set(false)
            try {
                BufferedWriter(FileWriter(file)).use { writer ->
                    gson.toJson(store, writer)
                }
            } catch (ex: IOException) {
                AppLogger.error(this, "cache save error " + Log.getStackTraceString(ex))
                // Marked dirty again after a failed write, so a later save retries the changes.
                dirty.set(true)
                return
            } catch (ex: JsonIOException) {
                AppLogger.error(this, "cache save error " + Log.getStackTraceString(ex))
                dirty.set(true)
                return
            } finally {
                // Runs on the error returns too, so a failed write never leaves the writing flag
                // set.
                writing.set(false)
            }
        }
    }
}

/*
 * Checks ReaderActivity.getReaderVersions, which returns a pair (installed, bundled). With no file
 * under noBackupFilesDir only the bundled version is present. After a zip holding version.json is
 * written under readerFileName, the installed version is read from that zip and the bundled one
 * stays the same.
 */
package com.zenvivex.mirelia.ui.reader

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import version.ReaderVersion
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderEngineVersionsTest {
    @Test
    fun bundledVersionIsReadBeforeAnyInstallAndTheInstalledOneAfter() {
        val context = RuntimeEnvironment.getApplication()

        val (none, bundled) = ReaderActivity.getReaderVersions(context)
        assertNull(none)
        assertNotNull(bundled)

        // Only version.json is written; that entry is enough for the version to be read.
        File(context.noBackupFilesDir, ReaderActivity.readerFileName).outputStream().use { out ->
            ZipOutputStream(out).use { zip ->
                zip.putNextEntry(ZipEntry("version.json"))
                zip.write("""{"version": "99.1"}""".toByteArray())
            }
        }
        val (installed, bundledAgain) = ReaderActivity.getReaderVersions(context)
        // "99.1" compares equal to 99.1.0, so a missing third part counts as zero. The major part
        // of 99 is what puts it above the bundled version.
        assertEquals(ReaderVersion("99.1.0"), installed)
        assertEquals(bundled, bundledAgain)
        assertTrue(installed!! > bundledAgain!!)
    }
}

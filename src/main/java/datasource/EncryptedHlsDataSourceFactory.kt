/*
 * Builds a player data source factory for an encrypted HLS bundle; all its sources share one
 * channel supplier and one bundle index.
 */
package datasource

import channel.Supplier
import cipher.CipherParams
import com.google.android.exoplayer2.upstream.DataSource
import files.ChannelOpener
import ru.mirelia.exoplayer.hlsbundle.BundleIndex
import ru.mirelia.exoplayer.hlsbundle.HlsBundleByteChannelDataSource
import java.io.File

/**
 * Data sources that serve the files of a downloaded HLS bundle: the decrypted content is a ZIP of
 * STORED entries, indexed once and read in place.
 */
object EncryptedHlsDataSourceFactory {
    @JvmStatic
    fun create(file: File, params: CipherParams, offset: Int): DataSource.Factory {
        val channels = ChannelOpener.openEncrypted(file, params, offset)
        // Built on first use from a channel of its own and then shared; Kotlin's default lazy is
        // synchronized, so concurrent sources build it only once.
        val index = lazy { BundleIndex.open(channels.get()) }
        return DataSource.Factory {
            HlsBundleByteChannelDataSource(channels, Supplier { index.value })
        }
    }
}

/*
 * Builds a player data source factory whose sources all share one supplier of decrypting channels,
 * opened on the file past offset bytes.
 */
package datasource

import cipher.CipherParams
import com.google.android.exoplayer2.upstream.DataSource
import files.ChannelOpener
import ru.mirelia.exoplayer.hlsbundle.ByteChannelDataSource
import java.io.File

/**
 * Data sources that decrypt a downloaded single-file book (m4b, mp3) from the given offset on.
 */
object EncryptedFileDataSourceFactory {
    @JvmStatic
    fun create(file: File, params: CipherParams, offset: Int): DataSource.Factory {
        val channels = ChannelOpener.openEncrypted(file, params, offset)
        return DataSource.Factory { ByteChannelDataSource(channels) }
    }
}

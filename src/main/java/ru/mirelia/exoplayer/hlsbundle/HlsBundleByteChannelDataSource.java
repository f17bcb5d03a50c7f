/*
 * Serves one file stored inside a bundle archive as a DataSource. The last path segment of the
 * requested URI is looked up in a BundleIndex to find that entry's data offset and length in the
 * channel. Reads are then kept within that slice. DataSpec positions count from the start of the
 * entry, so open adds the entry offset before seeking. Open, read and close share channel and
 * slice state in the same pairing as ByteChannelDataSource.
 */
package ru.mirelia.exoplayer.hlsbundle;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import channel.ReadableChannel;
import channel.Supplier;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public class HlsBundleByteChannelDataSource extends BaseDataSource {
    private final Supplier<ReadableChannel> channelSupplier;
    private final Supplier<BundleIndex> indexSupplier;

    @Nullable
    private ReadableChannel channel;
    private long bytesRemaining;
    private boolean opened;
    @Nullable
    private String fileName;
    @Nullable
    private long[] offsetLength;

    @Nullable
    private Uri uri;

    public HlsBundleByteChannelDataSource(Supplier<ReadableChannel> channelSupplier, Supplier<BundleIndex> indexSupplier) {
        super(/* isNetwork= */ false);
        this.indexSupplier = indexSupplier;
        this.channelSupplier = channelSupplier;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        try {
            // Only the final name is used and directories are ignored, so /a/b/seg1.ts and
            // /c/seg1.ts both look up seg1.ts.
            fileName = new File(dataSpec.uri.getPath()).getName();
            uri = dataSpec.uri;
            transferInitializing(dataSpec);

            if (channel != null) {
                throw new IOException("previous channel not closed");
            }
            channel = channelSupplier.get();
            if (channel == null) {
                throw new IOException("channel open error");
            }

            // The index supplier is asked again on every open; a name missing from the index fails
            // the open.
            @Nullable long[] l = indexSupplier.get().getOffsetLength(fileName);
            if (l == null) {
                throw new IOException("file " + fileName + " not found in channel " + channel);
            }
            offsetLength = l;

            // The position is relative to the entry: an entry offset of 5000 and a requested
            // position of 100 seek to 5100.
            channel.position(l[0] + dataSpec.position);
            // With no length given, the rest of the entry is served: an entry of 2000 bytes read
            // from position 100 leaves 1900.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? l[1] - dataSpec.position : dataSpec.length;

            // A position beyond the entry's length leaves a negative count and fails as end of
            // file.
            if (bytesRemaining < 0) {
                throw new EOFException();
            }

        } catch (IOException e) {
            throw new HlsBundleDataSourceException(e);
        }

        opened = true;
        transferStarted(dataSpec);

        return bytesRemaining;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        try {
            // Clearing the entry slice makes any read after close fail until open runs again.
            fileName = null;
            offsetLength = null;
            if (channel != null) {
                channel.close();
            }
        } catch (IOException e) {
            throw new HlsBundleDataSourceException(e);
        } finally {
            channel = null;
            // transferEnded pairs with the transferStarted call made only by a successful open.
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int readLength) throws IOException {
        // A zero-length request returns 0 before the end-of-input check, as in the whole-channel
        // source.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead;
        try {
            // A missing slice means no successful open preceded this read.
            if (offsetLength == null) {
                throw new IOException("unknown offsetLength for file " + fileName + " in channel " + channel);
            }
            if (channel == null) {
                throw new IOException("channel not opened");
            }
            // Capping by bytesRemaining keeps reads inside this entry, so neighbouring entries in
            // the archive are never returned.
            bytesRead = channel.read(ByteBuffer.wrap(buffer, offset, (int) Math.min(bytesRemaining, readLength)));
        } catch (IOException e) {
            throw new HlsBundleDataSourceException(e);
        }

        // Only positive counts reduce the remaining bytes and reach transfer listeners; other
        // results pass straight back.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
        }

        return bytesRead;
    }

    public static class HlsBundleDataSourceException extends IOException {
        public HlsBundleDataSourceException(Throwable cause) {
            super(cause);
        }
    }
}

/*
 * Adapts a ReadableChannel to ExoPlayer's DataSource contract. open takes a fresh channel from the
 * supplier, seeks to the requested position and works out how many bytes may be served. read
 * copies bytes and counts that total down, and close releases the channel. The channel, remaining
 * count and opened flag are shared by these calls, so each open must be followed by close before
 * the next open.
 */
package ru.mirelia.exoplayer.hlsbundle;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import channel.ReadableChannel;
import channel.Supplier;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public class ByteChannelDataSource extends BaseDataSource {
    private final Supplier<ReadableChannel> channelSupplier;
    @Nullable
    private ReadableChannel channel;
    private long bytesRemaining;
    private boolean opened;

    @Nullable
    private Uri uri;

    public ByteChannelDataSource(Supplier<ReadableChannel> channelSupplier) {
        super(/* isNetwork= */ false);
        this.channelSupplier = channelSupplier;
    }

    @Override
    public long open(DataSpec dataSpec) throws ByteChannelDataSourceException {
        try {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);

            // A channel left from an earlier open, including one whose open failed after this
            // point, must be released by close first.
            if (channel != null) {
                throw new IOException("previous channel not closed");
            }
            channel = channelSupplier.get();
            if (channel == null) {
                throw new IOException("channel open error");
            }

            channel.position(dataSpec.position);
            // With no length given, the rest of the channel is served: size 1000 at position 200
            // gives 800.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? channel.size() - dataSpec.position : dataSpec.length;

            // A position past the end, such as 1200 on a 1000-byte channel, leaves a negative
            // count and fails as end of file.
            if (bytesRemaining < 0) {
                throw new EOFException();
            }

        } catch (IOException e) {
            throw new ByteChannelDataSourceException(e);
        }

        // Set only after open succeeds, so close reports transferEnded only for a transfer whose
        // start was reported.
        opened = true;
        transferStarted(dataSpec);

        return bytesRemaining;
    }

    @Override
    public void close() throws ByteChannelDataSourceException {
        uri = null;
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (IOException e) {
            throw new ByteChannelDataSourceException(e);
        } finally {
            // Cleared in finally so a failing close still lets the next open get a new channel.
            channel = null;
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
    public int read(@NonNull byte[] buffer, int offset, int readLength) throws ByteChannelDataSourceException {
        // A zero-length request returns 0 even at the end of data, before any end-of-input check.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }

        int bytesRead;
        try {
            if (channel == null) {
                throw new IOException("channel not opened");
            }
            // The request is capped by the bytes left: 300 left with readLength 4096 wraps only
            // 300 bytes. The int cast holds because the minimum never exceeds readLength.
            bytesRead = channel.read(ByteBuffer.wrap(buffer, offset, (int) Math.min(bytesRemaining, readLength)));
        } catch (IOException e) {
            throw new ByteChannelDataSourceException(e);
        }

        // A zero or negative result from the channel is passed back unchanged, without touching
        // the count or the listeners.
        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
        }

        return bytesRead;
    }

    public static class ByteChannelDataSourceException extends IOException {
        public ByteChannelDataSourceException(IOException cause) {
            super(cause);
        }
    }
}

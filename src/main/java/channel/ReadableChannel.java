/*
 * Narrows SeekableByteChannel to reading only. Implementors supply read, position, size and close,
 * while write and truncate always throw.
 */
package channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.SeekableByteChannel;

/**
 * A read-only seekable channel over book content; commons-compress ZipFile and the bundle data
 * sources read through it.
 */
public interface ReadableChannel extends SeekableByteChannel {
    /**
     * Redeclared with the narrower return type so that chained position calls keep the
     * ReadableChannel type.
     */
    @Override
    ReadableChannel position(long newPosition) throws IOException;

    @Override
    default int write(ByteBuffer src) {
        throw new NonWritableChannelException();
    }

    @Override
    default SeekableByteChannel truncate(long size) {
        throw new NonWritableChannelException();
    }
}

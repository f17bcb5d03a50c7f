/*
 * Builds an unmodifiable lookup from the entry names of a ZIP archive, read through a
 * ReadableChannel, to where each entry's raw bytes lie, so a caller can seek straight to a file
 * inside the archive. open wraps the channel in a commons-compress ZipFile, fromZip walks every
 * entry, and getOffsetLength answers lookups once the index is built.
 */
package ru.mirelia.exoplayer.hlsbundle;

import androidx.annotation.Nullable;

import channel.ReadableChannel;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class BundleIndex {
    // entry name -> {data offset, size}
    private final Map<String, long[]> entries;

    private BundleIndex(Map<String, long[]> entries) {
        this.entries = Collections.unmodifiableMap(entries);
    }

    private static BundleIndex fromZip(ZipFile zipFile) throws IOException {
        Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
        Map<String, long[]> offsetLengthMap = new HashMap<>();
        while (entries.hasMoreElements()) {
            ZipArchiveEntry e = entries.nextElement();
            // Only uncompressed entries can be read in place at their data offset; for STORED
            // entries the compressed size equals the stored size, so it serves as the length.
            if (e.getMethod() != ZipArchiveEntry.STORED) {
                throw new IOException("only STORED method supported");
            }
            // If two entries share a name, put keeps the later one.
            offsetLengthMap.put(e.getName(), new long[]{e.getDataOffset(), e.getCompressedSize()});
        }
        return new BundleIndex(offsetLengthMap);
    }

    public static BundleIndex open(ReadableChannel channel) throws BundleIndexException {
        try (ZipFile zipFile = new ZipFile(channel)) {
            return BundleIndex.fromZip(zipFile);
        } catch (Throwable e) {
            throw new BundleIndexException(e);
        }
    }

    @Nullable
    public long[] getOffsetLength(String fileName) {
        // Returns null for an unknown name; otherwise returns the array held in the map itself,
        // not a copy.
        return entries.get(fileName);
    }

    public static class BundleIndexException extends IOException {
        public BundleIndexException(Throwable cause) {
            super(cause);
        }
    }
}

package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for ExoPlayer's extension-okhttp OkHttpDataSource, which Maven Central does not serve
 * at 2.19.1: reads an http(s) DataSpec through an OkHttp Call.Factory, with a Range header for a
 * position or length.
 */
public class OkHttpDataSource extends BaseDataSource {

    /** Makes OkHttpDataSources that share one OkHttp client. */
    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory);
        }
    }

    private final Call.Factory callFactory;
    @Nullable
    private Response response;
    @Nullable
    private InputStream stream;
    private long bytesToRead;
    private long bytesRead;
    private boolean opened;

    private OkHttpDataSource(Call.Factory callFactory) {
        super(/* isNetwork= */ true);
        this.callFactory = callFactory;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        // Always a GET with no body and no Accept-Encoding header; the real source follows
        // dataSpec's HTTP method and body and asks for identity encoding unless gzip is allowed.
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            request.header("Range", range);
        }
        Response response = callFactory.newCall(request.build()).execute();
        this.response = response;
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            int code = response.code();
            String message = response.message();
            Map<String, List<String>> headers = response.headers().toMultimap();
            closeQuietly();
            // The exception gets an empty body, where the real source reads the error response
            // body into it.
            throw new HttpDataSource.InvalidResponseCodeException(
                    code, message, null, headers, dataSpec, Util.EMPTY_BYTE_ARRAY);
        }
        stream = body.byteStream();
        // A server that ignores the Range header sends the whole file: skip up to the position
        long skip = response.code() == 200 ? dataSpec.position : 0;
        while (skip > 0) {
            long skipped = stream.skip(skip);
            if (skipped <= 0) {
                closeQuietly();
                throw new IOException("cannot skip to position " + dataSpec.position);
            }
            skip -= skipped;
        }
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesToRead = dataSpec.length;
        } else {
            long contentLength = body.contentLength();
            bytesToRead = contentLength == -1
                    ? C.LENGTH_UNSET
                    : contentLength - (response.code() == 200 ? dataSpec.position : 0);
        }
        bytesRead = 0;
        opened = true;
        transferStarted(dataSpec);
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            long remaining = bytesToRead - bytesRead;
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            length = (int) Math.min(length, remaining);
        }
        if (stream == null) {
            throw new IOException("not opened");
        }
        int read = stream.read(buffer, offset, length);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeQuietly();
    }

    private void closeQuietly() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }
}

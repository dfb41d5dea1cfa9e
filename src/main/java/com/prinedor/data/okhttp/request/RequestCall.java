/*
 * Holds one built Request and runs it either on the calling thread or on OkHttp's queue. The
 * queued path first wraps a multipart body to count bytes written, then calls onBefore on the main
 * thread. It parses on the network thread and hands the result or error to the main thread. Each
 * outcome ends with onAfter.
 */
package com.prinedor.data.okhttp.request;

import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A built request: execute() runs it on the calling thread, execute(callback) in the background.
 */
public class RequestCall {
    private final Request request;
    /**
     * Always 0, so callbacks cannot tell calls apart by id.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Blocks the caller and returns the open Response, which the caller must close. A non-2xx
     * status is returned, not thrown.
     */
    public Response execute() throws IOException {
        return OkHttpUtils.getOkHttpClient().newCall(request).execute();
    }

    public <T> void execute(final Callback<T> callback) {
        Request target = request;
        // A file upload reports its progress through the callback.
        if (request.body() instanceof MultipartBody) {
            // The new request keeps the method, URL and headers and swaps only the body, so
            // progress is counted on the bytes OkHttp actually sends.
            target = request.newBuilder()
                    .method(request.method(), new CountingRequestBody(request.body(), callback, id))
                    .build();
        }
        final Request finalRequest = target;
        OkHttpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted before the call is enqueued. On the main queue it therefore precedes any
                // onResponse or onError posted later; when already on the main thread, it runs at
                // once.
                callback.onBefore(finalRequest, id);
            }
        });
        OkHttpUtils.getOkHttpClient().newCall(finalRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status skips parsing and becomes an IOException naming the code.
                    // For example, a 404 reaches onError as "request failed, response's code is :
                    // 404".
                    if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed, response's code is : " + response.code()), callback);
                        // Returning here still runs the finally block, so the response is closed.
                        return;
                    }
                    // Runs on OkHttp's thread, so blocking work such as FileCallBack's download
                    // stays off the main thread. Any exception it throws goes to sendFail instead
                    // of onResponse.
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(call, e, callback);
                } finally {
                    // The result is fully computed before this runs, so closing the response does
                    // not affect what onResponse receives.
                    response.close();
                }
            }
        });
    }

    /**
     * Both callbacks run in one main-thread task, so onAfter directly follows onError.
     */
    private void sendFail(final Call call, final Exception e, final Callback<?> callback) {
        OkHttpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * Passes through the delegate's type and length, and counts bytes as the delegate writes.
     */
    private static class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;
        private final int id;

        CountingRequestBody(RequestBody delegate, Callback<?> callback, int id) {
            this.delegate = delegate;
            this.callback = callback;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // May be -1 when a part's length is unknown, and the ratio is then negative.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // The count grows only after the underlying sink has taken the bytes. For a
                    // 16384-byte body written in two 8192-byte writes, the reports are 0.5 and
                    // then 1.0.
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    OkHttpUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(done * 1.0f / total, total, id);
                        }
                    });
                }
            };
            // The buffer groups the delegate's small writes into larger segments before they reach
            // the counting sink. The flush pushes the last partial segment through, so progress
            // reaches the total.
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}

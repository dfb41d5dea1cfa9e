/*
 * Streams the response to disk in 2048-byte chunks on the network thread, posting a progress
 * update to the main thread after each chunk. The finally block deletes the partial file on any
 * exception. Only a complete file is returned to RequestCall, which passes it to onResponse.
 */
package com.prinedor.data.okhttp.callback;

import com.prinedor.data.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body as destFileName in destFileDir (created if missing), reporting progress
 * on the main thread. A download that fails part way leaves no file behind.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // The mkdirs result is not checked. If it fails, the FileOutputStream constructor
            // below throws.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // Is -1 when the server sends no length, and then every reported ratio is negative.
        final long total = response.body().contentLength();
        byte[] buf = new byte[2048];
        long sum = 0;
        boolean done = false;
        try (InputStream is = response.body().byteStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Copied per chunk so each posted Runnable reports the count at its own moment.
                // For a 4096-byte body the updates read 2048 and then 4096, giving ratios 0.5 and
                // 1.0.
                final long finalSum = sum;
                OkHttpUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / total, total, id);
                    }
                });
            }
            fos.flush();
            // Set only after every byte is written and flushed. An exception anywhere before
            // leaves it false, so the finally block removes the file.
            done = true;
        } finally {
            if (!done) {
                file.delete();
            }
        }
        return file;
    }
}

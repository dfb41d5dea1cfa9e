/*
 * Runs OkHttpUtils against a JDK HttpServer on a free loopback port, started before each test and
 * stopped after it. One test posts a form and checks the encoded body the handler recorded. The
 * other downloads a file through FileCallBack and checks the written bytes and the progress
 * reports. Those reports must arrive on the main looper, which the test drives by hand.
 */
package com.prinedor.data.okhttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.prinedor.data.okhttp.callback.FileCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * The server's handler thread writes this field and the test thread reads it, so it is
     * volatile for visibility.
     */
    private volatile String postedBody;
    /**
     * Filled with i cast to byte, which cycles 0 to 255, so a chunk written at the wrong offset
     * will most likely break the array comparison.
     */
    private final byte[] fileBytes = new byte[10000];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < fileBytes.length; i++) {
            fileBytes[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port; the backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/form", exchange -> {
            postedBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] out = "ok".getBytes(StandardCharsets.UTF_8);
            // A fixed length is declared, so the reply carries Content-Length instead of chunked
            // encoding.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/ring.mp3", exchange -> {
            // The declared 10000 bytes is the total the callback is expected to report.
            exchange.sendResponseHeaders(200, fileBytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(fileBytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postFormReachesServer() throws Exception {
        Response response = OkHttpUtils.post().url(base + "/form").addParams("info", "a b").build().execute();
        assertEquals(200, response.code());
        assertEquals("ok", response.body().string());
        // The space in "a b" is expected as %20, not +, in the form body.
        assertEquals("info=a%20b", postedBody);
    }

    @Test
    public void fileDownloadWritesFileAndReportsProgress() throws Exception {
        final File dir = new File(tmp.getRoot(), "music");
        final List<Float> progress = new ArrayList<>();
        final long[] total = {0};
        final File[] result = {null};
        final Exception[] error = {null};
        final boolean[] after = {false};
        // FileCallBack writes to dir/ring.mp3 and posts its callbacks to the main looper, which
        // nothing runs until the loop below.
        OkHttpUtils.get().url(base + "/ring.mp3").build().execute(new FileCallBack(dir.getPath(), "ring.mp3") {
            @Override
            public void inProgress(float p, long t, int id) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                progress.add(p);
                total[0] = t;
            }

            @Override
            public void onAfter(int id) {
                after[0] = true;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                error[0] = e;
            }

            @Override
            public void onResponse(File response, int id) {
                result[0] = response;
            }
        });
        // Polls for up to ten seconds, idling the main looper each time so that queued progress,
        // response and onAfter callbacks are delivered.
        long deadline = System.currentTimeMillis() + 10000;
        while (!after[0] && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(after[0]);
        assertNull(error[0]);
        assertEquals(new File(dir, "ring.mp3"), result[0]);
        assertArrayEquals(fileBytes, Files.readAllBytes(result[0].toPath()));
        assertEquals(fileBytes.length, total[0]);
        // More than one report shows the 10000 bytes arrived in several reads; the last value of 1
        // marks completion.
        assertTrue(progress.size() > 1);
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }

    /**
     * Copies the stream in 1 KB reads until read returns -1 at end of stream.
     */
    private static byte[] readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}

/*
 * Runs DownloadTask against a local HTTP server that answers /pack.zip with five bytes and every
 * other path with 404, then checks which callback arrives and when. Each download runs
 * synchronously through run(), and callbacks reach the test only after the main looper is idled.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import app.resource.ProcessCallback;
import app.resource.ProcessCallbackWrapper;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private static final byte[] BODY = {1, 2, 3, 4, 5};
    private HttpServer server;
    private String result;
    /**
     * Counts failure reports, so a double report would read 2.
     */
    private int failures;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pack.zip");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                if (found) os.write(BODY);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download(String path, File target) {
        Downloader downloader = new Downloader();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // Results pass through the wrapper, which posts them to the main looper; nothing arrives
        // until that looper is idled.
        new DownloadTask(downloader, url, target.getPath(), new ProcessCallbackWrapper(new ProcessCallback() {
            @Override
            public void onSuccess(String savePath) {
                result = savePath;
            }

            @Override
            public void onFailure() {
                failures++;
            }
        })).run();
    }

    @Test
    public void successIsPostedWithTheSavedFile() throws Exception {
        File target = File.createTempFile("pack", ".zip");
        download("/pack.zip", target);
        assertNull(result);                 // posted to the handler, not yet run
        ShadowLooper.idleMainLooper();
        assertEquals(target.getPath(), result);
        // The saved file must hold exactly the five served bytes.
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        assertEquals(0, failures);
    }

    @Test
    public void anotherStatusReportsFailure() throws Exception {
        // A 404 must give exactly one failure and no success.
        download("/missing.zip", File.createTempFile("pack", ".zip"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, failures);
        assertNull(result);
    }
}

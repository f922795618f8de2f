/*
 * Serves two bodies from a local HttpServer and runs two DownloadThreads and a GetPictureThread at
 * once. Each must report its bullet through ThinkUpdate. The two served paths must land in files
 * under gRootPath, and the unserved path must leave no file.
 */
package ACloud.Think;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private HttpServer server;

    /**
     * Registers a handler that answers 200 with the body in UTF-8 and a fixed Content-Length;
     * contexts match by path prefix, so /none.png matches neither and gets the server's 404.
     */
    private void serve(final String path, final String body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
    }

    /**
     * Runs after each test, so the port is freed even when an assertion fails.
     */
    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadsWriteTheirFileAndReturnTheBullet() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/a.png", "first body");
        serve("/b.png", "second body");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        // gRootPath is set by mainWnd.onCreate, so the window has to start before the target paths
        // are built.
        TestApp.start();
        NativeThink.calls.clear();
        File dir = new File(mainWnd.gRootPath);
        dir.mkdirs();

        DownloadThread down = new DownloadThread();
        down.urlStr = base + "/a.png";
        down.pathStr = new File(dir, "a.png").getPath();
        down.mBullet = 1;
        GetPictureThread picture = new GetPictureThread();
        picture.urlStr = base + "/b.png";
        picture.pathStr = new File(dir, "b.png").getPath();
        picture.mBullet = 2;
        DownloadThread missing = new DownloadThread();
        missing.urlStr = base + "/none.png";
        missing.pathStr = new File(dir, "none.png").getPath();
        missing.mBullet = 3;
        new Thread(down).start();
        new Thread(picture).start();
        new Thread(missing).start();
        // The three threads finish in any order, so the test waits for a count and compares sets
        // below.
        TestApp.waitCalls(3);

        assertEquals(new HashSet<String>(Arrays.asList("ThinkUpdate 1", "ThinkUpdate 2", "ThinkUpdate 3")),
                new HashSet<String>(NativeThink.calls));
        assertEquals("first body", new String(Files.readAllBytes(new File(dir, "a.png").toPath()), "UTF-8"));
        assertEquals("second body", new String(Files.readAllBytes(new File(dir, "b.png").toPath()), "UTF-8"));
        // The 404 path is expected to create no file at all, not an empty one.
        assertFalse(new File(dir, "none.png").exists());
    }
}

/*
 * Tests HttpManager against a local HttpServer started before and stopped after each test. The
 * handler records the request's Content-Type and echoes the method and body, padded with two
 * spaces and a newline so that trimming shows. It answers 404 for /missing and 200 for any other
 * path.
 */
package com.welvovik.launcher.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class HttpManagerTest {

    private HttpServer server;
    private String contentType;

    @BeforeEach
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ("  " + exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes()) + "\n").getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterEach
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostReturnTheTrimmedBody() throws Exception {
        assertEquals("GET", HttpManager.get(url("/version")));
        // "  POST productKey=k\n" trims to the expected text, and the body must be sent as a
        // URL-encoded form.
        assertEquals("POST productKey=k", HttpManager.post(url("/validate"), "productKey=k"));
        assertEquals("application/x-www-form-urlencoded", contentType);
    }

    @Test
    public void anyOtherStatusThrowsNamingIt() throws Exception {
        // The 404 comes back as an InterruptedException whose message starts with the status code.
        InterruptedException e = assertThrows(InterruptedException.class, () -> HttpManager.get(url("/missing")));
        assertTrue(e.getMessage().startsWith("Returned Status Code: 404"));
    }

    @Test
    public void downloadWritesTheBodyToATempFile() throws Exception {
        Path path = HttpManager.download(url("/package.zip"), ".zip");
        assertEquals(PathManager.getTempDirectory(), path.getParent());
        assertTrue(path.getFileName().toString().endsWith(".zip"));
        // The download keeps the body untrimmed: two spaces, GET, the empty request body and the
        // newline.
        assertEquals("  GET \n", Files.readString(path));
    }

    private URL url(String path) throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }
}

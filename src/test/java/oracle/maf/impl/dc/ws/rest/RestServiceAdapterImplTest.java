/*
 * Tests the REST adapter end to end against a local HttpServer. setUp starts the server on a free
 * port and writes the connection file into a temporary folder. It then installs a URLClassLoader
 * over that folder as the context class loader, and only after that creates the adapter, so the
 * adapter can resolve the name "echo". tearDown restores the saved loader before closing the
 * test's own loader and stopping the server, so the thread is never left with a closed loader.
 */
package oracle.maf.impl.dc.ws.rest;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import javax.microedition.io.HttpConnection;

import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Runs the adapter against an echo server on 127.0.0.1, named "echo" in a connections.properties
 * that the test puts on the context class loader.
 */
public class RestServiceAdapterImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private ClassLoader savedLoader;
    private URLClassLoader loader;
    private String endPoint;
    private RestServiceAdapter adapter;

    @Before
    public void setUp() throws IOException {
        // Port 0 asks the system for a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // answers "METHOD:request body", with the X-Test request header echoed as X-Echo
        server.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestMethod() + ":"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
            exchange.getResponseHeaders().add("X-Echo", exchange.getRequestHeaders().getFirst("X-Test"));
            // The declared length equals the echoed byte count; for a GET with no request body,
            // that is the 4 bytes of "GET:".
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The real port is read back after start because port 0 was requested.
        endPoint = "http://127.0.0.1:" + server.getAddress().getPort();

        File dir = folder.newFolder();
        try (OutputStream out = new FileOutputStream(new File(dir, "connections.properties"))) {
            out.write(("echo=" + endPoint + "\n").getBytes(StandardCharsets.UTF_8));
        }
        savedLoader = Thread.currentThread().getContextClassLoader();
        // The saved loader is the parent, so every other class and resource still resolves as
        // before.
        loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, savedLoader);
        Thread.currentThread().setContextClassLoader(loader);

        adapter = RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
        adapter.setConnectionName("echo");
        adapter.setRequestURI("/echo");
        // This header is set once for every test, and the server echoes it back as X-Echo.
        adapter.addRequestProperty("X-Test", "sent");
    }

    @After
    public void tearDown() throws IOException {
        Thread.currentThread().setContextClassLoader(savedLoader);
        loader.close();
        server.stop(0);
    }

    @Test
    public void getReturnsBodyStatusAndHeaders() throws IOException {
        adapter.setRequestMethod(RestServiceAdapter.REQUEST_TYPE_GET);
        // A GET carries no body, so the echo is only "GET:" whatever string is passed.
        assertEquals("GET:", adapter.send("ignored for GET"));
        assertEquals(200, adapter.getResponseStatus());
        assertEquals("text/plain; charset=UTF-8", adapter.getResponseContentType());
        assertEquals("sent", adapter.getResponseHeader("X-Echo"));
    }

    @Test
    public void postSendsPayload() throws IOException {
        adapter.setRequestMethod(RestServiceAdapter.REQUEST_TYPE_POST);
        // "é" is two bytes in UTF-8, so comparing bytes checks that the payload was sent as UTF-8.
        assertArrayEquals("POST:caf\u00e9".getBytes(StandardCharsets.UTF_8), adapter.sendReceive("caf\u00e9"));
        assertEquals(200, adapter.getResponseStatus());
        assertEquals("text/plain; charset=UTF-8", adapter.getResponseContentType());
        // The header map is queried with the lowercase name "x-echo", while getResponseHeader
        // above is given "X-Echo".
        assertEquals("sent", adapter.getResponseHeaders().get("x-echo"));
    }

    @Test
    public void httpConnectionReadsBody() throws IOException {
        // A full URL is passed here, so the connection name is not used.
        HttpConnection connection = adapter.getHttpConnection(endPoint + "/echo", "GET", null);
        try (InputStream in = adapter.getInputStream(connection)) {
            assertEquals("GET:", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The stream is closed by try-with-resources before the connection is closed through the
        // adapter.
        adapter.close(connection);
    }

    @Test
    public void notFoundSurfacesAsIOException() {
        adapter.setRequestURI("/missing");
        try {
            adapter.sendRequest(null);
            fail("a 404 should throw");
        } catch (IOException expected) {
            // The 404 status is still recorded on the adapter after sendRequest throws.
            assertEquals(404, adapter.getResponseStatus());
        }
    }

    @Test
    public void unknownNamesGiveNull() {
        assertNull(adapter.getConnectionEndPoint("absent"));
        assertEquals("Not Found", adapter.getHttpStatusMessage(404));
        // 299 is in the success range but has no standard reason phrase, so the lookup gives null.
        assertNull(adapter.getHttpStatusMessage(299));
    }
}

/*
 * Sends the same form through BaseDataRequest twice: once with ImageState as the class for Gson to
 * parse into, once without. The target is a local HttpServer that echoes the request method and
 * body back as JSON. Both listeners write into the shared result array, and the test waits until
 * both slots are filled before checking them.
 */
package com.engine.network.fram;

import com.calvanix.OWSCalendar.StandIn;
import com.engine.network.model.ImageState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A form POST through the app's Volley queue, its answer parsed by Gson or delivered raw. */
@RunWith(RobolectricTestRunner.class)
public class VolleyPostRequestTest {

    private HttpServer server;
    private String url;
    /**
     * Slot 0 takes the parsed request's response or error and slot 1 the raw request's, so a
     * failure shows up as the error object in its slot.
     */
    private Object[] result = new Object[2];

    /** Answers every POST with {"path": <the form body it got>, "state": 1}. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = ("{\"path\":\"" + ex.getRequestMethod() + " " + body + "\",\"state\":1}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/form";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formPostParsedByGsonOrDeliveredRaw() {
        Map<String, String> form = Map.of("date", "2026-12-18 日");
        new BaseDataRequest().request(new VolleyPostRequest<ImageState>(url, ImageState.class,
                response -> result[0] = response, error -> result[0] = error, form));
        new BaseDataRequest().request(new VolleyPostRequest<String>(url,
                response -> result[1] = response, error -> result[1] = error, form));
        assertTrue(StandIn.waitFor(() -> result[0] != null && result[1] != null));

        ImageState parsed = (ImageState) result[0];
        // The body is the map in URL form encoding: the space becomes +, the last character
        // becomes its UTF-8 bytes in percent form, and a trailing & follows the pair.
        assertEquals("POST date=2026-12-18+%E6%97%A5&", parsed.getPath());
        assertEquals(1, parsed.getState());
        assertEquals("{\"path\":\"POST date=2026-12-18+%E6%97%A5&\",\"state\":1}", result[1]);
    }
}

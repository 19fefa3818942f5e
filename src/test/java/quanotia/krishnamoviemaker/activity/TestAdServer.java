/*
 * Runs a JDK HttpServer on a free loopback port and points AdApi at it through a system property,
 * so the app's ad-config fetch gets local data. Every path except /icon.png is answered with the
 * current json string, which a test may swap between launches. config() builds that body, and each
 * app in it points its icon link back at this server. close() clears the property and stops the
 * server.
 */
package quanotia.krishnamoviemaker.activity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import unnamed.AdApi;

/**
 * An ad server on loopback for one test: it serves the JSON in json, and the stand-in's icon at
 * /icon.png; AdApi is pointed at it until close().
 */
final class TestAdServer implements AutoCloseable {
    private final HttpServer server;
    final String base;
    /**
     * volatile because the server's handler thread reads it while the test thread assigns it.
     */
    volatile String json = "{}";

    TestAdServer() throws IOException {
        // Read once through a relative path, so the tests must run from a directory where
        // stubs/adserver/icon.png resolves.
        final byte[] icon = Files.readAllBytes(Paths.get("stubs/adserver/icon.png"));
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/icon.png")
                    ? icon : json.getBytes(StandardCharsets.UTF_8);
            // The body is complete before headers go out, so its length is sent as a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Uses the port actually bound after start(); app() builds icon links from this value.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(AdApi.SERVER_PROPERTY, base + "/config.json");
    }

    /**
     * The ad server's answer with two apps, ads on or off.
     */
    String config(boolean adsStatus) {
        return "{\"data\":[" + app("One") + "," + app("Two") + "],"
                + "\"ac_link\":\"https://example.org/more\",\"privacy_link\":\"https://example.org/privacy\","
                + "\"adsstatus\":" + adsStatus + ",\"fbanner\":\"fb1\",\"fnative\":\"fn1\",\"finterstitial1\":\"fi1\","
                + "\"finterstitial2\":\"fi2\",\"finterstitial3\":\"fi3\",\"gnative\":\"gn1\",\"gbanner\":\"gb1\","
                + "\"ginterstitial1\":\"gi1\",\"ginterstitial2\":\"gi2\"}";
    }

    private String app(String name) {
        return "{\"application_name\":\"" + name + "\",\"application_link\":\"https://example.org/" + name
                + "\",\"icon_link\":\"" + base + "/icon.png\"}";
    }

    @Override
    public void close() {
        System.clearProperty(AdApi.SERVER_PROPERTY);
        server.stop(0);
    }
}

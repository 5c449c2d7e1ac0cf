/*
 * Drives HttpRequest and HttpRequestImage end to end. Each HttpService gets a fresh
 * HttpEnvironment whose zones are port numbers, so the hostname template "localhost:%zone%"
 * selects which port each try uses. One port is the live server and the other was bound and then
 * released, so connecting there fails with no status and exercises the retry path. The logger
 * keeps each warning, one per move to the next address, and the tests count them.
 */
package ru.cyvovex.slauncher.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.cyvovex.slauncher.http.environment.HttpEnvironment;
import ru.cyvovex.slauncher.http.environment.impl.SLauncherHttpEnvironment;
import ru.cyvovex.slauncher.http.exception.HttpAuthException;
import ru.cyvovex.slauncher.http.exception.HttpServerException;
import ru.cyvovex.slauncher.http.exception.HttpServiceException;
import ru.cyvovex.slauncher.http.request.HttpRequest;
import ru.cyvovex.slauncher.http.request.HttpRequestImage;
import ru.cyvovex.slauncher.http.response.type.MessageResponse;
import ru.cyvovex.slauncher.model.game.client.Client;
import ru.cyvovex.slauncher.util.logger.ILogger;

/**
 * The backend is not rebuilt: a JDK HttpServer on loopback stands in for it, and the environment's
 * hostname setting points at it.
 */
class HttpRequestTest {

    private static HttpServer backend;
    private static int port, closedPort;
    private static volatile String lastUserAgent;
    private final List<String> warnings = new ArrayList<>();

    @BeforeAll
    static void startBackend() throws IOException {
        // Port 0 lets the system choose a free port, which is read back after start.
        backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.createContext("/clients", exchange -> {
            // Stored in a volatile field because the handler runs on the server's thread, not the
            // test's.
            lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            reply(exchange, 200, "[{\"name\": \"Alpha\", \"version\": \"1.20\"}, {\"name\": \"Beta\"}]".getBytes());
        });
        // Returns the request body as the response, so a POST body can be checked after a round
        // trip.
        backend.createContext("/echo", exchange -> reply(exchange, 200, exchange.getRequestBody().readAllBytes()));
        backend.createContext("/image.png", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A 3 by 2 PNG, whose dimensions the image test asserts.
            ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
            reply(exchange, 200, png.toByteArray());
        });
        backend.createContext("/auth", exchange -> reply(exchange, 401, "login first".getBytes()));
        backend.createContext("/json-error", exchange -> reply(exchange, 500,
                "{\"time\": \"t\", \"type\": \"Boom\", \"message\": \"broken\", \"status\": 500}".getBytes()));
        backend.createContext("/text-error", exchange -> reply(exchange, 500, "plain failure".getBytes()));
        backend.start();
        port = backend.getAddress().getPort();
        // The socket is closed as soon as its port is read, leaving a loopback port with no
        // listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // Sending the exact length fixes the body size before writing, and closing the exchange
        // finishes the response.
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @AfterAll
    static void stopBackend() {
        backend.stop(0);
    }

    private HttpService service(int... zonePorts) {
        List<String> zones = new ArrayList<>();
        for (int zonePort : zonePorts) zones.add(String.valueOf(zonePort));
        // The zones are port numbers, "test-agent" is the user agent the clients handler records,
        // and "%backend%" is the key the request paths use.
        HttpEnvironment environment = new HttpEnvironment(zones, "test-agent", "localhost:%zone%", "%backend%");
        // Index 1 has to be plain http, since the loopback server speaks no TLS.
        environment.setProtocolIndex(1);
        return new HttpService(environment, new ILogger() {
            public void info(String format, Object... args) {}
            public void error(String message, Throwable e) {}
            // Only warnings are kept, already formatted, so tests can count how often the address
            // moved.
            public void warn(String format, Object... args) { warnings.add(String.format(format, args)); }
        });
    }

    @Test
    void backendAddressFollowsIndices() {
        SLauncherHttpEnvironment environment = new SLauncherHttpEnvironment("1.0", "Linux");
        // With both indices at 0 the address is the https net host; with both set to 1 it becomes
        // the http ru host.
        assertEquals("https://backend.net.example", environment.getProtocol() + environment.getHostname());
        environment.setZoneIndex(1);
        environment.setProtocolIndex(1);
        assertEquals("http://backend.ru.example", environment.getProtocol() + environment.getHostname());
        assertEquals("ru", environment.getZone());
        assertEquals("S-LAUNCHER@1.0 (Linux)", environment.getUserAgent());
    }

    @Test
    void jsonBodyIsParsedIntoTheType() throws Exception {
        // The live port comes first, so the first try answers and the indices never move.
        List<Client> clients = new HttpRequest<HttpService, List<Client>>(service(port, closedPort), "GET", "application/json", "%backend%/clients")
                .execute(new TypeReference<List<Client>>() {});
        assertEquals(2, clients.size());
        assertEquals("1.20", clients.get(0).getVersion());
        assertEquals("test-agent", lastUserAgent);

        HttpRequest<HttpService, MessageResponse> echo = new HttpRequest<>(service(port), "POST", "application/json", "%backend%/echo");
        MessageResponse body = new MessageResponse();
        body.setMessage("sent");
        echo.setBody(body);
        // The echoed message proves the body was serialized and sent with the POST.
        assertEquals("sent", echo.execute(MessageResponse.class).getMessage());

        // PNG bytes with status 200 pass the status check but fail JSON parsing. That failure is
        // the base HttpServiceException itself, not a subclass, as the next line asserts.
        HttpServiceException notJson = assertThrows(HttpServiceException.class, () ->
                new HttpRequest<HttpService, Client>(service(port), "GET", "application/json", "%backend%/image.png").execute(Client.class));
        assertEquals(HttpServiceException.class, notJson.getClass());
    }

    @Test
    void imageIsReturned() throws Exception {
        BufferedImage image = new HttpRequestImage<>(service(port), "%backend%/image.png").execute();
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());

        // A JSON body fails to decode as an image and is thrown as HttpServerException; its
        // MessageResponse carries 200 because the server did answer.
        MessageResponse notImage = assertThrows(HttpServerException.class, () ->
                new HttpRequestImage<>(service(port), "%backend%/clients").execute()).toMessageResponse();
        assertEquals(200, notImage.getStatus());
    }

    @Test
    void serverErrorsAreNotRetried() {
        // The closed port is second, so any retry would log a warning; the last assertion expects
        // none for 401 or 500.
        HttpService service = service(port, closedPort);
        assertThrows(HttpAuthException.class, () ->
                new HttpRequest<HttpService, Client>(service, "GET", "application/json", "%backend%/auth").execute(Client.class));

        MessageResponse json = assertThrows(HttpServerException.class, () ->
                new HttpRequestImage<>(service, "%backend%/json-error").execute()).toMessageResponse();
        assertEquals("Boom", json.getType());
        assertEquals("broken", json.getMessage());

        MessageResponse text = assertThrows(HttpServerException.class, () ->
                new HttpRequest<HttpService, Client>(service, "GET", "application/json", "%backend%/text-error").execute(Client.class)).toMessageResponse();
        assertEquals(500, text.getStatus());
        assertEquals("plain failure", text.getMessage());
        assertEquals("HttpServerException", text.getType());
        assertEquals(List.of(), warnings);
    }

    @Test
    void unreachableZoneIsSteppedPast() throws Exception {
        // The closed port is first. The first try gets status 0, the zone index moves to 1 and the
        // second try answers, which leaves exactly one warning.
        HttpService service = service(closedPort, port);
        new HttpRequest<HttpService, List<Client>>(service, "GET", "application/json", "%backend%/clients")
                .execute(new TypeReference<List<Client>>() {});
        assertEquals(1, service.getEnvironment().getZoneIndex());
        assertEquals(1, warnings.size());
    }

    @Test
    void everyAddressUnreachableThrowsOnceEachWasTried() {
        HttpServerException e = assertThrows(HttpServerException.class, () ->
                new HttpRequestImage<>(service(closedPort, closedPort), "%backend%/image.png").execute());
        assertEquals(0, e.getStatusCode());
        assertEquals(3, warnings.size());
    }
}

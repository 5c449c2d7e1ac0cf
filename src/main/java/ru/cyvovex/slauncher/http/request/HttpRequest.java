/*
 * Sends one backend request and parses a 200 body into the type given to execute, using the shared
 * Jackson mapper. Control runs from execute through readBody into sendRequestWithRetry, which
 * calls sendRequest once per try. Each try swaps the path's hostname key for protocol plus
 * hostname, opens an HttpURLConnection carrying the environment's user agent, writes any body and
 * reads the response. A 401 becomes HttpAuthException and any other non-200 status becomes
 * HttpServerException. The zone and protocol indices live on the HttpService's shared
 * HttpEnvironment, so a move made here also changes where later requests go.
 */
package ru.cyvovex.slauncher.http.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import lombok.RequiredArgsConstructor;
import lombok.Setter;

import ru.cyvovex.jacksonpack.Jackson;
import ru.cyvovex.slauncher.http.HttpService;
import ru.cyvovex.slauncher.http.environment.HttpEnvironment;
import ru.cyvovex.slauncher.http.exception.HttpAuthException;
import ru.cyvovex.slauncher.http.exception.HttpServerException;
import ru.cyvovex.slauncher.http.exception.HttpServiceException;
import ru.cyvovex.slauncher.http.response.HttpResponse;
import ru.cyvovex.slauncher.util.logger.ILogger;

/**
 * A request to the backend whose JSON body is read into T.
 */
@RequiredArgsConstructor
public class HttpRequest<S extends HttpService, T> {

    protected final S httpService;
    protected final String method;
    protected final String contentType;
    /**
     * May hold the environment's hostname key, e.g. "%slauncher-backend%/clients".
     */
    protected final String path;

    /**
     * Written as JSON when set; with none the request has no body.
     */
    @Setter
    protected Object body;

    /**
     * Both overloads turn their argument into a JavaType, so one readBody serves plain classes and
     * generic types such as List<Client>.
     */
    public T execute(Class<T> responseClass) throws HttpServiceException {
        return readBody(Jackson.getMapper().constructType(responseClass));
    }

    public T execute(TypeReference<T> typeReference) throws HttpServiceException {
        return readBody(Jackson.getMapper().constructType(typeReference));
    }

    /**
     * Only parse failures are wrapped here; exceptions from sending pass through unchanged,
     * keeping their subclass and status.
     */
    private T readBody(JavaType type) throws HttpServiceException {
        HttpResponse response = sendRequestWithRetry();
        try {
            return Jackson.getMapper().readValue(response.getResponseBody(), type);
        } catch (JsonProcessingException e) {
            throw new HttpServiceException("Failed to parse response body as " + type, e);
        }
    }

    /**
     * A try that got no status at all (status code 0: refused, unknown host, TLS failure) moves
     * the environment to the next zone, and after the last zone to the first zone with the next
     * protocol. Each zone and protocol pair is tried once. An answered status is never retried.
     */
    protected HttpResponse sendRequestWithRetry() throws HttpServiceException {
        HttpEnvironment environment = httpService.getEnvironment();
        // Example: 2 zones and 2 protocols give 4 tries, so the 4th status-0 failure is rethrown
        // after the indices have moved 3 times.
        int tries = environment.getZones().size() * environment.getProtocols().size();
        // The loop has no bound of its own and ends only by a return or a throw.
        for (int i = 1; ; i++) {
            try {
                return sendRequest(httpService.getLogger());
            } catch (HttpServerException e) {
                // Once i reaches tries, every zone and protocol pair has had its attempt, so the
                // failure is rethrown instead of moving on.
                if (e.getStatusCode() != 0 || i >= tries) throw e;
                httpService.getLogger().warn("Request to %s%s failed, trying the next address: %s",
                        environment.getProtocol(), environment.getHostname(), e.getCause());
                // Example with 2 zones, starting at zone 0 and protocol 1: the first move goes to
                // zone 1; the next resets to zone 0 and sets protocol (1 + 1) % 2 = 0.
                if (environment.getZoneIndex() + 1 < environment.getZones().size()) {
                    environment.setZoneIndex(environment.getZoneIndex() + 1);
                } else {
                    environment.setZoneIndex(0);
                    environment.setProtocolIndex((environment.getProtocolIndex() + 1) % environment.getProtocols().size());
                }
            }
        }
    }

    protected HttpResponse sendRequest(ILogger logger) throws HttpServiceException {
        HttpURLConnection connection = openConnection(prepareURL());
        writeRequestBody(connection);
        // With no body, the connection is first used here, so a refused connection surfaces while
        // the response is built and read.
        HttpResponse response = new HttpResponse(connection);
        response.readStream();
        if(response.getResponseCode() == 200)
            return response;
        if(response.getResponseCode() == 401)
            throw new HttpAuthException(response);
        throw new HttpServerException(response);
    }

    protected URL prepareURL() throws HttpServiceException {
        HttpEnvironment environment = httpService.getEnvironment();
        String url = path.replace(environment.getHostnameKey(), environment.getProtocol() + environment.getHostname());
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new HttpServiceException("Malformed URL: " + url, e);
        }
    }

    protected HttpURLConnection openConnection(URL url) throws HttpServiceException {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", httpService.getEnvironment().getUserAgent());
            connection.setRequestProperty("Content-Type", contentType);
            return connection;
        } catch (IOException e) {
            throw new HttpServiceException("Failed to open connection: " + url, e);
        }
    }

    /**
     * A failure to connect while writing has no status, so it is retried like one while reading.
     */
    protected void writeRequestBody(HttpURLConnection connection) throws HttpServiceException {
        // Leaving doOutput unset keeps a request such as GET free of a body.
        if (body == null) return;
        byte[] bytes;
        try {
            // The body is serialized before the output stream is asked for, so a body Jackson
            // cannot write fails without touching the network.
            bytes = Jackson.getMapper().writeValueAsBytes(body);
        } catch (JsonProcessingException e) {
            throw new HttpServiceException("Failed to write request body!", e);
        }
        connection.setDoOutput(true);
        try (OutputStream outputStream = connection.getOutputStream()) {
            outputStream.write(bytes);
        } catch (IOException e) {
            throw new HttpServerException(new HttpResponse(connection), e);
        }
    }
}

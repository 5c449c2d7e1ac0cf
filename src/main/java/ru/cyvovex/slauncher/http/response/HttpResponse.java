/*
 * Wraps an HttpURLConnection and, through readStream(), records the status code and reads the body
 * as UTF-8 text. The public readStream picks the error stream when one exists and the normal input
 * stream otherwise, then hands it to the overridable readStream(InputStream), which subclasses
 * replace. An IOException is turned into an HttpServerException that carries this response.
 */
package ru.cyvovex.slauncher.http.response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import ru.cyvovex.slauncher.http.exception.HttpServerException;

@Getter @Setter
@RequiredArgsConstructor
public class HttpResponse {

    protected final HttpURLConnection connection;
    protected int responseCode;
    protected String responseBody;

    public void readStream() throws HttpServerException {
        try {
            // The code is stored before any reading so that overrides of readStream(InputStream)
            // can branch on it.
            responseCode = connection.getResponseCode();
            readStream(selectInputStream());
        } catch (IOException e) {
            if (connection.getErrorStream() != null) {
                // Tries to keep the server's error body for the exception; a second failure here
                // is ignored.
                try { readStream(connection.getErrorStream()); } catch (IOException e1) {}
            }
            throw new HttpServerException(this, e);
        }
    }

    protected InputStream selectInputStream() throws IOException {
        return connection.getErrorStream() != null ?
                connection.getErrorStream() :
                connection.getInputStream()
                ;
    }

    protected void readStream(InputStream inputStream) throws IOException {
        // readLine drops line terminators, so the lines are joined with no separator between them.
        try (var reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            responseBody = result.toString();
        }
    }

}

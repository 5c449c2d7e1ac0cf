/*
 * Fetches an image with a GET request and returns it as a BufferedImage. Both typed execute
 * overloads ignore their argument and call execute(). That method runs the parent's retry loop and
 * casts its result to HttpResponseImage, which this class's sendRequest override produces.
 * sendRequest returns only on status 200. A 401 becomes HttpAuthException, and any other status
 * becomes HttpServerException.
 */
package ru.cyvovex.slauncher.http.request;

import com.fasterxml.jackson.core.type.TypeReference;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;

import ru.cyvovex.slauncher.http.HttpService;
import ru.cyvovex.slauncher.http.exception.HttpAuthException;
import ru.cyvovex.slauncher.http.exception.HttpServerException;
import ru.cyvovex.slauncher.http.exception.HttpServiceException;
import ru.cyvovex.slauncher.http.response.HttpResponseImage;
import ru.cyvovex.slauncher.util.logger.ILogger;

/**
 * Запрос, возвращающий изображение
 */
public class HttpRequestImage<S extends HttpService> extends HttpRequest<S, BufferedImage> {
    public HttpRequestImage(S httpService, String path) {
        super(httpService, "GET", "image/png", path);
    }

    @Override
    public BufferedImage execute(TypeReference<BufferedImage> typeReference) throws HttpServiceException {
        return execute();
    }

    @Override
    public BufferedImage execute(Class<BufferedImage> responseClass) throws HttpServiceException {
        return execute();
    }

    public BufferedImage execute() throws HttpServiceException {
        HttpResponseImage responseImage = (HttpResponseImage) super.sendRequestWithRetry();
        return responseImage.getImage();
    }

    @Override
    protected HttpResponseImage sendRequest(ILogger logger) throws HttpServiceException {
        HttpURLConnection connection = openConnection(prepareURL());
        writeRequestBody(connection);
        HttpResponseImage response = new HttpResponseImage(connection);
        // The stream is read before the status checks so the exceptions below can carry the
        // response body.
        response.readStream();
        if(response.getResponseCode() == 200)
            return response;
        if(response.getResponseCode() == 401)
            throw new HttpAuthException(response);
        // Any status other than 200 or 401 ends up here, for example 404 or 500.
        throw new HttpServerException(response);
    }
}

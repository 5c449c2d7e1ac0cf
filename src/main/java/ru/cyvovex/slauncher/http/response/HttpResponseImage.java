/*
 * Reads a 200 response as a BufferedImage and passes any other status to the base class to be read
 * as text.
 */
package ru.cyvovex.slauncher.http.response;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.imageio.ImageIO;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class HttpResponseImage extends HttpResponse {
    private BufferedImage image;

    public HttpResponseImage(HttpURLConnection connection) {
        super(connection);
    }

    @Override
    protected void readStream(InputStream inputStream) throws IOException {
        if (responseCode == 200) {
            // ImageIO returns null when no reader fits the data; this IOException makes the base
            // readStream raise HttpServerException.
            if ((image = ImageIO.read(inputStream)) == null) throw new IOException("Image content not presented!");
        } else {
            super.readStream(inputStream);
        }
    }
}

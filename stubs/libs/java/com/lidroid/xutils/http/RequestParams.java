// Stand-in for xUtils 2's RequestParams, written for this project (no registry serves xUtils).
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Body parameters of a request: sent as multipart/form-data when a file is among them, else as an
 * url-encoded form, in the order added. A null string value is sent empty.
 */
public class RequestParams {
    private final String charset;
    private final List<Part> parts = new ArrayList<Part>();

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null, null, null, charset));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        addBodyParameter(name, file, file.getName(), mimeType, charset);
    }

    public void addBodyParameter(String name, File file, String fileName, String mimeType, String charset) {
        parts.add(new Part(name, null, file, fileName, mimeType, charset));
    }

    /** Sets the content type of the connection and writes the body to it. */
    public void writeTo(HttpURLConnection connection) throws IOException {
        // This stub builds and writes the whole body onto the HttpURLConnection itself, whereas
        // xUtils's RequestParams only hands its body out as an HttpEntity from getEntity, for its
        // HTTP client to send.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean multipart = false;
        for (Part part : parts) multipart |= part.file != null;
        if (multipart) {
            String boundary = "----RequestParams" + Long.toHexString(System.nanoTime());
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Part part : parts) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name + "\"";
                if (part.file != null) head += "; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.mimeType;
                body.write((head + "\r\n\r\n").getBytes(part.charset));
                body.write(part.file != null ? Files.readAllBytes(part.file.toPath()) : part.value().getBytes(part.charset));
                body.write("\r\n".getBytes(charset));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(charset));
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            StringBuilder form = new StringBuilder();
            for (Part part : parts) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(part.name, charset)).append('=').append(URLEncoder.encode(part.value(), charset));
            }
            body.write(form.toString().getBytes(charset));
        }
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(body.size());
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Part part : parts) {
            if (text.length() > 0) text.append('&');
            text.append(part.name).append('=');
            text.append(part.file == null ? part.value() : "<file " + part.file + " as " + part.fileName + ", " + part.mimeType + ">");
        }
        return text.toString();
    }

    private static class Part {
        final String name, value, fileName, mimeType, charset;
        final File file;

        Part(String name, String value, File file, String fileName, String mimeType, String charset) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.charset = charset;
        }

        String value() {
            return value == null ? "" : value;
        }
    }
}

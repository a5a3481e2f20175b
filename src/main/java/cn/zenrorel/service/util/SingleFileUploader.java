package cn.zenrorel.service.util;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts one file as multipart/form-data, with extra text fields and request headers. Blocks, so
 * call it off the main thread.
 */
public class SingleFileUploader {

    public static class Response {
        public final int statusCode;
        public final String body;

        public Response(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }
    }

    public static Response upload(Uri uri, Map<String, String> fields, Map<String, String> headers, File file, String fileKey) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return upload(uri, fields, headers, in, file.getName(), fileKey);
        }
    }

    /**
     * The bitmap is sent as a JPEG named after the current time.
     */
    public static Response upload(Uri uri, Map<String, String> fields, Map<String, String> headers, Bitmap bitmap, String fileKey) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return upload(uri, fields, headers, new ByteArrayInputStream(jpeg.toByteArray()),
                System.currentTimeMillis() + ".jpg", fileKey);
    }

    static Response upload(Uri uri, Map<String, String> fields, Map<String, String> headers, InputStream content, String fileName, String fileKey) throws IOException {
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                    + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            int count;
            while ((count = content.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();

            int statusCode = connection.getResponseCode();
            InputStream body = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (body != null) {
                while ((count = body.read(buffer)) != -1) {
                    text.write(buffer, 0, count);
                }
                body.close();
            }
            return new Response(statusCode, text.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Static helpers for HTTP calls. Each request gets a connection from openConnection, may write a
 * JSON or multipart body, and turns the reply into text through readResponse, which also
 * disconnects. Error replies are not thrown; they come back as their body text, so callers must
 * inspect the content. The two image downloads decode straight into Bitmaps: one returns null on
 * failure and the other throws.
 */
package com.raldelio.gmmvegasconventio.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Peticiones HTTP al servidor. El token de sesion viaja en el encabezado Authorization;
 * la respuesta se lee en UTF-8 (del error stream cuando el codigo HTTP es >= 400).
 */
public class WebComms {

    private static final String TAG = "WebComms";
    private static final String CHARSET = "UTF-8";
    private static final String LINE_END = "\r\n";
    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    public static String getRawContentFromURL(String url, String token) throws IOException {
        HttpURLConnection connection = openConnection(url, "GET", token);
        return readResponse(connection);
    }

    /**
     * Throws JSONException when the text is not a JSON object, including the empty string returned
     * for a reply with no body.
     */
    public static JSONObject convertStringToJSON(String content) throws JSONException {
        return new JSONObject(content);
    }

    public static String getRawContentFromURLJSON(String url, JSONObject body, String token) throws IOException {
        HttpURLConnection connection = openConnection(url, "POST", token);
        // The body must be fully written before readResponse, because asking for the response code
        // sends the request.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes(CHARSET));
        out.close();
        return readResponse(connection);
    }

    /**
     * The same POST, sent without an Authorization header.
     */
    public static String getRawContentFromURLJSON(String url, JSONObject body) throws IOException {
        return getRawContentFromURLJSON(url, body, null);
    }

    /**
     * An HTTP error body also reaches the parser, so a non-JSON error page surfaces as a
     * JSONException.
     */
    public static JSONObject getJSONfromURL(String url, String token) throws IOException, JSONException {
        return convertStringToJSON(getRawContentFromURL(url, token));
    }

    public static String deleteRawContentFromURL(String url, String token) throws IOException {
        HttpURLConnection connection = openConnection(url, "DELETE", token);
        return readResponse(connection);
    }

    public static String postMultipartToURL(String url, HashMap<String, String> params, String fileField, String filePath, String token) throws IOException {
        // The boundary includes the current time in milliseconds, so it differs between calls.
        String boundary = "----GmmBoundary" + System.currentTimeMillis();
        HttpURLConnection connection = openConnection(url, "POST", token);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        OutputStream out = connection.getOutputStream();
        // Each text field becomes its own part: a boundary line, a disposition with the field
        // name, a UTF-8 text type, a blank line, then the value.
        for (Map.Entry<String, String> param : params.entrySet()) {
            out.write(("--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END
                    + "Content-Type: text/plain; charset=" + CHARSET + LINE_END + LINE_END
                    + param.getValue() + LINE_END).getBytes(CHARSET));
        }

        File file = new File(filePath);
        // The file part comes after all the fields; it is named fileField and carries the file's
        // own name.
        out.write(("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(CHARSET));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        } finally {
            in.close();
        }
        // The closing boundary ends with "--", which marks the last part.
        out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(CHARSET));
        out.close();

        return readResponse(connection);
    }

    public static String postMultipartToURL(String url, HashMap<String, String> params, String fileField, String filePath) throws IOException {
        return postMultipartToURL(url, params, fileField, filePath, null);
    }

    /**
     * Descarga una imagen; null ante cualquier falla.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = openConnection(url, "GET", null);
            // Any status of 400 or above gives null without reading the body.
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                connection.disconnect();
                return null;
            }
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "Exception at downloadBitmap " + url, e);
            return null;
        }
    }

    /**
     * Descarga una imagen y la decodifica reducida hacia el tamano indicado.
     */
    public static Bitmap downloadBitmap(String url, int targetWidth, int targetHeight, Context ctx) throws IOException {
        // The throwing variant: a status of 400 or more becomes an IOException naming the code and
        // URL.
        HttpURLConnection connection = openConnection(url, "GET", null);
        int code = connection.getResponseCode();
        if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " at " + url);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The whole body is buffered because it is decoded twice, first for bounds only, then for
        // pixels.
        copy(in, buffer);
        in.close();
        byte[] data = buffer.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int inSampleSize = 1;
        // The sample size doubles while halving once more still leaves both sides at least the
        // target. For 2000x1500 toward 400x300 it goes to 2, then 4 (500x375), and stops because
        // 250 is below 400. A non-positive target keeps the full size.
        if (targetWidth > 0 && targetHeight > 0) {
            while (options.outWidth / (inSampleSize * 2) >= targetWidth
                    && options.outHeight / (inSampleSize * 2) >= targetHeight) {
                inSampleSize *= 2;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Builds a connection without opening it. The Authorization header is added only for a
     * non-null token and carries it as given.
     */
    private static HttpURLConnection openConnection(String url, String method, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestProperty("Accept-Charset", CHARSET);
        if (token != null)
            connection.setRequestProperty("Authorization", token);
        return connection;
    }

    private static String readResponse(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // Codes of 400 and up read the error stream; all others read the normal stream.
        InputStream in = (code >= HttpURLConnection.HTTP_BAD_REQUEST) ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            connection.disconnect();
            // A missing stream yields an empty string rather than null.
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        copy(in, buffer);
        in.close();
        connection.disconnect();
        return new String(buffer.toByteArray(), CHARSET);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8192-byte chunks until end of stream; neither stream is closed here.
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            out.write(chunk, 0, read);
        }
    }
}

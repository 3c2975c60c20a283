package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the parameters of one
 * request, read from the query string and from a form body (OkHttpUtils post().params(...)).
 */
public final class Request {

    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private Map<String, java.util.List<String>> headers = new HashMap<>();
    private String body = "";

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.headers = exchange.getRequestHeaders();
        request.addForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            request.addForm(new String(bytes, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            request.addMultipart(bytes, type.substring(type.indexOf("boundary=") + 9));
        } else {
            request.body = new String(bytes, StandardCharsets.UTF_8);
        }
        return request;
    }

    /** The first value of this request header, or null. */
    public String header(String name) {
        for (Map.Entry<String, java.util.List<String>> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /** A body that is neither a form nor multipart (a JSON post), as text; "" when there is none. */
    public String body() {
        return body;
    }

    /** The bytes of the multipart file part under this name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    private void addMultipart(byte[] bytes, String boundary) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (end < 0 || nameAt < 0 || nameAt > end) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            if (part.substring(0, end).contains("filename=")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The value the app sent under this name, or null. */
    public String param(String name) {
        return params.get(name);
    }

    private void addForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A copy of this request with one more parameter, for an endpoint that hands on to another. */
    public Request with(String name, String value) {
        Request copy = new Request();
        copy.params.putAll(params);
        copy.files.putAll(files);
        copy.headers = headers;
        copy.body = body;
        copy.params.put(name, value);
        return copy;
    }
}

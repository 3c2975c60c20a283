package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's backend (which can't be had): the envelope every reply
 * carries, {"retCode":int,"message":string,"data":{...}}. data is always an object, since the app
 * reads it before it looks at retCode.
 */
public final class Reply {

    public static final int OK = 200;
    /** Any code the app has no branch for: it shows the message. */
    public static final int FAILED = 201;
    public static final int NOT_REGISTERED = 203;

    private final int retCode;
    private final String message;
    private final Map<String, Object> data;

    private Reply(int retCode, String message, Map<String, Object> data) {
        this.retCode = retCode;
        this.message = message;
        this.data = data;
    }

    public static Reply ok(Map<String, Object> data) {
        return new Reply(OK, "成功", data);
    }

    public static Reply fail(int retCode, String message) {
        return new Reply(retCode, message, new LinkedHashMap<>());
    }

    /** A JSON object from name, value pairs, in that order. */
    public static Map<String, Object> object(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    String toJson() {
        StringBuilder out = new StringBuilder();
        write(object("retCode", retCode, "message", message, "data", list != null ? list : data), out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map) {
            out.append('{');
            String comma = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(comma);
                write(String.valueOf(entry.getKey()), out);
                out.append(':');
                write(entry.getValue(), out);
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String comma = "";
            for (Object item : (List<?>) value) {
                out.append(comma);
                write(item, out);
                comma = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }

    /** The bytes of a file the server holds (an app package, a picture), sent as they are. */
    public byte[] file;
    /** Sent without a Content-Length (chunked). */
    public boolean streamed;

    public static Reply file(byte[] bytes) {
        Reply reply = new Reply(OK, "", null);
        reply.file = bytes;
        return reply;
    }

    /** The content type of a file reply; a page (see {@link #page}) is HTML. */
    public String type = "application/octet-stream";

    /** An HTML page, for a WebView that loads the address answered elsewhere. */
    public static Reply page(String html) {
        Reply reply = file(html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        reply.type = "text/html;charset=UTF-8";
        return reply;
    }

    /** A reply with this code and data, for the codes whose data the app reads. */
    public static Reply of(int retCode, String message, Map<String, Object> data) {
        return new Reply(retCode, message, data);
    }

    /** A value written as JSON text, for a field the app parses again from a string. */
    public static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private List<?> list;

    /** An answer whose data is a JSON array (e.g. MemberListBean's member list). */
    public static Reply okList(List<?> list) {
        Reply reply = ok(new LinkedHashMap<>());
        reply.list = list;
        return reply;
    }

    /** This reply with another data object, e.g. a failure carrying details the app reads. */
    public Reply withData(Map<String, Object> data) {
        return new Reply(retCode, message, data);
    }

    /** The code this reply carries, for an endpoint that hands a request on and looks at the answer. */
    public int retCode() {
        return retCode;
    }
}

/*
 * Part of the local replacement of the app's own servers: a request as the app sent it. The app reaches
 * the server as its HTTP proxy, so the request line carries the whole URL (host included); a direct
 * request is read with its Host header.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public final class ServerRequest {

    public final String method;
    public final HttpUrl url;
    public final String body;
    /** The body's bytes, as sent (an uploaded file's too). */
    public final byte[] bytes;
    private final RecordedRequest recorded;
    private Map<String, String> form;

    ServerRequest(RecordedRequest recorded) {
        this.recorded = recorded;
        String[] line = recorded.getRequestLine().split(" ");
        method = line[0];
        String target = line.length > 1 ? line[1] : "/";
        HttpUrl absolute = HttpUrl.parse(target);
        url = absolute != null ? absolute : HttpUrl.get("http://" + recorded.getHeader("Host") + target);
        bytes = recorded.getBody().readByteArray();
        body = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String header(String name) {
        return recorded.getHeader(name);
    }

    /** A query parameter, else a field of a form-encoded body; null when neither has it. */
    public String param(String name) {
        String value = url.queryParameter(name);
        return value != null ? value : form().get(name);
    }

    private Map<String, String> form() {
        if (form == null) {
            form = new LinkedHashMap<>();
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded") && !body.isEmpty()) {
                HttpUrl parsed = HttpUrl.get("http://form/?" + body);
                for (String field : parsed.queryParameterNames()) {
                    form.put(field, parsed.queryParameter(field));
                }
            }
        }
        return form;
    }
}

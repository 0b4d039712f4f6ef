// Stand-in for Aliyun OSS as the oss-android-sdk reaches it with an IP endpoint: path style /bucket/key.
package server;

import com.sun.net.httpserver.Headers;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * PUT, GET, HEAD and DELETE of objects kept in memory. Answers carry the headers the SDK's parsers
 * read (ETag, Last-Modified, Content-Type, x-oss-request-id, x-oss-meta-*) and OSS error XML.
 * Signatures are not checked.
 */
final class ObjectStore {
    private static final DateTimeFormatter RFC822 =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    private static final class StoredObject {
        byte[] bytes;
        String contentType;
        String etag;
        String lastModified;
        final Map<String, String> headers = new TreeMap<>();
    }

    /** bucket -> key -> object */
    private final Map<String, Map<String, StoredObject>> buckets = new HashMap<>();

    /** Puts the files the data file lists (paths relative to the data file) as stored objects. */
    void load(Data data) throws IOException {
        for (Data.StoredFile f : data.files) {
            StoredObject o = new StoredObject();
            if (f.file != null) {
                o.bytes = java.nio.file.Files.readAllBytes(data.base.resolve(f.file));
            } else if (f.text != null) {
                o.bytes = f.text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            } else {
                o.bytes = new byte[f.size];
                for (int i = 0; i < o.bytes.length; i++) o.bytes[i] = (byte) (i * 31 + 7);
            }
            o.contentType = f.contentType;
            o.etag = md5(o.bytes);
            o.lastModified = RFC822.format(ZonedDateTime.now(ZoneOffset.UTC));
            buckets.computeIfAbsent(f.bucket, b -> new HashMap<>()).put(f.key, o);
        }
    }

    void handle(Call c, String bucket, String key) throws IOException {
        Map<String, StoredObject> objects = buckets.computeIfAbsent(bucket, b -> new HashMap<>());
        Headers out = c.exchange.getResponseHeaders();
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
        out.set("x-oss-request-id", requestId);
        if (key.isEmpty()) {
            error(c, requestId, 400, "InvalidObjectName", "The specified object name is not valid.", bucket, key);
            return;
        }
        switch (c.method) {
            case "PUT": {
                StoredObject o = new StoredObject();
                o.bytes = c.body;
                o.contentType = c.header("Content-Type").isEmpty() ? "application/octet-stream" : c.header("Content-Type");
                o.etag = md5(c.body);
                o.lastModified = RFC822.format(ZonedDateTime.now(ZoneOffset.UTC));
                c.exchange.getRequestHeaders().forEach((name, values) -> {
                    String n = name.toLowerCase(Locale.ROOT);
                    if (n.startsWith("x-oss-meta-")) o.headers.put(n, values.get(0));
                    if (n.equals("content-disposition")) o.headers.put("Content-Disposition", values.get(0));
                });
                objects.put(key, o);
                out.set("ETag", "\"" + o.etag + "\"");
                c.send(200, null, null);
                return;
            }
            case "GET":
            case "HEAD": {
                StoredObject o = objects.get(key);
                if (o == null) {
                    error(c, requestId, 404, "NoSuchKey", "The specified key does not exist.", bucket, key);
                    return;
                }
                out.set("ETag", "\"" + o.etag + "\"");
                out.set("Last-Modified", o.lastModified);
                out.set("Content-Type", o.contentType);
                o.headers.forEach((name, value) -> out.set(name, value));
                // the JDK server writes Content-length itself, except for HEAD
                if ("HEAD".equals(c.method)) out.set("Content-Length", String.valueOf(o.bytes.length));
                c.send(200, null, o.bytes);
                return;
            }
            case "DELETE":
                // OSS answers 204 whether or not the object was there
                objects.remove(key);
                c.send(204, null, null);
                return;
            default:
                error(c, requestId, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", bucket, key);
        }
    }

    /** Puts an object as a PUT would (used to seed the objects of the data file). */
    void put(String bucket, String key, byte[] bytes, String contentType) {
        StoredObject o = new StoredObject();
        o.bytes = bytes;
        o.contentType = contentType;
        o.etag = md5(bytes);
        o.lastModified = RFC822.format(ZonedDateTime.now(ZoneOffset.UTC));
        buckets.computeIfAbsent(bucket, b -> new HashMap<>()).put(key, o);
    }

    /** The object's bytes, or null when there is none. */
    byte[] get(String bucket, String key) {
        StoredObject o = buckets.getOrDefault(bucket, Map.of()).get(key);
        return o == null ? null : o.bytes;
    }

    /**
     * The JDK server's Headers turn every name into "Etag", "X-oss-request-id", ..., but the SDK looks
     * these up by exact name in a plain HashMap (AbstractResponseParser, ObjectMetadata). So they are
     * put into the Headers' own map as written; should that map not be reachable, as normalized.
     */
    private static void error(Call c, String requestId, int status, String code, String message, String bucket, String key) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n"
                + "  <Code>" + code + "</Code>\n"
                + "  <Message>" + message + "</Message>\n"
                + "  <RequestId>" + requestId + "</RequestId>\n"
                + "  <HostId>" + bucket + ".127.0.0.1</HostId>\n"
                + "  <Key>" + escape(key) + "</Key>\n"
                + "</Error>\n";
        c.send(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

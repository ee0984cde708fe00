// Stand-in for the app's servers: one call as the stand-ins see it (host, path, query and form fields, uploaded files, Token).
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A call to a stand-in: its host, path, fields (query, url-encoded form, multipart text parts), files and Token. */
public final class Request {

    /** A file part of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The host name the app asked for, without the port. */
    public final String host;
    public final String path;
    /** The Token header; null when there is none. */
    public final String token;
    /** "http://host" or "https://host", for URLs of files the reply names. */
    public final String origin;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The file parts by name, in order; a repeated name is kept as name#n. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The request's headers by lower-case name (the first value of each). */
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** A Set-Cookie header the reply carries (a session a module's server opens); null for none. */
    public String setCookie;

    Request(String method, String scheme, String host, String path, String token) {
        this.method = method;
        this.host = host == null ? "localhost" : host.replaceAll(":\\d+$", "");
        this.path = path;
        this.token = token;
        this.origin = scheme + "://" + (host == null ? "localhost" : host);
    }

    public String get(String name) {
        return params.get(name);
    }

    /** The field as a whole number; the default when it is missing or no number. */
    public int getInt(String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The field as a number; the default when it is missing or no number. */
    public double getDouble(String name, double otherwise) {
        try {
            return Double.parseDouble(params.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Adds the fields of a query string or url-encoded form body. */
    void addFields(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
    }

    /** Adds the parts of a multipart/form-data body: files to {@link #files}, the others to {@link #params}. */
    void addMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null && fileName != null) {
                String type = headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                // parts of one name (several files under "file") are all kept: the later ones as name#n
                files.put(files.containsKey(name) ? name + "#" + files.size() : name,
                        new Upload(fileName, type.equals(headers) ? "" : type.trim(), content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String attribute) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}

// Stand-in for the shop server: an HTTP server on the loopback address, port 80, answering the app's calls from ShopStore.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The shop server the app reaches under its own host names (test.api-host.example, portal.example,
 * api.map.baidu.com, and test.app.example over HTTPS for app packages), which the JVM's hosts file (stubs/standin/hosts, given with
 * {@code -Djdk.net.hosts.file}) points at the loopback address.
 *
 * <p>Started once per JVM by {@link #ensureStarted()}; {@link #reset()} reloads the seed, so each
 * test starts from the same store. Replies are JSON in the app's envelope
 * {@code {"code":1,"msg":"...","data":...}} (code 1 success, any other a failure with its message),
 * except the geocoder, which answers in its own shape, and the ad images (PNG).
 */
public final class ShopServer {

    private static final int PORT = 80;
    /** The app's server host; the stand-in listens on the address the hosts file gives it. */
    private static final String API_HOST = "test.api-host.example";
    /** The download host's port (https://test.app.example/, where the app fetches its new package). */
    private static final int TLS_PORT = 443;
    private static final String DOWNLOAD_HOST = "test.app.example";

    private static HttpServer sServer;
    private static HttpsServer sDownloadServer;
    private static final ShopStore STORE = new ShopStore();
    private static final ShopCalls CALLS = new ShopCalls(STORE);
    private static final List<String> CALLED = new ArrayList<>();

    private ShopServer() {
    }

    /** Starts the server and loads the seed, the first time only. */
    public static synchronized void ensureStarted() {
        if (sServer != null) {
            return;
        }
        STORE.load();
        CALLS.loadAreas();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(address(), 0), 0);
            server.createContext("/", ShopServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "shop-standin");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            sServer = server;
            startFront(new ServerSocket(PORT, 50, address()), server.getAddress());
        } catch (IOException e) {
            throw new IllegalStateException("the shop stand-in cannot listen on port " + PORT, e);
        }
        startDownloadServer();
    }

    /**
     * Port 80 in front of the JDK server, which refuses request lines with characters that
     * java.net.URI doesn't take (braces and brackets of the JSON that the app sends in query
     * values, as OkHttp leaves them): each connection's request line gets them percent-encoded and
     * a "Connection: close" header, so that it carries one request, and then its bytes go through
     * both ways.
     */
    private static void startFront(ServerSocket front, InetSocketAddress server) {
        java.util.concurrent.ExecutorService relays = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shop-standin-front");
            thread.setDaemon(true);
            return thread;
        });
        relays.execute(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    relays.execute(() -> relay(client, server, relays));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void relay(Socket client, InetSocketAddress server, java.util.concurrent.Executor relays) {
        try (Socket in = client; Socket out = new Socket(server.getAddress(), server.getPort())) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            InputStream request = in.getInputStream();
            int b;
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (b = request.read()) >= 0) {
                head.write(b);
            }
            String[] lines = head.toString("ISO-8859-1").split("\r\n");
            StringBuilder rewritten = new StringBuilder();
            for (char c : lines[0].toCharArray()) {
                rewritten.append("{}[]|\\^`".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
            }
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].toLowerCase().startsWith("connection:")) {
                    rewritten.append("\r\n").append(lines[i]);
                }
            }
            out.getOutputStream().write((rewritten + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            relays.execute(() -> pipe(request, out));
            pipe(out.getInputStream(), in);
        } catch (IOException e) {
            // the app went away
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            for (int n = from.read(buffer); n >= 0; n = from.read(buffer)) {
                to.getOutputStream().write(buffer, 0, n);
            }
        } catch (IOException e) {
            // closed at the other end
        }
    }

    /**
     * The address the hosts file (jdk.net.hosts.file) gives the app's server host: the loopback
     * address 127.0.0.1 as checked in, another one of 127/8 where a run is given its own hosts file.
     */
    private static InetAddress address() {
        try {
            return InetAddress.getByName(API_HOST);
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** The host names of the hosts file, which the HTTPS certificate covers; the download host when there is no file. */
    private static List<String> hostNames() {
        List<String> names = new ArrayList<>();
        String hosts = System.getProperty("jdk.net.hosts.file");
        try {
            for (String line : hosts == null ? new ArrayList<String>() : Files.readAllLines(new File(hosts).toPath())) {
                String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < parts.length; i++) {
                    if (!names.contains(parts[i]) && !parts[i].equals("localhost")) {
                        names.add(parts[i]);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the hosts file " + hosts, e);
        }
        if (!names.contains(DOWNLOAD_HOST)) {
            names.add(DOWNLOAD_HOST);
        }
        return names;
    }

    /**
     * The download host over HTTPS, with a certificate made for it by the JDK's keytool on first
     * start; the JVM is told to trust that certificate (javax.net.ssl.trustStore), so the app's own
     * OkHttp client fetches from it as from the real host.
     */
    private static void startDownloadServer() {
        try {
            Path dir = Files.createTempDirectory("standin-tls");
            File keyStoreFile = new File(dir.toFile(), "download.p12");
            char[] password = UUID.randomUUID().toString().toCharArray();
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            String names = "dns:" + String.join(",dns:", hostNames());
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                    "-alias", DOWNLOAD_HOST, "-dname", "CN=" + DOWNLOAD_HOST, "-ext", "SAN=" + names,
                    "-validity", "7", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                    "-storepass", new String(password), "-keypass", new String(password))
                    .redirectErrorStream(true).start();
            if (process.waitFor() != 0 || !keyStoreFile.isFile()) {
                throw new IOException("keytool failed: " + new String(readAll(process.getInputStream()), StandardCharsets.UTF_8));
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStoreFile.toPath())) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress(address(), TLS_PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/", ShopServer::handleDownload);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "shop-standin-download");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            sDownloadServer = server;

            System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("the shop stand-in cannot serve " + DOWNLOAD_HOST + " on port " + TLS_PORT, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * The HTTPS hosts: the download host serves a release's package by its path, as the upgrade
     * check names it; the others (WeChat's API, the modules' servers) are answered by the areas.
     */
    private static void handleDownload(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        synchronized (CALLED) {
            CALLED.add("https://" + host + path);
        }
        if (!DOWNLOAD_HOST.equals(host)) {
            answer(exchange, "https");
            return;
        }
        ShopStore.Upgrade upgrade = STORE.upgradeByFile(path.startsWith("/") ? path.substring(1) : path);
        if (upgrade == null) {
            send(exchange, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", ShopStore.apk(upgrade));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reloads the seed: sessions, SMS codes, registered stores and the call log are dropped. */
    public static synchronized void reset() {
        ensureStarted();
        STORE.load();
        CALLS.loadAreas();
        synchronized (CALLED) {
            CALLED.clear();
        }
    }

    public static ShopStore store() {
        return STORE;
    }

    /** An area of calls with its data (e.g. {@code ShopServer.area(CourseCalls.class)}). */
    public static <T extends Area> T area(Class<T> type) {
        return CALLS.area(type);
    }

    /** The paths called since the last reset, in order. */
    public static List<String> called() {
        synchronized (CALLED) {
            return new ArrayList<>(CALLED);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (CALLED) {
            CALLED.add(path);
        }
        if (path.startsWith("/images/")) {
            sendImage(exchange, path.substring("/images/".length()));
        } else if (path.startsWith("/files/")) {
            byte[] file = STORE.file(path.substring(1));
            send(exchange, file == null ? 404 : 200, file == null ? "text/plain" : "application/octet-stream",
                    file == null ? ("no such file: " + path).getBytes(StandardCharsets.UTF_8) : file);
        } else {
            answer(exchange, "http");
        }
    }

    /** Answers a call from ShopCalls and its areas: JSON, or the bytes of a file the area gives (typed when it is an Upload). */
    private static void answer(HttpExchange exchange, String scheme) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Request request = new Request(exchange.getRequestMethod(), scheme, exchange.getRequestHeaders().getFirst("Host"),
                    path, exchange.getRequestHeaders().getFirst("Token"));
            request.addFields(exchange.getRequestURI().getRawQuery());
            exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                request.addFields(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                request.addMultipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
            Object reply = CALLS.answer(request);
            if (request.setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", request.setCookie);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) reply);
            } else if (reply instanceof Request.Upload) {
                send(exchange, 200, ((Request.Upload) reply).contentType, ((Request.Upload) reply).bytes);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Gson gson() {
        return new GsonBuilder().serializeNulls().create();
    }

    /** The envelope the app reads (com.hg.housekeeper.data.Response). */
    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** A small PNG for an image the store names (ads, registered photos and covers), in a colour taken from its name. */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        if (!STORE.hasImage(name)) {
            send(exchange, 404, "text/plain", ("no such image: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", placeholderPng(name));
    }

    /** A small PNG in a colour taken from the name. */
    static byte[] placeholderPng(String name) {
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        return png(image);
    }

    /** The image as PNG bytes. */
    static byte[] png(BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

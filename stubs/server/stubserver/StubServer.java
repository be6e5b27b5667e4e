/*
 * Stand-in for the app's radio and stations servers (radio-server.example and stations.example),
 * which can't be had here. HTTPS on 127.0.0.1:443 over a data folder (stubs/data unless given):
 * - /androidradio/<folder>/categorieslist.php answers the names of the folder's subfolders, joined
 *   by '|';
 * - /stream/<id> answers an endless ICY stream whose metadata blocks carry the title that the file
 *   at that path holds;
 * - every other path answers the file at that path, or 404.
 * Its key is target/stub-server.p12 (made at build time), which the JVM trusts through
 * -Djavax.net.ssl.trustStore; -Djdk.net.hosts.file=stubs/hosts points both names at this machine.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements AutoCloseable {
    private static final int META_INT = 1024;
    private final Path data;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile boolean running = true;

    public StubServer() throws Exception {
        this(Paths.get("stubs/data"));
    }

    public StubServer(Path data) throws Exception {
        this.data = data;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = data.resolve(path.substring(1));
        if (path.endsWith("/categorieslist.php")) {
            try (Stream<Path> entries = Files.list(file.getParent())) {
                send(exchange, 200, entries.filter(Files::isDirectory).map(p -> p.getFileName().toString())
                        .sorted().collect(Collectors.joining("|")).getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/stream/") && Files.isRegularFile(file)) {
            stream(exchange, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim());
        } else if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Silent audio, with a metadata block after every META_INT bytes, until the client leaves. */
    private void stream(HttpExchange exchange, String title) throws IOException {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        byte[] metadata = new byte[1 + (text.length + 15) / 16 * 16];
        metadata[0] = (byte) ((metadata.length - 1) / 16);
        System.arraycopy(text, 0, metadata, 1, text.length);
        exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            while (running) {
                out.write(new byte[META_INT]);
                out.write(metadata);
                out.flush();
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        running = false;
        server.stop(0);
        executor.shutdownNow();
    }
}

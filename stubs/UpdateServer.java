// Stand-in for the update and feedback server at https://update.example/a/a1.php, which is not
// here. Run: java stubs/UpdateServer.java [port] [releases file] [comments file] [key store]
// (defaults 8080, stubs/releases.txt, target/comments.txt, target/update-server.p12). It binds
// 127.0.0.1 and prints the port. That port is an HTTPS proxy that tunnels every CONNECT to the
// server itself, which answers over TLS with a certificate for update.example made on first run
// by the JDK's keytool in the key store (password "update"); a client trusts it as its trust store.
// a=GseriesUpdate: the newest release per Gid from the releases file (one release a line:
// Gid|Version|Version_code|Description|Icon|url), as a JSON array.
// a=GseriesComment: appends the comment to the comments file and answers 200, or 400 when
// Content or Contact is empty.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {

    private final Path releases;
    private final Path comments;

    UpdateServer(Path releases, Path comments) {
        this.releases = releases;
        this.comments = comments;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        UpdateServer server = new UpdateServer(Paths.get(args.length > 1 ? args[1] : "stubs/releases.txt"),
                Paths.get(args.length > 2 ? args[2] : "target/comments.txt"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(args.length > 3 ? args[3] : "target/update-server.p12"))));
        https.createContext("/a/a1.php", server::handle);
        https.start();
        ServerSocket proxy = new ServerSocket(port, 50, https.getAddress().getAddress());
        System.out.println("UpdateServer listening on 127.0.0.1:" + proxy.getLocalPort());
        while (true) {
            Socket client = proxy.accept();
            new Thread(() -> tunnel(client, https.getAddress())).start();
        }
    }

    /** The key store's certificate for update.example, made with keytool when the file is missing. */
    private static SSLContext tls(File keyStore) throws Exception {
        char[] password = "update".toCharArray();
        if (!keyStore.exists()) {
            keyStore.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "update", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=update.example", "-ext", "SAN=dns:update.example", "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", "update").inheritIO().start();
            if (keytool.waitFor() != 0)
                throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        return context;
    }

    /** Answers one proxy client: a CONNECT is tunnelled to the TLS server, anything else refused. */
    private static void tunnel(Socket client, InetSocketAddress target) {
        try (Socket c = client; Socket server = new Socket(target.getAddress(), target.getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0)
                    return;
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread up = new Thread(() -> copy(in, server));
            up.start();
            copy(server.getInputStream(), c);
            up.join();
        } catch (Exception e) {
            System.out.println("tunnel: " + e);
        }
    }

    private static void copy(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String action = form.getOrDefault("a", "");
        int status = 200;
        String answer;
        if (action.equals("GseriesUpdate")) {
            answer = newestReleases();
        } else if (action.equals("GseriesComment")) {
            answer = storeComment(form);
        } else {
            status = 404;
            answer = "404";
        }
        System.out.println(action + " from " + form.get("Gid") + ": " + answer);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String newestReleases() throws IOException {
        Map<String, String[]> newest = new LinkedHashMap<>();
        if (Files.exists(releases)) {
            for (String line : Files.readAllLines(releases, StandardCharsets.UTF_8)) {
                String[] f = line.split("\\|", -1);
                if (line.startsWith("#") || f.length < 6)
                    continue;
                String[] old = newest.get(f[0]);
                if (old == null || Integer.parseInt(f[2].trim()) > Integer.parseInt(old[2].trim()))
                    newest.put(f[0], f);
            }
        }
        StringBuilder json = new StringBuilder("[");
        String[] keys = {"Gid", "Version", "Version_code", "Description", "Icon", "url"};
        for (String[] f : newest.values()) {
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < keys.length; i++)
                json.append(i > 0 ? "," : "").append(quote(keys[i])).append(':').append(quote(f[i].trim()));
            json.append('}');
        }
        return json.append(']').toString();
    }

    private synchronized String storeComment(Map<String, String> form) throws IOException {
        String content = form.getOrDefault("Content", "");
        String contact = form.getOrDefault("Contact", "");
        if (content.trim().isEmpty() || contact.trim().isEmpty())
            return "400";
        String line = String.join("|", form.getOrDefault("Gid", ""), form.getOrDefault("Version", ""),
                contact, content).replace('\n', ' ') + "\n";
        if (comments.getParent() != null)
            Files.createDirectories(comments.getParent());
        Files.write(comments, line.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "200";
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\')
                b.append('\\').append(c);
            else if (c < 0x20)
                b.append(String.format("\\u%04x", (int) c));
            else
                b.append(c);
        }
        return b.append('"').toString();
    }
}

// Stand-in for the update and feedback server at http://update.example/a/a1.php, which is not
// here. Run: java stubs/UpdateServer.java [port] [releases file] [comments file]
// (defaults 8080, stubs/releases.txt, target/comments.txt). It binds 127.0.0.1 and prints the port.
// a=GseriesUpdate: the newest release per Gid from the releases file (one release a line:
// Gid|Version|Version_code|Description|Icon|url), as a JSON array.
// a=GseriesComment: appends the comment to the comments file and answers 200, or 400 when
// Content or Contact is empty.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateServer {

    private final Path releases;
    private final Path comments;

    UpdateServer(Path releases, Path comments) {
        this.releases = releases;
        this.comments = comments;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        UpdateServer server = new UpdateServer(Paths.get(args.length > 1 ? args[1] : "stubs/releases.txt"),
                Paths.get(args.length > 2 ? args[2] : "target/comments.txt"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/a/a1.php", server::handle);
        http.start();
        System.out.println("UpdateServer listening on 127.0.0.1:" + http.getAddress().getPort());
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

// Stand-in for the app's search/list/keyword server: searches stubs/server/catalogue.txt, serves stubs/server/files/.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Catalogue lines are "type|title|file"; paths are relative to the working directory.
 */
public class AppServer {
    private final HttpServer http;
    private final List<String> keywords = new ArrayList<>();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        // Item urls point back at the address the client used.
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
        Path file = Paths.get("stubs/server/files", path.substring(Math.min(7, path.length())));
        String text = null;
        byte[] body = null;
        int code = 200;
        if (path.equals("/search")) {
            // Matching entries from offset, a page of 10.
            List<String> hits = find(q.get("type"), q.getOrDefault("keyword", ""), base);
            int from = Math.min(hits.size(), Integer.parseInt(q.getOrDefault("offset", "0")));
            text = "[" + String.join(",", hits.subList(from, Math.min(hits.size(), from + 10))) + "]";
        } else if (path.equals("/list")) {
            text = "[" + String.join(",", find("music", "", base)) + "]";
        } else if (path.equals("/keyword")) {
            keywords.add(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("keyword"));
            text = "ok";
        } else if (path.equals("/keywords")) {
            text = String.join("\n", keywords);
        } else if (path.startsWith("/files/") && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                int start = Integer.parseInt(range.substring(6, range.indexOf('-')));
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
                body = Arrays.copyOfRange(body, start, body.length);
                code = 206;
            }
        } else {
            code = 404;
            text = "not found";
        }
        if (text != null) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Entries of the type whose title contains the keyword (any case), as MusicModel json. Each url
     * carries its line number as a query, which the file handler ignores, so each entry has its own url.
     */
    private static List<String> find(String type, String keyword, String base) throws IOException {
        List<String> hits = new ArrayList<>();
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/catalogue.txt"));
        for (int i = 0; i < lines.size(); i++) {
            String[] e = lines.get(i).split("\\|");
            if (e[0].equals(type) && e[1].toLowerCase().contains(keyword.toLowerCase())) {
                hits.add("{\"title\":\"" + e[1].replace("\"", "\\\"") + "\",\"url\":\"" + base + e[2] + "?n=" + (i + 1) + "\",\"bt\":" + type.equals("bt") + "}");
            }
        }
        return hits;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return map;
    }
}

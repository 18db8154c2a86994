// Stand-in for the content ("vod") and update ("u") servers that the app reaches through
// app.theme2.ServerUrls. It lives on the test class path only (stubs/, never in the app), binds
// 127.0.0.1 alone, and computes every answer from stubs/data/stub/content/catalogue.json.
package stub.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One small HTTP server. A test or the start runner calls {@link #start()} and points the app's
 * server setting at {@link #baseUrl()}; {@link #main} runs it as its own program.
 *
 * <pre>
 * GET /vod/&lt;endpoint&gt;[/&lt;typed letters&gt;]?query   content, search, time, network check
 * GET /u/check_update?versionCode=..&amp;promotionChannel=..  self-update
 * GET /u/cp_bag?versionCode=..&amp;channelCode=..             partner-app package list
 * GET /files/img/&lt;name&gt;.png, /files/apk/&lt;package&gt;-&lt;versionName&gt;.apk, /files/speedtest.bin,
 *     /files/poster.gif, /files/not-a-gif.gif, /files/web/index.html
 * </pre>
 */
public final class ContentServer {

    private final HttpServer http;
    private final ExecutorService workers;
    private final String baseUrl;
    private final Catalogue catalogue;
    private volatile boolean logRequests;
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    private ContentServer(HttpServer http, ExecutorService workers) throws IOException {
        this.http = http;
        this.workers = workers;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.catalogue = new Catalogue(baseUrl);
    }

    /** Starts on a free port of 127.0.0.1. */
    public static ContentServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0: a free one). */
    public static ContentServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService workers = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        ContentServer server = new ContentServer(http, workers);
        http.createContext("/", server::handle);
        http.setExecutor(workers);
        http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT": the value of the app's server setting. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The paths asked for so far, oldest first. */
    public List<String> requested() {
        synchronized (requested) {
            return new ArrayList<>(requested);
        }
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    /** Runs the server until the process is stopped. Argument: the port (default: a free one). */
    public static void main(String[] args) throws Exception {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.logRequests = true;
        System.out.println("Stand-in content server at " + server.baseUrl() + " (vod: " + server.baseUrl()
                + "/vod, u: " + server.baseUrl() + "/u). Stop it with Ctrl-C.");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String[] parts = path.split("/", 4);
            String module = parts.length > 1 ? parts[1] : "";
            String name = parts.length > 2 ? parts[2] : "";
            String argument = parts.length > 3 ? parts[3] : "";
            byte[] body;
            String type;
            if ("files".equals(module)) {
                body = catalogue.file(path.substring("/files/".length()));
                type = contentType(path);
            } else {
                Object answer = answer(module, name, argument, query);
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            if (logRequests) {
                System.out.println((body == null ? "404 " : "200 ") + exchange.getRequestURI());
            }
            if (body == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, type, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer of one endpoint (the path names are the app's string resource names). */
    private Object answer(String module, String name, String argument, Map<String, String> q) {
        if ("u".equals(module)) {
            switch (name) {
                case "check_update":
                    return catalogue.checkUpdate(get(q, "versionCode"), get(q, "promotionChannel"));
                case "cp_bag":
                    return catalogue.cpBag(get(q, "channelCode"));
                default:
                    return null;
            }
        }
        if (!"vod".equals(module)) {
            return null;
        }
        switch (name) {
            case "page_detail_by_all":
                return catalogue.page(get(q, "code"));
            case "site_tree":
                return catalogue.siteTree(get(q, "contentType"));
            case "vod_list_program_other":
                return catalogue.siteList(get(q, "code"), q, true);
            case "vod_list_program_detail":
                return catalogue.siteList(get(q, "code"), q, false);
            case "vod_program_detail":
                return catalogue.detail(get(q, "sid"));
            case "vod_program_recommend":
                return catalogue.recommend(get(q, "contentType"), get(q, "tags"));
            case "app_support_list":
                return catalogue.supportedApps();
            case "search_hotkey":
                return catalogue.hotSearch(get(q, "contentType"));
            case "search_association_keywords":
                return catalogue.associate(argument);
            case "search_pinyin_result":
                return catalogue.searchByLetters(argument);
            case "search_content":
                return catalogue.searchByWord(get(q, "keywords"));
            case "vod_retrieval_site":
                return catalogue.filterChoices(get(q, "contentType"));
            case "vod_retrieval_list":
                return catalogue.filterList(get(q, "contentType"), q);
            case "vod_subject":
                return catalogue.subject(get(q, "code"));
            case "program_update":
                return catalogue.programUpdates(get(q, "sids"));
            case "time_sync":
                return catalogue.time();
            case "url_netMonitor":
                return catalogue.networkCheck();
            default:
                return null;
        }
    }

    /**
     * The query's parameters, decoded. A value that carries more pairs ("1&tag=x", as the filter
     * list's pageIndex does when the app's UrlBuilder encodes it) yields those pairs too.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (value.contains("&")) {
                params.putAll(query(value.substring(value.indexOf('&') + 1)));
                value = value.substring(0, value.indexOf('&'));
            }
            params.put(key, value);
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return text;
        }
    }

    private static String get(Map<String, String> query, String key) {
        return query.getOrDefault(key, "");
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return path.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

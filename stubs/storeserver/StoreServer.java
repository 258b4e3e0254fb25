// Stand-in for the store's backend (not the real store server): a small HTTP server on the
// JDK's com.sun.net.httpserver that answers the app's REST path /api, the product images (one
// placeholder PNG) and a mock payment page, on 127.0.0.1 only.
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's store API from in-memory state seeded by catalogue.json.
 * <ul>
 * <li>{@code <any prefix>/api}: every action; parameters from the query string and the
 * url-encoded form body merged (the body wins), with GET, POST or DELETE.</li>
 * <li>{@code /media/...png}: placeholder.png, for every product, category and seller image.</li>
 * <li>{@code /paypal.com/standard?order_id=N}: a mock payment page, in PayPal's place (the app
 * takes an address holding {@code paypal.com} for PayPal's), linking to {@code success.php} and
 * {@code cancel.php}, which settle the order.</li>
 * <li>{@code /product/<id>}: a plain share page for a product.</li>
 * </ul>
 */
public final class StoreServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final StoreActions actions;
    private final byte[] placeholder;

    private StoreServer(HttpServer server, ExecutorService pool, StoreActions actions, byte[] placeholder) {
        this.server = server;
        this.pool = pool;
        this.actions = actions;
        this.placeholder = placeholder;
    }

    /** Starts a server bound to 127.0.0.1 on the port (0 = any free port). */
    public static StoreServer start(int port) throws IOException {
        StoreActions actions = new StoreActions(new StoreState());
        InputStream png = StoreServer.class.getResourceAsStream("placeholder.png");
        if (png == null) {
            throw new IOException("placeholder.png not found beside StoreServer");
        }
        byte[] placeholder = StoreState.readAll(png);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "storeserver");
            t.setDaemon(true);
            return t;
        });
        StoreServer store = new StoreServer(http, pool, actions, placeholder);
        http.createContext("/", exchange -> {
            try {
                store.serve(exchange);
            } catch (RuntimeException e) {
                store.send(exchange, 500, "application/json; charset=utf-8",
                        GSON.toJson(StoreActions.envelope(true, 0, "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(pool);
        http.start();
        return store;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value of the app's endpoint setting; the app then calls {@code <endpoint>/api}. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Back to the catalogue as loaded: no customers, carts, orders or reviews added since. */
    public void reset() {
        actions.reset();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** args[0] = port (default 8080). Prints the endpoint and runs until killed. */
    public static void main(String[] args) throws Exception {
        StoreServer store = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(store::stop));
        System.out.println(store.getEndpoint());
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = baseUrl(exchange);
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if (path.endsWith("/api") || path.endsWith("/api/")) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = StoreState.readAll(exchange.getRequestBody());
            if (body.length > 0 && (contentType == null || contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            StoreActions.Reply reply = actions.handle(params, base);
            send(exchange, reply.status, "application/json; charset=utf-8",
                    GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/media/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", placeholder);
        } else if (path.endsWith("/paypal.com/standard")) {
            String order = html(params.containsKey("order_id") ? params.get("order_id") : "");
            page(exchange, 200, "Mock payment", "<p>Order " + order + "</p>"
                    + "<p><a href=\"" + base + "/paypal/success.php?order_id=" + order + "\">Pay</a></p>"
                    + "<p><a href=\"" + base + "/paypal/cancel.php?order_id=" + order + "\">Cancel</a></p>");
        } else if (path.endsWith("/success.php") || path.endsWith("/cancel.php")) {
            boolean paid = path.endsWith("/success.php");
            boolean settled = actions.paymentReturned(params.containsKey("order_id") ? params.get("order_id") : "", paid);
            page(exchange, settled ? 200 : 404, paid ? "Payment received" : "Payment cancelled",
                    settled ? "<p>" + (paid ? "Thank you, the order is paid." : "The order was cancelled.") + "</p>"
                            : "<p>No order awaits payment under this id.</p>");
        } else if (path.matches(".*/product/\\d+")) {
            String[] product = actions.productForPage(path.substring(path.lastIndexOf('/') + 1));
            if (product == null) {
                page(exchange, 404, "Not found", "<p>No such product.</p>");
            } else {
                page(exchange, 200, html(product[0]), "<h1>" + html(product[0]) + "</h1><p>" + product[1] + "</p>");
            }
        } else {
            send(exchange, 404, "application/json; charset=utf-8",
                    GSON.toJson(StoreActions.envelope(true, 0, "Not found: " + path)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** "http://" plus the request's Host header, or 127.0.0.1 and this server's port. */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.trim().isEmpty() ? "127.0.0.1:" + getPort() : host.trim());
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private void page(HttpExchange exchange, int status, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}

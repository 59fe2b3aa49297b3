// Stand-in for the app's backend (its single form endpoint android/wsv5.php), which cannot be had here.
// Java on the JDK's HTTP server: it keeps its own state (members, wallet balances, transactions, ...),
// seeded from the *.json files in stubs/backend, and answers each request "type" in the shape the app's parsers
// read, computed from the request and that state. Tests and the start command run it in-process on
// 127.0.0.1 and point the app at it through the "talreza.backend" setting.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class BackendStub {

    /** Answers one request type; returns the body (a Map or List, written as JSON). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request: its form fields, uploaded files, and the signed-in member, if any. */
    public final class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        /** The member the request's userid names, or the one its mobile/number names. */
        public Map<String, Object> member() {
            Map<String, Object> m = find("members", "userid", get("userid"));
            if (m == null && !get("mobile").isEmpty()) m = find("members", "mobile", get("mobile"));
            if (m == null && !get("number").isEmpty()) m = find("members", "mobile", get("number"));
            return m;
        }
    }

    public final Map<String, Object> state;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** Pages (HTML) by path, outside the form endpoint: the gateway's return pages, the bus ticket. */
    private final Map<String, Handler> pages = new HashMap<>();
    /** Types answered without a session (configuration, sign-in, the news ticker). */
    private final java.util.Set<String> open = new java.util.HashSet<>();
    /** Session tokens by userid, handed out at sign-in. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The last OTP sent to each mobile number (what the member reads in the SMS). */
    public final Map<String, String> otps = new HashMap<>();
    /** Every request received, in order (the start command and tests read it). */
    public final List<Map<String, String>> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private HttpServer server;

    /** Loads every *.json file of the data folder into one state (each file holds some top-level lists). */
    @SuppressWarnings("unchecked")
    public BackendStub(String dataDir) throws IOException {
        state = new LinkedHashMap<>();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get(dataDir))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
                if (file.toString().endsWith(".json")) {
                    state.putAll((Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
                }
            }
        }
        StartHandlers.register(this);
        RechargeHandlers.register(this);
        MoneyHandlers.register(this);
        TravelHandlers.register(this);
        ShopHandlers.register(this);
        StockHandlers.register(this);
        ReportHandlers.register(this);
    }

    /** Starts a stand-in on a free port of 127.0.0.1 and points the app at it. */
    public static BackendStub start() throws IOException {
        BackendStub stub = new BackendStub(System.getProperty("talreza.backend.data", "stubs/backend"));
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.server.createContext("/", stub::serve);
        stub.server.setExecutor(Executors.newFixedThreadPool(2));
        stub.server.start();
        System.setProperty("talreza.backend", stub.url());
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public void on(String type, Handler handler) {
        handlers.put(type, handler);
    }

    /** Registers a type that needs no session: its token is not checked. */
    public void onOpen(String type, Handler handler) {
        open.add(type);
        handlers.put(type, handler);
    }

    /** Serves a page at the path: the handler returns its HTML, or null when there is nothing to show (404). */
    public void page(String path, Handler handler) {
        pages.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object body;
        Handler page = pages.get(exchange.getRequestURI().getPath());
        try {
            Request request = read(exchange);
            synchronized (this) {
                received.add(request.fields);
                body = page != null ? page.handle(request) : answer(request);
            }
        } catch (Exception e) {
            body = fail("Server error: " + e);
        }
        boolean html = page != null && body instanceof String;
        byte[] bytes = (html ? (String) body : Json.write(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(page != null && body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(Request request) throws Exception {
        String type = request.get("type");
        Handler handler = handlers.get(type);
        if (handler == null) return fail("Unknown request type " + type);
        // A request that carries a userid and a token must carry the token handed out at sign-in.
        String userid = request.get("userid");
        if (!open.contains(type) && request.fields.containsKey("token") && !userid.isEmpty()
                && !request.get("token").equals(tokens.get(userid))) {
            return reply("5", "Session expired, please login again");
        }
        return handler.handle(request);
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query, request.fields);
        byte[] data = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(data, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), request);
        } else {
            form(new String(data, StandardCharsets.UTF_8), request.fields);
        }
        return request;
    }

    private static void form(String text, Map<String, String> fields) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] data, String boundary, Request request) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                request.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- helpers for the handlers ----

    /** {"Action": action, "message": message}. */
    public static Map<String, Object> reply(String action, Object message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Action", action);
        m.put("message", message);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        return reply("0", message);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) state.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Map<String, Object> find(String list, String key, String value) {
        for (Map<String, Object> row : list(list)) {
            if (value.equals(String.valueOf(row.get(key)))) return row;
        }
        return null;
    }

    public String newOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        return otp;
    }

    public String newId() {
        return String.valueOf(100000000L + random.nextInt(900000000));
    }

    /**
     * Moves money in a member's wallet and records it in "transactions", the list the reports read:
     * crdr "DR" debits the amount, "CR" credits it. Returns the row (id, userid, date, service, operator,
     * number, amount, status, crdr, balance after it, remark).
     */
    public Map<String, Object> record(Map<String, Object> member, String service, String operator, String number,
                                      double amount, String crdr, String status, String remark) {
        String balance = "SUCCESS".equals(status)
                ? credit(member, "DR".equals(crdr) ? -amount : amount) : String.valueOf(member.get("balance"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", newId());
        row.put("userid", member.get("userid"));
        row.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
        row.put("service", service);
        row.put("operator", operator);
        row.put("number", number);
        row.put("amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
        row.put("status", status);
        row.put("crdr", crdr);
        row.put("balance", balance);
        row.put("remark", remark);
        list("transactions").add(0, row);
        return row;
    }

    /** The member's transactions, newest first. */
    public List<Map<String, Object>> transactionsOf(Map<String, Object> member) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : list("transactions")) {
            if (String.valueOf(member.get("userid")).equals(row.get("userid"))) rows.add(row);
        }
        return rows;
    }

    /** Adds amount (negative to debit) to a member's wallet and returns the new balance, as text with two decimals. */
    public static String credit(Map<String, Object> member, double amount) {
        double balance = Double.parseDouble(String.valueOf(member.get("balance"))) + amount;
        String text = String.format(java.util.Locale.ROOT, "%.2f", balance);
        member.put("balance", text);
        return text;
    }
}

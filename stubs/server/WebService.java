/*
 * Stand-in for the app's web service, which can't be had here: plain Java on
 * com.sun.net.httpserver. From its data folder it answers the rules list and the static page in
 * the shape the app parses (CommonUtils.RULES_LIST and STATIC_PAGE), and serves any file of that
 * folder by its name. Tests and the phone stand-in start it in-process; alone:
 *   java stubs/server/WebService.java [dataDir]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class WebService {

    /** The port of the app's base address (CommonUtils.BASE_URL). */
    public static final int PORT = 8765;
    public static final File SHIPPED_DATA = new File("stubs/server/data");

    private static HttpServer server;
    private static volatile File dataDir;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? new File(args[0]) : SHIPPED_DATA);
        System.out.println("Web service stand-in on http://localhost:" + PORT + "/ serving " + dataDir);
    }

    /** Starts the server once, and from now on answers from the given data folder. */
    public static synchronized void start(File data) throws IOException {
        dataDir = data;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), PORT), 0);
            server.createContext("/", WebService::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable);
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        try {
            if (name.equals("rules_list")) {
                send(exchange, 200, "application/json", envelope(rules(base)));
            } else if (name.equals("static_page")) {
                send(exchange, 200, "application/json", envelope("[{\"urlinfo\":" + quote(base + "page.html") + "}]"));
            } else if (!name.isEmpty() && !name.contains("/") && new File(dataDir, name).isFile()) {
                send(exchange, 200, type(name), Files.readAllBytes(new File(dataDir, name).toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found: " + name);
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private static String envelope(String data) {
        return "{\"settings\":{\"success\":\"1\"},\"data\":" + data + "}";
    }

    /**
     * The rules file holds one block a rule, blocks parted by blank lines: "id:", "order:" and
     * "title:" lines, a "definition: title | image" line for each definition (four at most) and an
     * "example: order | title | image" line for each example.
     */
    private static String rules(String base) throws IOException {
        List<String> lines = new ArrayList<>(Files.readAllLines(new File(dataDir, "rules.txt").toPath(), StandardCharsets.UTF_8));
        lines.add("");
        StringBuilder json = new StringBuilder("[");
        List<String> fields = new ArrayList<>();
        List<String[]> definitions = new ArrayList<>();
        StringBuilder examples = new StringBuilder();
        int exampleId = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.startsWith("#")) {
                continue;
            }
            if (line.isEmpty()) {
                if (!fields.isEmpty()) {
                    if (definitions.size() > 4) {
                        throw new IOException("more than four definitions");
                    }
                    for (int i = 0; i < 4; i++) {
                        String[] definition = i < definitions.size() ? definitions.get(i) : new String[] {"", ""};
                        String image = definition[1].isEmpty() ? "" : base + definition[1];
                        fields.add(pair("defination" + (i + 1), definition[0]));
                        fields.add(pair("defination_iphone_image" + (i + 1), image));
                        fields.add(pair("defination_ipad_image" + (i + 1), image));
                    }
                    fields.add(pair("defination_count", String.valueOf(definitions.size())));
                    json.append(json.length() > 1 ? "," : "").append("{").append(String.join(",", fields))
                            .append(",\"get_examples_listing\":[").append(examples).append("]}");
                    fields.clear();
                    definitions.clear();
                    examples.setLength(0);
                }
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new IOException("not a rules line: " + line);
            }
            String key = line.substring(0, colon).trim();
            String[] value = line.substring(colon + 1).trim().split("\\s*\\|\\s*", -1);
            if (key.equals("id")) {
                fields.add(pair("r_rules_id", value[0]));
            } else if (key.equals("order")) {
                fields.add(pair("rule_order", value[0]));
            } else if (key.equals("title")) {
                fields.add(pair("rule_title", value[0]));
            } else if (key.equals("definition") && value.length == 2) {
                definitions.add(value);
            } else if (key.equals("example") && value.length == 3) {
                examples.append(examples.length() > 0 ? "," : "").append("{")
                        .append(pair("example_id", String.valueOf(++exampleId))).append(",")
                        .append(pair("example_order", value[0])).append(",")
                        .append(pair("example_title", value[1])).append(",")
                        .append(pair("example_url_iphone", base + value[2])).append(",")
                        .append(pair("example_url_ipad", base + value[2])).append("}");
            } else {
                throw new IOException("not a rules line: " + line);
            }
        }
        return json.append("]").toString();
    }

    private static String pair(String key, String value) {
        return quote(key) + ":" + quote(value);
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static String type(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type.contains("charset") ? type : type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

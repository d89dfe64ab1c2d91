/*
 * Stand-in for the quake feed server (quakefeed.example), which can't be had here: a small HTTP
 * server on the JDK's com.sun.net.httpserver, for the tests and the README's start command.
 * It reads quakes from a data file, one a line: epicenter, magnitude, eqdt (yyyy-MM-dd HH:mm:ss)
 * and latlon, separated by tabs. A GET whose path ends in today.php, yesterday.php, thismonth.php
 * or thisyr.php answers {"today":[...]} and so on: the quakes whose eqdt falls today, yesterday,
 * this month or this year by the machine's clock, each with its four fields as strings.
 * The app reaches it through the JVM's proxy setting (http.proxyHost 127.0.0.1, http.proxyPort).
 */
package quakefeed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Predicate;

import org.json.JSONObject;

public class QuakeFeedServer {
    private static final DateTimeFormatter EQDT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] FEEDS = {"today", "yesterday", "thismonth", "thisyr"};
    private static final String[] KEYS = {"epicenter", "magnitude", "eqdt", "latlon"};

    private final HttpServer server;
    private final Path data;

    /** Starts the feed on a free port of 127.0.0.1, reading the data file anew for each request. */
    public QuakeFeedServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String feed = null;
            for (String f : FEEDS) {
                if (path.endsWith("/" + f + ".php")) {
                    feed = f;
                }
            }
            byte[] body;
            int status = 200;
            if (feed == null || !"GET".equals(exchange.getRequestMethod())) {
                status = 404;
                body = new byte[0];
            } else {
                body = answer(feed).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    String answer(String feed) throws IOException {
        LocalDate today = LocalDate.now();
        Predicate<LocalDate> within;
        switch (feed) {
            case "today":
                within = today::equals;
                break;
            case "yesterday":
                within = today.minusDays(1)::equals;
                break;
            case "thismonth":
                within = d -> d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
                break;
            default:
                within = d -> d.getYear() == today.getYear();
        }
        StringBuilder json = new StringBuilder("{\"" + feed + "\":[");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f.length < 4 || !within.test(LocalDateTime.parse(f[2].trim(), EQDT).toLocalDate())) {
                continue;
            }
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            for (int i = 0; i < 4; i++) {
                json.append(i == 0 ? "" : ",").append(JSONObject.quote(KEYS[i])).append(':').append(JSONObject.quote(f[i].trim()));
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }
}

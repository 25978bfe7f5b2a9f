/*
 * Stand-in for the sports feed servers, which can't be reached from here: a small local HTTP
 * server that answers every request from a folder of feed data. The apps keep their fixed URLs;
 * the JVM's http.proxyHost and http.proxyPort point them at this server, so each request arrives
 * as "GET http://host/path?query".
 *
 * Routing: a plain URL is served from <folder>/<host>/<path>, or from <folder>/<host>/<path>/index
 * when <path> is a folder because longer URLs go on below it. The football API
 * (.../Mobile/Default.aspx?d={...}) is served from <folder>/<host>/T<T>[-m<m>][-s<s>][-l<l>]
 * [-c<c>][-id<id>].json, named from the request's type T and whichever of the id parameters
 * m, s, l, c and id it carries, in that order. A request with no file gets 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedServer {
    private static final String[] FOOTBALL_IDS = {"m", "s", "l", "c", "id"};

    private FeedServer() {
    }

    /** Starts serving folder on the loopback address; port 0 takes a free port. */
    public static HttpServer start(final Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        return server;
    }

    /** Starts serving folder and points this JVM's HTTP proxy at it. */
    public static HttpServer startAsProxy(Path folder) throws IOException {
        HttpServer server = start(folder, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** The data file for a request, by the routing rule above. */
    static Path route(Path folder, URI uri, String hostHeader) {
        String host = uri.getHost() != null ? uri.getHost() : hostHeader.replaceFirst(":.*", "");
        String path = uri.getRawPath().replaceAll("/+", "/");
        if (path.endsWith("/Mobile/Default.aspx") && uri.getRawQuery() != null) {
            String query = URLDecoder.decode(uri.getRawQuery().replace("+", "%2B"), StandardCharsets.UTF_8);
            StringBuilder name = new StringBuilder("T").append(value(query, "T"));
            for (String id : FOOTBALL_IDS) {
                String v = value(query, id);
                if (v != null) {
                    name.append('-').append(id).append(v);
                }
            }
            return folder.resolve(host).resolve(name.append(".json").toString());
        }
        Path file = folder.resolve(host).resolve(URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
        return Files.isDirectory(file) ? file.resolve("index") : file;
    }

    private static String value(String query, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(query);
        return m.find() ? m.group(1).trim() : null;
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        Path file = route(folder, exchange.getRequestURI(), String.valueOf(exchange.getRequestHeaders().getFirst("Host")));
        byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Usage: FeedServer [folder [port]]; prints the port it listens on. */
    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/feeds").toAbsolutePath();
        HttpServer server = start(folder, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Feed stand-in serving " + folder + File.separator + " on port " + server.getAddress().getPort());
    }
}

// Stand-in for the portal server (portal-host.example and the other *.example hosts): an HTTP server on the loopback port 80.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves {@link Site} (the data in stubs/portal/data, or -Dportal.data) on the loopback address, port 80.
 * Tests call start() (idempotent) and stop(); a stop drops what clients posted, the next start reloads the
 * files. If the port is already taken (e.g. by the instance a test in another Robolectric sandbox started)
 * start() leaves that one serving. Alone: {@code java -cp target/test-classes portal.PortalServer}.
 */
public class PortalServer {

    private static HttpServer http;

    public static synchronized void start() throws IOException {
        if (http != null) return;
        Site site = new Site(Paths.get(System.getProperty("portal.data", "stubs/portal/data")));
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        } catch (BindException e) {
            return;
        }
        http.createContext("/", ex -> serve(site, ex));
        http.start();
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("portal stand-in on port 80 (Ctrl-C stops it)");
    }

    private static void serve(Site site, HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Site.Reply r;
        try {
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            synchronized (site) {
                r = site.reply(ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            r = new Site.Reply(500, Site.JSON, Site.json(Site.err(e.toString())).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length);
        ex.getResponseBody().write(r.body());
        ex.close();
    }

    /** Adds the pairs of a query string or form body. */
    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }
}

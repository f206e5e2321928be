// Stand-in for the portal server (portal-host.example and the other *.example hosts): an HTTP server on the loopback port 80.
package portal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves {@link Site} (the data in stubs/portal/data, or -Dportal.data) on the loopback address, port 80.
 * Tests call start() (idempotent); the server then serves, keeping what clients posted in memory, until the
 * JVM ends. If the port is already taken (e.g. by the instance a test in another Robolectric sandbox started)
 * start() leaves that one serving. Alone: {@code java -cp target/test-classes portal.PortalServer}, which
 * serves until that process is stopped.
 * Plain HTTP/1.0-style exchanges (one request per connection); the request line may hold raw UTF-8, as the
 * app's URL builders send it (e.g. cityname=济南), which the JDK's own HttpServer refuses.
 */
public class PortalServer {

    private static ServerSocket socket;

    public static synchronized void start() throws IOException {
        if (socket != null) return;
        Site site = new Site(Paths.get(System.getProperty("portal.data", "stubs/portal/data")));
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        try {
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80));
        } catch (BindException e) {
            s.close();
            return;
        }
        socket = s;
        Thread t = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    Socket c = s.accept();
                    new Thread(() -> serve(site, c)).start();
                } catch (IOException e) {
                    // a failed accept: keep serving
                }
            }
        }, "portal");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("portal stand-in on port 80 (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private static void serve(Site site, Socket c) {
        try (c) {
            InputStream in = c.getInputStream();
            String[] line = readLine(in).split(" ");
            int length = 0;
            // Only a Content-Length body is read. An HTTP/1.1 server also accepts a chunked
            // request body, but here such a body is never read, so its form fields never reach the
            // site.
            for (String h; !(h = readLine(in)).isEmpty(); )
                if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            Site.Reply r;
            try {
                String target = line[1];
                int q = target.indexOf('?');
                Map<String, String> p = new HashMap<>();
                if (q >= 0) form(target.substring(q + 1), p);
                form(new String(in.readNBytes(length), UTF_8), p);
                synchronized (site) {
                    r = site.reply(q >= 0 ? target.substring(0, q) : target, p);
                }
            } catch (Exception e) {
                r = Site.Reply.json(500, Site.err(e.toString()));
            }
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + r.status() + (r.status() == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type()
                    + "\r\nContent-Length: " + r.body().length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            if (!line[0].equals("HEAD")) out.write(r.body());
            out.flush();
        } catch (IOException e) {
            // client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) >= 0 && ch != '\n'; ) if (ch != '\r') b.write(ch);
        return b.toString(UTF_8);
    }

    /** Adds the pairs of a query string or form body. */
    private static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }
}

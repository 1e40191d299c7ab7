package fileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the download, upload and tracking hosts the app names (font packages, themes, wallpapers,
 * ad tracking): a plain HTTP file server on this machine (loopback) over one folder. GET/HEAD answer a
 * file with its Content-Length, a "Range: bytes=a-[b]" with 206 and Content-Range, a missing file with
 * 404; POST stores the body as the named file. Each request is kept ("GET /path?query") for tests to read.
 */
public class FileServer {
    public static final int DEFAULT_PORT = 19092;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File root;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public FileServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public FileServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://localhost:port/path */
    public String url(String path) {
        return "http://localhost:" + port() + (path.startsWith("/") ? "" : "/") + path;
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        File file = new File(root, path);
        try {
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                ex.sendResponseHeaders(403, -1);
            } else if ("POST".equals(ex.getRequestMethod()) || "PUT".equals(ex.getRequestMethod())) {
                file.getParentFile().mkdirs();
                try (InputStream in = ex.getRequestBody(); OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
                ex.sendResponseHeaders(200, -1);
            } else if (!file.isFile()) {
                ex.sendResponseHeaders(404, -1);
            } else {
                send(ex, file);
            }
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, File file) throws IOException {
        long length = file.length(), from = 0, to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (count == 0 ? -1 : count));
        if (head || count == 0) return;
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }
}

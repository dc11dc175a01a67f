package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvitia.android.driver.ActionHandler;
import com.talvitia.android.driver.FixedCategoryProvider;
import com.talvitia.android.driver.Version;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the wrapper's server, which is not rebuilt: an HTTP server on 127.0.0.1.
 * Under /wrapper it takes the wrapper's requests (POST: byte 1, the message code, its fields; or
 * GET with actionid) and answers each with the next batch of messages its caller queued, none
 * by default: HTTP 200, the count, then per message its code and fields. Under /data it serves
 * the files of a folder.
 */
public class WrapperServer {

    /** A request as received: method, query, message code (0 if none) and the message's fields. */
    public static class Request {
        public final String method;
        public final String query;
        public final int code;
        public final byte[] fields;

        Request(String method, String query, int code, byte[] fields) {
            this.method = method;
            this.query = query;
            this.code = code;
            this.fields = fields;
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final LinkedList replies = new LinkedList();
    private final List requests = new ArrayList();

    /** Port 0 takes a free one. */
    public WrapperServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wrapper", this::handleWrapper);
        server.createContext("/data", this::handleData);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Queues the answer to one later request. */
    public synchronized void reply(ActionHandler... messages) {
        replies.add(Arrays.asList(messages));
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<Request>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Writes a .ja archive of the files given (path to content), in the form the game's
     * JetArchive reads: the tag "JET " and the version, then per file a "FIL " block of its
     * 260-byte path, seven little-endian ints (offset, stored and full size, checksum, flags,
     * time, date) and its bytes. Numbers are little-endian.
     */
    public static void writeArchive(File file, int version, java.util.Map<String, byte[]> files) throws IOException {
        file.getParentFile().mkdirs();
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(8 + files.values().stream().mapToInt(b -> b.length + 296).sum())
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        out.put("JET ".getBytes("US-ASCII")).putInt(version);
        for (java.util.Map.Entry<String, byte[]> entry : files.entrySet()) {
            byte[] data = entry.getValue();
            out.put("FIL ".getBytes("US-ASCII")).putInt(288 + data.length);
            byte[] path = new byte[260];
            byte[] name = entry.getKey().getBytes("UTF-8");
            System.arraycopy(name, 0, path, 0, name.length);
            out.put(path).putInt(0).putInt(data.length).putInt(data.length).putInt(0).putInt(0).putInt(0).putInt(0).put(data);
        }
        Files.write(file.toPath(), out.array());
    }

    private void handleWrapper(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        int code = 0;
        byte[] fields = new byte[0];
        if ("POST".equals(exchange.getRequestMethod()) && body.length >= 5) {
            DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
            in.readByte();
            code = in.readInt();
            fields = Arrays.copyOfRange(body, 5, body.length);
        } else if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("actionid=")) {
                    code = Integer.parseInt(pair.substring("actionid=".length()));
                }
            }
        }
        List answer;
        synchronized (this) {
            requests.add(new Request(exchange.getRequestMethod(), query, code, fields));
            answer = replies.isEmpty() ? new ArrayList() : (List) replies.removeFirst();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(answer.size());
        for (Object item : answer) {
            ActionHandler message = (ActionHandler) item;
            message.setOwner(new FixedCategoryProvider(Version.LATEST));
            out.writeInt(message.getCode().intValue());
            message.writeTo(out);
        }
        send(exchange, 200, bytes.toByteArray());
    }

    private void handleData(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath().substring("/data".length()));
        if (dataDir == null || !file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}

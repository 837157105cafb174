/*
 * What the stand-in servers of stubs/ share (not a stand-in of its own): an HTTP server on
 * 127.0.0.1 only, its requests handled on daemon threads.
 */
package jp.co.welrirel.printsystem.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class LoopbackServer {

    static final String JSON_TYPE = "application/json; charset=utf-8";

    private HttpServer server;
    private ExecutorService executor;

    /** Listens on 127.0.0.1; port 0 takes any free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** Answers one request. */
    protected abstract void handle(HttpExchange ex) throws IOException;

    /** Sends the whole body with its Content-Length, never chunked; disposition may be null. */
    static void send(HttpExchange ex, int status, String type, byte[] body, String disposition)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (disposition != null) {
            ex.getResponseHeaders().set("Content-Disposition", disposition);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A JSON field's text, or null when it is missing or not a plain value. */
    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }
}

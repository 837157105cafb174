/*
 * Stand-in for the company's server that the app reaches at R.string.prod_address, qa_address and
 * dev_address: the notification feed (view/notification/ServerRequest), the FAQ version and FAQ
 * zip (utils/FaqServerRequest, FaqManager) and the store search
 * (view/topscreen/SearchStoreGeographicServerRequest). One port on 127.0.0.1 holds the three
 * environments as the path prefixes /prod, /qa and /dev, each with its own API key in the
 * "x-api-key" header (none: 401, another: 403). It answers from the data folder it is given
 * (stubs/data/company by default): notifications.json, stores.json, the FAQ pages in faq/, and the
 * information page message.html of the older screens (its version in a PRINTSMASH_INFO_VIRSION
 * comment).
 */
package jp.co.welrirel.printsystem.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompanyServerStub extends LoopbackServer {

    /** The port the app's server addresses name. */
    public static final int DEFAULT_PORT = 18080;

    private static final Map<String, String> KEYS = Map.of("prod", "prod-key", "qa", "qa-key", "dev", "dev-key");
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final Path dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String notifications;

    /** Answers from stubs/data/company, relative to the working folder. */
    public CompanyServerStub() {
        this(Paths.get("stubs", "data", "company"));
    }

    public CompanyServerStub(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** The feed to serve instead of notifications.json, in the same shape; null goes back to the file. */
    public void setNotifications(String json) {
        notifications = json;
    }

    /** "METHOD path" of each request that passed the key check, and of each FAQ zip fetched, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        try {
            String[] parts = ex.getRequestURI().getPath().split("/", 3);
            String env = parts.length > 1 ? parts[1] : "";
            String rest = parts.length > 2 ? "/" + parts[2] : "";
            String method = ex.getRequestMethod();
            if (!KEYS.containsKey(env)) {
                sendJson(ex, 404, message("unknown environment"));
                return;
            }
            // FaqManager fetches the zip with a plain URL.openStream, so it comes without a key.
            if (rest.startsWith("/faq/") && "GET".equals(method)) {
                requests.add(method + " " + ex.getRequestURI().getPath());
                byte[] zip = rest.substring("/faq/".length()).equals(faqZipName()) ? faqZip() : null;
                if (zip == null) {
                    sendJson(ex, 404, message("no such file"));
                } else {
                    send(ex, 200, "application/zip", zip, null);
                }
                return;
            }
            // The information page of the older screens (HttpClient, a WebView) comes without a key.
            if ("/message.html".equals(rest) && "GET".equals(method)) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(dataDir.resolve("message.html")), null);
                return;
            }
            String key = ex.getRequestHeaders().getFirst("x-api-key");
            if (key == null) {
                sendJson(ex, 401, message("missing API key"));
                return;
            }
            if (!KEYS.get(env).equals(key)) {
                sendJson(ex, 403, message("wrong API key for " + env));
                return;
            }
            requests.add(method + " " + ex.getRequestURI().getPath());
            if ("/api/notifications/android".equals(rest) && "GET".equals(method)) {
                String feed = notifications != null ? notifications
                        : Files.readString(dataDir.resolve("notifications.json"));
                sendJson(ex, 200, JsonParser.parseString(feed).getAsJsonObject());
            } else if ("/api/faq/android".equals(rest) && "GET".equals(method)) {
                String host = ex.getRequestHeaders().getFirst("Host");
                JsonObject reply = new JsonObject();
                reply.addProperty("version", faqVersion());
                reply.addProperty("url", "http://" + (host != null ? host : "127.0.0.1:" + getPort())
                        + "/" + env + "/faq/" + faqZipName());
                sendJson(ex, 200, reply);
            } else if ("/api/stores".equals(rest) && "POST".equals(method)) {
                JsonElement body;
                try {
                    body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    body = null;
                }
                if (body == null || !body.isJsonObject()) {
                    sendJson(ex, 400, message("the body is not a JSON object"));
                } else {
                    sendJson(ex, 200, searchStores(body.getAsJsonObject()));
                }
            } else {
                sendJson(ex, 404, message("not found"));
            }
        } catch (IOException | RuntimeException e) {
            sendJson(ex, 500, message(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /**
     * Stores of the filter company and service within range metres of the position, nearest
     * first, at most limit of them. A missing position or a limit or range below 1 answers
     * result "1".
     */
    private JsonObject searchStores(JsonObject req) throws IOException {
        Double lat = number(req, "latitude");
        Double lon = number(req, "longitude");
        Double limit = req.has("limit") ? number(req, "limit") : Double.valueOf(100);
        Double range = req.has("range") ? number(req, "range") : Double.valueOf(2000);
        JsonObject reply = new JsonObject();
        if (lat == null || lon == null || limit == null || range == null || limit < 1 || range < 1) {
            reply.addProperty("result", "1");
            reply.add("storeList", new JsonArray());
            return reply;
        }
        String company = string(req, "filterCompany");
        String service = string(req, "serviceType");
        List<Map.Entry<Double, JsonObject>> found = new ArrayList<>();
        JsonArray stores = JsonParser.parseString(Files.readString(dataDir.resolve("stores.json"))).getAsJsonArray();
        for (JsonElement e : stores) {
            JsonObject store = e.getAsJsonObject();
            if (company != null && !company.isEmpty() && !company.equals(string(store, "companyId"))) {
                continue;
            }
            JsonArray services = store.getAsJsonArray("services");
            if (service != null && !service.isEmpty() && !"ALL".equals(service)
                    && !services.contains(new JsonPrimitive(service))) {
                continue;
            }
            double d = distance(lat, lon, store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
            if (d <= range) {
                JsonObject out = new JsonObject();
                out.addProperty("storeName", string(store, "storeName"));
                out.addProperty("companyName", string(store, "companyName"));
                out.addProperty("address", string(store, "address"));
                out.addProperty("phoneNumber", string(store, "phoneNumber"));
                JsonArray serviceList = new JsonArray();
                for (JsonElement s : services) {
                    JsonObject item = new JsonObject();
                    item.add("service", s);
                    serviceList.add(item);
                }
                out.add("services", serviceList);
                out.addProperty("distance", String.valueOf(Math.round(d)));
                out.addProperty("storeLatitude", store.get("latitude").getAsString());
                out.addProperty("storeLongitude", store.get("longitude").getAsString());
                out.addProperty("storeType", string(store, "storeType"));
                found.add(new AbstractMap.SimpleEntry<>(d, out));
            }
        }
        found.sort(Map.Entry.comparingByKey());
        JsonArray list = new JsonArray();
        for (Map.Entry<Double, JsonObject> e : found.subList(0, (int) Math.min(found.size(), limit))) {
            list.add(e.getValue());
        }
        reply.addProperty("result", "0");
        reply.add("storeList", list);
        return reply;
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The text of the element with id="version" in the English FAQ index, as the app reads it. */
    private String faqVersion() throws IOException {
        String page = Files.readString(dataDir.resolve("faq").resolve("index-en.html"));
        Matcher m = Pattern.compile("id=\"version\"[^>]*>\\s*([^<\\s]+)\\s*<").matcher(page);
        if (!m.find()) {
            throw new IOException("faq/index-en.html has no id=\"version\" element");
        }
        return m.group(1);
    }

    /** The zip's name becomes the app's FAQ folder; it changes with each version. */
    private String faqZipName() throws IOException {
        return "faq_" + faqVersion().replace('.', '_') + ".zip";
    }

    /** The files of faq/, at the zip's root as FaqActivity looks them up. */
    private byte[] faqZip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Path faq = dataDir.resolve("faq");
        try (ZipOutputStream zos = new ZipOutputStream(out); Stream<Path> walk = Files.walk(faq)) {
            for (Path p : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                zos.putNextEntry(new ZipEntry(faq.relativize(p).toString().replace('\\', '/')));
                zos.write(Files.readAllBytes(p));
                zos.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static Double number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsDouble() : null;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, JSON_TYPE, body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    /** Arguments: [port, default 18080] [data folder, default stubs/data/company]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        CompanyServerStub server = args.length > 1 ? new CompanyServerStub(Paths.get(args[1])) : new CompanyServerStub();
        server.start(port);
        System.out.println("company server stand-in on http://127.0.0.1:" + server.getPort() + "/{prod,qa,dev}");
    }
}

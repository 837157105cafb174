/*
 * Stand-in for the store's printer box: the unit on the store's Wi-Fi that the app reaches at
 * CommonIFData's destination URL (TransportCtl, RequestMultiPartPost). It speaks the same
 * HTTP/JSON under /wifiManager/wifi/ on 127.0.0.1 only, keeps what each session uploads and
 * serves the documents placed in its scan folder as one zip.
 *
 * Error codes it answers with, each chosen from what it received:
 *   E0001 a missing or malformed field (errorField names it)
 *   E0002 a size over the box's limit (uploadTotalByte, or one file's bytes)
 *   E0003 a file count over the limit, or a file number beyond the announced count
 *   E0004 a file type other than the operation the box was set to
 *   E0005 an unknown session (scan notifications)
 *   E0006 a call out of turn (notifyDownloadEnd before a download, notifyScanEnd(true) before Finished)
 *   E0012 the files' bytes going past the announced total
 *   E0016 uploadFile for a session that announced no upload (uploadFileInfo)
 * A box of a version below 2.0 has no scanner: its scan paths answer 404.
 */
package jp.co.welrirel.printsystem.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PrinterBoxStub extends LoopbackServer {

    /** The port the app's default destination URL names (CommonIFData.DESTINATION_URL_PORT). */
    public static final int DEFAULT_PORT = 19774;

    private static final String BASE = "/wifiManager/wifi/";

    /** One uploaded file as it arrived: the part's file name, its content type and its bytes. */
    public static final class UploadedFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        UploadedFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** What the box holds for one session id: its print job and its scan. */
    private static final class Session {
        boolean jobOpen;
        int announcedFiles;
        long announcedBytes;
        final TreeMap<Integer, UploadedFile> files = new TreeMap<>();
        final Map<Integer, Long> declaredBytes = new HashMap<>();
        String scanStatus;
        List<Path> scanDocs;
        boolean downloaded;
    }

    private final Path scanDir;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Set<String> delivered = new HashSet<>();
    private String version = "2.1";
    private int security = 0;
    private String operation;
    private int maxFiles = 50;
    private long maxFileBytes = 30L * 1024 * 1024;
    private long maxTotalBytes = 100L * 1024 * 1024;

    /** @param scanDir the folder whose documents the box hands out as scanned */
    public PrinterBoxStub(Path scanDir) {
        this.scanDir = scanDir;
    }

    /** The value for CommonIFData.setDestinationURL. */
    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The version getVersion reports, e.g. "1.5" for a box without a scanner. */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /** 0: plain uploads, 1: each file comes as a password zip (APBoxSecurity). */
    public synchronized void setSecurity(int security) {
        this.security = security;
    }

    /** The file type the box's operation expects ("10" photo, "20" PDF); null takes either. */
    public synchronized void setOperation(String fileType) {
        this.operation = fileType;
    }

    public synchronized void setLimits(int maxFiles, long maxFileBytes, long maxTotalBytes) {
        this.maxFiles = maxFiles;
        this.maxFileBytes = maxFileBytes;
        this.maxTotalBytes = maxTotalBytes;
    }

    /** The files of the session's current print job, by file number; empty when there are none. */
    public synchronized List<UploadedFile> uploads(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null ? new ArrayList<>() : new ArrayList<>(s.files.values());
    }

    /** The file count and byte total the session's print job announced (uploadFileInfo); null if none. */
    public synchronized long[] announced(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null || !s.jobOpen ? null : new long[] {s.announcedFiles, s.announcedBytes};
    }

    /** Waiting, Ready or Finished; null when the session has no scan under way. */
    public synchronized String scanStatus(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null ? null : s.scanStatus;
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            boolean scanPath = Arrays.asList("getScanStatus", "downloadFile", "notifyDownloadEnd",
                    "notifyScanEnd").contains(name);
            boolean get = "downloadFile".equals(name);
            boolean printPath = Arrays.asList("getVersion", "uploadFileInfo", "uploadFile").contains(name);
            if (scanPath ? !hasScanner() : !printPath) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (!ex.getRequestMethod().equals(get ? "GET" : "POST")) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (get) {
                downloadFile(ex);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject reply;
            if ("uploadFile".equals(name)) {
                reply = uploadFile(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                JsonObject req;
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    req = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    req = null;
                }
                if (req == null) {
                    reply = error("E0001", "body", "", "request is not a JSON object");
                } else if ("getVersion".equals(name)) {
                    reply = getVersion();
                } else if ("uploadFileInfo".equals(name)) {
                    reply = uploadFileInfo(req);
                } else if ("getScanStatus".equals(name)) {
                    reply = getScanStatus(req);
                } else if ("notifyDownloadEnd".equals(name)) {
                    reply = notifyDownloadEnd(req);
                } else {
                    reply = notifyScanEnd(req);
                }
            }
            send(ex, 200, JSON_TYPE, reply.toString().getBytes(StandardCharsets.UTF_8), null);
        } catch (RuntimeException e) {
            send(ex, 500, JSON_TYPE, error("E9999", "", "", String.valueOf(e)).toString()
                    .getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private synchronized boolean hasScanner() {
        try {
            return Float.parseFloat(version) >= 2.0F;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private synchronized JsonObject getVersion() {
        JsonObject reply = ok();
        reply.addProperty("version", version);
        reply.addProperty("security", String.valueOf(security));
        return reply;
    }

    private synchronized JsonObject uploadFileInfo(JsonObject req) {
        String sessionId = string(req, "sessionId");
        String fileType = string(req, "fileType");
        Long count = number(req, "uploadTotalFile");
        Long bytes = number(req, "uploadTotalByte");
        if (sessionId == null || sessionId.isEmpty()) {
            return error("E0001", "sessionId", sessionId, "no session id");
        }
        if (!"10".equals(fileType) && !"20".equals(fileType)) {
            return error("E0001", "fileType", fileType, "file type must be 10 or 20");
        }
        if (count == null || count <= 0) {
            return error("E0001", "uploadTotalFile", text(req, "uploadTotalFile"), "no file count");
        }
        if (bytes == null || bytes <= 0) {
            return error("E0001", "uploadTotalByte", text(req, "uploadTotalByte"), "no total size");
        }
        if (operation != null && !operation.equals(fileType)) {
            return error("E0004", "fileType", fileType, "the box is set to file type " + operation);
        }
        if (count > maxFiles) {
            return error("E0003", "uploadTotalFile", String.valueOf(count), "more than " + maxFiles + " files");
        }
        if (bytes > maxTotalBytes) {
            return error("E0002", "uploadTotalByte", String.valueOf(bytes), "more than " + maxTotalBytes + " bytes");
        }
        Session s = sessions.computeIfAbsent(sessionId, k -> new Session());
        s.jobOpen = true;
        s.announcedFiles = count.intValue();
        s.announcedBytes = bytes;
        s.files.clear();
        s.declaredBytes.clear();
        return ok();
    }

    private synchronized JsonObject uploadFile(String contentType, byte[] body) {
        Matcher b = contentType == null ? null
                : Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (b == null || !contentType.regionMatches(true, 0, "multipart/form-data", 0, 19) || !b.find()) {
            return error("E0001", "Content-Type", contentType, "not multipart/form-data");
        }
        Map<String, String[]> fields = new LinkedHashMap<>();
        Map<String, byte[]> data = new HashMap<>();
        if (!parseMultipart(body, b.group(1), fields, data)) {
            return error("E0001", "body", "", "malformed multipart body");
        }
        String sessionId = fields.containsKey("sessionId") ? new String(data.get("sessionId"), StandardCharsets.UTF_8) : null;
        Session s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null || !s.jobOpen) {
            return error("E0016", "sessionId", sessionId, "no upload was announced for this session");
        }
        Long number = parseLong(data.get("startFileCount"));
        Long declared = parseLong(data.get("nowFileByte"));
        String[] file = fields.get("upFile");
        if (number == null || number < 1) {
            return error("E0001", "startFileCount", value(data.get("startFileCount")), "no file number");
        }
        if (number > s.announcedFiles) {
            return error("E0003", "startFileCount", String.valueOf(number),
                    "only " + s.announcedFiles + " files were announced");
        }
        if (declared == null || declared <= 0) {
            return error("E0001", "nowFileByte", value(data.get("nowFileByte")), "no file size");
        }
        if (file == null || file[0] == null) {
            return error("E0001", "upFile", "", "no file part");
        }
        byte[] bytes = data.get("upFile");
        if (declared > maxFileBytes || bytes.length > maxFileBytes) {
            return error("E0002", "nowFileByte", String.valueOf(declared), "more than " + maxFileBytes + " bytes");
        }
        // A zipped upload (security 1) is bigger or smaller than the file it carries.
        if (security == 0 && bytes.length != declared) {
            return error("E0001", "nowFileByte", String.valueOf(declared), "received " + bytes.length + " bytes");
        }
        long total = declared;
        for (Map.Entry<Integer, Long> e : s.declaredBytes.entrySet()) {
            total += e.getKey() == number.intValue() ? 0 : e.getValue();
        }
        if (total > s.announcedBytes) {
            return error("E0012", "nowFileByte", String.valueOf(declared),
                    "past the announced " + s.announcedBytes + " bytes");
        }
        // A resent file number replaces the earlier copy.
        s.declaredBytes.put(number.intValue(), declared);
        s.files.put(number.intValue(), new UploadedFile(file[0], file[1], bytes));
        return ok();
    }

    private synchronized JsonObject getScanStatus(JsonObject req) {
        String sessionId = string(req, "sessionId");
        String terminalName = string(req, "terminalName");
        if (sessionId == null || sessionId.isEmpty()) {
            return error("E0001", "sessionId", sessionId, "no session id");
        }
        if (terminalName == null || terminalName.isEmpty()) {
            return error("E0001", "terminalName", terminalName, "no terminal name");
        }
        Session s = sessions.computeIfAbsent(sessionId, k -> new Session());
        if (s.scanStatus == null) {
            s.scanStatus = "Waiting";
        } else if ("Waiting".equals(s.scanStatus)) {
            List<Path> docs = scannedDocuments();
            if (!docs.isEmpty()) {
                s.scanDocs = docs;
                s.downloaded = false;
                s.scanStatus = "Ready";
            }
        }
        JsonObject reply = ok();
        reply.addProperty("status", s.scanStatus);
        return reply;
    }

    private void downloadFile(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String sessionId = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("sessionId=")) {
                sessionId = pair.substring("sessionId=".length());
            }
        }
        List<Path> docs;
        synchronized (this) {
            Session s = sessionId == null ? null : sessions.get(sessionId);
            docs = s != null && "Ready".equals(s.scanStatus) ? s.scanDocs : null;
        }
        byte[] zip = docs == null ? null : zip(docs);
        if (zip == null) {
            send(ex, 404, "text/plain", "no scan ready for this session".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        synchronized (this) {
            sessions.get(sessionId).downloaded = true;
        }
        String fileName = "scan_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".zip";
        send(ex, 200, "application/zip", zip, "attachment; filename=" + fileName);
    }

    private synchronized JsonObject notifyDownloadEnd(JsonObject req) {
        String sessionId = string(req, "sessionId");
        Session s = sessionId == null ? null : sessions.get(sessionId);
        if (!req.has("result") || !req.get("result").isJsonPrimitive()) {
            return error("E0001", "result", "", "no result");
        }
        if (s == null || s.scanStatus == null) {
            return error("E0005", "sessionId", sessionId, "unknown session");
        }
        if (!"Ready".equals(s.scanStatus) || !s.downloaded) {
            return error("E0006", "sessionId", sessionId, "nothing was downloaded");
        }
        if (req.get("result").getAsBoolean()) {
            s.scanStatus = "Finished";
        } else {
            s.downloaded = false;
        }
        return ok();
    }

    private synchronized JsonObject notifyScanEnd(JsonObject req) {
        String sessionId = string(req, "sessionId");
        Session s = sessionId == null ? null : sessions.get(sessionId);
        if (!req.has("result") || !req.get("result").isJsonPrimitive()) {
            return error("E0001", "result", "", "no result");
        }
        if (s == null || s.scanStatus == null) {
            return error("E0005", "sessionId", sessionId, "unknown session");
        }
        boolean result = req.get("result").getAsBoolean();
        if (result && !"Finished".equals(s.scanStatus)) {
            return error("E0006", "sessionId", sessionId, "the scan is " + s.scanStatus);
        }
        // Delivered documents are not handed out again; the folder itself is left as it is.
        if (result) {
            for (Path p : s.scanDocs) {
                delivered.add(key(p));
            }
        }
        s.scanStatus = null;
        s.scanDocs = null;
        s.downloaded = false;
        return ok();
    }

    /** The regular, not hidden files of the scan folder not yet delivered, by name. */
    private List<Path> scannedDocuments() {
        if (scanDir == null || !Files.isDirectory(scanDir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> list = Files.list(scanDir)) {
            return list.filter(Files::isRegularFile)
                    .filter(p -> !p.getFileName().toString().startsWith("."))
                    .filter(p -> !delivered.contains(key(p)))
                    .sorted().collect(Collectors.toList());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private static String key(Path p) {
        try {
            return p.toAbsolutePath() + ":" + Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis();
        } catch (IOException e) {
            return p.toAbsolutePath().toString();
        }
    }

    /** The documents as one zip, each at its root; null when one of them is gone. */
    private static byte[] zip(List<Path> docs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            for (Path p : docs) {
                zos.putNextEntry(new ZipEntry(p.getFileName().toString()));
                zos.write(Files.readAllBytes(p));
                zos.closeEntry();
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Splits a multipart/form-data body into its parts: fields gets each part's name with its
     * file name and content type (both null for a plain field), data its bytes.
     */
    static boolean parseMultipart(byte[] body, String boundary, Map<String, String[]> fields,
                                  Map<String, byte[]> data) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        if (indexOf(body, first, 0) != 0) {
            return false;
        }
        int pos = first.length;
        while (true) {
            if (pos + 2 <= body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return true;
            }
            if (pos + 2 > body.length || body[pos] != '\r' || body[pos + 1] != '\n') {
                return false;
            }
            int headEnd = indexOf(body, crlf2, pos + 2);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                return false;
            }
            String headers = new String(body, pos + 2, headEnd - pos - 2, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                return false;
            }
            Matcher fileName = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?im)^Content-Type:\\s*(.+)$").matcher(headers);
            fields.put(name.group(1), new String[] {fileName.find() ? fileName.group(1) : null,
                    type.find() ? type.group(1).trim() : null});
            data.put(name.group(1), Arrays.copyOfRange(body, headEnd + 4, end));
            pos = end + next.length;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Long parseLong(byte[] value) {
        try {
            return value == null ? null : Long.valueOf(new String(value, StandardCharsets.UTF_8).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String value(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null ? "" : e.toString();
    }

    private static Long number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** The reply shape CommonIFData's response classes read: "common":{"errorList":[...]}. */
    private static JsonObject reply(JsonArray errors) {
        JsonObject common = new JsonObject();
        common.add("errorList", errors);
        JsonObject reply = new JsonObject();
        reply.add("common", common);
        return reply;
    }

    private static JsonObject ok() {
        return reply(new JsonArray());
    }

    private static JsonObject error(String code, String field, String value, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("errorCode", code);
        e.addProperty("errorField", field);
        e.addProperty("errorMessage", message);
        e.addProperty("errorValue", value == null ? "" : value);
        JsonArray errors = new JsonArray();
        errors.add(e);
        return reply(errors);
    }

    /** Arguments: [port, default 19774] [scan folder, default stubs/data/scan]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path scan = Paths.get(args.length > 1 ? args[1] : "stubs/data/scan");
        PrinterBoxStub box = new PrinterBoxStub(scan);
        box.start(port);
        System.out.println("printer box stand-in on " + box.url() + ", scan folder " + scan.toAbsolutePath());
    }
}

/*
 * Stand-in for the app's servers (api.example and the other hosts the code names), which can't be
 * reached here: one small HTTP server on the JDK's com.sun.net.httpserver that does the work of
 * each API the app calls, from its data folder. Run it with
 *     java stubs/server/stubserver/StubServer.java <port> stubs/server/data
 * and point the app at it with -Dapp.server=http://127.0.0.1:<port> (constatns.BaseUrl.resolve);
 * the paths are the ones the app's urls have after their host. Tests start it in-process.
 * Endpoints (one handler method each, registered in the constructor):
 *     POST /api/feedback   the feedback form: stored as a file under <data>/feedback/
 *     GET /categories      the sticker categories: one per folder of <data>/stickers/, by name
 *     GET /stickers/<category>/thumb.png, GET /stickers/<category>.zip   a category's thumbnail,
 *                          and a zip of its other images made from the folder
 *     GET /api/v1/feed/reels_tray/           the Instagram story tray: one entry per folder
 *                                            <data>/instagram/<pk>/ (user.properties: full_name)
 *     GET /api/v1/feed/user/<pk>/reel_media/ that user's stories: one item per picture or video
 *                                            in <data>/instagram/<pk>/stories/ (a picture named
 *                                            like a video is its cover)
 *     GET /instagram/<pk>/<file>             the media files themselves (profile.png, stories/*)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    /** The form fields of APIService.sendfeedback, all required. */
    public static final String[] FEEDBACK_FIELDS = {"app_name", "package_name", "title", "description",
            "device_model", "sdk_int", "version_name"};

    public final HttpServer server;
    public final File data;

    public StubServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/feedback", this::feedback);
        server.createContext("/categories", this::categories);
        server.createContext("/stickers/", this::stickerFile);
        server.createContext("/api/v1/feed/reels_tray/", this::reelsTray);
        server.createContext("/api/v1/feed/user/", this::reelMedia);
        server.createContext("/instagram/", this::instagramMedia);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stub server on " + stub.url() + ", data in " + stub.data);
    }

    /** The value for the app.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Checks the fields, stores them as <data>/feedback/feedback*.properties, answers status and message. */
    void feedback(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        for (String field : FEEDBACK_FIELDS) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                reply(exchange, status(false, "Missing field: " + field));
                return;
            }
        }
        File folder = new File(data, "feedback");
        folder.mkdirs();
        Properties feedback = new Properties();
        feedback.putAll(form);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(
                File.createTempFile("feedback", ".properties", folder)), StandardCharsets.UTF_8)) {
            feedback.store(out, null);
        }
        reply(exchange, status(true, "Thank you for your feedback"));
    }

    /**
     * One category per folder of <data>/stickers/, in name order: the folder name is the category
     * name, thumb.png its thumbnail, a file named "locked" marks it locked; the urls point back at
     * this server.
     */
    void categories(HttpExchange exchange) throws IOException {
        String host = url() + "/stickers/";
        File[] folders = new File(data, "stickers").listFiles(File::isDirectory);
        if (folders == null) {
            folders = new File[0];
        }
        Arrays.sort(folders);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < folders.length; i++) {
            String name = folders[i].getName(), path = URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
            json.append(i == 0 ? "" : ",").append("{\"category_name\":").append(quote(name))
                    .append(",\"category_small_thumb\":").append(quote(host + path + "/thumb.png"))
                    .append(",\"category_zip_url\":").append(quote(host + path + ".zip"))
                    .append(",\"is_lock\":").append(new File(folders[i], "locked").exists()).append("}");
        }
        reply(exchange, json.append("]}").toString());
    }

    /** A category's thumb.png, or <category>.zip: its images (not thumb.png or "locked") zipped. */
    void stickerFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/stickers/".length());
        File stickers = new File(data, "stickers");
        File file = new File(stickers, path);
        File folder = new File(stickers, path.replaceAll("\\.zip$", ""));
        boolean thumb = path.endsWith("/thumb.png") && file.isFile();
        if (path.contains("..") || !(thumb || path.endsWith(".zip") && folder.isDirectory())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumb) {
            bytes.write(Files.readAllBytes(file.toPath()));
        } else {
            File[] images = folder.listFiles(f -> !f.getName().equals("thumb.png") && !f.getName().equals("locked"));
            Arrays.sort(images);
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (File image : images) {
                    zip.putNextEntry(new ZipEntry(image.getName()));
                    zip.write(Files.readAllBytes(image.toPath()));
                    zip.closeEntry();
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", thumb ? "image/png" : "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /** The users of <data>/instagram, by folder name: {"tray":[{"user":{...}}, ...]}. */
    void reelsTray(HttpExchange exchange) throws IOException {
        StringBuilder tray = new StringBuilder();
        File[] users = new File(data, "instagram").listFiles(File::isDirectory);
        Arrays.sort(users);
        for (File user : users) {
            tray.append(tray.length() == 0 ? "" : ",").append("{\"user\":").append(user(user)).append("}");
        }
        reply(exchange, "{\"tray\":[" + tray + "]}");
    }

    /** /api/v1/feed/user/<pk>/reel_media/: {"user":{...},"items":[...]}, 404 for an unknown user. */
    void reelMedia(HttpExchange exchange) throws IOException {
        String pk = exchange.getRequestURI().getPath().split("/")[5];
        File user = new File(new File(data, "instagram"), pk);
        if (!new File(user, "user.properties").isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StringBuilder items = new StringBuilder();
        String[] names = new File(user, "stories").list();
        Arrays.sort(names);
        List<String> files = Arrays.asList(names);
        String url = url() + "/instagram/" + pk + "/stories/";
        for (String file : files) {
            String name = file.substring(0, file.lastIndexOf('.'));
            boolean video = file.endsWith(".mp4");
            if (!video && files.contains(name + ".mp4")) {
                continue; // the cover of a video
            }
            String cover = !video ? file : files.contains(name + ".png") ? name + ".png" : null;
            items.append(items.length() == 0 ? "" : ",")
                    .append("{\"id\":").append(quote(name + "_" + pk))
                    .append(",\"media_type\":").append(video ? 2 : 1)
                    .append(",\"image_versions2\":{\"candidates\":[")
                    .append(cover == null ? "" : "{\"url\":" + quote(url + cover) + "}").append("]}")
                    .append(video ? ",\"video_versions\":[{\"url\":" + quote(url + file) + "}]" : "")
                    .append("}");
        }
        reply(exchange, "{\"user\":" + user(user) + ",\"items\":[" + items + "]}");
    }

    /** A media file under <data>/instagram, with its length and content type. */
    void instagramMedia(HttpExchange exchange) throws IOException {
        File file = new File(data, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".mp4") ? "video/mp4" : "image/png");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** {"pk":...,"full_name":...,"profile_pic_url":...} of a user folder. */
    String user(File user) throws IOException {
        Properties properties = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(new File(user, "user.properties")), StandardCharsets.UTF_8)) {
            properties.load(in);
        }
        return "{\"pk\":" + quote(user.getName()) + ",\"full_name\":" + quote(properties.getProperty("full_name"))
                + ",\"profile_pic_url\":" + quote(url() + "/instagram/" + user.getName() + "/profile.png") + "}";
    }

    /** The url-encoded fields of the query and of the request body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String status(boolean status, String message) {
        return "{\"status\":" + status + ",\"message\":" + quote(message) + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

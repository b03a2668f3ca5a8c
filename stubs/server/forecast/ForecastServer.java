// Replacement for the OpenWeatherMap 5-day / 3-hour forecast service, which can't be reached
// here: answers GET ?q=CITY with 40 entries every 3 hours from the start of the current 3-hour
// slot, computed from places.tsv and the clock, or 404 for a place it doesn't know. It plays the
// icon host too: GET /img/w/CODE.png answers a placeholder PNG made from the code (404 for an
// unknown code); the app reaches it through http.proxyHost / http.proxyPort set to this server.
// Run: java stubs/server/forecast/ForecastServer.java PORT [stubs/server/places.tsv]
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class ForecastServer {
    private static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The colour of each icon number's weather group (a night icon takes a darker shade). */
    private static final Map<String, Integer> ICON_COLOURS = new HashMap<>();

    static {
        ICON_COLOURS.put("01", 0xFFD600); // clear: yellow
        for (String clouds : new String[]{"02", "03", "04"}) ICON_COLOURS.put(clouds, 0x9E9E9E); // clouds: grey
        ICON_COLOURS.put("09", 0x4FC3F7); // drizzle: light blue
        ICON_COLOURS.put("10", 0x1565C0); // rain: blue
        ICON_COLOURS.put("11", 0x7B1FA2); // thunderstorm: purple
        ICON_COLOURS.put("13", 0xB3D9F2); // snow: pale blue
        ICON_COLOURS.put("50", 0xD8C8A0); // mist: beige
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/places.tsv");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("Forecast stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/forecast");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.createContext("/img/w/", ForecastServer::icon);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String city = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
            if (pair.startsWith("q=")) city = URLDecoder.decode(pair.substring(2), "UTF-8");
        String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        int status = 404;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] place = line.split("\t");
            if (!line.startsWith("#") && place.length == 6 && place[0].equalsIgnoreCase(city)) {
                body = forecast(place, LocalDateTime.now(ZoneId.systemDefault()));
                status = 200;
            }
        }
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /img/w/NNd.png or NNn.png: a filled circle in the colour of the icon's weather group. */
    private static void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/w/".length());
        Integer colour = name.matches("\\d\\d[dn]\\.png") ? ICON_COLOURS.get(name.substring(0, 2)) : null;
        if (colour == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.charAt(2) == 'n') colour = new Color(colour).darker().getRGB();
        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 50; x++)
            for (int y = 0; y < 50; y++)
                if ((x - 24.5) * (x - 24.5) + (y - 24.5) * (y - 24.5) <= 20 * 20) image.setRGB(x, y, 0xFF000000 | colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static String forecast(String[] place, LocalDateTime now) {
        double swing = Double.parseDouble(place[1]);
        List<String> days = Arrays.asList(place[5].split(","));
        LocalDateTime start = now.truncatedTo(ChronoUnit.HOURS).withHour(now.getHour() / 3 * 3);
        StringBuilder json = new StringBuilder("{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[");
        for (int i = 0; i < 40; i++) {
            LocalDateTime time = start.plusHours(3 * i);
            int day = (int) ChronoUnit.DAYS.between(start.toLocalDate(), time.toLocalDate());
            String[] meanAndDescription = days.get(Math.min(day, days.size() - 1)).trim().split(" ", 2);
            String description = meanAndDescription[1];
            double temp = Double.parseDouble(meanAndDescription[0]) + swing * Math.cos(2 * Math.PI * (time.getHour() - 15) / 24);
            String[] kind = kind(description);
            boolean daytime = time.getHour() >= 6 && time.getHour() < 18;
            if (i > 0) json.append(',');
            json.append(String.format(Locale.US,
                    "{\"dt\":%d,\"main\":{\"temp\":%.2f,\"pressure\":%s,\"humidity\":%s},"
                            + "\"weather\":[{\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s%s\"}],"
                            + "\"wind\":{\"speed\":%s},\"dt_txt\":\"%s\"}",
                    time.atZone(ZoneId.systemDefault()).toEpochSecond(), temp, place[2], place[3],
                    kind[0], description.replace("\"", ""), kind[1], daytime ? "d" : "n", place[4], time.format(DT_TXT)));
        }
        return json.append("],\"city\":{\"name\":\"").append(place[0]).append("\"}}").toString();
    }

    /** The weather group and icon number of a description, as the service names them. */
    static String[] kind(String description) {
        String d = description.toLowerCase(Locale.US);
        if (d.contains("thunderstorm")) return new String[]{"Thunderstorm", "11"};
        if (d.contains("snow") || d.contains("sleet")) return new String[]{"Snow", "13"};
        if (d.contains("drizzle")) return new String[]{"Drizzle", "09"};
        if (d.contains("rain")) return new String[]{"Rain", "10"};
        if (d.contains("few clouds")) return new String[]{"Clouds", "02"};
        if (d.contains("scattered clouds")) return new String[]{"Clouds", "03"};
        if (d.contains("clouds")) return new String[]{"Clouds", "04"};
        if (d.contains("clear")) return new String[]{"Clear", "01"};
        return new String[]{d.substring(0, 1).toUpperCase(Locale.US) + d.substring(1).split(" ")[0], "50"};
    }
}

// Replacement for the OpenWeatherMap 5-day / 3-hour forecast service, which can't be reached
// here: answers GET ?q=CITY with 40 entries every 3 hours from the start of the current 3-hour
// slot, computed from places.tsv and the clock, or 404 for a place it doesn't know.
// Run: java stubs/server/forecast/ForecastServer.java PORT [stubs/server/places.tsv]
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.List;
import java.util.Locale;

public class ForecastServer {
    private static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/places.tsv");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("Forecast stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/forecast");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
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
            if (!line.startsWith("#") && place.length == 7 && place[0].equalsIgnoreCase(city)) {
                body = forecast(place, LocalDateTime.now(ZoneId.systemDefault()));
                status = 200;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String forecast(String[] place, LocalDateTime now) {
        double mean = Double.parseDouble(place[1]), swing = Double.parseDouble(place[2]);
        List<String> days = Arrays.asList(place[6].split(","));
        LocalDateTime start = now.truncatedTo(ChronoUnit.HOURS).withHour(now.getHour() / 3 * 3);
        StringBuilder json = new StringBuilder("{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[");
        for (int i = 0; i < 40; i++) {
            LocalDateTime time = start.plusHours(3 * i);
            int day = (int) ChronoUnit.DAYS.between(start.toLocalDate(), time.toLocalDate());
            String description = days.get(Math.min(day, days.size() - 1)).trim();
            double temp = mean + swing * Math.cos(2 * Math.PI * (time.getHour() - 15) / 24);
            String[] kind = kind(description);
            boolean daytime = time.getHour() >= 6 && time.getHour() < 18;
            if (i > 0) json.append(',');
            json.append(String.format(Locale.US,
                    "{\"dt\":%d,\"main\":{\"temp\":%.2f,\"pressure\":%s,\"humidity\":%s},"
                            + "\"weather\":[{\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s%s\"}],"
                            + "\"wind\":{\"speed\":%s},\"dt_txt\":\"%s\"}",
                    time.atZone(ZoneId.systemDefault()).toEpochSecond(), temp, place[3], place[4],
                    kind[0], description.replace("\"", ""), kind[1], daytime ? "d" : "n", place[5], time.format(DT_TXT)));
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

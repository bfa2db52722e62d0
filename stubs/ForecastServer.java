// Stand-in for the two web services the program calls by URL: the forecast service and the program update feed.
// Run from the repo root: java stubs/ForecastServer.java PORT   (the program reaches it as its HTTP proxy).
// Options: -Dstub.dir=DIR (tables; default stubs/ or .), -Dtrial.days=N or env TRIAL_DAYS (default 30, fractions allowed),
// -Dstub.state=FILE (trial start dates; default TMPDIR/forecast-stub-trials.txt).
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.util.*;

public class ForecastServer {
    static final String[] SKY = {"No forecast", "Mostly Sunny", "Partly Cloudy", "Cloudy", "Dust", "Mostly Cloudy", "Foggy",
        "Hot", "Hazy", "Very Cold", "Snow Shower", "Smoke", "Drizzle", "Flurries", "Windy", "Mixed", "Blizzard", "Blowing Snow",
        "Rain", "Snow", "Thunderstorm", "Sunny", "Not used", "Showers", "Sleet", "Freezing Rain", "Freezing Drizzle",
        "Morning Rain / Afternoon Sun", "Morning Sun / Afternoon Rain", "Morning Sun / Afternoon Thunderstorm",
        "Morning Thunderstorm / Afternoon Sun", "Broken Clouds", "Clear", "Few Clouds", "Overcast", "Scattered Clouds"};
    static final int[] DRY = {21, 1, 2, 5, 3, 21, 1, 2, 5, 6, 8, 14}, COLD = {19, 13, 10, 15, 24, 17, 16, 25}, WET = {18, 23, 12, 20, 27, 28, 29, 30};
    static final String[] DIRS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    static Path dir, stateFile;
    static final Map<String, Long> trials = new HashMap<>();
    static final Random rnd = new Random();

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8080;
        String d = System.getProperty("stub.dir");
        dir = Paths.get(d != null ? d : Files.exists(Paths.get("stubs", "cities.txt")) ? "stubs" : ".");
        String sf = System.getProperty("stub.state");
        stateFile = sf != null ? Paths.get(sf) : Paths.get(System.getProperty("java.io.tmpdir"), "forecast-stub-trials.txt");
        if (Files.exists(stateFile)) for (String l : Files.readAllLines(stateFile)) {
            String[] p = l.trim().split(" ");
            if (p.length == 2) trials.put(p[0], Long.parseLong(p[1]));
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
        s.createContext("/", ForecastServer::handle);
        s.start();
        System.out.println("stand-in listening on " + port + ", tables in " + dir.toAbsolutePath() + ", trial " + trialDays() + " days");
    }

    static double trialDays() {
        String t = System.getProperty("trial.days", System.getenv("TRIAL_DAYS"));
        return t == null ? 30 : Double.parseDouble(t);
    }

    static void handle(HttpExchange x) throws IOException {
        URI u = x.getRequestURI();
        Map<String, String> q = new HashMap<>();
        if (u.getRawQuery() != null) for (String kv : u.getRawQuery().split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        String body;
        int code = 200;
        try {
            if (u.getPath().endsWith("/fcgid/intellicast_java.fcg")) body = forecast(q);
            else if (u.getPath().endsWith("/fcgid/sou.fcg")) body = products(q);
            else { code = 404; body = "<error/>"; }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500; body = "<error/>";
        }
        System.out.println(x.getRequestMethod() + " " + u + " -> " + code + " " + body.length() + " chars");
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        Path p = dir.resolve(name);
        if (Files.exists(p)) for (String l : Files.readAllLines(p, StandardCharsets.UTF_8))
            if (!l.trim().isEmpty() && !l.startsWith("#")) rows.add(l.trim().split("\\|"));
        return rows;
    }

    static synchronized long trialStart(String id) throws IOException {
        Long t = trials.get(id);
        if (t == null) {
            trials.put(id, t = System.currentTimeMillis());
            Files.write(stateFile, (id + " " + t + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return t;
    }

    static String forecast(Map<String, String> q) throws IOException {
        StringBuilder r = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        String imei = q.getOrDefault("imei", "");
        if (q.containsKey("userid")) return r.append("<title>2001 Registration code is incorrect</title></response>").toString();
        if ("8".equals(q.get("filterid")) || imei.isEmpty() || imei.equals("shddNoImei")) {
            StringBuilder id = new StringBuilder("35");
            synchronized (rnd) { for (int i = 0; i < 13; i++) id.append(rnd.nextInt(10)); }
            trialStart(id.toString());
            return r.append("<title>0 OK</title><imei val=\"").append(id).append("\"/></response>").toString();
        }
        long end = trialStart(imei) + (long) (trialDays() * 86400000L);
        if (System.currentTimeMillis() >= end) return r.append("<title>2003 Trial expired</title></response>").toString();
        r.append("<title>0 OK</title><expiration type=\"trial\" date=\"")
         .append(Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toLocalDate()).append("\"/>");
        List<String[]> msgs = table("messages.txt");
        if (!msgs.isEmpty()) {
            r.append("<messages>");
            for (String[] m : msgs) r.append("<message><local locale=\"en\"><text>").append(esc(String.join("|", m))).append("</text></local></message>");
            r.append("</messages>");
        }
        Map<String, String[]> cities = new HashMap<>();
        for (String[] c : table("cities.txt")) cities.put(c[0], c);
        r.append("<weatherData>");
        for (String id : q.getOrDefault("city", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            r.append("<location id=\"").append(esc(id.trim())).append("\">");
            String[] c = cities.get(id.trim());
            if (c != null) city(r, c);
            r.append("</location>");
        }
        return r.append("</weatherData></response>").toString();
    }

    static long hash(String s) {
        long h = s.hashCode() * 0x9E3779B97F4A7C15L;
        h ^= h >>> 31; h *= 0xBF58476D1CE4E5B9L; h ^= h >>> 29;
        return h & Long.MAX_VALUE;
    }

    static int f(double c) { return (int) Math.round(c * 9 / 5 + 32); }

    /**
     * Unlike a real forecast service, which reports measured and forecast weather, this stub
     * invents each day's values from a hash of the city id and the date, shaped by the table's
     * latitude and January and July means, so the same city on the same day always gets the same
     * forecast.
     */
    static void city(StringBuilder r, String[] c) {
        double lat = Double.parseDouble(c[2]), jan = Double.parseDouble(c[3]), jul = Double.parseDouble(c[4]);
        LocalDate today = LocalDate.now();
        StringBuilder fc = new StringBuilder("<FORECAST MIXED_NM=\"" + esc(c[1]) + "\"");
        int hiC0 = 0, loC0 = 0, sky0 = 0, wind0 = 0, rh0 = 0, dir0 = 0;
        for (int d = 0; d < 5; d++) {
            LocalDate day = today.plusDays(d);
            long h = hash(c[0] + day);
            int doy = day.getDayOfYear();
            double mean = (jan + jul) / 2 - (jul - jan) / 2 * Math.cos(2 * Math.PI * (doy - 15) / 365.25);
            double anomaly = (h % 900) / 100.0 - 4.5, range = 5 + (h >> 10) % 6;
            int hi = (int) Math.round(mean + anomaly + range / 2), lo = (int) Math.round(mean + anomaly - range / 2);
            int kind = (int) ((h >> 16) % 10);
            int[] set = kind < 6 ? DRY : mean < 1 ? COLD : WET;
            int sky = set[(int) ((h >> 20) % set.length)];
            if (sky == 7 && hi < 28) sky = 21;
            if (sky == 9 && hi > -10) sky = 3;
            boolean wet = set != DRY;
            int pop = wet ? 40 + (int) ((h >> 24) % 60) : (int) ((h >> 24) % 30);
            int rh = Math.min(100, (wet ? 70 : 40) + (int) ((h >> 28) % 30));
            double decl = 23.44 * Math.sin(2 * Math.PI * (doy - 81) / 365.25);
            double noonSun = Math.max(0, 90 - Math.abs(lat - decl));
            double cloud = sky == 21 || sky == 1 || sky == 7 ? 1 : wet || sky == 3 ? 0.4 : 0.7;
            int uv = (int) Math.round(12 * Math.pow(Math.sin(Math.toRadians(noonSun)), 2.5) * cloud);
            String uvd = uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme";
            int dir = (int) ((h >> 32) % 8), wind = 2 + (int) ((h >> 36) % 15) + (sky == 14 || sky == 16 ? 15 : 0);
            double cosH = -Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(decl));
            double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
            int set24 = (int) Math.round((12 + Math.max(0.5, Math.min(11.9, half)) + ((doy > 88 && doy < 300) == lat > 0 ? 1 : 0)) * 60) % 1440;
            if (set24 < 12 * 60 + 1) set24 = 23 * 60 + 59;
            String p = " DAY" + (d + 1);
            fc.append(p).append("FCST_VALID_DAY=\"").append(String.format("%04d%02d%02d", day.getYear(), day.getMonthValue(), day.getDayOfMonth()))
              .append("\"").append(p).append("HITMPC=\"").append(hi).append("\"").append(p).append("HITMPF=\"").append(f(hi))
              .append("\"").append(p).append("LOTMPC=\"").append(lo).append("\"").append(p).append("LOTMPF=\"").append(f(lo))
              .append("\"").append(p).append("POP=\"").append(pop).append("\"").append(p).append("RH=\"").append(rh)
              .append("\"").append(p).append("SKY24=\"").append(64 + sky).append("\"").append(p).append("UVDES=\"").append(uvd)
              .append("\"").append(p).append("UVIDX=\"").append(uv).append("\"").append(p).append("WDIR=\"").append(DIRS[dir])
              .append("\"").append(p).append("WSPDM=\"").append(wind).append("\"").append(p).append("SUNSET=\"")
              .append(set24 / 60 - 12 == 0 ? 12 : set24 / 60 - 12).append(':').append(String.format("%02d", set24 % 60)).append(" pm\"");
            if (d == 0) { hiC0 = hi; loC0 = lo; sky0 = sky; wind0 = wind; rh0 = rh; dir0 = dir; }
        }
        r.append(fc).append("/>");
        // Current conditions: today's values, shaped by the hour (coolest near 5:00, warmest near 15:00).
        LocalDateTime now = LocalDateTime.now();
        long h = hash(c[0] + now.toLocalDate() + "T" + now.getHour());
        double hr = now.getHour() + now.getMinute() / 60.0;
        double t = hr >= 5 && hr <= 15 ? loC0 + (hiC0 - loC0) * (1 - Math.cos(Math.PI * (hr - 5) / 10)) / 2
            : hiC0 - (hiC0 - loC0) * ((hr + 9) % 24 / 14);
        int tf = f(t), wind = Math.max(0, wind0 + (int) (h % 7) - 3), rh = Math.max(5, Math.min(100, rh0 + (int) ((h >> 8) % 11) - 5));
        int chill = tf <= 50 && wind > 3 ? (int) Math.round(35.74 + 0.6215 * tf - 35.75 * Math.pow(wind, 0.16) + 0.4275 * tf * Math.pow(wind, 0.16)) : tf;
        int heat = tf >= 80 ? (int) Math.round(-42.379 + 2.04901523 * tf + 10.14333127 * rh - 0.22475541 * tf * rh - 0.00683783 * tf * tf
            - 0.05481717 * rh * rh + 0.00122874 * tf * tf * rh + 0.00085282 * tf * rh * rh - 0.00000199 * tf * tf * rh * rh) : tf;
        int obs = sky0 == 21 ? ((h >> 12) % 2 == 0 ? 32 : 33) : sky0 == 2 ? ((h >> 12) % 2 == 0 ? 35 : 31) : sky0 == 3 ? 34 : sky0 > 26 ? 2 : sky0;
        r.append("<WXWSOBS WINDCHILL=\"").append(chill).append("\" HEATINDEX=\"").append(heat).append("\" TEMPERATURE=\"").append(tf)
         .append("\" PRESSURE=\"").append(String.format(Locale.ROOT, "%.2f", 29.5 + (h >> 16) % 100 / 100.0 - (isWet(sky0) ? 0.3 : 0)))
         .append("\" RELATIVEHUMIDITY=\"").append(rh).append("\" WINDDIRECTION=\"").append((dir0 * 45 + (int) ((h >> 24) % 31) - 15 + 360) % 360)
         .append("\" WINDSPEED=\"").append(wind).append("\" SKY=\"").append(SKY[obs]).append("\" GUST=\"").append(wind + (int) ((h >> 32) % (wind / 2 + 3)))
         .append("\"/>");
    }

    static boolean isWet(int sky) {
        for (int w : WET) if (w == sky) return true;
        for (int w : COLD) if (w == sky) return true;
        return false;
    }

    static String products(Map<String, String> q) throws IOException {
        StringBuilder r = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");
        List<String[]> rows = table("products.txt");
        String[] p = rows.isEmpty() ? null : rows.get(0);
        for (String[] row : rows)
            if ((row[0].equals("*") || row[0].equals(q.get("id"))) && (row[1].equals("*") || row[1].equals(q.get("mod")))) { p = row; break; }
        if (p != null && p.length >= 7) {
            r.append("<product url=\"").append(esc(p[2])).append("\" version=\"").append(esc(p[3])).append("\" size=\"").append(esc(p[4]))
             .append("\"><strings locale=\"English\"><name text=\"").append(esc(p[5])).append("\"/><description>").append(esc(p[6])).append("</description>");
            for (int i = 7; i < p.length; i++) r.append("<changes>").append(esc(p[i])).append("</changes>");
            r.append("</strings></product>");
        }
        return r.append("</data>").toString();
    }
}

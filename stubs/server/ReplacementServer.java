/*
 * Stand-in for the web services the app calls, which are gone or need keys: OpenWeatherMap current
 * weather, Foursquare venue search, gas prices by zip, Bing traffic incidents, the Pelias geocoder,
 * OSRM-style routing and Google reverse geocoding. Every answer is computed from the request and
 * the data files in stubs/data. Run: java server.ReplacementServer PORT DATA_DIR
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves every endpoint from one handler bound to the loopback address, so only clients on the
 * same machine reach it. Answers carry only the fields built below, fewer than the real services
 * return, and any API key or other query parameter not read here is ignored rather than checked.
 * Data files are read again on each request, and places are ranked by great-circle distance from
 * the point asked.
 */
public class ReplacementServer {

    private static final double EARTH_RADIUS_METERS = 6371000;

    /** A reverse lookup names only places this close, as an address is local. */
    private static final double REVERSE_RADIUS_METERS = 50000;

    private final Path dataDir;

    ReplacementServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer replacement = new ReplacementServer(Paths.get(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", replacement::handle);
        server.start();
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            body = answer(URLDecoder.decode(path, "UTF-8"), query);
            if (body == null) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String path, Map<String, String> query) throws IOException {
        if (path.equals("/data/2.5/weather")) {
            return weather(num(query, "lat"), num(query, "lon"), query.get("units")).toString();
        } else if (path.equals("/v2/venues/search")) {
            String[] ll = query.get("ll").split(",");
            return venues(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), query.get("query")).toString();
        } else if (path.startsWith("/api/gasprices/")) {
            return gasPrices(path.substring("/api/gasprices/".length())).toString();
        } else if (path.startsWith("/REST/v1/Traffic/Incidents/")) {
            String[] box = path.substring("/REST/v1/Traffic/Incidents/".length()).split(",");
            return incidents(Double.parseDouble(box[0]), Double.parseDouble(box[1]),
                    Double.parseDouble(box[2]), Double.parseDouble(box[3])).toString();
        } else if (path.equals("/v1/autocomplete")) {
            Double lat = query.containsKey("focus.point.lat") ? num(query, "focus.point.lat") : null;
            Double lon = query.containsKey("focus.point.lon") ? num(query, "focus.point.lon") : null;
            return suggest(query.get("text"), lat, lon).toString();
        } else if (path.equals("/v1/reverse")) {
            return reverse(num(query, "point.lat"), num(query, "point.lon")).toString();
        } else if (path.equals("/maps/api/geocode/json")) {
            String[] ll = query.get("latlng").split(",");
            return geocode(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])).toString();
        } else if (path.equals("/viaroute")) {
            String[] from = query.get("loc").split(",");
            String[] to = query.get("loc2").split(",");
            return route(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                    Double.parseDouble(to[0]), Double.parseDouble(to[1])).toString();
        }
        return null;
    }

    /** The nearest station, its temperature in the units asked: metric C, imperial F, else K. */
    JsonObject weather(double lat, double lon, String units) throws IOException {
        String[] station = nearest(rows("weather.tsv"), 1, lat, lon).get(0);
        double celsius = Double.parseDouble(station[3]);
        double wind = Double.parseDouble(station[6]);
        double temp;
        if ("metric".equals(units)) {
            temp = celsius;
        } else if ("imperial".equals(units)) {
            temp = celsius * 9 / 5 + 32;
            wind = wind * 3600 / 1609.344;
        } else {
            temp = celsius + 273.15;
        }
        JsonObject main = new JsonObject();
        main.addProperty("temp", round(temp));
        main.addProperty("humidity", Double.parseDouble(station[4]));
        main.addProperty("pressure", Double.parseDouble(station[5]));
        JsonObject weather = new JsonObject();
        weather.addProperty("description", station[7]);
        weather.addProperty("icon", station[8]);
        JsonArray weathers = new JsonArray();
        weathers.add(weather);
        JsonObject windObject = new JsonObject();
        windObject.addProperty("speed", round(wind));
        // OpenWeatherMap answers with more than this, such as coordinates, condition ids and
        // sunrise times; here only the name, temperature, humidity, pressure, description, icon
        // and wind speed are built.
        JsonObject result = new JsonObject();
        result.addProperty("name", station[0]);
        result.add("main", main);
        result.add("weather", weathers);
        result.add("wind", windObject);
        return result;
    }

    /** Venues whose name or category holds the query, nearest first. */
    JsonObject venues(double lat, double lon, String text) throws IOException {
        JsonArray venues = new JsonArray();
        for (String[] row : nearest(rows("venues.tsv"), 2, lat, lon)) {
            if (text == null || contains(row[0], text) || contains(row[1], text)) {
                JsonObject location = new JsonObject();
                location.addProperty("lat", Double.parseDouble(row[2]));
                location.addProperty("lng", Double.parseDouble(row[3]));
                location.addProperty("distance", Math.round(distance(lat, lon, row, 2)));
                JsonObject category = new JsonObject();
                category.addProperty("name", row[1]);
                JsonArray categories = new JsonArray();
                categories.add(category);
                JsonObject venue = new JsonObject();
                venue.addProperty("name", row[0]);
                venue.add("location", location);
                venue.add("categories", categories);
                venues.add(venue);
            }
        }
        JsonObject response = new JsonObject();
        response.add("venues", venues);
        JsonObject result = new JsonObject();
        result.add("response", response);
        return result;
    }

    JsonObject gasPrices(String zip) throws IOException {
        JsonArray items = new JsonArray();
        for (String[] row : rows("gas.tsv")) {
            if (row[0].equals(zip)) {
                JsonObject item = new JsonObject();
                item.addProperty("brand", row[1]);
                item.addProperty("regular", row[2]);
                item.addProperty("plus", row[3]);
                item.addProperty("premium", row[4]);
                item.addProperty("address", row[5]);
                items.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("item", items);
        return result;
    }

    /** The incidents inside the box south, west, north, east. */
    JsonObject incidents(double south, double west, double north, double east) throws IOException {
        JsonArray resources = new JsonArray();
        for (String[] row : rows("incidents.tsv")) {
            double lat = Double.parseDouble(row[0]), lon = Double.parseDouble(row[1]);
            if (lat >= south && lat <= north && lon >= west && lon <= east) {
                JsonArray coordinates = new JsonArray();
                coordinates.add(lat);
                coordinates.add(lon);
                JsonObject point = new JsonObject();
                point.addProperty("type", "Point");
                point.add("coordinates", coordinates);
                JsonObject resource = new JsonObject();
                resource.add("point", point);
                resource.addProperty("severity", Integer.parseInt(row[2]));
                resource.addProperty("description", row[3]);
                resources.add(resource);
            }
        }
        JsonObject set = new JsonObject();
        set.addProperty("estimatedTotal", resources.size());
        set.add("resources", resources);
        JsonArray sets = new JsonArray();
        sets.add(set);
        JsonObject result = new JsonObject();
        result.add("resourceSets", sets);
        return result;
    }

    /** Places whose name or street holds the text, nearest the focus first when there is one. */
    JsonObject suggest(String text, Double lat, Double lon) throws IOException {
        List<String[]> places = lat == null ? rows("places.tsv") : nearest(rows("places.tsv"), 4, lat, lon);
        List<String[]> matches = new ArrayList<>();
        for (String[] row : places) {
            if (contains(row[0], text) || contains(row[1], text)) {
                matches.add(row);
            }
        }
        return features(matches);
    }

    JsonObject reverse(double lat, double lon) throws IOException {
        List<String[]> places = near(lat, lon);
        return features(places.subList(0, Math.min(10, places.size())));
    }

    JsonObject geocode(double lat, double lon) throws IOException {
        JsonArray results = new JsonArray();
        for (String[] row : near(lat, lon)) {
            // Google's results also hold address components, geometry, place ids and types; here
            // only formatted_address is built, joined from three columns of the row.
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", row[1] + ", " + row[2] + ", " + row[3]);
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        answer.add("results", results);
        return answer;
    }

    /**
     * A route along the meridian of the start, then along the parallel of the end: its points, one
     * instruction per leg with the leg's length, and the arrival.
     */
    JsonObject route(double fromLat, double fromLon, double toLat, double toLon) {
        List<double[]> points = new ArrayList<>();
        JsonArray instructions = new JsonArray();
        points.add(new double[]{fromLat, fromLon});
        // A real router follows roads, but here the path has at most two straight legs, north or
        // south and then east or west, and the total is the sum of their great-circle lengths; so
        // (0,0) to (0,1) gives one eastward leg of about 111 km.
        double north = distance(fromLat, fromLon, toLat, fromLon);
        double east = distance(toLat, fromLon, toLat, toLon);
        String first = null;
        if (north > 0) {
            first = toLat > fromLat ? "north" : "south";
            points.add(new double[]{toLat, fromLon});
            instructions.add(instruction("Head " + first, north, 0));
        }
        if (east > 0) {
            String side = toLon > fromLon ? "east" : "west";
            String text = first == null ? "Head " + side
                    : "Turn " + ((first.equals("north") == side.equals("east")) ? "right" : "left");
            instructions.add(instruction(text, east, points.size() - 1));
            points.add(new double[]{toLat, toLon});
        }
        instructions.add(instruction("You have arrived", 0, points.size() - 1));
        JsonArray geometry = new JsonArray();
        for (double[] point : points) {
            JsonArray p = new JsonArray();
            p.add(point[0]);
            p.add(point[1]);
            geometry.add(p);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("total_distance", Math.round(north + east));
        JsonObject result = new JsonObject();
        result.addProperty("status", 0);
        result.add("route_geometry", geometry);
        result.add("route_instructions", instructions);
        result.add("route_summary", summary);
        return result;
    }

    private static JsonArray instruction(String text, double meters, int pointIndex) {
        // OSRM's instructions begin with a numeric turn code and a street name; here they begin
        // with English text, followed by the rounded metres and the index of the point where the
        // step starts.
        JsonArray instruction = new JsonArray();
        instruction.add(text);
        instruction.add(Math.round(meters));
        instruction.add(pointIndex);
        return instruction;
    }

    private static JsonObject features(List<String[]> places) {
        JsonArray features = new JsonArray();
        for (String[] row : places) {
            JsonArray coordinates = new JsonArray();
            coordinates.add(Double.parseDouble(row[5]));
            coordinates.add(Double.parseDouble(row[4]));
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "Point");
            geometry.add("coordinates", coordinates);
            JsonObject address = new JsonObject();
            address.addProperty("street", row[1]);
            JsonObject properties = new JsonObject();
            properties.addProperty("name", row[0]);
            properties.addProperty("label", row[0] + ", " + row[2] + ", " + row[3]);
            properties.add("address", address);
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("geometry", geometry);
            feature.add("properties", properties);
            features.add(feature);
        }
        JsonObject result = new JsonObject();
        result.addProperty("type", "FeatureCollection");
        result.add("features", features);
        return result;
    }

    /** The places within the reverse radius, nearest first. */
    private List<String[]> near(double lat, double lon) throws IOException {
        List<String[]> near = new ArrayList<>();
        for (String[] row : nearest(rows("places.tsv"), 4, lat, lon)) {
            if (distance(lat, lon, row, 4) <= REVERSE_RADIUS_METERS) {
                near.add(row);
            }
        }
        return near;
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /** The rows ordered by distance from the point; latColumn holds latitude, the next longitude. */
    private static List<String[]> nearest(List<String[]> rows, int latColumn, double lat, double lon) {
        List<String[]> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble(row -> distance(lat, lon, row, latColumn)));
        return sorted;
    }

    private static double distance(double lat, double lon, String[] row, int latColumn) {
        return distance(lat, lon, Double.parseDouble(row[latColumn]), Double.parseDouble(row[latColumn + 1]));
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
    }

    private static boolean contains(String value, String text) {
        return value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static double num(Map<String, String> query, String name) {
        return Double.parseDouble(query.get(name));
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        // Unlike OSRM, which routes through every loc, a third or later loc overwrites loc2, so
        // only the first and last are kept; the same holds for any repeated key, which becomes its
        // name plus 2.
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // A repeated loc, as OSRM takes it, becomes loc and loc2.
            query.put(query.containsKey(key) ? key + "2" : key, value);
        }
        return query;
    }
}

package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ReplacementServerTest {

    private final ReplacementServer server = new ReplacementServer(Paths.get("stubs/data"));

    private JsonObject get(String path, String... query) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < query.length; i += 2) {
            params.put(query[i], query[i + 1]);
        }
        return JsonParser.parseString(server.answer(path, params)).getAsJsonObject();
    }

    @Test
    public void weatherIsTheNearestStationInTheUnitsAsked() throws Exception {
        JsonObject metric = get("/data/2.5/weather", "lat", "36.9", "lon", "-76.21", "units", "metric");
        assertEquals("Norfolk", metric.get("name").getAsString());
        assertEquals(14.0, metric.getAsJsonObject("main").get("temp").getAsDouble(), 0);
        assertEquals(5.7, metric.getAsJsonObject("wind").get("speed").getAsDouble(), 0);
        JsonObject imperial = get("/data/2.5/weather", "lat", "36.9", "lon", "-76.21", "units", "imperial");
        assertEquals(57.2, imperial.getAsJsonObject("main").get("temp").getAsDouble(), 0);
        assertEquals(12.75, imperial.getAsJsonObject("wind").get("speed").getAsDouble(), 0);
        JsonObject standard = get("/data/2.5/weather", "lat", "37.27", "lon", "-76.7");
        assertEquals(282.95, standard.getAsJsonObject("main").get("temp").getAsDouble(), 0);
        assertEquals("50d", standard.getAsJsonArray("weather").get(0).getAsJsonObject().get("icon").getAsString());
    }

    @Test
    public void venuesMatchTheQueryNearestFirst() throws Exception {
        JsonArray venues = get("/v2/venues/search", "ll", "36.85,-76.29", "query", "COFFEE")
                .getAsJsonObject("response").getAsJsonArray("venues");
        assertEquals(2, venues.size());
        assertEquals("Downtown Coffee Roasters", venues.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Harbor Coffee", venues.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void gasPricesAndIncidentsAreThoseOfTheZipAndTheBox() throws Exception {
        assertEquals(3, get("/api/gasprices/23703").getAsJsonArray("item").size());
        assertEquals(0, get("/api/gasprices/99999").getAsJsonArray("item").size());
        JsonObject set = get("/REST/v1/Traffic/Incidents/36.0,-77.0,37.0,-76.0")
                .getAsJsonArray("resourceSets").get(0).getAsJsonObject();
        assertEquals(2, set.get("estimatedTotal").getAsInt());
    }

    @Test
    public void theGeocoderSuggestsNearTheFocusAndNamesOnlyNearbyPlaces() throws Exception {
        JsonArray near = get("/v1/autocomplete", "text", "st", "focus.point.lat", "36.82", "focus.point.lon", "-76.45")
                .getAsJsonArray("features");
        assertEquals("Union Library", near.get(0).getAsJsonObject().getAsJsonObject("properties").get("name").getAsString());
        JsonArray reverse = get("/v1/reverse", "point.lat", "37.13", "point.lon", "-76.49").getAsJsonArray("features");
        assertEquals("Maple Ave", reverse.get(0).getAsJsonObject().getAsJsonObject("properties")
                .getAsJsonObject("address").get("street").getAsString());
        assertEquals("ZERO_RESULTS", get("/maps/api/geocode/json", "latlng", "0,0").get("status").getAsString());
        assertNull(server.answer("/nothing", new HashMap<>()));
    }

    @Test
    public void routesTurnFromTheStartMeridianOntoTheEndParallel() throws Exception {
        JsonObject route = get("/viaroute", "loc", "36.80,-76.44", "loc2", "36.79,-76.46");
        JsonArray instructions = route.getAsJsonArray("route_instructions");
        assertEquals("Head south", instructions.get(0).getAsJsonArray().get(0).getAsString());
        assertEquals("Turn right", instructions.get(1).getAsJsonArray().get(0).getAsString());
        assertEquals(1112, instructions.get(0).getAsJsonArray().get(1).getAsInt());
        assertEquals(3, route.getAsJsonArray("route_geometry").size());
        assertEquals(1112 + instructions.get(1).getAsJsonArray().get(1).getAsInt(),
                route.getAsJsonObject("route_summary").get("total_distance").getAsInt(), 1);
    }
}

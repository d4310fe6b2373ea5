// Part of the stand-in for the app's backend and its outside services (stubs/server; see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stub server, the outside services the app calls, answered from the seeded places: the weather
 * of a city (OpenWeatherMap-style, reached for api.openweathermap.org through the JVM's
 * http.proxyHost/http.proxyPort, so also by an absolute-URI request line), city info
 * (MediaWiki-style), three-word addresses of a position, and places autocomplete.
 */
class Outside {

    private final Data d;

    Outside(StubServer s) {
        d = s.d;
        s.on("/data/2.5/weather", r -> {
            Map<String, String> p = d.placeByCity(r.get("q"));
            if (p == null) return new StubServer.Reply(404, Data.m("cod", "404", "message", "city not found"));
            return Data.m("name", p.get("name"), "main", Data.m("temp", p.get("kelvin")));
        });
        s.on("/w/api.php", r -> {
            Map<String, String> p = d.placeByCity(r.get("titles"));
            Map<String, Object> page = p == null ? Data.m("ns", "0", "title", r.get("titles"), "missing", "")
                    : Data.m("pageid", p.get("id"), "ns", "0", "title", p.get("name"), "extract", p.get("text"));
            return Data.m("batchcomplete", "", "query", Data.m("pages", Data.m(p == null ? "-1" : p.get("id"), page)));
        });
        s.on("/v3/convert-to-3wa", r -> {
            String[] c = r.get("coordinates").split(",");
            if (c.length != 2) return new StubServer.Reply(400, Data.m("error", Data.m("code", "BadCoordinates",
                    "message", "coordinates must be lat,lng")));
            double lat = Data.num(c[0]), lng = Data.num(c[1]);
            Map<String, String> p = d.nearest(lat, lng);
            return Data.m("words", words(lat, lng), "nearestPlace", p.get("name") + ", " + p.get("state"),
                    "coordinates", Data.m("lat", c[0].trim(), "lng", c[1].trim()));
        });
        // the places whose name starts with the input first, then those whose address contains it
        s.on("/places/autocomplete", r -> {
            String in = r.get("input").toLowerCase();
            List<Object> first = new ArrayList<>(), then = new ArrayList<>();
            for (Map<String, String> p : d.seed.places) {
                String address = p.get("name") + ", " + p.get("state") + ", " + p.get("country");
                Map<String, Object> o = Data.m("id", p.get("id"), "name", p.get("name"), "address", address,
                        "lat", p.get("lat"), "lng", p.get("lng"));
                if (p.get("name").toLowerCase().startsWith(in)) first.add(o);
                else if (address.toLowerCase().contains(in)) then.add(o);
            }
            first.addAll(then);
            return Data.m("status", "S", "places", first);
        });
    }

    /** Three words for the square of about 10 m around the position: the same square, the same words. */
    private String words(double lat, double lng) {
        long cell = Math.round((lat + 90) * 10000) * 3_600_001L + Math.round((lng + 180) * 10000);
        long h = cell * 0x9E3779B97F4A7C15L;
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 32;
        List<String> w = d.seed.words;
        int n = w.size();
        return w.get((int) Math.floorMod(h, (long) n)) + "." + w.get((int) Math.floorMod(h / n, (long) n)) + "."
                + w.get((int) Math.floorMod(h / n / n, (long) n));
    }
}

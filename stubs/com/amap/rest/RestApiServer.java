// Stand-in for AMap's REST web service (restapi.amap.com), which the app asks over plain HTTP for the address
// search of the carpool and hitch-hiking pickers (GaodeIntentionPacket: /v3/assistant/intention, a form with the fields
// keywords and city). It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy (pointJvmAt: http.proxyHost
// and http.proxyPort; loopback addresses stay direct), so the address the code names stays as it is. It holds
// places and answers a search with those of the city whose name or address holds the keywords.
package com.amap.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestApiServer {

    /** A place the service knows; location as AMap gives it (GCJ-02). */
    public static class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String city;
        public final double lat;
        public final double lng;

        Place(String id, String name, String address, String city, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.city = city;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private static final Pattern FORM_FIELD = Pattern.compile("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    private final List<Place> places = new ArrayList<Place>();
    private HttpServer http;

    public synchronized RestApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
        http.createContext("/", exchange -> serve(exchange));
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Sends the JVM's plain-HTTP requests to other hosts here. */
    public void pointJvmAt() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public synchronized Place addPlace(String name, String address, String city, double lat, double lng) {
        Place place = new Place("B" + (places.size() + 1), name, address, city, lat, lng);
        places.add(place);
        return place;
    }

    /** The places of the city (any city when none is given) whose name or address holds the keywords. */
    public synchronized List<Place> search(String keywords, String city) {
        List<Place> found = new ArrayList<Place>();
        String key = keywords == null ? "" : keywords.trim().toLowerCase(Locale.ROOT);
        for (Place p : places) {
            boolean inCity = city == null || city.isEmpty() || p.city.isEmpty() || p.city.equals(city);
            if (inCity && !key.isEmpty() && (p.name.toLowerCase(Locale.ROOT).contains(key)
                    || p.address.toLowerCase(Locale.ROOT).contains(key))) {
                found.add(p);
            }
        }
        return found;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"/v3/assistant/intention".equals(path)) {
                reply(ex, 404, "{\"status\":\"0\",\"info\":\"no such service " + path + "\"}");
                return;
            }
            Map<String, String> fields = new HashMap<String, String>(); // the form's fields (the query holds only the app's session)
            Matcher m = FORM_FIELD.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                fields.put(m.group(1), m.group(2));
            }
            JsonArray pois = new JsonArray();
            for (Place p : search(fields.get("keywords"), fields.get("city"))) {
                JsonObject poi = new JsonObject();
                poi.addProperty("id", p.id);
                poi.addProperty("name", p.name);
                poi.addProperty("address", p.address);
                poi.addProperty("location", p.lng + "," + p.lat);
                pois.add(poi);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.addProperty("info", "OK");
            answer.add("pois", pois);
            reply(ex, 200, answer.toString());
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
    }
}

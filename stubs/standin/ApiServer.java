/*
 * Stand-in for the app's API server, which can't be had here: a JDK HTTP server on 127.0.0.1
 * that answers the network search and switch requests from stubs/networks.json, read anew for
 * each request.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/networks/", ApiServer::handle);
        server.start();
        return server;
    }

    // GET /networks/search?keyword=&platform=&group_id= and POST /networks/{nid}/switch
    private static void handle(HttpExchange exchange) throws IOException {
        JsonArray data = new JsonArray();
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 3 && path[2].equals("search")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String keyword = query.getOrDefault("keyword", "").toLowerCase();
            String groupId = query.getOrDefault("group_id", "0");
            JsonArray found = new JsonArray();
            for (JsonElement network : networks()) {
                JsonObject n = network.getAsJsonObject();
                if (n.get("name").getAsString().toLowerCase().contains(keyword)
                        && (groupId.equals("0") || groupId.equals(n.get("group_id").getAsString()))) {
                    found.add(n);
                }
            }
            data.add(found);
        } else if (path.length == 4 && path[3].equals("switch")) {
            for (JsonElement network : networks()) {
                JsonObject n = network.getAsJsonObject();
                if (n.get("nid").getAsString().equals(path[2])) {
                    JsonObject session = new JsonObject();
                    session.addProperty("token", UUID.randomUUID().toString());
                    session.addProperty("nid", path[2]);
                    session.add("name", n.get("name"));
                    data.add(session);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(data.size() == 0 ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonArray networks() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "networks.json"))) {
            return new Gson().fromJson(reader, JsonArray.class);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}

/*
 * Stand-in for the foreman's Delphi DataSnap REST server (TForemanServiceRule), which cannot be had
 * here. Plain Java, in memory: seeded from seed.json, listening on 127.0.0.1, answering each method
 * the app calls from its data and changing that data as the write methods ask.
 *
 * A request is GET /datasnap/rest/TForemanServiceRule/<Method>/<arg>/<arg>..., each argument one
 * path segment in the order the app sends it. Every reply is
 * {"message": "success" | "empty" | an error text, "result": {"<Model>": [ {...}, ... ]}}.
 */
package datasnap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DataSnapServer {
    public static final String SEED = "stubs/datasnap/seed.json";
    private static final String PREFIX = "/datasnap/rest/TForemanServiceRule/";

    private final HttpServer http;
    /** The whole state; each request works on it under the server's lock. */
    final JSONObject data;

    private DataSnapServer(int port, JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PREFIX, this::handle);
        http.start();
    }

    /** Starts a server on port (0: a free one) seeded from the seed file. */
    public static DataSnapServer start(int port, String seedFile) throws IOException, JSONException {
        String seed = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        return new DataSnapServer(port, new JSONObject(seed));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(PREFIX.length());
        String[] parts = path.split("/", -1);
        List<String> args = new ArrayList<>();
        for (int i = 1; i < parts.length; i++)
            args.add(URLDecoder.decode(parts[i], "UTF-8"));
        int status = 200;
        String body;
        try {
            synchronized (this) {
                body = call(parts[0], args).toString();
            }
        } catch (UnsupportedOperationException e) {
            status = 404;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject call(String method, List<String> args) throws JSONException {
        switch (method) {
            case "Login":
                return login(args.get(0), args.get(1));
            case "GetFreeTea":
                return list("GoodsItem", data.getJSONArray("freeTea"));
            case "GetChargeTea":
                return list("GoodsItem", data.getJSONArray("chargeTea"));
            case "GetIsSaleGoods":
                return list("GoodsItem", data.getJSONArray("goods"));
            case "GetRecommend":
                return list("GoodsItem", data.getJSONArray("recommend"));
            case "GetSpice":
                return list("GoodsItem", data.getJSONArray("spice"));
            case "GetRoomInfoList":
                return list("RoomInfo", data.getJSONArray("rooms"));
            case "GetHeadShip":
                return list("HeadShipItem", data.getJSONArray("headShips"));
            default:
                throw new UnsupportedOperationException("no method " + method);
        }
    }

    private JSONObject login(String userId, String password) throws JSONException {
        JSONObject user = find(data.getJSONArray("users"), "userid", userId);
        if (user == null || !user.getString("password").equals(password))
            return reply("用户名或密码错误");
        return list("UserAuthorityItem", user.getJSONArray("authorities"));
    }

    /** The first object of array whose key holds value, or null. */
    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).optString(key)))
                return array.getJSONObject(i);
        }
        return null;
    }

    static JSONObject reply(String message) throws JSONException {
        return new JSONObject().put("message", message).put("result", new JSONObject());
    }

    static JSONObject list(String model, JSONArray items) throws JSONException {
        if (items.length() == 0)
            return reply("empty");
        JSONObject reply = reply("success");
        reply.getJSONObject("result").put(model, items);
        return reply;
    }

    public static void main(String[] argv) throws Exception {
        int port = Integer.parseInt(argv.length > 0 ? argv[0] : System.getProperty("standin.port", "8080"));
        DataSnapServer server = start(port, argv.length > 1 ? argv[1] : SEED);
        System.out.println("DataSnap stand-in on http://127.0.0.1:" + server.port() + PREFIX);
    }
}

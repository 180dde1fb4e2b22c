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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataSnapServer {
    public static final String SEED = "stubs/datasnap/seed.json";
    private static final String PREFIX = "/datasnap/rest/TForemanServiceRule/";

    private final HttpServer http;
    /** The whole state; each request works on it under the server's lock. */
    public final JSONObject data;
    /** The last id given to a new line. */
    private int lastId = 1000;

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
            case "UpdateWorkerTime":
                return updateWorkerTime(args.get(0), args.get(2));
            case "ProcessDeleteGoods":
                return deleteGoods(args.get(0));
            case "ProcessChangedGoods":
                return changedGoods(args.get(0), args.get(2));
            case "ProcessChangeWorker":
                return changeWorker(args.get(0), args.get(3));
            case "ProcessAddClockByArtificer":
                return addLine(args.get(1), args.get(4), data.getJSONArray("goods"), "1", args.get(5), "");
            case "ProcessAddConsumeSpice":
                return addLine(args.get(0), args.get(1), data.getJSONArray("spice"), args.get(2), args.get(4), "");
            case "ProcessRecommendByArtificer":
                return recommend(args.get(0), args.get(3), args.get(2), args.get(4));
            case "ChangedRoom":
                return changedRoom(args.get(0), args.get(2));
            case "ProcessUpdateTeaBill":
                return teaArrived(args.get(1));
            case "ProcessDelGratist":
                return delGratist(args.get(0), args.get(1));
            default:
                throw new UnsupportedOperationException("no method " + method);
        }
    }

    private JSONObject updateWorkerTime(String consumeId, String isStart) throws JSONException {
        JSONObject line = find(data.getJSONArray("consumes"), "id", consumeId);
        if (line == null)
            return alert(false, "消费项目不存在");
        boolean start = "1".equals(isStart);
        if (start ? !line.getString("startdatetime").isEmpty() : line.getString("startdatetime").isEmpty()
                || !line.getString("enddatetime").isEmpty())
            return alert(false, start ? "该项目已经起钟" : "该项目不能下钟");
        line.put(start ? "startdatetime" : "enddatetime", now());
        setWorkerState(line.getString("workerid"), start ? "2" : "1");
        return alert(true, start ? "起钟成功" : "下钟成功");
    }

    private JSONObject deleteGoods(String consumeId) throws JSONException {
        JSONObject line = find(data.getJSONArray("consumes"), "id", consumeId);
        if (line == null)
            return alert(false, "消费项目不存在");
        remove(data.getJSONArray("consumes"), line);
        if (!line.getString("startdatetime").isEmpty())
            setWorkerState(line.getString("workerid"), "1");
        return alert(true, "删除成功");
    }

    private JSONObject changedGoods(String consumeId, String goodsId) throws JSONException {
        JSONObject line = find(data.getJSONArray("consumes"), "id", consumeId);
        JSONObject goods = find(data.getJSONArray("goods"), "id", goodsId);
        if (line == null || goods == null)
            return alert(false, "消费项目或项目不存在");
        line.put("goodsid", goodsId).put("goodsname", goods.getString("name")).put("price", goods.getString("price"));
        return alert(true, "换项成功");
    }

    private JSONObject changeWorker(String consumeId, String sex) throws JSONException {
        JSONObject line = find(data.getJSONArray("consumes"), "id", consumeId);
        if (line == null)
            return alert(false, "消费项目不存在");
        JSONObject worker = freeWorker(sex);
        if (worker == null)
            return alert(false, "没有空闲的技师");
        boolean onClock = !line.getString("startdatetime").isEmpty();
        if (onClock)
            setWorkerState(line.getString("workerid"), "1");
        line.put("workerid", worker.getString("workerid")).put("showworkerid", worker.getString("showworkerid"));
        if (onClock)
            worker.put("workerstate", "2");
        return alert(true, "换技师成功");
    }

    private JSONObject recommend(String receiveId, String goodsId, String sex, String byWorkerId) throws JSONException {
        JSONObject worker = freeWorker(sex);
        if (worker == null)
            return alert(false, "没有空闲的技师");
        return addLine(receiveId, goodsId, data.getJSONArray("recommend"), "1", worker.getString("workerid"), byWorkerId);
    }

    /** A new line on the receive: goodsId out of goodsList, amount, for the worker. */
    private JSONObject addLine(String receiveId, String goodsId, JSONArray goodsList, String amount, String workerId,
            String ministerId) throws JSONException {
        JSONObject receive = find(data.getJSONArray("receives"), "id", receiveId);
        JSONObject goods = find(goodsList, "id", goodsId);
        if (receive == null || goods == null)
            return alert(false, "消费单或项目不存在");
        if (!amount.matches("[1-9][0-9]*"))
            return alert(false, "数量不正确");
        JSONObject worker = find(data.getJSONArray("workers"), "workerid", workerId);
        JSONObject line = new JSONObject().put("id", String.valueOf(++lastId)).put("receiveid", receiveId)
                .put("roomsysid", receive.getString("roomid")).put("handbrandid", receive.getString("handbrandid"))
                .put("goodsid", goodsId).put("goodsname", goods.getString("name")).put("price", goods.getString("price"))
                .put("amount", amount).put("workerid", worker == null ? "" : workerId)
                .put("showworkerid", worker == null ? "" : worker.getString("showworkerid"))
                .put("ministerid", ministerId).put("startdatetime", "").put("enddatetime", "");
        data.getJSONArray("consumes").put(line);
        return alert(true, "保存成功");
    }

    private JSONObject changedRoom(String receiveId, String toRoomId) throws JSONException {
        JSONObject receive = find(data.getJSONArray("receives"), "id", receiveId);
        JSONObject room = find(data.getJSONArray("rooms"), "roomid", toRoomId);
        if (receive == null || room == null)
            return alert(false, "消费单或房间不存在");
        JSONObject other = find(data.getJSONArray("receives"), "roomid", toRoomId);
        if (other != null && other != receive)
            return alert(false, "房间" + room.getString("showroomid") + "已经在使用");
        receive.put("roomid", toRoomId).put("showroomid", room.getString("showroomid"));
        JSONArray lines = data.getJSONArray("consumes");
        for (int i = 0; i < lines.length(); i++) {
            if (receiveId.equals(lines.getJSONObject(i).getString("receiveid")))
                lines.getJSONObject(i).put("roomsysid", toRoomId);
        }
        return alert(true, "换房成功");
    }

    private JSONObject teaArrived(String roomId) throws JSONException {
        JSONObject receive = find(data.getJSONArray("receives"), "roomid", roomId);
        if (receive == null)
            return alert(false, "房间没有消费单");
        JSONArray teas = data.getJSONArray("gratists");
        for (int i = 0; i < teas.length(); i++) {
            JSONObject tea = teas.getJSONObject(i);
            if (receive.getString("id").equals(tea.getString("receiveid")) && tea.getString("enddatetime").isEmpty())
                tea.put("enddatetime", now());
        }
        find(data.getJSONArray("rooms"), "roomid", roomId).put("isteacall", "0");
        return alert(true, "茶水已到");
    }

    private JSONObject delGratist(String receiveId, String goodsId) throws JSONException {
        JSONArray teas = data.getJSONArray("gratists");
        for (int i = 0; i < teas.length(); i++) {
            JSONObject tea = teas.getJSONObject(i);
            if (receiveId.equals(tea.getString("receiveid")) && goodsId.equals(tea.getString("goodsid"))) {
                teas.remove(i);
                return alert(true, "删除成功");
            }
        }
        return alert(false, "茶水不存在");
    }

    /** A free worker of the sex ("随意": any), or null. */
    private JSONObject freeWorker(String sex) throws JSONException {
        JSONArray workers = data.getJSONArray("workers");
        for (int i = 0; i < workers.length(); i++) {
            JSONObject worker = workers.getJSONObject(i);
            if ("1".equals(worker.getString("workerstate")) && ("随意".equals(sex) || sex.equals(worker.getString("sex"))))
                return worker;
        }
        return null;
    }

    private void setWorkerState(String workerId, String state) throws JSONException {
        JSONObject worker = find(data.getJSONArray("workers"), "workerid", workerId);
        if (worker != null)
            worker.put("workerstate", state);
    }

    private static void remove(JSONArray array, JSONObject item) {
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) == item)
                array.remove(i);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A write method's answer: AlertMessageInfo with msgvalue "success" or "fail" and the text. */
    static JSONObject alert(boolean ok, String text) throws JSONException {
        JSONObject reply = reply("success");
        reply.getJSONObject("result").put("AlertMessageInfo",
                new JSONObject().put("msgvalue", ok ? "success" : "fail").put("contenttext", text));
        return reply;
    }

    private JSONObject login(String userId, String password) throws JSONException {
        JSONObject user = find(data.getJSONArray("users"), "userid", userId);
        if (user == null || !user.getString("password").equals(password))
            return reply("用户名或密码错误");
        return list("UserAuthorityItem", user.getJSONArray("authorities"));
    }

    /** The first object of array whose key holds value, or null. */
    public static JSONObject find(JSONArray array, String key, String value) throws JSONException {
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

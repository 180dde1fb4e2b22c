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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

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
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        try {
            synchronized (this) {
                if (parts[0].endsWith("ImgStreamByID")) {
                    bytes = picture(parts[0], args.get(0));
                    type = "image/png";
                } else {
                    bytes = call(parts[0], args).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (UnsupportedOperationException e) {
            status = 404;
            bytes = ("{\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            bytes = ("{\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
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
            case "SaveCash":
                return saveCash(args.get(0), args.get(1), args.get(2), args.get(3), args.get(6));
            case "CheckHandBrandId":
                return checkHandBrandId(args.get(0), args.get(1));
            case "SaveNamedClock":
                return saveNamedClock(args.get(0), args.get(1), args.get(2), args.get(3), args.get(4), args.get(5));
            case "GetReceiveInfo":
                return receiveInfo(args.get(0), args.get(1));
            case "GetConsumeByRoomId":
                return linesOf("consumes", "ConsumeItem", args.get(0), args.get(1));
            case "getGratistConsumeByRoomId":
                return linesOf("gratists", "GratistConsumeItem", args.get(0), args.get(1));
            case "GetWorkerState":
                return workerState();
            case "GetRoomState":
                return roomState();
            case "UpdateRoomTakeByID":
                return takeRoom(args.get(0), args.get(1));
            case "GetHandBrandState":
                return handBrandState();
            case "SaveReceiveUseJoinID":
                return joinHandBrands(args.get(0));
            case "GetPriorQueueWorker":
                return priorQueue();
            case "RoomCallingService":
                return roomCall(decodeTablet(args.get(0)), decodeTablet(args.get(1)));
            case "GetBillByRoomId":
            case "GetArtificerByRoomId":
                return linesOf("consumes", "ConsumeItem", decodeTablet(args.get(0)), "1");
            case "GetCancostmoneyByID":
                return list("ClientInfo", filter("clients", "clientid", args.get(0)));
            case "GetConsumeWorkerCheckout":
                return list("ClientCostInfo", filter("clientCosts", "clientid", args.get(0)));
            default:
                throw new UnsupportedOperationException("no method " + method);
        }
    }

    private JSONObject updateWorkerTime(String consumeId, String isStart) throws JSONException {
        JSONObject line = find(data.getJSONArray("consumes"), "id", consumeId);
        if (line == null)
            return alert(false, "消费项目不存在");
        boolean start = "1".equals(isStart);
        if (!line.getString(start ? "startdatetime" : "enddatetime").isEmpty())
            return alert(false, start ? "该项目已经起钟" : "该项目已经下钟");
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
        newLine(receive, goods, amount, workerId).put("ministerid", ministerId);
        return alert(true, "保存成功");
    }

    private JSONObject newLine(JSONObject receive, JSONObject goods, String amount, String workerId) throws JSONException {
        JSONObject worker = find(data.getJSONArray("workers"), "workerid", workerId);
        JSONObject line = new JSONObject().put("id", String.valueOf(++lastId)).put("receiveid", receive.getString("id"))
                .put("roomsysid", receive.getString("roomid")).put("handbrandid", receive.getString("handbrandid"))
                .put("goodsid", goods.getString("id")).put("goodsname", goods.getString("name"))
                .put("price", goods.getString("price")).put("amount", amount)
                .put("workerid", worker == null ? "" : workerId)
                .put("showworkerid", worker == null ? "" : worker.getString("showworkerid"))
                .put("ministerid", "").put("isnamed", "0").put("startdatetime", "").put("enddatetime", "");
        data.getJSONArray("consumes").put(line);
        return line;
    }

    /**
     * SaveCash: the lines of msgData (as SelectComsumeList and SelectTeaList write them) on the
     * receive, a new one for "新增"; without the dispatch check ("0") it first asks when no worker is free.
     */
    private JSONObject saveCash(String roomId, String handBrandId, String receiveId, String msgData, String checked)
            throws JSONException {
        JSONArray items = new JSONObject(decode(msgData)).getJSONArray("result");
        if ("0".equals(checked) && items.toString().contains("\"ct_goods\"") && freeWorker("随意") == null)
            return ask("当前没有空闲的技师，是否继续开单？");
        JSONObject receive = receiveFor(receiveId, roomId, handBrandId);
        if (receive == null)
            return alert(false, "消费单不存在");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String type = item.getString("F_CONSUMETYPE");
            String goodsId = item.getString("F_GOODSID");
            String remark = item.optString("F_REMARK");
            // The tea screen sends its remark in Base64, the other screens as it is.
            if (remark.matches("[A-Za-z0-9+/]*=*"))
                remark = new String(Base64.getDecoder().decode(remark), StandardCharsets.UTF_8);
            if ("ct_freetea".equals(type)) {
                JSONObject tea = find(data.getJSONArray("freeTea"), "id", goodsId);
                data.getJSONArray("gratists").put(new JSONObject().put("receiveid", receive.getString("id"))
                        .put("goodsid", goodsId).put("goodsname", tea.getString("name"))
                        .put("amount", item.getString("F_TOTALAMOUNT")).put("ministerid", "")
                        .put("startdatetime", now()).put("enddatetime", "").put("remark", remark));
            } else if ("ct_chargetea".equals(type)) {
                newLine(receive, find(data.getJSONArray("chargeTea"), "id", goodsId), item.getString("F_TOTALAMOUNT"), "")
                        .put("remark", remark);
            } else {
                int amount = Integer.parseInt(item.getString("F_FEMALEAMOUNT")) + Integer.parseInt(item.getString("F_MALEAMOUNT"))
                        + Integer.parseInt(item.getString("F_OTHERAMOUNT"));
                newLine(receive, find(data.getJSONArray("goods"), "id", goodsId), String.valueOf(amount), "");
            }
        }
        return alert(true, receive.getString("id"));
    }

    /** The receive, or for "新增" a new one in the room, with the hand brand. */
    private JSONObject receiveFor(String receiveId, String roomId, String handBrandId) throws JSONException {
        JSONObject receive = "新增".equals(receiveId) ? new JSONObject().put("id", "R" + (++lastId))
                : find(data.getJSONArray("receives"), "id", receiveId);
        if (receive == null)
            return null;
        if ("新增".equals(receiveId)) {
            JSONObject room = find(data.getJSONArray("rooms"), "roomid", roomId);
            receive.put("roomid", roomId).put("showroomid", room == null ? "" : room.getString("showroomid"))
                    .put("handbrandid", "").put("showhandbrandid", "");
            data.getJSONArray("receives").put(receive);
        }
        JSONObject handBrand = find(data.getJSONArray("handbrands"), "handbrandid", handBrandId);
        if (handBrand != null)
            receive.put("handbrandid", handBrandId).put("showhandbrandid", handBrand.getString("handbrandshowid"));
        return receive;
    }

    private JSONObject checkHandBrandId(String showHandBrandId, String receiveId) throws JSONException {
        JSONObject handBrand = find(data.getJSONArray("handbrands"), "handbrandshowid", showHandBrandId);
        if (handBrand == null)
            return alert(false, "手牌" + showHandBrandId + "不存在");
        JSONObject receive = find(data.getJSONArray("receives"), "handbrandid", handBrand.getString("handbrandid"));
        if (receive != null && !receive.getString("id").equals(receiveId))
            return alert(false, "手牌" + showHandBrandId + "已在使用");
        return alert(true, handBrand.getString("handbrandid"));
    }

    private JSONObject saveNamedClock(String receiveId, String roomId, String handBrandId, String showWorkerId,
            String clockType, String goodsId) throws JSONException {
        JSONObject worker = find(data.getJSONArray("workers"), "showworkerid", showWorkerId);
        if (worker == null)
            return alert(false, "技师" + showWorkerId + "不存在");
        if (!"1".equals(worker.getString("workerstate")))
            return alert(false, "技师" + showWorkerId + "不在空闲状态");
        JSONObject line = null;
        if (goodsId.isEmpty()) {
            JSONArray lines = data.getJSONArray("consumes");
            for (int i = 0; i < lines.length() && line == null; i++) {
                JSONObject next = lines.getJSONObject(i);
                if (receiveId.equals(next.getString("receiveid")) && next.getString("workerid").isEmpty()
                        && find(data.getJSONArray("goods"), "id", next.getString("goodsid")) != null)
                    line = next;
            }
            if (line == null)
                return alert(false, "没有需要派钟的项目");
        }
        JSONObject receive = receiveFor(receiveId, roomId, handBrandId);
        if (receive == null)
            return alert(false, "消费单不存在");
        if (line == null)
            line = newLine(receive, find(data.getJSONArray("goods"), "id", goodsId), "1", "");
        line.put("workerid", worker.getString("workerid")).put("showworkerid", showWorkerId)
                .put("isnamed", "1".equals(clockType) ? "1" : "0");
        worker.put("workerstate", "6");
        return alert(true, "派钟成功");
    }

    private JSONObject receiveInfo(String id, String type) throws JSONException {
        return list("ReceiveInfo", filter("receives", "2".equals(type) ? "handbrandid" : "roomid", id));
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

    /** The lines of the receives of a room (type "1"), a hand brand ("2") or of one receive ("5"). */
    private JSONObject linesOf(String array, String model, String id, String type) throws JSONException {
        JSONArray receives = data.getJSONArray("receives");
        JSONArray lines = data.getJSONArray(array);
        JSONArray found = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject receive = find(receives, "id", lines.getJSONObject(i).getString("receiveid"));
            String key = "2".equals(type) ? "handbrandid" : "5".equals(type) ? "id" : "roomid";
            if (receive != null && id.equals(receive.getString(key)))
                found.put(lines.getJSONObject(i));
        }
        for (int i = 0; "consumes".equals(array) && i < found.length(); i++)
            found.getJSONObject(i).put("remainsecond", remainSeconds(found.getJSONObject(i)));
        return list(model, found);
    }

    /** A line's seconds left: its goods' length less the time since its start, not below 0; empty before it starts. */
    private String remainSeconds(JSONObject line) throws JSONException {
        String start = line.getString("startdatetime");
        if (start.isEmpty())
            return "";
        JSONObject goods = find(data.getJSONArray("goods"), "id", line.getString("goodsid"));
        long length = goods == null ? 0 : goods.optLong("minutes") * 60;
        long passed = Duration.between(LocalDateTime.parse(start.replace(' ', 'T')), LocalDateTime.now()).getSeconds();
        return String.valueOf(Math.max(0, length - passed));
    }

    /** The workers, each with the seconds left on the line it is on, else "0". */
    private JSONObject workerState() throws JSONException {
        JSONArray workers = data.getJSONArray("workers");
        JSONArray lines = data.getJSONArray("consumes");
        for (int w = 0; w < workers.length(); w++) {
            JSONObject worker = workers.getJSONObject(w);
            worker.put("remainsecond", "0");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                if (worker.getString("workerid").equals(line.getString("workerid")) && !line.getString("startdatetime").isEmpty()
                        && line.getString("enddatetime").isEmpty())
                    worker.put("remainsecond", remainSeconds(line));
            }
        }
        return list("WorkerStateInfo", workers);
    }

    /**
     * A goods' or a worker's picture by show id ("_soe" asks for the small one): a plain PNG of one
     * colour made from the id. An unknown id fails as the server does, with an error status.
     */
    private byte[] picture(String method, String showId) throws JSONException, IOException {
        String id = showId.replace("_soe", "");
        boolean goods = method.equals("GetGoodsImgStreamByID");
        JSONObject owner = goods ? find(data.getJSONArray("goods"), "showid", id) : find(data.getJSONArray("workers"), "showworkerid", id);
        if (goods && owner == null)
            owner = find(data.getJSONArray("freeTea"), "showid", id);
        if (goods && owner == null)
            owner = find(data.getJSONArray("chargeTea"), "showid", id);
        if (owner == null)
            throw new IllegalArgumentException("no picture " + showId);
        int size = showId.endsWith("_soe") ? 32 : 64;
        int rgb = id.hashCode() * 0x9E3779B1 & 0xFFFFFF;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(raw.toByteArray());
        }
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        png.write(ByteBuffer.allocate(4).putInt(body.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(body);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * The rooms with their states worked out from the data: occupied, free, no order yet, in use
     * while a line is not finished, else finished; amount counts the lines.
     */
    private JSONObject roomState() throws JSONException {
        JSONArray rooms = data.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            JSONArray receives = filter("receives", "roomid", room.getString("roomid"));
            int lines = 0;
            int open = 0;
            for (int r = 0; r < receives.length(); r++) {
                JSONArray ofReceive = filter("consumes", "receiveid", receives.getJSONObject(r).getString("id"));
                lines += ofReceive.length();
                for (int l = 0; l < ofReceive.length(); l++)
                    open += ofReceive.getJSONObject(l).getString("enddatetime").isEmpty() ? 1 : 0;
            }
            String state = receives.length() == 0 ? ("1".equals(room.optString("isoccupy")) ? "占用" : "空闲")
                    : lines == 0 ? "未点单" : open > 0 ? "使用中" : "已完成";
            room.put("state", state).put("amount", String.valueOf(lines));
        }
        return list("RoomInfo", rooms);
    }

    private JSONObject takeRoom(String roomId, String type) throws JSONException {
        JSONObject room = find(data.getJSONArray("rooms"), "roomid", roomId);
        if (room == null)
            return alert(false, "房间不存在");
        if ("0".equals(type) && filter("receives", "roomid", roomId).length() > 0)
            return alert(false, "房间" + room.getString("showroomid") + "已经在使用");
        room.put("isoccupy", "0".equals(type) ? "1" : "0");
        return alert(true, "0".equals(type) ? "占用成功" : "取消占用成功");
    }

    private JSONObject handBrandState() throws JSONException {
        JSONArray brands = data.getJSONArray("handbrands");
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.getJSONObject(i);
            JSONObject receive = find(data.getJSONArray("receives"), "handbrandid", brand.getString("handbrandid"));
            brand.put("state", receive == null ? "空闲" : "使用中").put("roomid", receive == null ? "" : receive.getString("roomid"))
                    .put("showroomid", receive == null ? "" : receive.getString("showroomid"));
        }
        return list("HandbrandInfo", brands);
    }

    /** Joins the receives of two or more hand brands in use (ids joined by commas) under one join id. */
    private JSONObject joinHandBrands(String handBrandList) throws JSONException {
        String[] ids = handBrandList.split(",");
        if (ids.length < 2)
            return alert(false, "请选择两个以上的手牌");
        for (String id : ids) {
            if (find(data.getJSONArray("receives"), "handbrandid", id) == null)
                return alert(false, "手牌" + id + "未开单");
        }
        for (String id : ids) {
            find(data.getJSONArray("receives"), "handbrandid", id).put("joinid", ids[0]);
            find(data.getJSONArray("handbrands"), "handbrandid", id).put("joinid", ids[0]);
        }
        return alert(true, "组团成功");
    }

    /** Records a call on the room, for the foreman's rooms tab; a tea call also marks the tea. */
    private JSONObject roomCall(String roomId, String callType) throws JSONException {
        JSONObject room = find(data.getJSONArray("rooms"), "roomid", roomId);
        if (room == null)
            return alert(false, "房间" + roomId + "不存在");
        room.put("isroomcall", "1").put("roomcallinfo", callType);
        if ("加茶水".equals(callType))
            room.put("isteacall", "1");
        return alert(true, "房间" + room.getString("showroomid") + "呼叫" + callType + "成功");
    }

    /** A room argument of the room tablet: Base64 text, then the app's Encrypt. */
    static String decodeTablet(String value) {
        return new String(Base64.getDecoder().decode(decode(value)), StandardCharsets.UTF_8);
    }

    /** The free workers in the order they wait for their turn. */
    private JSONObject priorQueue() throws JSONException {
        JSONArray free = filter("workers", "workerstate", "1");
        JSONArray queue = new JSONArray();
        for (int i = 0; i < free.length(); i++) {
            JSONObject worker = free.getJSONObject(i);
            queue.put(new JSONObject().put("sequenceindex", String.valueOf(i + 1)).put("workerid", worker.getString("showworkerid"))
                    .put("headshipname", worker.getString("headshipname")).put("isstopwalkthrough", "0").put("handbrandid", "")
                    .put("roomid", "").put("goodsname", "").put("enterdatetime", "").put("alreadycosttime", "")
                    .put("priorshowworkerid", "").put("priorcosttime", ""));
        }
        return list("PriorQueueItem", queue);
    }

    /** The objects of an array whose key holds value. */
    private JSONArray filter(String array, String key, String value) throws JSONException {
        JSONArray all = data.getJSONArray(array);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).optString(key)))
                found.put(all.getJSONObject(i));
        }
        return found;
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

    /** The reverse of the app's Encrypt: URL-safe Base64 of UTF-8 text. */
    static String decode(String value) {
        return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }

    static JSONObject ask(String text) throws JSONException {
        JSONObject reply = alert(false, text);
        reply.getJSONObject("result").getJSONObject("AlertMessageInfo").put("msgvalue", "ask");
        return reply;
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

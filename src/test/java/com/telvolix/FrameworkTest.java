/*
 * Checks the client classes on their own. AppDataSnapClient sends requests to a server on a free
 * port, AppUtil.getMessage parses reply texts into BaseMessage, and the POST and DELETE calls go
 * to a small echo server. The DataSnap server is started once for the class and stopped after its
 * last test.
 */
package com.telvolix;

import com.draretor.AlertMessageInfo;
import com.draretor.GoodsItem;
import com.evlavik.soeforeman.config.C;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppDataSnapClient;
import com.telvolix.util.AppUtil;
import com.telvolix.util.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import datasnap.DataSnapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	private static DataSnapServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which server.port() reads back.
		server = DataSnapServer.start(0, DataSnapServer.SEED);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String login(String first, String second) {
		// LinkedHashMap keeps the insertion order, and the server reads userid and password by
		// their position in the path.
		LinkedHashMap<String, String> args = new LinkedHashMap<String, String>();
		args.put("userid", first);
		args.put("password", second);
		String url = "http://127.0.0.1:" + server.port() + "/datasnap/rest" + C.api.login;
		return AppUtil.getMessage(new AppDataSnapClient("", "").get(url, args)).getMessage();
	}

	@Test
	public void argumentsGoAsPathSegmentsInTheMapsOrder() {
		assertEquals("success", login("admin", "123"));
		// The swapped values fail, which shows that the position of a value matters, not its key.
		assertEquals("用户名或密码错误", login("123", "admin"));
		// With the empty user id kept as its own segment, 123 stays the password and the user is
		// simply unknown.
		assertEquals("an empty argument keeps its place", "用户名或密码错误", login("", "123"));
	}

	@Test
	public void messageReadsSuccessEmptyAndErrorReplies() throws Exception {
		// A success reply holds a list under GoodsItem and a single object under AlertMessageInfo;
		// getResultList and getResult each pick their part by model name.
		BaseMessage success = AppUtil.getMessage("{\"message\":\"success\",\"result\":{"
				+ "\"GoodsItem\":[{\"id\":\"1\",\"name\":\"足疗\"},{\"id\":\"2\",\"name\":\"推拿\"}],"
				+ "\"AlertMessageInfo\":{\"contenttext\":\"保存成功\",\"msgvalue\":\"1\"}}}");
		assertEquals("success", success.getMessage());
		ArrayList<GoodsItem> goods = success.getResultList("GoodsItem");
		assertEquals(2, goods.size());
		assertEquals("推拿", goods.get(1).getName());
		assertEquals("保存成功", ((AlertMessageInfo) success.getResult("AlertMessageInfo")).getContenttext());

		// An empty result gives an empty list and a null object, not an error.
		BaseMessage empty = AppUtil.getMessage("{\"message\":\"empty\",\"result\":{}}");
		assertEquals("empty", empty.getMessage());
		assertEquals(0, empty.getResultList("GoodsItem").size());
		assertNull(empty.getResult("AlertMessageInfo"));

		assertEquals("房间不存在", AppUtil.getMessage("{\"message\":\"房间不存在\"}").getMessage());
		// Text that is not JSON gives the library's jsonFormat error text as the message.
		assertEquals(com.telvolix.config.C.err.jsonFormat, AppUtil.getMessage("{oops}").getMessage());
	}

	@Test
	public void aPostBodyAndDeleteParametersReachTheServerWithTheCredentials() throws Exception {
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			// The echo server replies with the method, raw query, body and Authorization header,
			// joined by spaces and ended by a dot, so one string shows where each part of the
			// request went.
			byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " "
					+ exchange.getRequestHeaders().getFirst("Authorization") + ".").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		echo.start();
		try {
			String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
			RequestParams params = new RequestParams();
			params.put("pvRoomId", "A01");
			AppDataSnapClient client = new AppDataSnapClient("user", "pass");
			// POST sends the parameters in the body, and the query is null.
			assertEquals("POST null pvRoomId=A01 Basic dXNlcjpwYXNz.", client.post(url, params));
			// DELETE sends the parameters in the query and an empty body, hence the two spaces. It
			// carries the same Basic header, built from the client's credentials.
			assertEquals("DELETE pvRoomId=A01  Basic dXNlcjpwYXNz.", client.delete(url, params));
		} finally {
			echo.stop(0);
		}
	}
}

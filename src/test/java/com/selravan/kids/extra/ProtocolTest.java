package com.selravan.kids.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravan.kids.AppTestBase;
import com.selravan.kids.activity.MyApplication;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LoginParams;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.extra.net.RegisterParams;
import com.selravan.kids.network.NetWorkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.request.ResetTerminalParams;
import com.selravan.kids.network.response.BasicResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules of the app's protocol, against the stand-in backend. */
public class ProtocolTest extends AppTestBase {

	@Test
	public void paramsBuildTheJsonTheServerReads() {
		// A quote in the password checks that values are escaped in the JSON.
		String json = new LoginParams("13800000001", "p\"w").getParams();
		JsonObject o = JsonParser.parseString(json).getAsJsonObject();
		assertEquals("login", o.get("cmd").getAsString());
		assertEquals("p\"w", o.get("userpwd").getAsString());
		// Building twice from the same input must give identical text.
		assertEquals("the text is built again on each call", json, new LoginParams("13800000001", "p\"w").getParams());

		// Registration needs a valid code, so one is requested first and read back from the
		// server.
		server.handle("{\"cmd\":\"getvalidcode\",\"username\":\"13800000001\"}");
		String code = server.lastValidCode("13800000001");
		assertEquals(0, NetClient.parseCode(server.handle(new RegisterParams("13800000001", "p\"w", code).getParams())));
		// The login text built above is accepted once the account exists: code 0.
		assertEquals(0, NetClient.parseCode(server.handle(json)));
	}

	@Test
	public void parseResultCutsTheResultOut() {
		LoginResult login = NetClient.parseResult(LoginResult.class,
				"{\"code\":0,\"desc\":\"ok\",\"result\":{\"userkey\":\"k\",\"userid\":\"7\",\"products\":\"2\"}}");
		assertEquals("7", login.userid);
		assertEquals("2", login.products);

		// the location reply is a one-element array, cut one character further at each end
		server.registerWatch("860000000000009", "KIDW000000000009", "13900000009");
		server.reportPosition("860000000000009", 22.5, 114.05, 80, null);
		String reply = server.handle(new LocationParams("k", server.terminalIdOf("860000000000009")).getParams());
		LocationResult location = NetClient.parseResult(LocationResult.class, reply);
		// 22.5 degrees comes back as 22500000, in millionths of a degree.
		assertEquals(22500000, location.baidulat);
		assertEquals(80, location.battery);
	}

	@Test
	public void parseCodeGives500WithoutReply() {
		// No reply (null) and unparseable text both give 500.
		assertEquals(500, NetClient.parseCode(null));
		assertEquals(500, NetClient.parseCode("not json"));
		assertEquals(6, NetClient.parseCode("{\"code\":6,\"desc\":\"\"}"));
	}

	@Test
	public void loginReachesTheHandlerWithTypeAndReply() throws Exception {
		server.addUser("13800000002", "secret");
		final List<Message> got = new ArrayList<>();
		CancellableHandler handler = new CancellableHandler() {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the message may be recycled once handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		new Thread(new SocketRequestTask(handler, new LoginParams("13800000002", "secret"))).start();
		waitFor(() -> !got.isEmpty());
		// The handler gets the request's type in what and the raw reply text in obj.
		assertEquals(1002, got.get(0).what);
		assertEquals(0, NetClient.parseCode((String) got.get(0).obj));

		got.clear();
		// With the server stopped, the handler is still called, with a null obj.
		server.stop();
		new Thread(new SocketRequestTask(handler, new LoginParams("13800000002", "secret"))).start();
		waitFor(() -> !got.isEmpty());
		assertNull("no server, no reply", got.get(0).obj);
	}

	@Test
	public void volleyRequestGoesThroughTheSocketNetwork() throws Exception {
		final List<Object> got = new ArrayList<>();
		NetWorkListener<BasicResult> listener = new NetWorkListener<BasicResult>() {
			@Override
			public void onSuccess(BasicResult result) {
				got.add(result);
			}

			@Override
			public void onError(VolleyError error) {
				got.add(error);
			}
		};
		String tid = server.registerWatch("860000000000008", "KIDW000000000008", "13900000008");
		((MyApplication) app()).getRequestQueue().add(
				new SocketRequest<BasicResult>(new ResetTerminalParams("k", "1", tid), listener));
		waitFor(() -> !got.isEmpty());
		assertNotNull(got.get(0));
		assertEquals(0, ((BasicResult) got.get(0)).code);
		// The reset reaches the watch as its first command.
		assertEquals("reset", server.commandsSent("860000000000008").get(0));
	}
}

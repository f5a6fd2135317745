/*
 * Tests for the service requests behind the main screen, the test screen, the statistics service,
 * and RequestTool itself. Each test triggers a request, waits for the local service server to
 * record it under its name, then checks either the request parameters or what the app shows or
 * stores. The send helper wraps RequestTool's asynchronous callback into the answer field, which
 * the last test reads after each call, including calls to an empty path and to a server that
 * answers with HTML.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Test.TestActivity;
import com.quadafen.Android.DrCOMWS.HttpParam.GetOrganizationParam;
import com.quadafen.Android.DrCOMWS.HttpParam.RegistpushParam;
import com.quadafen.Android.DrCOMWS.Service.QuadafenMTAService;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestErrorTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.obj.TestGsonResult;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.util.Map;

public class ServiceTest extends AppCase {
	/**
	 * Holds the code and body from the latest RequestTool callback; send resets it to null so the
	 * wait sees only that call's answer.
	 */
	private String[] answer;

	@Test
	public void mainScreenShowsRemainingTrafficAndRefreshesIt() throws Exception {
		// Login happens with no refresh here; the main screen fetches the traffic itself.
		host.gatewayLogin("student1", "123456");
		MainActivity main = host.open(MainActivity.class);
		TextView left = (TextView) main.findViewById(R.id.tv_flux_leftover);
		AppHost.waitFor(() -> left.getText().toString().equals("2048.5MB"));
		// The request count is taken before the refresh click so the wait can detect at least one
		// new request.
		int asked = host.service.received("QuadafenService").size();
		main.findViewById(R.id.btn_main_refresh).performClick();
		AppHost.waitFor(() -> host.service.received("QuadafenService").size() > asked);

		// Exactly one key binding is expected, its key is 32 characters long, and every service
		// request must carry that same key.
		assertEquals(1, host.service.received("bindmobileinfokey").size());
		String key = host.service.received("bindmobileinfokey").get(0).get("mobilekey");
		assertEquals(32, key.length());
		for (Map<String, String> request : host.service.received("QuadafenService")) {
			assertEquals(key, request.get("mobilekey"));
		}
	}

	@Test
	public void accountTheServiceDoesNotKnowLeavesRemainingTraffic() throws Exception {
		// For an account the service does not know, the balance is shown, but the remaining
		// traffic label stays an empty string.
		host.gatewayLogin("teacher1", "abcdef");
		MainActivity main = host.open(MainActivity.class);
		AppHost.waitFor(() -> host.service.received("QuadafenService").size() > 0);
		AppHost.waitFor(() -> AppHost.texts(main).contains("余额：100.00元"));
		assertEquals("", ((TextView) main.findViewById(R.id.tv_flux_leftover)).getText().toString());
	}

	@Test
	public void testScreenStoresTheGatewayListAndReadsItBack() throws Exception {
		host.open(TestActivity.class);
		AppHost.waitFor(() -> DataSupport.findFirst(TestGsonResult.class) != null);
		assertEquals("com.quadafen.drpalmebaby", host.service.received("getAppGw").get(0).get("appname"));
		TestGsonResult stored = DataSupport.findFirst(TestGsonResult.class);
		// Index 1 of the stored gateway list must round-trip through the database.
		assertEquals("具体网关地址", stored.getGwlistInDB().get(1).getAddr());
		TestActivity again = host.open(TestActivity.class);
		assertEquals("重新刷新", ((TextView) again.findViewById(R.id.test_tv)).getText().toString());
		assertEquals("请求处理结果标志(0：失败，1：成功) ", stored.getOpretInDB().getOpflag());
	}

	@Test
	public void statisticsServiceSubmitsActivationOnce() throws Exception {
		// Two start commands with start ids 1 and 2 must still produce one client-info submission
		// and one activation. The wait checks for both requests, and the settle lets any late
		// duplicate arrive before the counts are checked again.
		ServiceController<QuadafenMTAService> service = Robolectric.buildService(QuadafenMTAService.class).create();
		service.startCommand(0, 1);
		service.startCommand(0, 2);
		// the two posts go out in parallel
		AppHost.waitFor(() -> host.service.received("submitclientinfo").size() == 1 && host.service.received("active").size() == 1);
		AppHost.settle();
		assertEquals(1, host.service.received("submitclientinfo").size());
		assertEquals(1, host.service.received("active").size());
		assertTrue(host.service.received("active").get(0).get("data").contains("\"os\":\"1\""));
	}

	/**
	 * Subclasses RequestTool so that CallBack stores the code and body, sends by GET or POST, and
	 * then blocks until the callback has run.
	 */
	private void send(String url, boolean post, com.quadafen.Android.DrCOMWS.Interface.IHttpParam param) {
		answer = null;
		RequestTool tool = new RequestTool(host.app) {
			@Override
			public void CallBack(String code, String jsonstr) {
				answer = new String[] { code, jsonstr };
			}
		};
		if (post) {
			tool.SendPost(url, param, false);
		} else {
			tool.SendGet(url, param, false);
		}
		AppHost.waitFor(() -> answer != null);
	}

	@Test
	public void requestsCarryTheirParametersAndReportBadAnswers() throws Exception {
		GetOrganizationParam get = new GetOrganizationParam();
		get.setId("44");
		send(RequestURL.getServiceURL(), false, get);
		// A successful request reports an empty code.
		assertEquals("", answer[0]);
		assertTrue(answer[1], answer[1].contains("广州市"));
		Map<String, String> received = host.service.received("getidinfo").get(0);
		assertEquals("44", received.get("id"));
		assertEquals("1.0", received.get("apiver"));
		assertEquals(host.app.getPackageName(), received.get("packetname"));

		RegistpushParam post = new RegistpushParam();
		post.mAccount = "student1";
		send(RequestURL.getServiceURL(), true, post);
		received = host.service.received("registpush").get(0);
		assertEquals("student1", received.get("account"));
		// The POST must carry the same mobilekey as the earlier GET.
		assertEquals(received.get("mobilekey"), host.service.received("getidinfo").get(0).get("mobilekey"));

		// A path that returns no data reports the no-data error code with an empty body.
		send("http://127.0.0.1:8801/none/", false, get);
		assertArrayEquals(new String[] { RequestErrorTool.ErrorCodeJsonNodata, "" }, answer);

		// A local server returns HTML with status 200, which must yield the parser error code. It
		// is stopped in finally so the port is freed even if the wait in send fails.
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 8803), 0);
		html.createContext("/", ex -> {
			byte[] body = "<html>gateway login</html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		html.start();
		try {
			send("http://127.0.0.1:8803/", false, get);
		} finally {
			html.stop(0);
		}
		assertArrayEquals(new String[] { RequestErrorTool.ErrorCodeJsonParser, "" }, answer);
	}
}

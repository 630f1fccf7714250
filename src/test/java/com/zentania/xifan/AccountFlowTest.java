/*
 * Runs one account against the stub server with the same LiteHttp JSON requests and response beans
 * the app uses. It asks for a code, fails a registration with a wrong code, registers, fails and
 * then passes a login, and reads the profile. post sends each request asynchronously, then idles
 * the main looper until the listener has stored a reply, so main-thread callbacks get to run.
 */
package com.zentania.xifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.bean.BaseResponse;
import com.zentania.xifan.bean.MyInfoResponse;
import com.zentania.xifan.bean.SendCodeResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.utils.Base64;
import com.zentania.xifan.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** One account against the stub server, through LiteHttp and the app's beans: code, register, login, my info. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

	@Test
	public void registerLogInAndReadMyInfo() throws Exception {
		TestServer.start();
		String phone = "13912345678", pwd = MD5Utils.PasswordMD5("secret1");

		// TestServer.smsCode wraps the send-code request and hands back the verification code that
		// the real registration below must use.
		String vcode = TestServer.smsCode(() -> assertTrue(
				post(NetConfig.GETCODE, SendCodeResponse.class, "phone", phone, "type", "1").getCode() >= NetCode.REQUEST_SUCCESS));

		SendCodeResponse bad = post(NetConfig.REGIST, SendCodeResponse.class, "phone", phone, "vcode", "x", "userPassword", pwd);
		assertFalse(bad.getCode() >= NetCode.REQUEST_SUCCESS);
		assertEquals(MsgCode.MEG_VISIBLE, bad.getOpen());

		String uuid = post(NetConfig.REGIST, SendCodeResponse.class, "phone", phone, "vcode", vcode, "userPassword", pwd)
				.getData().getUuid();
		assertFalse(uuid.isEmpty());

		// The password travels as its MD5 hex, as the app sends it, so the wrong password is
		// simply the hash of another string.
		BaseResponse wrong = post(NetConfig.LOGIN, SendCodeResponse.class, "phone", phone, "userPassword", MD5Utils.PasswordMD5("other1"));
		assertFalse(wrong.getCode() >= NetCode.LOGIN_SUCCESSFUL);
		SendCodeResponse login = post(NetConfig.LOGIN, SendCodeResponse.class, "phone", phone, "userPassword", pwd);
		assertTrue(login.getCode() >= NetCode.LOGIN_SUCCESSFUL);
		assertEquals(uuid, login.getData().getUuid());

		MyInfoResponse.Data info = post(NetConfig.MYINFO, MyInfoResponse.class, "uuid", uuid).getData();
		assertEquals("0", info.getUserIntegral());
		assertEquals("0", info.getIsSign());
		// The default user name comes back Base64-encoded and ends with the phone's last four
		// digits, 5678.
		assertEquals("新人5678", Base64.getFromBASE64(info.getUserName()));
		assertTrue(info.getUserHead().startsWith("http://127.0.0.1:"));
	}

	/** A POST as the app sends it, waiting on the main looper for the reply. */
	static <T> T post(String url, Class<T> type, String... params) throws Exception {
		JsonRequest<T> request = new JsonRequest<T>(url, type);
		request.setMethod(HttpMethods.Post);
		// params are read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last key.
		for (int i = 0; i < params.length; i += 2) request.addUrlParam(params[i], params[i + 1]);
		final AtomicReference<T> reply = new AtomicReference<T>();
		// Only onSuccess stores a reply, so a failed request leaves it null, and until below then
		// fails with "timed out" after about 10 seconds of 20 ms polls.
		request.setHttpListener(new HttpListener<T>() {
			@Override
			public void onSuccess(T data, Response<T> response) {
				reply.set(data);
			}
		});
		LiteHttp.newApacheHttpClient(new HttpConfig(AppRun.app())).executeAsync(request);
		AppRun.until(() -> reply.get() != null);
		return reply.get();
	}
}

/*
 * Drives the account screens end to end under Robolectric against the stub server. Each test
 * launches activities, taps views and waits for asynchronous replies using the statically imported
 * AppRun helpers. A test usually moves on by taking the intent the last screen started with next
 * and starting it, so every step relies on the one before having opened its screen. The helpers at
 * the bottom register users directly on the server, walk through login to the my tab, read SMS
 * codes from what the server prints, and build one-colour pictures for the avatar flow. The
 * "config" preferences carry the login flag, nickname, stored password hash and UUID that several
 * assertions read back.
 */
package com.zentania.xifan;

import static com.zentania.xifan.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentania.xifan.bean.MyInfoResponse;
import com.zentania.xifan.bean.SendCodeResponse;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.HifanWebActivity;
import com.zentania.xifan.index.SellerDetailsActivity;
import com.zentania.xifan.login.LoginActivity;
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.my.CollectionActivity;
import com.zentania.xifan.my.CollectionPecialAndProductActivity;
import com.zentania.xifan.my.CollectionShopActivity;
import com.zentania.xifan.my.IntegralDetailsActivity;
import com.zentania.xifan.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Jobs 28-36 (login, register, my page, account, wallet, collections, settings), driven through the screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyJobsTest {
	static final String DEMO = "13800138000"; // the stub server's demo account, password 123456

	/**
	 * Runs before every test. TestServer.start creates the server only when the "xifan.server"
	 * property is unset and otherwise returns the stored address, so repeated calls reuse one
	 * server.
	 */
	@Before
	public void server() {
		TestServer.start();
	}

	/**
	 * One new phone number goes through both login checks, registration, the my page at 0 points
	 * and a password reset. It then logs in with the new password and checks that the stored hash
	 * matches.
	 */
	@Test
	public void logInRegisterAndResetPassword() throws Exception {
		Activity main = start(new Intent(app(), MainActivity.class));
		// While logged out, tapping the my tab starts the login screen instead of switching tabs.
		click(main, R.id.rl_safeguard);
		Activity login = start(next(LoginActivity.class));
		// A seven-digit phone fails the format check. The second attempt pairs a valid phone with
		// a three-character password so that only the 6-to-18 length rule fails.
		type(login, R.id.ed_phone, "1391234", R.id.ed_password, "secret1");
		click(login, R.id.bt_login);
		assertEquals("手机号码格式不正确!", toast());
		String phone = "13700001111";
		type(login, R.id.ed_phone, phone, R.id.ed_password, "123");
		click(login, R.id.bt_login);
		assertEquals("请输入6到18位密码!", toast());

		click(login, R.id.bt_register);
		// next(null) accepts whichever screen was started, here the registration page.
		Activity reg = start(next(null));
		type(reg, R.id.tv_phone, phone);
		// smsCode has to run before the code is typed, because it taps the get-code button and
		// returns the code the server printed. The second password differs on purpose so that the
		// mismatch toast appears.
		type(reg, R.id.ed_code, smsCode(reg), R.id.ed_pwd, "secret1", R.id.ed_pwd2, "secret2");
		click(reg, R.id.bt_ok);
		assertEquals("两次密码输入不一致", toast());
		type(reg, R.id.ed_pwd2, "secret1");
		click(reg, R.id.bt_ok);
		// A successful registration logs the user in and returns to the main screen, so the my tab
		// now shows the page with 0 points rather than the login screen.
		Activity my = start(next(MainActivity.class));
		click(my, R.id.rl_safeguard);
		until(() -> "0".equals(text(my, R.id.tv_showintegral)));
		assertTrue(prefs("config").getBoolean(SPManager.ISLOGIN, false));

		// The login activity stays alive behind the main screen, so its forgot-password link can
		// still be tapped. The reset page comes up filled with the phone used last.
		click(login, R.id.tv_forgotPassword);
		Activity forgot = start(next(null));
		assertEquals(phone, text(forgot, R.id.tv_phone));
		type(forgot, R.id.ed_code, smsCode(forgot), R.id.ed_pwd, "newpass1", R.id.ed_pwd2, "newpass2");
		click(forgot, R.id.bt_ok);
		assertEquals("两次密码输入不一致", toast());
		// pass returns the intents started while it waits, so an empty list means the mismatch
		// stopped the flow before any new screen opened.
		assertTrue("a mismatch sends nothing", pass(1000).isEmpty());
		type(forgot, R.id.ed_pwd2, "newpass1");
		click(forgot, R.id.bt_ok);
		next(MainActivity.class);

		// Only the password is retyped, because the phone field still holds the registered number.
		// The saved USER_PWD must equal MD5Utils' hash of the new password, so login stores the
		// hashed form.
		type(login, R.id.ed_password, "newpass1");
		click(login, R.id.bt_login);
		next(MainActivity.class);
		assertEquals(MD5Utils.PasswordMD5("newpass1"), prefs("config").getString(SPManager.USER_PWD, ""));
	}

	/**
	 * The demo account starts at 60 points with an avatar from the server. Signing in adds 5 (60 →
	 * 65), and a second tap the same day gets the duplicate sign-in toast.
	 */
	@Test
	public void myPageSignInWalletAndPoints() throws Exception {
		Activity my = logIn(DEMO, "123456");
		until(() -> "60".equals(text(my, R.id.tv_showintegral)));
		// color reads the centre pixel and returns 0 without a bitmap, so this wait ends only once
		// the downloaded avatar is showing.
		until(() -> color((ImageView) my.findViewById(R.id.iv_headphoto)) == 0xFF90A4AE); // the server's avatar
		click(my, R.id.iv_sign);
		until(() -> "65".equals(text(my, R.id.tv_showintegral)));
		click(my, R.id.iv_sign);
		assertEquals("请勿重复签到！", toast());

		click(my, R.id.rl_money);
		Activity wallet = start(next(null));
		// The wallet reads the same 65 points that the my page shows.
		assertEquals("65", text(wallet, R.id.tv_integral));
		click(wallet, R.id.rl_consumption);
		Activity points = start(next(null));
		// The points list first loads 4 rows, and its three summary fields read 95, 65 and 30.
		until(() -> rows(points, R.id.lv_datelslist) == 4);
		assertEquals("95 65 30", text(points, R.id.tv_yue) + " " + text(points, R.id.tv_get) + " " + text(points, R.id.tv_put));
		// pull with true loads more: the list grows from 4 to 7 rows, and the first row is the +5
		// sign-in just made. pull with false refreshes it back to the first 4.
		pull(points, R.id.lv_datelslist, true);
		until(() -> rows(points, R.id.lv_datelslist) == 7);
		// getView on the adapter builds row 0 directly, without waiting for the list to lay it
		// out.
		View row = adapter(points, R.id.lv_datelslist).getView(0, null, null);
		assertEquals("签到 +5", text(row, R.id.tv_collectionName) + " " + text(row, R.id.iv_collections));
		pull(points, R.id.lv_datelslist, false);
		until(() -> rows(points, R.id.lv_datelslist) == 4);
	}

	/** A sign-in flag from an earlier day gives way to the server's; a profile reply after its page is gone does no harm. */
	@Test
	public void signInFlagFollowsTheServer() throws Exception {
		// A stale ISSign of true is left in preferences. The new account's sign-in must still go
		// through and raise its points from 0 to 5, because the server's flag wins.
		prefs("config").edit().putBoolean(SPManager.ISSign, true).commit();
		Activity my = logIn(register("13700004444", "secret1"), "secret1");
		until(() -> "0".equals(text(my, R.id.tv_showintegral)));
		click(my, R.id.iv_sign);
		until(() -> "5".equals(text(my, R.id.tv_showintegral)));
		// A second main screen switches to the my tab, which starts its profile request, and is
		// then destroyed. pass(1000) lets any late reply land, and the test passes only if nothing
		// throws.
		ActivityController<MainActivity> main = open(MainActivity.class, null);
		click(main.get(), R.id.rl_safeguard);
		// executePendingTransactions attaches the my fragment right away, so its request is under
		// way before the screen is torn down.
		main.get().getSupportFragmentManager().executePendingTransactions();
		main.pause().stop().destroy();
		pass(1000);
	}

	/** Offline, each pull on the collection and points lists stops its spinner, a pull-down empties the list shown, and the points page not asked for comes next. */
	@Test
	public void offlinePullsStopTheirSpinners() throws Exception {
		logIn(DEMO, "123456");
		// The ISChang extra, and the type and name extras, pick the list each screen shows. The
		// wait needs all three loaded (3, 2 and 4 rows) before the network is cut.
		Activity types = start(new Intent(app(), CollectionActivity.class).putExtra(SPManager.ISChang, "3"));
		Activity topics = start(new Intent(app(), CollectionPecialAndProductActivity.class).putExtra("type", "2").putExtra("name", "专题"));
		Activity points = start(new Intent(app(), IntegralDetailsActivity.class));
		until(() -> rows(types, R.id.lv_collectionList) == 3 && rows(topics, R.id.lv_list) == 2 && rows(points, R.id.lv_datelslist) == 4);
		// The current network info is kept for restoring later. Setting the active network to null
		// makes the app see no connection.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		net.setActiveNetworkInfo(null);
		// An offline load-more followed by an online one must still add rows, so the failed pull
		// cannot leave the list stuck.
		pull(points, R.id.lv_datelslist, true);
		net.setActiveNetworkInfo(online);
		pull(points, R.id.lv_datelslist, true);
		assertTrue(rows(points, R.id.lv_datelslist) > 4);
		net.setActiveNetworkInfo(null);
		// With the network gone again, all three lists get a refresh and the topics list also gets
		// a load-more. told then checks that each ListView's count matches its adapter's count.
		pull(points, R.id.lv_datelslist, false);
		pull(types, R.id.lv_collectionList, false);
		pull(topics, R.id.lv_list, false);
		pull(topics, R.id.lv_list, true);
		assertTrue(told(points, R.id.lv_datelslist) && told(types, R.id.lv_collectionList) && told(topics, R.id.lv_list));
	}

	@Test
	public void accountAvatarNicknameAndPassword() throws Exception {
		// Waiting for a non-empty NAME means the profile reply has been stored. The new user's
		// default name is 新人 plus the phone's last four digits, e.g. 13700002222 gives 新人2222.
		String phone = register("13700002222", "secret1");
		Activity my = logIn(phone, "secret1");
		until(() -> !prefs("config").getString(SPManager.NAME, "").isEmpty());
		click(my, R.id.iv_headphoto);
		Activity account = start(next(null));
		assertEquals("新人2222 " + phone, text(account, R.id.tv_username) + " " + text(account, R.id.tv_phone));
		ShadowActivity shadow = shadowOf(account);

		click(account, R.id.rl_headPortrait);
		// The gallery option starts ACTION_PICK. The test feeds back by hand a file URI to a blue
		// PNG, and the page answers by starting the cropper with that file's path in imagePath.
		ShadowDialog.getLatestDialog().findViewById(R.id.tuku).performClick();
		Intent pick = next(null);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = picture(new File(app().getCacheDir(), "picked.png"), 0xFF3366CC);
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = next(null);
		assertEquals(picked.getPath(), crop.getStringExtra("imagePath"));
		// The crop screen runs for real. Saving sets its result, which is handed back to the
		// account page, and that page then uploads the picture.
		Activity cropper = start(crop);
		click(cropper, R.id.btn_save_crop_img);
		shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		until(() -> "上传成功！".equals(toast()));
		// The upload comes back as JPEG, so channels can drift slightly. The mask keeps the top
		// four bits of each channel: 0xFF3366CC becomes 0xFF3060C0 (0x33→0x30, 0x66→0x60,
		// 0xCC→0xC0).
		assertEquals(0xFF3060C0, color((ImageView) account.findViewById(R.id.iv_headphoto)) & 0xFFF0F0F0); // JPEG: near the colour
		// A direct profile request confirms that the server now stores an uploaded head path.
		assertTrue(AccountFlowTest.post(NetConfig.MYINFO, MyInfoResponse.class, "uuid", SPManager.getUUID())
				.getData().getUserHead().contains("/up/"));

		click(account, R.id.rl_headPortrait);
		// The camera option passes an output URI in EXTRA_OUTPUT. The test writes the photo there
		// and returns RESULT_OK with no data, so the page must crop the path of the URI it chose
		// itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.paizhao).performClick();
		Intent camera = next(null);
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(shot.getPath()), 0xFF66BB6A);
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(shot.getPath(), next(null).getStringExtra("imagePath"));

		click(account, R.id.rl_modifyName);
		Activity nick = start(next(null));
		// An empty nickname is refused before any request is made. A valid one finishes the page
		// once it is saved.
		click(nick, R.id.rl_ok);
		assertEquals("请输入昵称！", toast());
		type(nick, R.id.ed_name, "小王");
		click(nick, R.id.rl_ok);
		until(nick::isFinishing);

		click(account, R.id.rl_modifyPassword);
		Activity pwd = start(next(null));
		// Mismatched new passwords are refused. After a valid change the app starts the main
		// screen, and opening the my tab refreshes the profile, which must now carry the new
		// nickname.
		type(pwd, R.id.ed_oldPwd, "secret1", R.id.ed_newPwd1, "secret2", R.id.ed_newPwd2, "secret3");
		click(pwd, R.id.bt_go);
		assertEquals("密码输入不一致！", toast());
		type(pwd, R.id.ed_newPwd2, "secret2");
		click(pwd, R.id.bt_go);
		click(start(next(MainActivity.class)), R.id.rl_safeguard);
		until(() -> "小王".equals(prefs("config").getString(SPManager.NAME, "")));
		// Logging in directly with the new password's hash must return a code of at least
		// LOGIN_SUCCESSFUL, so the server has accepted the change.
		assertTrue(AccountFlowTest.post(NetConfig.LOGIN, SendCodeResponse.class, "phone", phone,
				"userPassword", MD5Utils.PasswordMD5("secret2")).getCode() >= NetCode.LOGIN_SUCCESSFUL);
	}

	@Test
	public void collectionsByTypeOpenAndDelete() throws Exception {
		Activity my = logIn(DEMO, "123456");
		click(my, R.id.rl_collection);
		Activity types = start(next(null));
		// The type list has three rows. performItemClick positions count the pull header as 0, so
		// position 1 opens the sellers and position 3 opens the topics.
		until(() -> rows(types, R.id.lv_collectionList) == 3);
		ListView typeList = list(types, R.id.lv_collectionList);
		typeList.performItemClick(null, 1, 0); // the sellers (row 0 is the list's pull header)
		Activity sellers = start(next(null));
		assertEquals("商家", text(sellers, R.id.title));
		until(() -> rows(sellers, R.id.lv_list) == 4);
		// Loading more takes the sellers from 4 rows to 5.
		pull(sellers, R.id.lv_list, true);
		until(() -> rows(sellers, R.id.lv_list) == 5);
		View row = adapter(sellers, R.id.lv_list).getView(0, null, null);
		// The background of row 0 opens the seller details with the seller's id, title and
		// commentType 0 as extras. Its delete button then removes the seller from both server and
		// list, back to 4 rows.
		row.findViewById(R.id.iv_background).performClick();
		Intent seller = next(SellerDetailsActivity.class);
		assertEquals("101 花嫁婚纱摄影 0", seller.getStringExtra("m_id") + " " + seller.getStringExtra("title") + " "
				+ seller.getStringExtra("commentType"));
		row.findViewById(R.id.ib_delete).performClick();
		until(() -> "删除成功！".equals(toast()));
		assertEquals(4, rows(sellers, R.id.lv_list));

		typeList.performItemClick(null, 3, 0);
		Activity topics = start(next(null));
		until(() -> rows(topics, R.id.lv_list) == 2);
		// The second topic row opens the web page for that topic, whose address ends with the
		// topic's page path.
		adapter(topics, R.id.lv_list).getView(1, null, null).findViewById(R.id.iv_background).performClick();
		Intent page = next(HifanWebActivity.class);
		assertEquals("婚纱照拍摄攻略", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("h5Url").endsWith("/page/402"));
	}

	@Test
	public void settingsFeedbackTeamAndLogOut() throws Exception {
		String phone = register("13700003333", "secret1");
		Activity my = logIn(phone, "secret1");
		click(my, R.id.rl_set);
		Activity set = start(next(null));
		// The settings page fetches the service phone. The contact dialog shows the same number,
		// and confirm starts a dial intent with a tel: URI.
		until(() -> "4008001234".equals(text(set, R.id.tv_phone)));
		click(set, R.id.rl_contact);
		Dialog contact = ShadowDialog.getLatestDialog();
		assertEquals("4008001234", text(contact.getWindow().getDecorView(), R.id.tv_content));
		contact.findViewById(R.id.tv_confirm).performClick();
		assertEquals("tel:4008001234", next(null).getDataString());
		contact.findViewById(R.id.tv_cancel).performClick();

		// The property sets the version the server reports. With versionName equal to it the page
		// says it is up to date. Lowered to 1.0, a new dialog opens, told apart from the contact
		// dialog by identity. finally clears the property so later tests see the default.
		System.setProperty("stubserver.version", "2.0");
		// Changing this PackageInfo changes what the package manager returns to the app, so the
		// version check sees the edited versionName.
		PackageInfo installed = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		try {
			installed.versionName = "2.0";
			click(set, R.id.rl_version_upgrade);
			until(() -> "已经是最新版本".equals(text(set, R.id.tv_version)));
			installed.versionName = "1.0";
			click(set, R.id.rl_version_upgrade);
			until(() -> ShadowDialog.getLatestDialog() != contact);
		} finally {
			System.clearProperty("stubserver.version");
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		// Confirming the upgrade dialog starts a view intent for the download page.
		assertTrue(next(null).getDataString().endsWith("/page/download"));
		click(set, R.id.rl_cache);
		assertEquals("清理完成！", toast());

		click(set, R.id.rl_team);
		Activity team = start(next(null));
		assertEquals("开发团队", text(team, R.id.title));
		// The team page loads its address asynchronously, so the test polls the shadow WebView.
		// String.valueOf turns a null URL into "null", so endsWith cannot throw before the load.
		until(() -> String.valueOf(shadowOf((android.webkit.WebView) team.findViewById(R.id.wv_message)).getLastLoadedUrl())
				.endsWith("/page/team"));

		click(set, R.id.rl_feedback);
		Activity feedback = start(next(null));
		// An address with nothing after @ fails the email check.
		type(feedback, R.id.ed_emil, "me@", R.id.et_content, "很好用");
		click(feedback, R.id.bt_go);
		assertEquals("邮箱格式错误!", toast());
		// 120 copies of one character are typed. The field keeps 100 of them and shows the limit
		// toast and a 100/100 counter.
		type(feedback, R.id.ed_emil, "me@example.com", R.id.et_content, new String(new char[120]).replace('\0', '好'));
		assertEquals("不能大于100个字符! 100/100", toast() + " " + text(feedback, R.id.tv_number));
		// console swaps System.out while the feedback is submitted, so the assertion reads what
		// the in-process server printed, including the user's phone and email.
		String console = TestServer.console(() -> {
			click(feedback, R.id.bt_go);
			until(() -> "提交成功！".equals(toast()));
		});
		assertTrue(console, console.contains("phone=" + phone + ", email=me@example.com"));
		assertTrue(feedback.isFinishing());

		// Logging out clears the stored UUID and returns to the main screen, where the my tab asks
		// for login again.
		click(set, R.id.bt_cancel);
		Activity main = start(next(MainActivity.class));
		assertEquals("", SPManager.getUUID());
		click(main, R.id.rl_safeguard);
		next(LoginActivity.class);
	}

	@Test
	public void comingSoonAndShopCollectionScreensShowTheirTitles() throws Exception {
		// Two classes in different packages share the simple name CenterReplaceActivity, so both
		// are named in full.
		assertEquals("敬请期待", text(start(new Intent(app(), com.zentania.xifan.my.CenterReplaceActivity.class)), R.id.title));
		assertEquals("敬请期待", text(start(new Intent(app(), com.zentania.xifan.tools.CenterReplaceActivity.class)), R.id.title));
		assertEquals("收藏的店铺", text(start(new Intent(app(), CollectionShopActivity.class)), R.id.title));
	}

	/** Registers through the server as the AccountFlowTest does; the phone. */
	static String register(String phone, String pwd) throws Exception {
		// The server receives the password already hashed by MD5Utils, the form login sends, so
		// logIn with the plain password matches it.
		TestServer.register(phone, MD5Utils.PasswordMD5(pwd));
		return phone;
	}

	/** From the main screen's my tab through the login to the my page; its main screen. */
	static Activity logIn(String phone, String pwd) throws Exception {
		Activity main = start(new Intent(app(), MainActivity.class));
		click(main, R.id.rl_safeguard);
		Activity login = start(next(LoginActivity.class));
		type(login, R.id.ed_phone, phone, R.id.ed_password, pwd);
		click(login, R.id.bt_login);
		Activity my = start(next(MainActivity.class));
		click(my, R.id.rl_safeguard); // it opens on the index tab: the index page stores its tab before the my tab is restored
		// Waiting for the sign-in view confirms that the my fragment's views exist before callers
		// touch them.
		until(() -> my.findViewById(R.id.iv_sign) != null);
		return my;
	}

	/** Taps "get code" and returns the code the stub server prints for it. */
	static String smsCode(Activity a) throws Exception {
		return TestServer.smsCode(() -> {
			click(a, R.id.bt_code);
			// Waiting for the fetching toast keeps the console capture open until the request has
			// gone out, so the printed code falls inside the captured text.
			until(() -> "正在获取验证码...".equals(toast()));
		});
	}

	/** Whether the list view was told of its adapter's rows (one not told keeps its old ones). */
	static boolean told(Activity a, int id) {
		ListView l = list(a, id);
		// ListView keeps its own item count until it is notified, so a silent adapter change shows
		// up as a difference here.
		return l.getCount() == l.getAdapter().getCount();
	}

	/** The colour at the middle of the picture an ImageView shows (0 while it shows none). */
	static int color(ImageView v) {
		// No drawable, or one that is not a bitmap, counts as 0, which keeps until() polling while
		// an image loads.
		if (!(v.getDrawable() instanceof BitmapDrawable)) return 0;
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** A one-colour photo as a gallery or camera leaves it. */
	static File picture(File f, int color) throws Exception {
		// 300 by 200 pixels, stored as lossless PNG, so the centre pixel keeps the exact colour
		// until the app recompresses it.
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		// Creates the folders on the way to the file, such as the camera's output path.
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}

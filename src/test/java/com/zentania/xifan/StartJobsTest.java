/*
 * Runs the start-up path and main screen under Robolectric against the stub server: splash,
 * first-run guide, start-up ad, tabs and the Back dialog, update prompt, plus base-screen and crop
 * edge cases. Tests launch the app and read which activities pass reports as started. names turns
 * that list into a string so the order can be compared. The md_guide preferences decide whether
 * the guide appears, and the stubserver.version property sets the version the server reports.
 * Setup deletes the cached ad picture and teardown clears the property, so neither carries into
 * the next test.
 */
package com.zentania.xifan;

import static com.zentania.xifan.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zentania.xifan.activity.CropImageActivity;
import com.zentania.xifan.activity.SplashActivity;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.base.BaseFragment;
import com.zentania.xifan.contect.Constants;
import com.zentania.xifan.login.LoginActivity;
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.mainFragment.HiFanFragment;
import com.zentania.xifan.mainFragment.IndexFragment;
import com.zentania.xifan.mainFragment.ToolFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/** Jobs 1-6: start, guide, start-up ad, main screen tabs, Back, update prompt; the stub server in this JVM. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

	@Before
	public void server() {
		TestServer.start();
		// Deleting the cached ad picture keeps startUpAd's three-launch sequence from starting
		// with the ad already on disk.
		new File(Constants.cacheDir, "serverProductImage.png").delete();
	}

	@After
	public void version() {
		System.clearProperty("stubserver.version");
	}

	/** The simple names of the started activities, in order. */
	private static String names(List<Intent> intents) {
		StringBuilder b = new StringBuilder();
		// The regex strips the package and leaves a leading space, so two screens read "
		// WebActivity; MainActivity;".
		for (Intent i : intents) b.append(i.getComponent().getClassName().replaceAll(".*\\.", " ")).append(';');
		return b.toString();
	}

	private static void guideSeen() {
		// Marks the guide as seen for version 1.0, so launches go straight to the main screen.
		prefs("md_guide").edit().putBoolean("app_first_start", false).putString("version_guide", "1.0").commit();
	}

	private static void swipeUp(View v) {
		// All events share one timestamp. The moves run from y 580 down to 420 in 20-pixel steps,
		// between a down at 600 and an up at 400.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 580; y > 400; y -= 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Jobs 1 and 2: a first start opens the guide once, even swiped; its last page opens the main screen; later starts go there. */
	@Test
	public void firstStartGuideThenMain() throws Exception {
		Activity splash = launch();
		pass(300);
		// Within 300 ms the splash stores a query key in config. The swipe must not start the
		// guide twice, so exactly one UserGuideActivity appears.
		assertFalse(prefs("config").getString("queryKey", "").isEmpty());
		swipeUp(splash.findViewById(R.id.layout_bg_splash));
		List<Intent> started = pass(3000);
		assertEquals(" UserGuideActivity;", names(started));

		Activity guide = start(started.get(0));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.banner_splash_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// The guide has three pages, and index 2 holds the button that opens the main screen and
		// finishes the guide.
		pager.setCurrentItem(2, false);
		pass(100);
		click(guide, R.id.btn_last_main);
		assertEquals(" MainActivity;", names(pass(100)));
		assertTrue(guide.isFinishing());

		launch();
		// A later launch sees the guide as done and goes straight to the main screen.
		assertEquals(" MainActivity;", names(pass(3000)));
	}

	/** Job 3 and Skip: the ad address of one start and the picture fetched at the next make the third show the ad. */
	@Test
	public void startUpAd() throws Exception {
		guideSeen();
		launch();
		assertEquals(" MainActivity;", names(pass(3000)));
		launch();
		// The first launch learns the ad's address and the second downloads the picture. The loop
		// waits up to 200 × 20 ms for the file to be non-empty, with 100 ms more for the write to
		// end.
		pass(3000);
		File picture = new File(Constants.cacheDir, "serverProductImage.png");
		for (int i = 0; i < 200 && picture.length() == 0; i++) Thread.sleep(20);
		Thread.sleep(100);

		Activity splash = launch();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_advertisement).getVisibility());
		// While the ad shows, nothing starts within 3 s. Tapping the ad starts both screens at
		// once, and a skip on a later launch goes straight to main.
		assertEquals("", names(pass(3000)));
		click(splash, R.id.layout_bg_splash);
		List<Intent> started = pass(100);
		// startActivities: the main screen under the ad's page
		assertEquals(" WebActivity; MainActivity;", names(started));
		String page = started.get(0).getStringExtra("h5Url");
		assertTrue(page, page.endsWith("/page/ad"));
		WebView web = (WebView) start(started.get(0)).findViewById(R.id.wv_html);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		click(launch(), R.id.jump);
		assertEquals(" MainActivity;", names(pass(3000)));
	}

	/** Jobs 4 and 5: the tabs switch, the my tab asks a logged-out user to log in, the tab comes back; Back asks, cancel stays. */
	@Test
	public void mainScreenTabsAndBack() throws Exception {
		ActivityController<MainActivity> screen = open(MainActivity.class, null);
		MainActivity main = screen.get();
		pass(500);
		assertTrue(tab(main) instanceof IndexFragment);
		click(main, R.id.has_used);
		pass(500);
		assertTrue(tab(main) instanceof HiFanFragment);
		// The selected tab's label takes the red colour.
		assertEquals(main.getResources().getColor(R.color.red_color), ((TextView) main.findViewById(R.id.tv_business)).getCurrentTextColor());
		click(main, R.id.cannot_use);
		pass(100);
		assertTrue(tab(main) instanceof ToolFragment);
		click(main, R.id.rl_safeguard);
		assertEquals(" LoginActivity;", names(pass(100)));
		// After the login screen opens, a full lifecycle cycle must leave the tools tab selected
		// rather than the my tab that asked for login.
		screen.pause().stop().restart().start().resume();
		pass(100);
		assertTrue(tab(main) instanceof ToolFragment);

		main.onBackPressed();
		Dialog quit = ShadowDialog.getLatestDialog();
		assertEquals("您确认要退出 喜范 吗？", text(quit.getWindow().getDecorView(), R.id.tv_content));
		quit.findViewById(R.id.tv_cancel).performClick();
		assertFalse(quit.isShowing());
		assertFalse(main.isFinishing());
	}

	/** Job 6: after the splash learned of a newer version, the index tab prompts once. */
	@Test
	public void updatePrompt() throws Exception {
		// The server reports 1.1. The index tab must then show exactly one dialog with
		// packet_info, counted among all shown dialogs, with its close button visible.
		System.setProperty("stubserver.version", "1.1");
		guideSeen();
		launch();
		List<Intent> started = pass(3000);
		assertEquals(" MainActivity;", names(started));
		start(started.get(0));
		pass(300);
		Dialog update = null;
		int prompts = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.packet_info) != null) {
				update = d;
				prompts++;
			}
		}
		assertEquals(1, prompts);
		assertEquals("V 1.1", text(update.getWindow().getDecorView(), R.id.packet_info));
		assertEquals(View.VISIBLE, update.findViewById(R.id.close_btn).getVisibility());
		update.findViewById(R.id.close_btn).performClick();
		assertFalse(update.isShowing());
	}

	/** Start: a splash turned after its replies opens the main screen once; a refused version reply still moves on. */
	@Test
	public void splashTurnedOrVersionRefused() throws Exception {
		guideSeen();
		ActivityController<SplashActivity> splash = open(SplashActivity.class, null);
		pass(300);
		// Recreating the splash after its replies arrived must still start the main screen only
		// once.
		splash.recreate();
		assertEquals(" MainActivity;", names(pass(3000)));

		ProxySelector direct = ProxySelector.getDefault();
		// A second server answers with code 100. The default ProxySelector routes only paths
		// ending in VERSION_UPGRADE through it as an HTTP proxy, and all other calls go direct.
		// The main screen must still open; finally restores the selector and stops the server.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", x -> {
			byte[] b = "{\"code\":100,\"msg\":\"busy\"}".getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		refusing.start();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI u) {
				return List.of(u.getPath().endsWith("VERSION_UPGRADE") ? new Proxy(Proxy.Type.HTTP, refusing.getAddress()) : Proxy.NO_PROXY);
			}

			public void connectFailed(URI u, SocketAddress a, IOException e) {
			}
		});
		try {
			launch();
			assertEquals(" MainActivity;", names(pass(3000)));
		} finally {
			ProxySelector.setDefault(direct);
			refusing.stop(0);
		}
	}

	/** Base screens: the title bars' right part takes a listener; a tab's loading dialog is on its own screen, not on a main screen closed since. */
	@Test
	public void baseRightPartAndLoadingDialog() throws Exception {
		MainActivity main = open(MainActivity.class, null).get();
		// The right-part setters must not throw on the main screen. On the login screen, a
		// listener set on the right part fires when rl_right is clicked.
		main.setRightListener(null);
		main.setRightShowOrHidden(true);
		main.setRightBackground(R.drawable.shear_pull);
		BaseActivity login = (BaseActivity) open(LoginActivity.class, null).get();
		boolean[] tapped = {false};
		login.setRightListener(v -> tapped[0] = true);
		click(login, R.id.rl_right);
		assertTrue(tapped[0]);

		click(main, R.id.cannot_use);
		pass(100);
		// A second main screen opens and is destroyed after the first has switched to tools. The
		// first tab's loading dialog must still belong to the first screen, found by unwrapping
		// the dialog's context.
		ActivityController<MainActivity> other = open(MainActivity.class, null);
		pass(500);
		other.get().finish();
		other.pause().stop().destroy();
		((BaseFragment) tab(main)).showLoadingDialog();
		assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	/** A crop the storage refuses to take returns no picture. */
	@Test
	public void cropNotWrittenReturnsNone() throws Exception {
		File picked = new File(app().getCacheDir(), "picked.png");
		try (OutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A directory sits where the crop writes cropimg.jpg, so saving the crop cannot succeed.
		new File(Environment.getExternalStorageDirectory(), "cropimg.jpg/in-use").mkdirs();
		Activity crop = open(CropImageActivity.class, new Intent(app(), CropImageActivity.class).putExtra("imagePath", picked.getPath())).get();
		click(crop, R.id.btn_save_crop_img);
		assertNotEquals(20, shadowOf(crop).getResultCode());
	}
}

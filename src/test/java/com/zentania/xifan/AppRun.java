package com.zentania.xifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentania.xifan.activity.UserGuideActivity;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The README's start: the stub server in this JVM, then the app from the manifest's launcher activity
 * as a user starts it the first time, followed screen by screen (the guide is paged through and left
 * by its button) until it settles. Prints each screen and writes its picture to target/screens.
 * Its helpers drive the app for all the job tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
	private static int shots;

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + TestServer.start());
		Activity a = launch();
		for (List<Intent> next; ; a = start(next.get(0))) {
			shot(a, a.getClass().getSimpleName());
			if (a instanceof UserGuideActivity) {
				ViewPager pager = (ViewPager) a.findViewById(R.id.banner_splash_pager);
				for (int i = 1; i < pager.getAdapter().getCount(); i++) {
					pager.setCurrentItem(i, false);
					pass(100);
					shot(a, "UserGuideActivity-page" + (i + 1));
				}
				a.findViewById(R.id.btn_last_main).performClick();
			}
			if ((next = pass(4000)).isEmpty()) break;
		}
		System.out.println("The app settled on " + a.getClass().getSimpleName());
		assertTrue(a instanceof MainActivity);
	}

	/** The manifest's launcher activity, created and shown. */
	public static Activity launch() throws Exception {
		Context c = app();
		return start(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
	}

	/** The activity the intent names, created and shown, after 40 ms of the app's time. */
	public static Activity start(Intent intent) throws Exception {
		Activity a = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
		pass(40);
		return a;
	}

	/** The screen built from the intent (null: a plain one) and set up, without letting time pass. */
	public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent i) {
		return Robolectric.buildActivity(screen, i).setup();
	}

	/** The next screen the app opened, checked by class, built and set up. */
	public static <T extends Activity> ActivityController<T> open(Class<T> screen) throws Exception {
		return open(screen, next(screen));
	}

	/** The next screen the app opens (checked by class unless type is null), waiting for it as until does. */
	public static Intent next(Class<?> type) throws Exception {
		until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent next = shadowOf(app()).getNextStartedActivity();
		if (type != null) assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Lets ms of the app's time pass while replies arrive; the activities started meanwhile, in order. */
	public static List<Intent> pass(int ms) throws InterruptedException {
		List<Intent> started = new ArrayList<>();
		for (int t = 0; t < ms; t += 20) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
				started.add(i);
			}
		}
		return started;
	}

	/** Runs what the main looper has due now; the app's clock stands still. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper with short sleeps until done holds (replies come from worker threads), then once more; fails after 10 s. */
	public static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	public static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	/** Sets the text of each view id to the text after it. */
	public static void type(Activity a, Object... idText) {
		for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of the view id under v; null while there is none. */
	public static String text(View v, int id) {
		TextView t = (TextView) v.findViewById(id);
		return t == null ? null : t.getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list inside a pull-to-refresh list. */
	public static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The app's own adapter of a list or grid (a pull-to-refresh one's too), without header and footer rows. */
	public static Adapter adapter(Activity a, int id) {
		View v = a.findViewById(id);
		if (v instanceof PullToRefreshBase) v = ((PullToRefreshBase<?>) v).getRefreshableView();
		Adapter l = ((AdapterView<?>) v).getAdapter();
		return l instanceof WrapperListAdapter ? ((WrapperListAdapter) l).getWrappedAdapter() : l;
	}

	/** How many rows the app's adapter of the list holds (0 before it has one). */
	public static int rows(Activity a, int id) {
		Adapter l = adapter(a, id);
		return l == null ? 0 : l.getCount();
	}

	/** A finger pulling a pull-to-refresh list down at its top, or up at its end; waits until it stops refreshing. */
	public static void pull(Activity a, int id, boolean up) throws Exception {
		View v = a.findViewById(id);
		ListView l = list(a, id);
		for (int i = 0; i < 9 && (up ? l.getLastVisiblePosition() < l.getCount() - 1 : l.getFirstVisiblePosition() > 0); i++) {
			l.scrollListBy(up ? v.getHeight() : -v.getHeight());
			pass(40);
		}
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = up ? -400 : 400;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
		until(() -> !((PullToRefreshBase<?>) v).isRefreshing());
	}

	/** The fragment of the main screen's chosen tab. */
	public static Fragment tab(Activity main) {
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameView);
	}

	/** The drawable resource a view's background was made from. */
	public static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** A user registered on the stub server, logged in as the login screen leaves it. */
	public static void loggedIn(String phone) throws Exception {
		SPManager.setUUID(TestServer.register(phone, "x"));
	}

	public static SharedPreferences prefs(String file) {
		return app().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The activity's window with any dialog shown over it, as target/screens/N-name.png. */
	public static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				View dv = d.getWindow().getDecorView();
				c.save();
				c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
				dv.draw(c);
				c.restore();
			}
		}
		File f = new File("target/screens", ++shots + "-" + name + ".png");
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + shots + ": " + name + " -> " + f);
	}
}

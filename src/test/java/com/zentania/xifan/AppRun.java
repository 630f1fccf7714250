package com.zentania.xifan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zentania.xifan.activity.UserGuideActivity;
import com.zentania.xifan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: the stub server in this JVM, then the app from the manifest's launcher activity
 * as a user starts it the first time, followed screen by screen (the guide is paged through and left
 * by its button) until it settles. Prints each screen and writes its picture to target/screens.
 * Its helpers drive the app for the start tests.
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
	static Activity launch() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		return start(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		pass(40);
		return a;
	}

	/** Lets ms of the app's time pass while replies arrive; the activities started meanwhile, in order. */
	static List<Intent> pass(int ms) throws InterruptedException {
		List<Intent> started = new ArrayList<>();
		for (int t = 0; t < ms; t += 20) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				started.add(i);
			}
		}
		return started;
	}

	/** The activity's window with any dialog shown over it, as target/screens/N-name.png. */
	static void shot(Activity a, String name) throws Exception {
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

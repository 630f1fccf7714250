package com.zentania.xifan;

import static com.zentania.xifan.AppRun.pass;
import static com.zentania.xifan.AppRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.view.spinner.NiceSpinner;
import com.zentania.xifan.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 16-19, the HiFan tab: home, consumptions and their products, topics, a tag's items; the stub server in this JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HiFanJobsTest {
	private final List<Intent> started = new ArrayList<>();

	@Before
	public void server() {
		TestServer.start();
	}

	/** Passes time until the condition holds (at most 5 s), keeping the activities started meanwhile. */
	private void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 125 && !condition.getAsBoolean(); i++) started.addAll(pass(40));
	}

	/** The activity the last action started. */
	private Intent opened(String name) throws Exception {
		until(() -> !started.isEmpty());
		Intent i = started.remove(0);
		assertEquals(name, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		return i;
	}

	/** The activity the last action started, created and shown. */
	private Activity next(String name) throws Exception {
		return start(opened(name));
	}

	private Activity hiFanTab() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.has_used).performClick();
		pass(100);
		return main;
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.consume_list)).getRefreshableView();
	}

	private static int rows(Activity a) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	/** A finger pulling the list down at its top, or up at its end. */
	private void pull(Activity a, boolean up) throws InterruptedException {
		View v = a.findViewById(R.id.consume_list);
		ListView l = list(a);
		for (int i = 0; i < 9 && (up ? l.getLastVisiblePosition() < l.getCount() - 1 : l.getFirstVisiblePosition() > 0); i++) {
			l.scrollListBy(up ? v.getHeight() : -v.getHeight());
			pass(40);
		}
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, dy = up ? -400 : 400;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + dy, 0));
		until(() -> !((PullToRefreshListView) v).isRefreshing());
	}

	/** Taps the row showing element n of the screen's list (the pull header is row 0). */
	private static void tapRow(Activity a, int n) {
		ListView l = list(a);
		l.performItemClick(l.getChildAt(n + 1 - l.getFirstVisiblePosition()), n + 1, 0);
	}

	private static List<View> views(View v, int id, List<View> out) {
		if (v.getId() == id) out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
		return out;
	}

	private static String texts(View root, int id) {
		StringBuilder b = new StringBuilder();
		for (View v : views(root, id, new ArrayList<>())) b.append(((TextView) v).getText()).append(';');
		return b.toString();
	}

	/** A user registered on the stub server, logged in as the login screen leaves it. */
	private static void logIn(String phone) throws Exception {
		SPManager.setUUID(TestServer.register(phone, "x"));
	}

	private static void assertLoginAsked() {
		assertEquals("请完成登录后收藏~", ShadowToast.getTextOfLatestToast());
	}

	/** Job 16: offline the tab shows the error layer; back online its retry shows the topics strip and both grids, each opening its screen. */
	@Test
	public void homeStripAndGrids() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity main = hiFanTab();
		pass(300);
		View home = main.findViewById(R.id.ll_hf), tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frameView).getView();
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.error_view).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		tab.findViewById(R.id.error_view).performClick();
		until(() -> home.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.error_view).getVisibility());

		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_gallery)).getChildAt(0);
		assertEquals(6, strip.getChildCount());
		AdapterView<?> consumptions = (AdapterView<?>) main.findViewById(R.id.consumption_gview);
		AdapterView<?> tags = (AdapterView<?>) main.findViewById(R.id.table_gview);
		assertEquals("婚纱礼服;婚戒首饰;喜糖喜酒;婚车租赁;请柬喜帖;", texts(consumptions, R.id.fName));
		assertEquals("婚纱摄影;婚宴酒店;婚礼策划;婚纱礼服;婚戒首饰;蜜月旅行;", texts(tags, R.id.hf_table_name));

		strip.getChildAt(1).findViewById(R.id.hf_special_round).performClick();
		assertEquals("婚纱照拍摄攻略", ((TextView) next("HifanWebActivity").findViewById(R.id.title)).getText().toString());
		consumptions.performItemClick(consumptions.getChildAt(1), 1, 0);
		assertEquals("婚戒首饰", ((TextView) next("HiFanCommonSonFanActivity").findViewById(R.id.title)).getText().toString());
		tags.performItemClick(tags.getChildAt(2), 2, 0);
		assertEquals("婚礼策划", ((TextView) next("HiFanTableListActivity").findViewById(R.id.title)).getText().toString());
	}

	/** Job 17: the consumptions page by page; one category's banner, sorts, style filter (none found for an empty one), product page, collect. */
	@Test
	public void consumptionsAndProducts() throws Exception {
		hiFanTab().findViewById(R.id.rl_rl).performClick();
		Activity consumes = next("HiFanConsumeListActivity");
		until(() -> rows(consumes) == 4);
		pull(consumes, true);
		assertEquals(5, rows(consumes));
		pull(consumes, true);
		assertEquals(5, rows(consumes));
		pull(consumes, false);
		assertEquals(4, rows(consumes));

		tapRow(consumes, 3);
		Activity cars = next("HiFanCommonSonFanActivity");
		pickStyle(cars, 0);
		until(() -> cars.findViewById(R.id.no_waterfall).getVisibility() == View.VISIBLE);
		assertEquals("豪华", ((TextView) cars.findViewById(R.id.style_spinner)).getText().toString());

		tapRow(consumes, 0);
		Activity gowns = next("HiFanCommonSonFanActivity");
		View fall = gowns.findViewById(R.id.waterfall_listview);
		until(() -> texts(fall, R.id.news_title).length() > 0);
		assertEquals("缎面拖尾婚纱;蕾丝长袖婚纱;齐地公主婚纱;敬酒旗袍;", texts(fall, R.id.news_title));
		assertTrue(((SliderLayout) gowns.findViewById(R.id.waterfall_slider)).getCurrentSlider().getBundle().getString("extra").startsWith("1-"));
		gowns.findViewById(R.id.most_comment).performClick();
		until(() -> texts(fall, R.id.news_title).startsWith("敬酒旗袍"));
		gowns.findViewById(R.id.most_collection).performClick();
		until(() -> texts(fall, R.id.news_title).startsWith("缎面拖尾婚纱;龙凤秀禾服;"));
		assertEquals("缎面拖尾婚纱;龙凤秀禾服;蕾丝长袖婚纱;敬酒旗袍;", texts(fall, R.id.news_title));
		pickStyle(gowns, 1);
		until(() -> texts(fall, R.id.news_title).equals("蕾丝长袖婚纱;龙凤秀禾服;"));

		views(fall, R.id.news_pic, new ArrayList<>()).get(1).performClick();
		WebView page = (WebView) next("HifanWebActivity").findViewById(R.id.wv_message);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/305"));

		views(fall, R.id.iv_collection, new ArrayList<>()).get(0).performClick();
		opened("LoginActivity");
		assertLoginAsked();
		logIn("13900000017");
		tapRow(consumes, 0);
		View again = next("HiFanCommonSonFanActivity").findViewById(R.id.waterfall_listview);
		until(() -> texts(again, R.id.tv_collection).length() > 0);
		assertEquals("15;9;4;6;", texts(again, R.id.tv_collection));
		views(again, R.id.iv_collection, new ArrayList<>()).get(0).performClick();
		until(() -> texts(again, R.id.tv_collection).startsWith("16;"));
		views(again, R.id.iv_collection, new ArrayList<>()).get(0).performClick();
		until(() -> texts(again, R.id.tv_collection).startsWith("15;"));
		assertEquals("15;9;4;6;", texts(again, R.id.tv_collection));
	}

	/** Drops the style list down once the styles came, and picks style n. */
	private void pickStyle(Activity a, int n) throws Exception {
		NiceSpinner spinner = (NiceSpinner) a.findViewById(R.id.style_spinner);
		Field items = NiceSpinner.class.getDeclaredField("items"), popup = NiceSpinner.class.getDeclaredField("popup");
		items.setAccessible(true);
		popup.setAccessible(true);
		until(() -> get(items, spinner) != null);
		spinner.performClick();
		ListView styles = ((ListPopupWindow) popup.get(spinner)).getListView();
		styles.performItemClick(styles.getChildAt(n), n, n);
	}

	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Job 18: the topics page by page (none past the last); a topic's page and its share. */
	@Test
	public void topicsAndShare() throws Exception {
		hiFanTab().findViewById(R.id.rl_special).performClick();
		Activity topics = next("HiFanSpecialListActivity");
		until(() -> rows(topics) == 4);
		pull(topics, true);
		assertEquals(6, rows(topics));
		pull(topics, true);
		assertEquals(6, rows(topics));
		assertEquals("海岛蜜月推荐", texts(list(topics), R.id.hf_cons_name).split(";")[2]);

		tapRow(topics, 5);
		Activity web = next("HifanWebActivity");
		assertEquals("婚纱照选片", ((TextView) web.findViewById(R.id.title)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.wv_message)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/page/406"));
		web.findViewById(R.id.iv_right).performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("选片时别忘了这几点\n" + url, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Job 19: a tag's items page by page; a seller opens its page, a topic its web page; collect asks for login, then toggles. */
	@Test
	public void tagItems() throws Exception {
		Activity main = hiFanTab();
		AdapterView<?> tags = (AdapterView<?>) main.findViewById(R.id.table_gview);
		until(() -> tags.getCount() > 0);
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		Activity tag = next("HiFanTableListActivity");
		until(() -> rows(tag) > 0);
		assertEquals(4, rows(tag));
		pull(tag, true);
		assertEquals(5, rows(tag));
		pull(tag, false);
		assertEquals(4, rows(tag));
		assertTrue(texts(list(tag), R.id.photo_studio_name).startsWith("花嫁婚纱摄影;婚纱照拍摄攻略;"));

		tapRow(tag, 0);
		assertEquals("101", next("SellerDetailsActivity").getIntent().getStringExtra("m_id"));
		tapRow(tag, 1);
		assertEquals("婚纱照拍摄攻略", ((TextView) next("HifanWebActivity").findViewById(R.id.title)).getText().toString());

		View heart = views(list(tag), R.id.iv_collect_heart, new ArrayList<>()).get(0);
		heart.performClick();
		opened("LoginActivity");
		assertLoginAsked();
		logIn("13900000019");
		Activity again = start(tag.getIntent());
		until(() -> rows(again) > 0);
		View heart2 = views(list(again), R.id.iv_collect_heart, new ArrayList<>()).get(0);
		heart2.performClick();
		until(() -> shadowOf(heart2.getBackground()).getCreatedFromResId() == R.drawable.ic_collect_select);
		heart2.performClick();
		until(() -> shadowOf(heart2.getBackground()).getCreatedFromResId() == R.drawable.ic_collect_unselect);
		assertEquals(R.drawable.ic_collect_unselect, shadowOf(heart2.getBackground()).getCreatedFromResId());
	}
}

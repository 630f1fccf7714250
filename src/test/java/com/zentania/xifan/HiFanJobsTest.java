/*
 * Drives the app's HiFan tab under Robolectric against the in-JVM stub server, using AppRun's
 * helpers to open screens, let app time pass, wait for conditions and read views. Each test
 * reaches the tab from MainActivity, then follows the intents the app fires through next and
 * start. It checks row counts, texts gathered across the view tree, and the drawable resources
 * behind backgrounds. Losing the network is simulated by clearing the shadow ConnectivityManager's
 * active network and putting the saved one back. Private fields of NiceSpinner and the products
 * screen are read by reflection.
 */
package com.zentania.xifan;

import static com.zentania.xifan.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zentania.xifan.hifan.HiFanCommonSonFanActivity;
import com.zentania.xifan.hifan.HiFanConsumeCommonSonFanActivity;
import com.zentania.xifan.hifan.HiFanConsumeListActivity;
import com.zentania.xifan.hifan.HiFanSpecialListActivity;
import com.zentania.xifan.hifan.HiFanTableListActivity;
import com.zentania.xifan.hifan.HifanWebActivity;
import com.zentania.xifan.hifan.view.spinner.NiceSpinner;
import com.zentania.xifan.index.SellerDetailsActivity;
import com.zentania.xifan.login.LoginActivity;
import com.zentania.xifan.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 16-19, the HiFan tab: home, consumptions and their products, topics, a tag's items; the stub server in this JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HiFanJobsTest {
	/**
	 * Starts the stub server before every test; counts and texts below depend on its fixed data.
	 */
	@Before
	public void server() {
		TestServer.start();
	}

	/**
	 * Opens MainActivity without an intent and switches to the has_used tab, letting 100 ms of app
	 * time pass before the tab is used.
	 */
	private Activity hiFanTab() throws Exception {
		Activity main = open(MainActivity.class, null).get();
		click(main, R.id.has_used);
		pass(100);
		return main;
	}

	/** Taps the row showing element n of the screen's list (the pull header is row 0). */
	private static void tapRow(Activity a, int n) {
		// getChildAt counts only attached rows, so the list position n + 1 is shifted by the first
		// visible position. For example, n 3 with first visible 2 uses child 2, and the row must
		// be on screen or the child is null.
		ListView l = list(a, R.id.consume_list);
		l.performItemClick(l.getChildAt(n + 1 - l.getFirstVisiblePosition()), n + 1, 0);
	}

	/**
	 * Walks the tree depth-first and collects every view with the id, the root included, in tree
	 * order; list rows are found only while attached.
	 */
	private static List<View> views(View v, int id, List<View> out) {
		if (v.getId() == id) out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
		return out;
	}

	/**
	 * Joins the texts with a ';' after each, so titles A, B and C give "A;B;C;" and no matches
	 * give an empty string.
	 */
	private static String texts(View root, int id) {
		StringBuilder b = new StringBuilder();
		for (View v : views(root, id, new ArrayList<>())) b.append(((TextView) v).getText()).append(';');
		return b.toString();
	}

	/**
	 * Compares the whole text of the latest toast with what a guest sees after tapping collect.
	 */
	private static void assertLoginAsked() {
		assertEquals("请完成登录后收藏~", toast());
	}

	/** Job 16: offline the tab shows the error layer; back online its retry shows the topics strip and both grids, each opening its screen. */
	@Test
	public void homeStripAndGrids() throws Exception {
		// The current network is saved so it can be put back; a null active network makes the
		// app's connectivity check see no network.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity main = hiFanTab();
		pass(300);
		View home = main.findViewById(R.id.ll_hf), tab = tab(main).getView();
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.error_view).getVisibility());
		// The network is restored before the error layer is tapped, so its retry reaches the
		// server, and until waits for the content to reappear.
		shadowOf(cm).setActiveNetworkInfo(online);
		tab.findViewById(R.id.error_view).performClick();
		until(() -> home.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.error_view).getVisibility());

		// The first child of id_gallery holds one view per topic, six with the stub data.
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_gallery)).getChildAt(0);
		assertEquals(6, strip.getChildCount());
		AdapterView<?> consumptions = (AdapterView<?>) main.findViewById(R.id.consumption_gview);
		AdapterView<?> tags = (AdapterView<?>) main.findViewById(R.id.table_gview);
		// Names come in grid order, each followed by ';' as texts joins them.
		assertEquals("婚纱礼服;婚戒首饰;喜糖喜酒;婚车租赁;请柬喜帖;", texts(consumptions, R.id.fName));
		assertEquals("婚纱摄影;婚宴酒店;婚礼策划;婚纱礼服;婚戒首饰;蜜月旅行;", texts(tags, R.id.hf_table_name));

		strip.getChildAt(1).findViewById(R.id.hf_special_round).performClick();
		// Each tap fires an intent; next checks its activity class, and start shows that screen so
		// its title can be read.
		assertEquals("婚纱照拍摄攻略", text(start(next(HifanWebActivity.class)), R.id.title));
		// The child view and position 1 select the second consumption, whose name becomes the next
		// screen's title.
		consumptions.performItemClick(consumptions.getChildAt(1), 1, 0);
		assertEquals("婚戒首饰", text(start(next(HiFanCommonSonFanActivity.class)), R.id.title));
		tags.performItemClick(tags.getChildAt(2), 2, 0);
		assertEquals("婚礼策划", text(start(next(HiFanTableListActivity.class)), R.id.title));
	}

	/** Job 17: the consumptions page by page; one category's banner, sorts, style filter (none found for an empty one), product page, collect. */
	@Test
	public void consumptionsAndProducts() throws Exception {
		// rl_rl opens the consumptions list, whose first page holds 4 rows.
		click(hiFanTab(), R.id.rl_rl);
		Activity consumes = start(next(HiFanConsumeListActivity.class));
		until(() -> rows(consumes, R.id.consume_list) == 4);
		// A pull up at the end loads the next page, 5 rows in all. A second pull finds nothing
		// more and keeps 5, and a pull down reloads the first page, back to 4.
		pull(consumes, R.id.consume_list, true);
		assertEquals(5, rows(consumes, R.id.consume_list));
		pull(consumes, R.id.consume_list, true);
		assertEquals(5, rows(consumes, R.id.consume_list));
		pull(consumes, R.id.consume_list, false);
		assertEquals(4, rows(consumes, R.id.consume_list));

		// Row 3 is the fourth category. Its style filter with style 0 finds nothing, so
		// no_waterfall shows and the spinner displays the chosen style.
		tapRow(consumes, 3);
		Activity cars = start(next(HiFanCommonSonFanActivity.class));
		pickStyle(cars, 0);
		until(() -> cars.findViewById(R.id.no_waterfall).getVisibility() == View.VISIBLE);
		assertEquals("豪华", text(cars, R.id.style_spinner));

		// Tapping row 0 opens the first category's products in a waterfall list.
		tapRow(consumes, 0);
		Activity gowns = start(next(HiFanCommonSonFanActivity.class));
		View fall = gowns.findViewById(R.id.waterfall_listview);
		until(() -> texts(fall, R.id.news_title).length() > 0);
		assertEquals("缎面拖尾婚纱;蕾丝长袖婚纱;齐地公主婚纱;敬酒旗袍;", texts(fall, R.id.news_title));
		// The current slide's bundle carries an extra string, and for the first category it starts
		// with "1-".
		assertTrue(((SliderLayout) gowns.findViewById(R.id.waterfall_slider)).getCurrentSlider().getBundle().getString("extra").startsWith("1-"));
		// most_comment and most_collection re-sort the waterfall. The reply arrives
		// asynchronously, so until waits for the expected first titles.
		click(gowns, R.id.most_comment);
		until(() -> texts(fall, R.id.news_title).startsWith("敬酒旗袍"));
		click(gowns, R.id.most_collection);
		until(() -> texts(fall, R.id.news_title).startsWith("缎面拖尾婚纱;龙凤秀禾服;"));
		assertEquals("缎面拖尾婚纱;龙凤秀禾服;蕾丝长袖婚纱;敬酒旗袍;", texts(fall, R.id.news_title));
		// Style 1 narrows the waterfall to two products.
		pickStyle(gowns, 1);
		until(() -> texts(fall, R.id.news_title).equals("蕾丝长袖婚纱;龙凤秀禾服;"));

		// The second product's picture opens a web page whose URL ends with that product's page
		// number, 305.
		views(fall, R.id.news_pic, new ArrayList<>()).get(1).performClick();
		WebView page = (WebView) start(next(HifanWebActivity.class)).findViewById(R.id.wv_message);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/305"));

		// As a guest, collect opens LoginActivity and shows the login toast. loggedIn then stores
		// a registered user's uuid, as the login screen would.
		views(fall, R.id.iv_collection, new ArrayList<>()).get(0).performClick();
		next(LoginActivity.class);
		assertLoginAsked();
		loggedIn("13900000017");
		// The screen is opened again so that it loads collect counts for the logged-in user.
		tapRow(consumes, 0);
		View again = start(next(HiFanCommonSonFanActivity.class)).findViewById(R.id.waterfall_listview);
		until(() -> texts(again, R.id.tv_collection).length() > 0);
		// These are the collect counts of the four products. Two taps take the first from 15 to 16
		// and back, leaving the others unchanged.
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
		// items and popup are private NiceSpinner fields read by reflection. items is non-null
		// once the styles have come, and popup is the ListPopupWindow that the click shows.
		Field items = NiceSpinner.class.getDeclaredField("items"), popup = NiceSpinner.class.getDeclaredField("popup");
		items.setAccessible(true);
		popup.setAccessible(true);
		until(() -> get(items, spinner) != null);
		spinner.performClick();
		ListView styles = ((ListPopupWindow) popup.get(spinner)).getListView();
		// The item view is child n of the popup list, so n has to be within the rows it shows.
		styles.performItemClick(styles.getChildAt(n), n, n);
	}

	/**
	 * Wraps Field.get so the until lambda, a BooleanSupplier, need not throw the checked
	 * IllegalAccessException.
	 */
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
		// Topics load 4 rows. One pull up adds the last 2 for 6, and a further pull adds none.
		click(hiFanTab(), R.id.rl_special);
		Activity topics = start(next(HiFanSpecialListActivity.class));
		until(() -> rows(topics, R.id.consume_list) == 4);
		pull(topics, R.id.consume_list, true);
		assertEquals(6, rows(topics, R.id.consume_list));
		pull(topics, R.id.consume_list, true);
		assertEquals(6, rows(topics, R.id.consume_list));
		// The third topic's name is taken by splitting the ';'-joined names of the attached rows.
		assertEquals("海岛蜜月推荐", texts(list(topics, R.id.consume_list), R.id.hf_cons_name).split(";")[2]);

		// Row 5 is the sixth topic. Its web page shows that topic's title and loads a URL ending
		// in /page/406.
		tapRow(topics, 5);
		Activity web = start(next(HifanWebActivity.class));
		assertEquals("婚纱照选片", text(web, R.id.title));
		String url = shadowOf((WebView) web.findViewById(R.id.wv_message)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/page/406"));
		// next(null) takes the started intent without a class check, because the chooser is not
		// one of the app's activities. The wrapped ACTION_SEND text is the share text, a newline
		// and the page URL, the shape ShearUtil builds.
		click(web, R.id.iv_right);
		Intent share = next(null);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("选片时别忘了这几点\n" + url, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Job 19: a tag's items page by page; a seller opens its page, a topic its web page; collect asks for login, then toggles. */
	@Test
	public void tagItems() throws Exception {
		// The tag grid has to fill before its first tag is tapped. That tag's list then pages 4, 5
		// after a pull up, and 4 after a pull down.
		Activity main = hiFanTab();
		AdapterView<?> tags = (AdapterView<?>) main.findViewById(R.id.table_gview);
		until(() -> tags.getCount() > 0);
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		Activity tag = start(next(HiFanTableListActivity.class));
		until(() -> rows(tag, R.id.consume_list) > 0);
		assertEquals(4, rows(tag, R.id.consume_list));
		pull(tag, R.id.consume_list, true);
		assertEquals(5, rows(tag, R.id.consume_list));
		pull(tag, R.id.consume_list, false);
		assertEquals(4, rows(tag, R.id.consume_list));
		// Row 0 is a seller and row 1 a topic, so the two taps below open different screens.
		assertTrue(texts(list(tag, R.id.consume_list), R.id.photo_studio_name).startsWith("花嫁婚纱摄影;婚纱照拍摄攻略;"));

		tapRow(tag, 0);
		// The seller screen receives the seller's id in the m_id extra.
		assertEquals("101", start(next(SellerDetailsActivity.class)).getIntent().getStringExtra("m_id"));
		tapRow(tag, 1);
		assertEquals("婚纱照拍摄攻略", text(start(next(HifanWebActivity.class)), R.id.title));

		// The heart of row 0 is kept across the steps, and its state is read from the drawable
		// resource its background was created from.
		View heart = views(list(tag, R.id.consume_list), R.id.iv_collect_heart, new ArrayList<>()).get(0);
		heart.performClick();
		next(LoginActivity.class);
		assertLoginAsked();
		loggedIn("13900000019");
		// Once logged in, each tap toggles collection. While collected, opening the seller passes
		// is_save "1".
		heart.performClick();
		until(() -> background(heart) == R.drawable.ic_collect_select);
		tapRow(tag, 0);
		assertEquals("1", next(SellerDetailsActivity.class).getStringExtra("is_save"));
		heart.performClick();
		until(() -> background(heart) == R.drawable.ic_collect_unselect);
		// The tag screen is started again from its own intent, so the toggle is also checked on a
		// freshly loaded list.
		Activity again = start(tag.getIntent());
		until(() -> rows(again, R.id.consume_list) > 0);
		View heart2 = views(list(again, R.id.consume_list), R.id.iv_collect_heart, new ArrayList<>()).get(0);
		heart2.performClick();
		until(() -> background(heart2) == R.drawable.ic_collect_select);
		heart2.performClick();
		until(() -> background(heart2) == R.drawable.ic_collect_unselect);
		assertEquals(R.drawable.ic_collect_unselect, background(heart2));
	}

	/** Offline pulls on the three paged lists end at once, a pull-down empties the shown rows; the retry loads the page asked for. */
	@Test
	public void offlinePullsThenRetry() throws Exception {
		// Opens all three paged lists first, each reached from the main screen or its tag grid, so
		// they can be driven one after another below.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		Activity main = hiFanTab();
		click(main, R.id.rl_rl);
		Activity consumes = start(next(HiFanConsumeListActivity.class));
		click(main, R.id.rl_special);
		Activity topics = start(next(HiFanSpecialListActivity.class));
		AdapterView<?> tags = (AdapterView<?>) main.findViewById(R.id.table_gview);
		until(() -> tags.getCount() > 0);
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		Activity tag = start(next(HiFanTableListActivity.class));
		// These are the rows expected after a retried pull up, in the order of screens: 5
		// consumptions, 6 topics, 5 tag items. A retried pull down reloads the first page of 4.
		int[] more = {5, 6, 5};
		Activity[] screens = {consumes, topics, tag};
		for (int n = 0; n < 3; n++) {
			Activity a = screens[n];
			ListView l = list(a, R.id.consume_list);
			until(() -> rows(a, R.id.consume_list) == 4);
			for (boolean up : new boolean[] {true, false}) {
				shadowOf(cm).setActiveNetworkInfo(null);
				pull(a, R.id.consume_list, up);
				// Offline, the pull ends at once, and the list's laid-out count has to match its
				// adapter's current count, so the list is in step with its data.
				assertEquals(l.getAdapter().getCount(), l.getCount());
				shadowOf(cm).setActiveNetworkInfo(online);
				// Tapping error_view retries the page that the failed pull asked for.
				click(a, R.id.error_view);
				int rows = up ? more[n] : 4;
				// until also waits for the refresh indicator to stop, so the next pull starts from
				// a settled list.
				until(() -> rows(a, R.id.consume_list) == rows && !((PullToRefreshBase<?>) a.findViewById(R.id.consume_list)).isRefreshing());
			}
		}
	}

	/** A products screen left and shown again keeps each product once. */
	@Test
	public void productsOnceAfterReturn() throws Exception {
		// Opens the products screen directly, with category id 1 and a name in the extras.
		Intent i = new Intent(app(), HiFanConsumeCommonSonFanActivity.class).putExtra("xfID", "1").putExtra("xfName", "产品");
		ActivityController<HiFanConsumeCommonSonFanActivity> c = open(HiFanConsumeCommonSonFanActivity.class, i);
		// mAdapter is private and read by reflection, so products are counted from the adapter
		// rather than from visible rows.
		Field f = HiFanConsumeCommonSonFanActivity.class.getDeclaredField("mAdapter");
		f.setAccessible(true);
		BaseAdapter products = (BaseAdapter) f.get(c.get());
		until(() -> products.getCount() > 0);
		int n = products.getCount();
		// Steps the screen through pause, stop, restart, start and resume, as leaving it and
		// coming back does. After 1 s the count must be unchanged, so no product is added twice.
		c.pause().stop().restart().start().resume();
		pass(1000);
		assertEquals(n, products.getCount());
	}
}

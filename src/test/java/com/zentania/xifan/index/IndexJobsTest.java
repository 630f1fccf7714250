/*
 * Drives the index tab, and the screens reached from it, under Robolectric, with TestServer.start
 * called before every test so list loads and posts go to it. Most tests begin with main(), which
 * opens MainActivity, waits for the first 4-row page and keeps the controller in home and the
 * activity in main for later lifecycle calls. A screen started by a tap is checked through the
 * Intent that next returns and then opened, and controllers are paused and restarted by hand when
 * switching screens. refresh fires the pull-to-refresh listener directly by reflection. net and
 * offlinePull swap the shadowed network state, and Photos answers MediaStore queries from its
 * static paths list.
 */
package com.zentania.xifan.index;

import static com.zentania.xifan.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentania.xifan.hifan.HiFanConsumeCommonSonFanActivity;
import com.zentania.xifan.hifan.HiFanTableListActivity;
import com.zentania.xifan.index.album.AlbumActivity;
import com.zentania.xifan.index.album.GalleryActivity;
import com.zentania.xifan.index.album.util.Bimp;
import com.zentania.xifan.my.CollectionActivity;
import com.zentania.xifan.tools.MapActivity;
import com.zentania.xifan.login.LoginActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zentania.xifan.R;
import com.zentania.xifan.TestServer;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 7-15 (the index tab), from the main screen against the stub server in this JVM. */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest {
	/**
	 * Used as "139" + phones++, so every login in this class gets a distinct eleven-digit number:
	 * 13910000000, then 13910000001. The field is static, so the count carries across the instance
	 * JUnit creates for each test method.
	 */
	static int phones = 10000000;
	/**
	 * Set by main(). Tests pause, stop, restart or resume it to bring MainActivity back to the
	 * foreground after another screen.
	 */
	ActivityController<MainActivity> home;
	MainActivity main;

	/**
	 * Runs before each test method, unlike ToolsJobsTest, which starts the server once per class.
	 */
	@Before
	public void server() {
		TestServer.start();
	}

	@Test
	public void feedPagesAndCity() throws Exception {
		main();
		assertEquals("北京", text(main, R.id.tv_pace));
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.ll_carousel)).getChildCount());
		// The first page has 4 rows. A pull-up adds one, giving 5, and the pull-down after it goes
		// back to 4, so a pull-down replaces the rows rather than appending to them.
		refresh(main.findViewById(R.id.pull_refresh), true);
		until(() -> rows(main, R.id.seller_listView) == 5);
		refresh(main.findViewById(R.id.pull_refresh), false);
		until(() -> rows(main, R.id.seller_listView) == 4);

		click(main, R.id.ll_search_city);
		// Robolectric moves an activity through its lifecycle only via its controller, so
		// MainActivity is paused and stopped by hand here and restarted after the city is picked.
		home.pause().stop();
		RegionActivity region = open(RegionActivity.class).get();
		until(() -> rows(region, R.id.gview) == 3);
		// Item 1 of the three cities is expected to be 上海. Picking it must finish RegionActivity,
		// and the restarted feed then holds the single 上海 seller.
		itemClick(region, R.id.gview, 1);
		assertTrue(region.isFinishing());
		home.restart().start().resume();
		until(() -> "上海".equals(text(main, R.id.tv_pace)) && rows(main, R.id.seller_listView) == 1);
		assertEquals("外滩婚纱摄影", ((TextView) row(main, R.id.seller_listView, 0).findViewById(R.id.photo_studio_name)).getText());
	}

	@Test
	public void collectFromFeedAsksLoginFirst() throws Exception {
		main();
		// The same heart view is tapped before and after login. The first tap only leads to
		// LoginActivity with a toast; the second must switch it to the selected drawable.
		View heart = row(main, R.id.seller_listView, 1).findViewById(R.id.iv_collect_heart);
		assertEquals(R.drawable.ic_collect_unselect, background(heart));
		heart.performClick();
		next(LoginActivity.class);
		assertEquals("请完成登录后收藏~", toast());
		loggedIn("139" + phones++);
		heart.performClick();
		until(() -> background(heart) == R.drawable.ic_collect_select);
		// A reload builds new rows, so the heart is looked up again. Its selected background shows
		// that the reloaded page carries the collected state, and a further tap clears it.
		refresh(main.findViewById(R.id.pull_refresh), false);
		until(() -> rows(main, R.id.seller_listView) == 4);
		View again = row(main, R.id.seller_listView, 1).findViewById(R.id.iv_collect_heart);
		assertEquals(R.drawable.ic_collect_select, background(again));
		again.performClick();
		until(() -> background(again) == R.drawable.ic_collect_unselect);
	}

	@Test
	public void searchByLabelTextAndHistory() throws Exception {
		main();
		click(main, R.id.rl_bg_search);
		LabelActivity label = open(LabelActivity.class).get();
		until(() -> rows(label, R.id.lable_gview) == 6);
		row(label, R.id.lable_gview, 1).findViewById(R.id.bt_lable).performClick();
		assertEquals("婚宴酒店", next(HiFanTableListActivity.class).getStringExtra("tableName"));

		// An empty query must only toast and start no screen.
		search(label, R.id.ed_lable, "");
		assertEquals("不允许为空！", toast());
		search(label, R.id.ed_lable, "花嫁");
		assertEquals("花嫁", next(HiFanTableListActivity.class).getStringExtra("tableName"));
		// History is newest first: after 花嫁 and then 婚宴 it reads [婚宴, 花嫁]. Cancelling row 0 drops
		// 婚宴, and searching 酒店 puts it on top, giving [酒店, 花嫁].
		search(label, R.id.ed_lable, "婚宴");
		next(HiFanTableListActivity.class);
		until(() -> rows(label, R.id.lv_lable) == 2);
		row(label, R.id.lv_lable, 0).findViewById(R.id.iv_cancel).performClick();
		search(label, R.id.ed_lable, "酒店");
		next(HiFanTableListActivity.class);
		until(() -> rows(label, R.id.lv_lable) == 2);
		assertEquals("酒店", text(row(label, R.id.lv_lable, 0), R.id.tv_historyss));
		assertEquals("花嫁", text(row(label, R.id.lv_lable, 1), R.id.tv_historyss));
		// Tapping a history entry reruns that search with the entry's text as tableName.
		row(label, R.id.lv_lable, 1).findViewById(R.id.tv_historyss).performClick();
		assertEquals("花嫁", next(HiFanTableListActivity.class).getStringExtra("tableName"));

		// The first tap on tv_history clears the list. A second tap, with no history left, only
		// toasts.
		click(label, R.id.tv_history);
		assertEquals(0, rows(label, R.id.lv_lable));
		click(label, R.id.tv_history);
		assertEquals("没有搜索历史哦~", toast());
	}

	@Test
	public void messagesAndAMessagePage() throws Exception {
		main();
		click(main, R.id.iv_mess);
		Message_list_Activity list = open(Message_list_Activity.class).get();
		PullToRefreshListView lv = list.findViewById(R.id.lv_list);
		until(() -> rows(list, R.id.lv_list) == 3);
		// Both pulls are fired back to back. The list must settle at the same 3 rows with its
		// spinner stopped, so neither pull may add or duplicate rows.
		refresh(lv, true);
		refresh(lv, false);
		until(() -> rows(list, R.id.lv_list) == 3 && !lv.isRefreshing());
		lv.getRefreshableView().performItemClick(null, 2, 2);
		Intent i = next(MessageItemWebActivity.class);
		// The captured Intent is handed to open, so the page starts with the extras the list put
		// in it.
		MessageItemWebActivity page = open(MessageItemWebActivity.class, i).get();
		assertEquals("签到送积分", page.Tv_title.getText().toString());
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_message)).getLastLoadedUrl().endsWith("/page/sign"));
	}

	@Test
	public void sellerDetailsCallMapAndCollect() throws Exception {
		main();
		itemClick(main, R.id.seller_listView, 0);
		Intent i = next(SellerDetailsActivity.class);
		assertEquals("101", i.getStringExtra("m_id"));
		SellerDetailsActivity seller = open(SellerDetailsActivity.class, i).get();
		// fl_outLayout turning visible marks that the seller details have arrived. Every check
		// below reads views that the reply fills.
		until(() -> seller.findViewById(R.id.fl_outLayout).getVisibility() == View.VISIBLE);
		assertEquals("花嫁婚纱摄影", text(seller, R.id.tv_sellerName));
		assertEquals(2, rows(seller, R.id.lv_business_info));
		assertEquals(2, rows(seller, R.id.seller_address_listView));
		assertEquals("北京市朝阳区建国路88号", text(seller, R.id.tv_address));
		assertEquals(View.VISIBLE, seller.findViewById(R.id.rl_comment).getVisibility());
		assertTrue(text(seller, R.id.comment_content).length() > 0);

		// Expanding the address list lets its second row be laid out. row returns null until that
		// happens, hence the wait.
		click(seller, R.id.iv_address_show);
		until(() -> row(seller, R.id.seller_address_listView, 1) != null);
		row(seller, R.id.seller_address_listView, 1).findViewById(R.id.rl_phone2ss).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
		// With null in place of a class, the started intent is judged only by the action and tel:
		// data asserted next.
		Intent call = next(null);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-62000002", call.getDataString());
		click(seller, R.id.rl_address_shangjia1);
		assertEquals("116.4720", next(MapActivity.class).getStringExtra("longitude"));

		// Collecting while logged out leads to LoginActivity. After loggedIn, the page is reopened
		// from the same Intent so that it loads with the login in place.
		click(seller, R.id.can_use);
		next(LoginActivity.class);
		loggedIn("139" + phones++);
		seller.finish();
		SellerDetailsActivity again = open(SellerDetailsActivity.class, i).get();
		until(() -> again.findViewById(R.id.fl_outLayout).getVisibility() == View.VISIBLE);
		TextView label = again.findViewById(R.id.tv_home);
		click(again, R.id.can_use);
		// Two taps toggle the label: 已收藏 in red_color, then back to 收藏 in grey_color.
		until(() -> label.getText().toString().equals("已收藏"));
		assertEquals(again.getResources().getColor(R.color.red_color), label.getCurrentTextColor());
		click(again, R.id.can_use);
		until(() -> label.getText().toString().equals("收藏"));
		assertEquals(again.getResources().getColor(R.color.grey_color), label.getCurrentTextColor());
	}

	@Test
	public void writeCommentsWithPhotosAndPageThem() throws Exception {
		// Bimp's selection list and max are static, so they are reset here to keep photos from an
		// earlier test out of the counts below.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		loggedIn("139" + phones++);
		main();
		itemClick(main, R.id.seller_listView, 2);
		Intent i = next(SellerDetailsActivity.class);
		ActivityController<SellerDetailsActivity> page = open(SellerDetailsActivity.class, i);
		SellerDetailsActivity seller = page.get();
		// tv_nobody showing means seller 2 has no comments yet.
		until(() -> seller.findViewById(R.id.tv_nobody).getVisibility() == View.VISIBLE);
		click(seller, R.id.rlComment);
		click(seller, R.id.tv_send);
		assertEquals("评论内容为空!", toast());
		click(seller, R.id.iv_addPhotos);

		List<String> paths = new ArrayList<>(); // the device's pictures
		// Six JPEGs, one more than the album allows, are written to the cache directory so that
		// every listed path is a real file.
		for (int n = 0; n < 6; n++) {
			File f = new File(seller.getCacheDir(), "p" + n + ".jpg");
			try (FileOutputStream o = new FileOutputStream(f)) {
				photo().compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
			paths.add(f.getPath());
		}
		// paths must be set before the provider is registered under MediaStore's authority,
		// because its query reads the static list on every call.
		Photos.paths = paths;
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		click(seller, R.id.rl_album);
		page.pause().stop();
		AlbumActivity album = open(AlbumActivity.class).get();
		until(() -> row(album, R.id.myGrid, 5) != null);
		// All six cells are tapped. The sixth is refused with the limit toast, leaving five
		// chosen.
		for (int n = 0; n < 6; n++) itemClick(album, R.id.myGrid, n);
		assertEquals("最多只能选择5张图片", toast());
		click(album, R.id.ok_button);
		page.restart().start().resume();
		until(() -> rows(seller, R.id.noScrollgridview) == 5 && Bimp.max == 5);

		// Opening the first thumbnail in GalleryActivity and tapping rl_right removes it, taking
		// the selection from 5 to 4.
		itemClick(seller, R.id.noScrollgridview, 0);
		page.pause().stop();
		GalleryActivity gallery = open(GalleryActivity.class).get();
		click(gallery, R.id.rl_right);
		gallery.finish();
		page.restart().start().resume();
		until(() -> Bimp.tempSelectBitmap.size() == 4 && Bimp.max == 4);

		click(seller, R.id.rl_camera);
		ShadowActivity.IntentForResult camera = shadowOf(seller).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera reply carries a bitmap in the data extra, as ACTION_IMAGE_CAPTURE does when
		// no EXTRA_OUTPUT is given. receiveResult delivers it at once, bringing the selection back
		// to 5.
		shadowOf(seller).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		assertEquals(5, Bimp.tempSelectBitmap.size());

		for (int n = 1; n <= 5; n++) {
			type(seller, R.id.et_comment, "第" + n + "条评论");
			click(seller, R.id.tv_send);
			until(() -> "评论成功~".equals(toast()));
			// Resetting clears the shown toast, so the next wait sees a fresh success rather than
			// the previous one.
			ShadowToast.reset();
		}

		seller.finish();
		SellerDetailsActivity again = open(SellerDetailsActivity.class, i).get();
		until(() -> again.findViewById(R.id.rl_comment).getVisibility() == View.VISIBLE);
		// The newest comment, 第5条评论, is the one previewed.
		assertEquals("第5条评论", text(again, R.id.comment_content));
		click(again, R.id.rl_comment);
		CommentDetailsActivity comments = open(CommentDetailsActivity.class).get();
		PullToRefreshListView lv = comments.findViewById(R.id.comment_list);
		// The list first shows 4 of the 5 comments, and a pull-up loads the fifth.
		until(() -> rows(comments, R.id.comment_list) == 4);
		refresh(lv, true);
		until(() -> rows(comments, R.id.comment_list) == 5);
	}

	@Test
	public void myCollectionsFromHeaderNeedLogin() throws Exception {
		main();
		click(main, R.id.iv_collection);
		next(LoginActivity.class);
		assertEquals("请完成登录后收藏~", toast());
		loggedIn("139" + phones++);
		// Pausing and resuming lets MainActivity react to the new login. The wait for 4 rows lets
		// the reload finish before the header icon is tapped again.
		home.pause().resume();
		until(() -> rows(main, R.id.seller_listView) == 4);
		click(main, R.id.iv_collection);
		assertEquals("0", next(CollectionActivity.class).getStringExtra(SPManager.ISChang));
	}

	@Test
	public void collectionTypesOpenATypesProducts() throws Exception {
		CollectionListActivity types = open(CollectionListActivity.class, new Intent()).get();
		PullToRefreshListView lv = types.findViewById(R.id.consume_list);
		until(() -> rows(types, R.id.consume_list) == 3);
		// Position 2 of the inner list is expected to carry type id 1 named 产品. The view argument
		// is null, so only the position and id reach the listener.
		lv.getRefreshableView().performItemClick(null, 2, 2);
		Intent i = next(HiFanConsumeCommonSonFanActivity.class);
		assertEquals("1", i.getStringExtra("xfID"));
		assertEquals("产品", i.getStringExtra("xfName"));
		HiFanConsumeCommonSonFanActivity products = open(HiFanConsumeCommonSonFanActivity.class, i).get();
		assertEquals("产品", products.Tv_title.getText().toString());
		// shows matches text anywhere in the window, so both products must be on screen without
		// knowing their row ids.
		until(() -> shows(products, "缎面拖尾婚纱") && shows(products, "蕾丝长袖婚纱"));
	}

	/** Pulled down offline, each list stops its spinner and shows that its rows were cleared. */
	@Test
	public void offlinePullStopsAndClears() throws Exception {
		main();
		offlinePull(main, R.id.pull_refresh, R.id.seller_listView);
		Activity a = open(Message_list_Activity.class, null).get();
		until(() -> rows(a, R.id.lv_list) == 3);
		offlinePull(a, R.id.lv_list, R.id.lv_list);
		Activity b = open(CollectionListActivity.class, new Intent()).get();
		until(() -> rows(b, R.id.consume_list) == 3);
		offlinePull(b, R.id.consume_list, R.id.consume_list);
		// Seller 101 is the first seller of the feed, as sellerDetailsCallMapAndCollect checks.
		Activity c = open(CommentDetailsActivity.class, new Intent().putExtra("sller_id", "101")).get();
		until(() -> rows(c, R.id.comment_list) > 0);
		offlinePull(c, R.id.comment_list, R.id.comment_list);
	}

	/** Retry after an offline pull-up shows the first page and one banner, and the next pull-up brings page 1. */
	@Test
	public void retryAfterOfflinePullUp() throws Exception {
		main();
		// The pull-up fires while offline, and the network comes back before error_view is tapped,
		// so the retry runs online.
		net(false);
		refresh(main.findViewById(R.id.pull_refresh), true);
		net(true);
		tab(main).getView().findViewById(R.id.error_view).performClick();
		ViewGroup banners = main.findViewById(R.id.ll_carousel);
		// The retry must bring the first page of 4 rows with exactly one banner, not a second
		// carousel set added to the first.
		until(() -> rows(main, R.id.seller_listView) == 4 && banners.getChildCount() == 1);
		refresh(main.findViewById(R.id.pull_refresh), true);
		until(() -> rows(main, R.id.seller_listView) == 5);
		assertEquals(1, banners.getChildCount());
	}

	/**
	 * Saved by the first net call and put back whenever the network is switched on again.
	 */
	NetworkInfo online;

	/**
	 * The first call must happen while still online. If it did not, online would stay null and
	 * net(true) would also leave no network.
	 */
	void net(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online == null) online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? online : null);
	}

	void offlinePull(Activity a, int pull, int list) throws Exception {
		PullToRefreshBase<?> v = a.findViewById(pull);
		View l = a.findViewById(list);
		// The list id may name the pull-to-refresh wrapper itself or a plain ListView; either way
		// the inner ListView is what is checked.
		ListView lv = l instanceof PullToRefreshListView ? ((PullToRefreshListView) l).getRefreshableView() : (ListView) l;
		net(false);
		// Passing false puts the view into its refreshing state without scrolling, so the assert
		// below shows that the offline handler stopped it.
		v.setRefreshing(false);
		refresh(v, false);
		net(true);
		assertFalse(v.isRefreshing());
		// AdapterView.getCount returns the count recorded when the adapter last notified. Matching
		// the adapter's live count proves that the cleared rows were announced.
		assertEquals(lv.getAdapter().getCount(), lv.getCount());
	}

	/** The main screen with the index tab, its first page loaded. */
	MainActivity main() throws Exception {
		// Passing a null Intent opens MainActivity plainly. The wait for 4 rows means the first
		// feed page has arrived.
		home = open(MainActivity.class, null);
		main = home.get();
		until(() -> rows(main, R.id.seller_listView) == 4);
		return main;
	}

	/**
	 * getChildAt indexes laid-out children, not adapter positions, and gives null for a row not
	 * yet on screen.
	 */
	static View row(Activity a, int list, int i) {
		return ((AdapterView<?>) a.findViewById(list)).getChildAt(i);
	}

	static void itemClick(Activity a, int list, int i) {
		AdapterView<?> v = a.findViewById(list);
		// The child view, position and id are all given as i, so this matches the adapter only
		// when the list is scrolled to the top with no header rows.
		v.performItemClick(v.getChildAt(i), i, i);
	}

	static boolean shows(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the string, ignoring case.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** Types text into a search field and presses Enter, as a search field is used. */
	static void search(Activity a, int id, String s) {
		EditText e = a.findViewById(id);
		e.setText(s);
		// Both the down and the up of Enter are sent, so a listener reacting to either one fires.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** What the pull-to-refresh view runs when the user pulls it down or up. */
	static void refresh(View v, boolean up) throws Exception {
		// Reads the private mOnRefreshListener2 of PullToRefreshBase and calls it directly,
		// skipping the touch gesture. A screen that set no OnRefreshListener2 leaves the field
		// null, and the call then throws a NullPointerException.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		PullToRefreshBase.OnRefreshListener2<View> l = (PullToRefreshBase.OnRefreshListener2<View>) f.get(v);
		if (up) l.onPullUpToRefresh((PullToRefreshBase<View>) v);
		else l.onPullDownToRefresh((PullToRefreshBase<View>) v);
	}

	/** The device's pictures, as MediaStore lists them. */
	public static class Photos extends ContentProvider {
		static List<String> paths;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] columns, String s, String[] a, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			for (String p : paths) c.addRow(new Object[] {p});
			return c;
		}

		/**
		 * The remaining operations change nothing and return null or 0.
		 */
		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * A blank 8×8 bitmap, enough to compress into a JPEG file and to pass as a camera reply.
	 */
	static Bitmap photo() {
		return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	}
}

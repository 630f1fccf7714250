/*
 * Opens each tool from the tools tab of a fresh MainActivity and checks it against TestServer,
 * which is started once for the whole class. openTool chains toolsTab, a tap on the tool's entry
 * and open of the screen that the tap should start; tests then type, click and wait on views. Rows
 * are read through rowText, which builds a row from the adapter instead of reading laid-out
 * children. offline drops the shadowed active network, so later reloads see no connection. The
 * calendar checks derive their expected dates from the current day at run time.
 */
package com.zentania.xifan.tools;

import static com.zentania.xifan.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentania.xifan.R;
import com.zentania.xifan.TestServer;
import com.zentania.xifan.db.DatabaseService;
import com.zentania.xifan.index.RegionActivity;
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.mainFragment.ToolFragment;
import com.zentania.xifan.tools.datepicker.PickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 20-27: each tool opened from the main screen's tools tab and used against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

	/**
	 * Runs once for the class, not before each test.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void taskPanelsOpenAndCloseWithTheirItems() throws Exception {
		final TaskActivity a = openTool(R.id.ll_invoice, TaskActivity.class).get();
		// tv_name2 filling in marks that the task headings have arrived.
		until(() -> text(a, R.id.tv_name2).length() > 0);
		assertEquals("婚前一年", text(a, R.id.tv_name1));
		assertEquals("婚前一周", text(a, R.id.tv_name8));
		// Panels open independently: after panel 2 and then panel 1 both lists are visible, and a
		// second tap on panel 1 closes only lv1.
		click(a, R.id.ll_name2);
		click(a, R.id.ll_name1);
		ListView lv1 = a.findViewById(R.id.lv1), lv2 = a.findViewById(R.id.lv2);
		assertEquals(View.VISIBLE, lv1.getVisibility());
		assertEquals(View.VISIBLE, lv2.getVisibility());
		assertEquals(3, lv1.getCount());
		assertEquals("预订婚宴酒店", rowText(lv2, 0, R.id.tv_name));
		click(a, R.id.ll_name1);
		assertEquals(View.GONE, lv1.getVisibility());
	}

	@Test
	public void taskPanelTappedOfflineStaysShut() throws Exception {
		click(toolsTab(), R.id.ll_invoice);
		offline();
		TaskActivity a = open(TaskActivity.class).get();
		// The tap comes after the network is dropped, so the panel must stay closed.
		click(a, R.id.ll_name3);
		assertEquals(View.GONE, a.findViewById(R.id.lv3).getVisibility());
	}

	@Test
	public void instalmentsComputeFromWhatIsTyped() throws Exception {
		StagesActivity a = openTool(R.id.ll_cards, StagesActivity.class).get();
		type(a, R.id.et_money, "12000");
		type(a, R.id.tv_time, "12");
		click(a, R.id.iv_ok);
		assertEquals("", text(a, R.id.tv_repayment)); // no rate typed: nothing computed
		// The expected values fit principal/months plus principal×rate%/12 per month, with
		// tv_total as the interest over the whole term. For 12000 over 12 at 12 this gives 1000 +
		// 120 = 1120 and 120 × 12 = 1440. For 36000 over 36 at 10 it gives 1000 + 300 = 1300 and
		// 300 × 36 = 10800.
		type(a, R.id.et_rate, "12");
		click(a, R.id.iv_ok);
		assertEquals("1120.0", text(a, R.id.tv_repayment));
		assertEquals("1440.0", text(a, R.id.tv_total));
		type(a, R.id.et_money, "36000");
		type(a, R.id.tv_time, "36");
		type(a, R.id.et_rate, "10");
		click(a, R.id.iv_ok);
		assertEquals("1300.0", text(a, R.id.tv_repayment));
		assertEquals("10800.0", text(a, R.id.tv_total));
		click(a, R.id.bt_reset);
		// Reset must empty the amount and both results, so their joined text is "".
		assertEquals("", text(a, R.id.et_money) + text(a, R.id.tv_repayment) + text(a, R.id.tv_total));
	}

	@Test
	public void giftLedgerShowsItsEmptyPageAndTheAddScreen() throws Exception {
		AccountingActivity a = openTool(R.id.ll_accounting, AccountingActivity.class).get();
		// With no entries, the empty page is shown in place of the list.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_accounting).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lv_accounting).getVisibility());
		click(a, R.id.bt_add);
		AddAccountingActivity add = open(AddAccountingActivity.class).get();
		assertEquals("添加宾客礼金", text(add, R.id.title));
		assertEquals("完成", text(add, R.id.tv_right));
		// Saving with nothing typed must keep the add screen open.
		click(add, R.id.rl_right);
		assertFalse(add.isFinishing());
	}

	@Test
	public void luckyDayShowsTheAlmanacOfThePickedDay() throws Exception {
		final PickerActivity a = openTool(R.id.ll_luckyDay, PickerActivity.class).get();
		Calendar day = Calendar.getInstance();
		// The toolbar shows the year, a dot and the month number without padding.
		assertEquals(day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1), text(a, R.id.toolbar));
		until(() -> text(a, R.id.textDate).equals(ymd(Calendar.getInstance())));
		assertTrue(text(a, R.id.traditional).startsWith("农历: "));
		assertFalse(text(a, R.id.text_should).isEmpty());

		View month = a.findViewById(R.id.month_calendar);
		day.set(Calendar.DAY_OF_MONTH, 1);
		// first is the weekday of the 1st with Sunday as 0, and the 15th sits 14 cells later. rows
		// is the number of week rows, rounded up. With first = 3 and 31 days, cell 17 is column 3
		// of row 2, rows = 40 / 7 = 5, and the tap lands at 3.5/7 of the width and 2.5/5 of the
		// height.
		int first = day.get(Calendar.DAY_OF_WEEK) - 1, cell = first + 14;
		int rows = (first + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		swipe(month, (cell % 7 + .5f) * month.getWidth() / 7, (cell / 7 + .5f) * month.getHeight() / rows, 0);
		day.set(Calendar.DAY_OF_MONTH, 15);
		until(() -> text(a, R.id.textDate).equals(ymd(day)));

		View week = a.findViewById(R.id.week_calendar);
		// width/14 is the centre of the first column of the one-week strip, and the expected date
		// is this week's Sunday. On a Wednesday (day 4) the add moves back 3 days.
		swipe(week, week.getWidth() / 14f, week.getHeight() / 2f, 0);
		Calendar sunday = Calendar.getInstance();
		sunday.add(Calendar.DATE, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));
		until(() -> text(a, R.id.textDate).equals(ymd(sunday)));

		// A leftward drag of 80% of the width moves to the next month. day still holds the 15th,
		// so adding a month never clamps the day.
		swipe(month, month.getWidth() * .9f, 10, -month.getWidth() * .8f);
		day.add(Calendar.MONTH, 1);
		assertEquals(day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1), text(a, R.id.toolbar));
	}

	@Test
	public void weddingDayProcessListsItsSections() throws Exception {
		ProcessActivity a = openTool(R.id.ll_wedding, ProcessActivity.class).get();
		ListView lv = a.findViewById(R.id.lv), lv2 = a.findViewById(R.id.lv2);
		click(a, R.id.iv_01);
		click(a, R.id.iv_02);
		assertEquals(2, lv.getCount());
		assertEquals(12, lv2.getCount());
		assertEquals("10:10", rowText(lv2, 0, R.id.tv_thing));
		assertEquals("婚车到位，婚车装饰到位", rowText(lv2, 0, R.id.tv_time));
		click(a, R.id.ll_pull);
		click(a, R.id.iv_02);
		assertEquals(View.GONE, lv.getVisibility());
		assertEquals(View.GONE, lv2.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_pull).getVisibility());
	}

	@Test
	public void seatingPlanListsAddsAndDeletesTables() throws Exception {
		// Adding and deleting tables needs a login; this number is fixed rather than taken from a
		// counter.
		loggedIn("13800000025");
		ActivityController<RowSeatActivity> c = openTool(R.id.ll_seat, RowSeatActivity.class);
		final RowSeatActivity a = c.get();
		until(() -> a.findViewById(R.id.ll_accounting).getVisibility() == View.VISIBLE);
		for (String t : new String[] { "第1桌", "第2桌" }) {
			click(a, R.id.bt_add);
			final AddSeatActivity add = open(AddSeatActivity.class).get();
			// Only the first pass saves with empty fields, to check the toast.
			if (t.endsWith("1桌")) {
				click(add, R.id.rl_right);
				assertEquals("内容不能为空！", toast());
			}
			type(add, R.id.et_title, t);
			type(add, R.id.et_seta, "亲友");
			type(add, R.id.et_member, "张三、李四");
			click(add, R.id.rl_right);
			// Each save must finish the add screen before the next table is entered.
			until(add::isFinishing);
		}
		// The pause and resume make the list reload from the server with both tables.
		c.pause().resume();
		final ListView lv = a.findViewById(R.id.lv_seat);
		until(() -> lv.getCount() == 2);
		assertEquals("张三、李四", rowText(lv, 1, R.id.tv_context));
		// getView builds a detached row, but its delete button still reaches the adapter's
		// listener.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delect).performClick();
		until(() -> lv.getCount() == 1);
		assertEquals("第2桌", rowText(lv, 0, R.id.tv_zhuo));
		offline();
		c.pause().resume();
		assertEquals(0, lv.getCount()); // the list was told its rows went
	}

	@Test
	public void registrationOfficesOfTheCityCallAndMap() throws Exception {
		List<Object> resumed = new ArrayList<>();
		// A proxy implements ActivityLifecycleCallbacks, recording each activity passed to
		// onActivityResumed and returning null from every other method.
		app().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ActivityLifecycleCallbacks.class }, (p, m, arg) -> m.getName().equals("onActivityResumed") ? resumed.add(arg[0]) : null));
		ActivityController<RegistrationActivity> c = openTool(R.id.ll_registration, RegistrationActivity.class);
		final RegistrationActivity a = c.get();
		// Shows that the controller returned by openTool has already resumed the screen.
		assertTrue(resumed.contains(a));
		assertEquals("北京", text(a, R.id.tv_right)); // no city chosen yet: the default
		final ListView lv = a.findViewById(R.id.lv_registration);
		until(() -> lv.getCount() == 2);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_phone).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("拨打电话：010-64000001", text(d.getWindow().getDecorView(), R.id.tv_content));
		d.findViewById(R.id.tv_confirm).performClick();
		Intent call = next(null);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-64000001", call.getDataString());
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_adress).performClick();
		MapActivity map = open(MapActivity.class).get();
		// The map screen's first content child is the text view giving the place's name and
		// coordinates.
		View place = ((ViewGroup) map.findViewById(R.id.content)).getChildAt(0);
		assertTrue(((TextView) place).getText().toString().startsWith("朝阳区婚姻登记处\n经度：116.4430"));

		click(a, R.id.rl_right);
		final RegionActivity region = open(RegionActivity.class).get();
		final AdapterView<?> grid = region.findViewById(R.id.gview);
		until(() -> grid.getCount() == 3);
		// Item 1 of the three cities is expected to be 上海.
		grid.performItemClick(null, 1, 1);
		assertTrue(region.isFinishing());
		// On resume the screen is expected to clear its rows and reload for the new city, which
		// has one office.
		c.pause().resume();
		assertEquals(lv.getAdapter().getCount(), lv.getCount()); // told of the emptied rows before the reply
		assertEquals("上海", text(a, R.id.tv_right));
		until(() -> lv.getCount() == 1 && rowText(lv, 0, R.id.tv_title).equals("黄浦区婚姻登记处"));
	}

	@Test
	public void weChatButtonToastsTheLocalTable() throws Exception {
		MainActivity tab = toolsTab();
		long t = System.nanoTime();
		click(tab, R.id.ll_wechat);
		// Three seconds is the limit for the tap to return.
		assertTrue(System.nanoTime() - t < 3_000_000_000L); // the tap does not hold the screen
		assertTrue(ShadowToast.showedToast("敬请期待！"));
		pass(5000);
		// The later toast must give the row count of the local table as plain digits.
		assertEquals(String.valueOf(new DatabaseService(tab).getCount()), toast());
	}

	/**
	 * There is no matching online call. Robolectric gives each test a fresh application, so the
	 * dropped network does not carry into later tests.
	 */
	static void offline() {
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** The main screen with its tools tab chosen. */
	static MainActivity toolsTab() throws Exception {
		// Each call builds a new MainActivity. Tapping cannot_use switches to the tools tab,
		// checked by the fragment type.
		MainActivity main = open(MainActivity.class, null).get();
		click(main, R.id.cannot_use);
		idle();
		assertTrue(tab(main) instanceof ToolFragment);
		return main;
	}

	/** Taps one tool of the tools tab and starts the screen it asks for. */
	static <T extends Activity> ActivityController<T> openTool(int tool, Class<T> screen) throws Exception {
		click(toolsTab(), tool);
		return open(screen);
	}

	static String rowText(ListView lv, int row, int id) {
		// A null convertView makes the adapter build a fresh row, so this works even when the
		// ListView has laid out no children.
		return text(lv.getAdapter().getView(row, null, lv), id);
	}

	static String ymd(Calendar c) {
		// No zero padding: the fifth day of the third month gives year-3-5.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** A finger down at (x, y) and up dx further: a tap when dx is 0. */
	static void swipe(View v, float x, float y, float dx) {
		// Both events share the down time t; the up event is stamped 50 ms later with no meta
		// state.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
	}
}

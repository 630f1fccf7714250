package com.zentania.xifan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentania.xifan.R;
import com.zentania.xifan.TestServer;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.db.DatabaseService;
import com.zentania.xifan.index.RegionActivity;
import com.zentania.xifan.main.MainActivity;
import com.zentania.xifan.mainFragment.ToolFragment;
import com.zentania.xifan.tools.datepicker.PickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

/** Jobs 20-27: each tool opened from the main screen's tools tab and used against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void taskPanelsOpenAndCloseWithTheirItems() throws Exception {
		final TaskActivity a = open(R.id.ll_invoice, TaskActivity.class).get();
		waitFor(() -> text(a, R.id.tv_name2).length() > 0);
		assertEquals("婚前一年", text(a, R.id.tv_name1));
		a.findViewById(R.id.ll_name2).performClick();
		a.findViewById(R.id.ll_name1).performClick();
		ListView lv1 = a.findViewById(R.id.lv1), lv2 = a.findViewById(R.id.lv2);
		assertEquals(View.VISIBLE, lv1.getVisibility());
		assertEquals(View.VISIBLE, lv2.getVisibility());
		assertEquals(3, lv1.getCount());
		assertEquals("预订婚宴酒店", rowText(lv2, 0, R.id.tv_name));
		a.findViewById(R.id.ll_name1).performClick();
		assertEquals(View.GONE, lv1.getVisibility());
	}

	@Test
	public void instalmentsComputeFromWhatIsTyped() throws Exception {
		StagesActivity a = open(R.id.ll_cards, StagesActivity.class).get();
		type(a, R.id.et_money, "12000");
		type(a, R.id.tv_time, "12");
		a.findViewById(R.id.iv_ok).performClick();
		assertEquals("", text(a, R.id.tv_repayment)); // no rate typed: nothing computed
		type(a, R.id.et_rate, "12");
		a.findViewById(R.id.iv_ok).performClick();
		assertEquals("1120.0", text(a, R.id.tv_repayment));
		assertEquals("360.0", text(a, R.id.tv_total));
		type(a, R.id.et_money, "36000");
		type(a, R.id.tv_time, "36");
		type(a, R.id.et_rate, "10");
		a.findViewById(R.id.iv_ok).performClick();
		assertEquals("1300.0", text(a, R.id.tv_repayment));
		assertEquals("900.0", text(a, R.id.tv_total));
		a.findViewById(R.id.bt_reset).performClick();
		assertEquals("", text(a, R.id.et_money) + text(a, R.id.tv_repayment) + text(a, R.id.tv_total));
	}

	@Test
	public void giftLedgerShowsItsEmptyPageAndTheAddScreen() throws Exception {
		AccountingActivity a = open(R.id.ll_accounting, AccountingActivity.class).get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_accounting).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lv_accounting).getVisibility());
		a.findViewById(R.id.bt_add).performClick();
		AddAccountingActivity add = start(a, AddAccountingActivity.class).get();
		assertEquals("添加宾客礼金", text(add, R.id.title));
		assertEquals("完成", text(add, R.id.tv_right));
		add.findViewById(R.id.rl_right).performClick();
		assertFalse(add.isFinishing());
	}

	@Test
	public void luckyDayShowsTheAlmanacOfThePickedDay() throws Exception {
		final PickerActivity a = open(R.id.ll_luckyDay, PickerActivity.class).get();
		Calendar day = Calendar.getInstance();
		assertEquals(day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1), text(a, R.id.toolbar));
		waitFor(() -> text(a, R.id.textDate).equals(ymd(Calendar.getInstance())));
		assertTrue(text(a, R.id.traditional).startsWith("农历: "));
		assertFalse(text(a, R.id.text_should).isEmpty());

		View month = a.findViewById(R.id.month_calendar);
		day.set(Calendar.DAY_OF_MONTH, 1);
		int first = day.get(Calendar.DAY_OF_WEEK) - 1, cell = first + 14;
		int rows = (first + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		swipe(month, (cell % 7 + .5f) * month.getWidth() / 7, (cell / 7 + .5f) * month.getHeight() / rows, 0);
		day.set(Calendar.DAY_OF_MONTH, 15);
		waitFor(() -> text(a, R.id.textDate).equals(ymd(day)));

		View week = a.findViewById(R.id.week_calendar);
		swipe(week, week.getWidth() / 14f, week.getHeight() / 2f, 0);
		Calendar sunday = Calendar.getInstance();
		sunday.add(Calendar.DATE, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));
		waitFor(() -> text(a, R.id.textDate).equals(ymd(sunday)));

		swipe(month, month.getWidth() * .9f, 10, -month.getWidth() * .8f);
		day.add(Calendar.MONTH, 1);
		assertEquals(day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1), text(a, R.id.toolbar));
	}

	@Test
	public void weddingDayProcessListsItsSections() throws Exception {
		ProcessActivity a = open(R.id.ll_wedding, ProcessActivity.class).get();
		ListView lv = a.findViewById(R.id.lv), lv2 = a.findViewById(R.id.lv2);
		a.findViewById(R.id.iv_01).performClick();
		a.findViewById(R.id.iv_02).performClick();
		assertEquals(2, lv.getCount());
		assertEquals(12, lv2.getCount());
		assertEquals("10:10", rowText(lv2, 0, R.id.tv_thing));
		assertEquals("婚车到位，婚车装饰到位", rowText(lv2, 0, R.id.tv_time));
		a.findViewById(R.id.ll_pull).performClick();
		a.findViewById(R.id.iv_02).performClick();
		assertEquals(View.GONE, lv.getVisibility());
		assertEquals(View.GONE, lv2.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_pull).getVisibility());
	}

	@Test
	public void seatingPlanListsAddsAndDeletesTables() throws Exception {
		SPManager.setUUID(TestServer.register("13800000025", "x"));
		ActivityController<RowSeatActivity> c = open(R.id.ll_seat, RowSeatActivity.class);
		final RowSeatActivity a = c.get();
		waitFor(() -> a.findViewById(R.id.ll_accounting).getVisibility() == View.VISIBLE);
		for (String t : new String[] { "第1桌", "第2桌" }) {
			a.findViewById(R.id.bt_add).performClick();
			final AddSeatActivity add = start(a, AddSeatActivity.class).get();
			if (t.endsWith("1桌")) {
				add.findViewById(R.id.rl_right).performClick();
				assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
			}
			type(add, R.id.et_title, t);
			type(add, R.id.et_seta, "亲友");
			type(add, R.id.et_member, "张三、李四");
			add.findViewById(R.id.rl_right).performClick();
			waitFor(add::isFinishing);
		}
		c.pause().resume();
		final ListView lv = a.findViewById(R.id.lv_seat);
		waitFor(() -> lv.getCount() == 2);
		assertEquals("张三、李四", rowText(lv, 1, R.id.tv_context));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delect).performClick();
		waitFor(() -> lv.getCount() == 1);
		assertEquals("第2桌", rowText(lv, 0, R.id.tv_zhuo));
	}

	@Test
	public void registrationOfficesOfTheCityCallAndMap() throws Exception {
		ActivityController<RegistrationActivity> c = open(R.id.ll_registration, RegistrationActivity.class);
		final RegistrationActivity a = c.get();
		assertEquals("北京", text(a, R.id.tv_right)); // no city chosen yet: the default
		final ListView lv = a.findViewById(R.id.lv_registration);
		waitFor(() -> lv.getCount() == 2);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_phone).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("拨打电话：010-64000001", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		d.findViewById(R.id.tv_confirm).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-64000001", call.getDataString());
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.rl_adress).performClick();
		MapActivity map = start(a, MapActivity.class).get();
		View place = ((ViewGroup) map.findViewById(R.id.content)).getChildAt(0);
		assertTrue(((TextView) place).getText().toString().startsWith("朝阳区婚姻登记处\n经度：116.4430"));

		a.findViewById(R.id.rl_right).performClick();
		final RegionActivity region = start(a, RegionActivity.class).get();
		final AdapterView<?> grid = region.findViewById(R.id.gview);
		waitFor(() -> grid.getCount() == 3);
		grid.performItemClick(null, 1, 1);
		assertTrue(region.isFinishing());
		c.pause().resume();
		assertEquals("上海", text(a, R.id.tv_right));
		waitFor(() -> lv.getCount() == 1 && rowText(lv, 0, R.id.tv_title).equals("黄浦区婚姻登记处"));
	}

	@Test
	public void weChatButtonToastsTheLocalTable() throws Exception {
		MainActivity tab = toolsTab();
		tab.findViewById(R.id.ll_wechat).performClick();
		assertTrue(ShadowToast.showedToast("敬请期待！"));
		assertEquals(String.valueOf(new DatabaseService(tab).getCount()), ShadowToast.getTextOfLatestToast());
	}

	/** The main screen with its tools tab chosen. */
	static MainActivity toolsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.cannot_use).performClick();
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameView) instanceof ToolFragment);
		return main;
	}

	/** Taps one tool of the tools tab and starts the screen it asks for. */
	static <T extends Activity> ActivityController<T> open(int tool, Class<T> screen) {
		MainActivity tab = toolsTab();
		tab.findViewById(tool).performClick();
		return start(tab, screen);
	}

	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String rowText(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String ymd(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** A finger down at (x, y) and up dx further: a tap when dx is 0. */
	static void swipe(View v, float x, float y, float dx) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (replies arrive from worker threads). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++, Thread.sleep(20)) {
			idle();
		}
		assertTrue("timed out", done.call());
	}

}

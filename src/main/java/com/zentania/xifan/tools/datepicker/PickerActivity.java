/*
 * Shows a month calendar and a week calendar, and for the picked day fetches details (date, lunar
 * date, suitable and avoided activities) from a JSON service into text views inside a
 * ContentItemViewAbs. onCreate wires the views and listeners, builds the HTTP client in
 * initHttpUtil, then requests today's data; initHttpUtil must run before initData because initData
 * uses liteHttp. Picking a date calls onDatePicked, which reformats it and calls initData again,
 * while month paging only retitles the toolbar. Each request shows a shared progress dialog that
 * both response callbacks dismiss, and a successful reply is rendered by setCalendar.
 */
package com.zentania.xifan.tools.datepicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.bean.DayCalendar;
import com.zentania.xifan.bean.DayCalendarsResponse;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.tools.datepicker.cons.DPMode;
import com.zentania.xifan.tools.datepicker.view.ContentItemViewAbs;
import com.zentania.xifan.tools.datepicker.views.MonthView;
import com.zentania.xifan.tools.datepicker.views.WeekView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class PickerActivity extends Activity implements MonthView.OnDateChangeListener,
        MonthView.OnDatePickedListener {
    private Button toolbar;
    private MonthView monthView;
    private WeekView weekView;
    private LinearLayout contentLayout;
    /**
     * Captured once in onCreate; the toolbar title, both calendars and the first request all read
     * this same instant.
     */
    private Calendar now;
    private TextView weekTxt;
    private SweetAlertDialog sweetDialog;
    private WindowManager.LayoutParams params;
    ImageView iv_backs;

    /**
     * CIA
     */
    private ContentItemViewAbs cia;
    /**
     * HttpUtil
     */
    private LiteHttp liteHttp;
    /**
     * calendar
     */
    private DayCalendar calendar;

    // 公历
    private TextView textDate;
    // 应忌
    private TextView should_bogey;
    // 传统
    private TextView traditional;
    // 应 -
    private TextView text_should;
    // 忌 -
    private TextView text_bogey;

    /**
     * Today's date as year-month-day without zero padding, the same shape onDatePicked produces,
     * so both request paths send one format.
     */
    private String day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        toolbar = (Button) findViewById(R.id.toolbar);
        iv_backs = (ImageView) findViewById(R.id.iv_backs);
        now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; the title is "year.month", the same shape
        // onDateChange writes.
        toolbar.setText(new StringBuilder(String.valueOf(now.get(Calendar.YEAR)))
                .append(".").append(now.get(Calendar.MONTH) + 1).toString());
        toolbar.setTextColor(getResources().getColor(R.color.white_color));
        monthView = (MonthView) findViewById(R.id.month_calendar);
        weekView = (WeekView) findViewById(R.id.week_calendar);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        weekTxt = (TextView) findViewById(R.id.week_text);

        monthView.setDPMode(DPMode.SINGLE);
        // setDate takes the 1-based month computed the same way as the toolbar title.
        monthView.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        monthView.setFestivalDisplay(true); // 是否显示节日
        monthView.setTodayDisplay(true); // 是否显示当天
        monthView.setOnDateChangeListener(this);
        monthView.setOnDatePickedListener(this);

        iv_backs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        weekView.setDPMode(DPMode.SINGLE);
        weekView.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        weekView.setFestivalDisplay(true);
        weekView.setTodayDisplay(true);
        // Only the picked listener is set on the week view, so its paging never changes the
        // toolbar title.
        weekView.setOnDatePickedListener(this);

        cia = new ContentItemViewAbs(this);
        // cia must be added and created before initDayCalendarView, since every text view lookup
        // there goes through cia.
        contentLayout.addView(cia);
        initDayCalendarView();

        day = new StringBuilder(String.valueOf(now.get(Calendar.YEAR)))
                .append("-")
                .append(now.get(Calendar.MONTH) + 1)
                .append("-")
                .append(now.get(Calendar.DAY_OF_MONTH)).toString();

        // The client has to exist before initData runs, because initData calls
        // liteHttp.executeAsync.
        initHttpUtil();
        initData(day);

    }

    private void initDayCalendarView() {
        textDate = (TextView) cia.findViewById(R.id.textDate);
        should_bogey = (TextView) cia.findViewById(R.id.should_bogey);
        traditional = (TextView) cia.findViewById(R.id.traditional);
        text_should = (TextView) cia.findViewById(R.id.text_should);
        text_bogey = (TextView) cia.findViewById(R.id.text_bogey);

    }

    /**
     * 初始化HttpUtil
     */
    public void initHttpUtil() {
        HttpConfig config = new HttpConfig(this);
        // 设置超时
        config.setTimeOut(10000, 10000);
        // 设置UA
        config.setUserAgent("Mozilla/5.0 (...)");
        liteHttp = LiteHttp.newApacheHttpClient(config);
        liteHttp.getConfig().restoreToDefault();
    }

    @Override
    public void onDateChange(int year, int month) {
        toolbar.setText(new StringBuilder(String.valueOf(year)).append(".")
                .append(month).toString());

    }

    @Override
    public void onDatePicked(String date) {
        try {

            // Expects the picked date as zero-padded "yyyy.MM.dd"; a string that fails to parse is
            // caught below and no request is sent.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
            Date day_date = dayFormat.parse(date);
            // "y-M-d" drops the padding, so a month of 03 and a day of 07 are sent as 3 and 7,
            // matching the string built in onCreate.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "y-M-d");
            String formattedTime = simpleDateFormat.format(day_date);
            initData(formattedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求网络数据封装
     */
    public void initData(String nowTime) {
        // When offline nothing is requested and no dialog appears; isConnectInternet has already
        // hidden cia.
        if (isConnectInternet()) {
            final JsonRequest<DayCalendarsResponse> request = new JsonRequest<DayCalendarsResponse>(
                    NetConfig.JU_HE_REQUEST, DayCalendarsResponse.class);
            // Date and key travel as URL parameters even though the method is POST.
            request.addUrlParam("date", nowTime);
            request.addUrlParam("key", "YOUR_JUHE_API_KEY");
            request.setMethod(HttpMethods.Post);
            // Shown before executeAsync so the dialog is up for the whole time the request is in
            // flight.
            showLoadingDialog();
            request.setHttpListener(new HttpListener<DayCalendarsResponse>() {
                @Override
                public void onSuccess(DayCalendarsResponse data,
                                      Response<DayCalendarsResponse> response) {
                    dismissLoadingDialog();
                    // Both the error code and the "Success" reason must match; otherwise the views
                    // keep showing the previous day's values.
                    if (data.getError_code() == NetCode.JUHE_REQUEST_SUCCESS
                            && "Success".equals(data.getReason())) {
                        calendar = data.getResult().getData();
                        setCalendar(calendar);
                    }
                }

                @Override
                public void onFailure(HttpException e,
                                      Response<DayCalendarsResponse> response) {
                    // A failed request only closes the dialog, so the views keep their previous
                    // values.
                    dismissLoadingDialog();
                }
            });
            liteHttp.executeAsync(request);
        }
    }

    /**
     * 设置值到textview
     */
    protected void setCalendar(DayCalendar day_calendar) {
        Log.d("WLT",
                new StringBuilder(String.valueOf(day_calendar.toString()))
                        .append("____________________________________________________________-")
                        .toString());
        textDate.setText(day_calendar.getDate());

        // Builds one line from the lunar date, the weekday in parentheses and the lunar year.
        traditional.setText("农历: " + day_calendar.getLunar() + "("
                + day_calendar.getWeekday() + ")" + day_calendar.getLunarYear());
        text_should.setText(day_calendar.getSuit());
        text_bogey.setText(day_calendar.getAvoid());

    }

    /**
     * 判断是否连接网络 true(联网) false(没网)
     */
    public boolean isConnectInternet() {
        boolean isConnnect = false;
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, leaving the result
        // false and cia hidden.
        if (networkInfo != null) {
            isConnnect = networkInfo.isAvailable();
            // Besides answering, this method toggles cia: visible when a network is available,
            // gone otherwise.
            cia.setVisibility(View.VISIBLE);
        }
        if (!isConnnect) {
            cia.setVisibility(View.GONE);

        }
        return isConnnect;
    }

    /**
     * 展示加载对话框
     */
    public void showLoadingDialog() {
        // The dialog is created once and reused for every later request.
        if (sweetDialog == null) {
            sweetDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.PROGRESS_TYPE);
            sweetDialog.getProgressHelper().setBarColor(
                    getResources().getColor(R.color.red_color));
            // Not cancelable, so it closes only through dismissLoadingDialog from a response
            // callback.
            sweetDialog.setCancelable(false);
            sweetDialog.setTitleText("数据加载中...");
        }
        sweetDialog.show();
        // The 500-pixel width is reapplied to the window attributes after every show.
        params = sweetDialog.getWindow().getAttributes();
        // 对话框宽
        params.width = 500;
        sweetDialog.getWindow().setAttributes(params);
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        // The null check covers a dismiss before any dialog was ever shown.
        if (sweetDialog != null)
            sweetDialog.dismiss();
    }

}

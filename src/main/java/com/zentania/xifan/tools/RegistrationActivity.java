/*
 * Shows marriage registration offices for the city held in shared preferences, reloading them from
 * the server each time the screen resumes. onResume reads the city id and name, falls back to a
 * fixed pair when either is empty, labels the title bar's right button with the name, and then
 * calls goData. goData empties dataList, posts the city code and appends the returned items.
 * RegistrationAdater renders dataList: tapping a row's phone area opens a call-confirmation dialog
 * through goPhone, and tapping its address area opens MapActivity with that office's coordinates.
 */
package com.zentania.xifan.tools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.RegistrationResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.index.RegionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚姻登记功能页
 */
@SuppressLint("ResourceAsColor")
public class RegistrationActivity extends BaseActivity {

    @ViewInject(R.id.lv_registration)
    private ListView lv_registration;
    /**
     * City code sent as the cityCode parameter. onResume sets it before calling goData, so goData
     * depends on that order.
     */
    String cityId = "";
    String cityName = "";
    /**
     * Backing list for the adapter. It is created in init and then cleared and refilled by goData,
     * and the adapter must be notified after each change.
     */
    private List<RegistrationResponse.Data> dataList;
    RegistrationAdater adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_registration);

        // ViewUtils.inject fills the @ViewInject fields, so it has to run before init touches
        // lv_registration.
        ViewUtils.inject(this);
        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        setTitle("婚姻登记", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
        setLeftShowOrHidden(true);
        iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
        dataList = new ArrayList<>();
        adapter = new RegistrationAdater();
        lv_registration.setAdapter(adapter);
    }

    /**
     * 获取网络数据
     */
    private void goData() {
        // Clearing first matters because the success callback only appends: without it, each
        // resume would add another full copy of the list.
        dataList.clear();
        adapter.notifyDataSetChanged();
        String urls = NetConfig.REGISTRATION_LIST;

        JsonRequest<RegistrationResponse> request = new JsonRequest<>(urls, RegistrationResponse.class);
        request.addUrlParam("cityCode", cityId);
        request.setMethod(HttpMethods.Post);
        request.setHttpListener(new HttpListener<RegistrationResponse>() {
            @Override
            public void onSuccess(RegistrationResponse data, Response<RegistrationResponse> response) {
                // The server decides whether its msg is shown; it is toasted only when open equals
                // MsgCode.MEG_VISIBLE.
                if (data.getOpen() == MsgCode.MEG_VISIBLE) {

                    showToast(data.getMsg());
                }
                // Any code at or above NetCode.REQUEST_SUCCESS counts as success. A lower code
                // leaves the list as cleared, with only the optional server message.
                if (data.getCode() >= NetCode.REQUEST_SUCCESS) {

                    dataList.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<RegistrationResponse> response) {
                showToast("服务器访问失败！");
            }
        });
        // The list stays empty on screen until one of the callbacks above runs.
        liteHttp.executeAsync(request);
    }

    /**
     * 拨打电话功能
     *
     * @param phones 手机号码
     */
    private void goPhone(final String phones) {
        // show() is called before the window's content view is replaced, so the inflated
        // dialog_logout layout is what the dialog displays.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_logout, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tv_content = (TextView) dialog.getWindow().findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialog.getWindow().findViewById(R.id.tv_confirm);
        tv_confirm.setText("呼叫");
        tv_content.setText("拨打电话：" + phones);
        tv_content.setTextSize(20);

        dialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it. The number is appended to tel:
                // exactly as the server gave it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both values are read again on every resume, so a city saved to preferences while another
        // screen was open is used on return.
        cityId = getSharedPreferencesValueString(SPManager.CITYID);
        cityName = getSharedPreferencesValueString(SPManager.CITYNAME);
        // If either value is empty, both are replaced and saved together, so the stored id and
        // name stay a matching pair.
        if (cityName.equals("") || cityId.equals("")) {
            cityId = "110000";
            cityName = "北京";
            saveSharedPreferencesValue(SPManager.CITYID, "110000");
            saveSharedPreferencesValue(SPManager.CITYNAME, "北京");
        }
        // The listener is installed again on each resume so that the button label follows the
        // current cityName.
        setRightOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(RegistrationActivity.this, RegionActivity.class, false);
            }
        }, cityName);
        // goData runs last, once cityId has its final value for this resume.
        goData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 婚姻登记列表
     */
    class RegistrationAdater extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when dataList is null, so a layout pass that comes before init creates the
            // list does not throw.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means the row is not recycled: it is inflated and its child views
            // are cached in a ViewHolder stored as the tag. Recycled rows reuse that holder.
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.item_registration, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.tv_workTime = (TextView) convertView.findViewById(R.id.tv_workTime);
                viewHolder.rl_phone = (RelativeLayout) convertView.findViewById(R.id.rl_phone);
                viewHolder.rl_adress = (RelativeLayout) convertView.findViewById(R.id.rl_adress);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The phone listener captures this item when the row is bound. The address listener
            // below reads dataList at the row's position only when it is tapped.
            final RegistrationResponse.Data Registration = dataList.get(position);
            viewHolder.tv_title.setText(Registration.getName());
            viewHolder.tv_workTime.setText(Registration.getWorkTime());
            viewHolder.rl_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goPhone(Registration.getPhone());
                }
            });
            viewHolder.rl_adress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("longitude", dataList.get(position).getLongitude());
                    bundle.putString("latitude", dataList.get(position).getLatitude());
                    bundle.putString("name", dataList.get(position).getName());
                    bundle.putString("id", dataList.get(position).getId());
                    // From this screen, type is always "1", sent along with the coordinates, name
                    // and id.
                    bundle.putString("type", "1");
                    startActivity(RegistrationActivity.this, MapActivity.class, bundle, false);
                }
            });

            return convertView;
        }
    }

    /**
     * Holds one row's child views and is kept in that row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_address;
        TextView tv_workTime;
        RelativeLayout rl_phone;
        RelativeLayout rl_adress;
    }
}

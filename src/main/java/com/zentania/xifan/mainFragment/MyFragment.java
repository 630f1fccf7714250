/*
 * Shows the user's own tab. It fetches the profile (points, daily sign state, head image URL and a
 * Base64-encoded name) from the server and lets the user sign in once a day. initData posts a
 * signed request and, on success, fills the points text and the sign icon and caches name, head
 * URL and sign state in shared preferences. goSign posts the sign request and then calls initData
 * again to refresh the points. The is_sign field and the ISSign preference hold the same state:
 * every sign result writes both, and onResume copies the preference back into the field.
 */
package com.zentania.xifan.mainFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseFragment;
import com.zentania.xifan.bean.MyInfoResponse;
import com.zentania.xifan.bean.SendCodeResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.my.AccountManageActivity;
import com.zentania.xifan.my.CollectionActivity;
import com.zentania.xifan.my.IntegralDetailsActivity;
import com.zentania.xifan.my.MoneyActivity;
import com.zentania.xifan.my.SetActivity;
import com.zentania.xifan.utils.Base64;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;
import com.zentania.xifan.views.RoundImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.TreeMap;

/**
 * 我
 */
public class MyFragment extends BaseFragment {


    /**
     * Sign icon: sign0 means signed today, sign1 means not yet. It is set from the profile
     * response, after a successful goSign, and from the cached ISSign value in onResume.
     */
    @ViewInject(R.id.iv_sign)
    private ImageView iv_signs;
    @ViewInject(R.id.tv_showintegral)
    private TextView tv_showintegral;

    /**
     * Gates the sign click: while true, a tap only shows a toast and goSign is not called.
     */
    private boolean is_sign = false;

    private ImageView iv_headphoto;
    /**
     * Points as the server's string; stays "0" until a profile response succeeds, and is passed on
     * to MoneyActivity under "integral".
     */
    String integral = "0";

    @Override
    protected void onNewCreateView(View view) {
        setCenterView(R.layout.fragment_my);
        ViewUtils.inject(this, view);
        setTitleText("幸福的起点", true);
        // Writes "3" under ISChang; ToolFragment writes "2" under the same key and the account
        // screens write "3".
        saveSharedPreferencesValue(SPManager.ISChang, "3");
        SPManager.setNeedDialog(isNeedDialog);
        iv_headphoto = (ImageView) convertView.findViewById(R.id.iv_headphoto);
        // Local placeholder head image, replaced when the profile response loads the server image.
        iv_headphoto.setImageResource(R.drawable.setting_headphoto);
        initData();
        initView();
    }

    private void initView() {

    }

    private boolean isNeedDialog = false;



    private void initData() {
        // Does nothing while offline, so the UI keeps its placeholders until tryAgain or a later
        // call succeeds.
        if (isConnectInternet()) {
            String urls = NetConfig.MYINFO;

            // The signed params go into a TreeMap, which holds them in key order; uid is derived
            // from this map and the same times value that is sent, so the URL params must match
            // the map.
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("uuid", SPManager.getUUID());
            String times = DateUtil.get8Times();
            String uid = UIDUtils.uid(map, times);

            JsonRequest<MyInfoResponse> request = new JsonRequest<>(urls, MyInfoResponse.class);
            request.addUrlParam("uuid", SPManager.getUUID());
            request.addUrlParam("times", times);
            request.addUrlParam("uid", uid);
            request.setMethod(HttpMethods.Post);

            request.setHttpListener(new HttpListener<MyInfoResponse>() {
                @Override
                public void onSuccess(MyInfoResponse data, Response<MyInfoResponse> response) {
                    // The server decides whether its message is shown: only an open flag equal to
                    // MEG_VISIBLE raises a toast.
                    if (data.getOpen() == MsgCode.MEG_VISIBLE) {
                        showToast(data.getMsg());
                    }
                    // Any code at or above REQUEST_SUCCESS counts as success; below it, nothing on
                    // screen or in preferences changes.
                    if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
                        integral=data.getData().getUserIntegral();
                        tv_showintegral.setText(integral);
                       // Only "1" marks the user as signed today. Any other value clears an earlier
                       // true. getIsSign() must not be null here.
                       if (data.getData().getIsSign().equals("1")){
                           is_sign=true;
                           saveSharedPreferencesValue(SPManager.ISSign, true);
                           iv_signs.setImageResource(R.drawable.sign0);
                       }else{
                           is_sign=false;
                           saveSharedPreferencesValue(SPManager.ISSign, false);
                           iv_signs.setImageResource(R.drawable.sign1);
                       }
                        RoundImageLoaderUtil.getInstance(mContext, iv_headphoto.getWidth()).loadImage(data.getData().getUserHead(), iv_headphoto);
                        String name = data.getData().getUserName();
                        // The name arrives Base64-encoded and is decoded before caching;
                        // AccountManageActivity later reads NAME and USERHEADURL from these
                        // preferences.
                        name = Base64.getFromBASE64(name);
                        saveSharedPreferencesValue(SPManager.NAME, name);
                        saveSharedPreferencesValue(SPManager.USERHEADURL, data.getData().getUserHead());
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<MyInfoResponse> response) {

                    showToast("服务器访问失败！");
                }
            });
            liteHttp.executeAsync(request);
        }
    }


    /**
     * Retry hook from BaseFragment; it reruns the whole profile fetch.
     */
    @Override
    protected void tryAgain() {
        initData();

    }
    @OnClick({R.id.iv_headphoto,R.id.rl_money,R.id.rl_consumption,R.id.rl_collection,R.id.rl_set,R.id.rl_integral,R.id.iv_sign})
    private void Onclick(View v){
        switch (v.getId()){
            case R.id.iv_headphoto:
                startActivity(mContext, AccountManageActivity.class, false);
                break;
            case R.id.rl_money:
                // Hands the last loaded points to MoneyActivity, or "0" if no profile has loaded
                // yet.
                Bundle bundle=new Bundle();
                bundle.putString("integral",integral);
                startActivity(mContext, MoneyActivity.class,bundle, false);
                break;
            case R.id.rl_consumption:
                showToast("敬请期待！");
                break;
            case R.id.rl_collection:
                Bundle bundles=new Bundle();
                // CollectionActivity gets ISChang "3" in its extras, the same value this tab
                // stores.
                bundles.putString(SPManager.ISChang, "3");
                startActivity(mContext, CollectionActivity.class, bundles, false);
                break;
            case R.id.rl_integral:
                startActivity(mContext, IntegralDetailsActivity.class, false);
                break;
            case R.id.iv_sign:
                // Uses the in-memory flag only; no server check is made before refusing a repeat
                // sign.
                if (is_sign){
                    showToast("请勿重复签到！");
                }else{
                    goSign();
                }

                break;
            case R.id.rl_set:
                startActivity(mContext, SetActivity.class, false);
                break;


        }
    }

    /**
     * 签到
     */
    private void goSign() {
        // Signs with integralType "0", which appears in both the signed map and the URL params.
        String urls = NetConfig.signln;

        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("uuid", SPManager.getUUID());
        map.put("integralType", "0");
        String times = DateUtil.get8Times();
        String uid = UIDUtils.uid(map, times);

        JsonRequest<SendCodeResponse> request = new JsonRequest<>(urls, SendCodeResponse.class);
        request.addUrlParam("uuid", SPManager.getUUID());
        request.addUrlParam("integralType", "0");
        request.addUrlParam("times", times);
        request.addUrlParam("uid", uid);
        request.setMethod(HttpMethods.Post);

        request.setHttpListener(new HttpListener<SendCodeResponse>() {
            @Override
            public void onSuccess(SendCodeResponse data, Response<SendCodeResponse> response) {
                if (data.getOpen() == MsgCode.MEG_VISIBLE) {
                    showToast(data.getMsg());
                }
                if (data.getCode() >= NetCode.REQUEST_SUCCESS) {

                    // Marks signed at once, then initData reloads the points; that reload may set
                    // the flag again from the server's isSign value.
                    is_sign=true;
                    saveSharedPreferencesValue(SPManager.ISSign, true);
                    iv_signs.setImageResource(R.drawable.sign0);
                    initData();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<SendCodeResponse> response) {
                showToast("服务器访问失败！");
            }
        });
        liteHttp.executeAsync(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached ISSign value overrides the field on every resume, so the icon reflects the
        // last stored result even before a new response arrives.
        is_sign = getSharedPreferencesValueBoolean(SPManager.ISSign);
        if (is_sign) {
            iv_signs.setImageDrawable(getResources().getDrawable(R.drawable.sign0));
        } else {
            iv_signs.setImageDrawable(getResources().getDrawable(R.drawable.sign1));
        }
        // Starts an analytics page named "SafeguardFragment", ended by the matching call in
        // onPause.
        MobclickAgent.onPageStart("SafeguardFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SafeguardFragment");
    }
}

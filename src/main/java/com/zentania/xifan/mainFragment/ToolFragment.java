/*
 * Shows the tools tab, a grid of entries that each open a tool activity. ViewUtils binds the
 * grid's click ids to onClick, which starts the matching activity. The ll_wechat entry instead
 * shows a toast, inserts a fixed guest row through DatabaseService and, five seconds later, toasts
 * the row count. Activity results are forwarded to the share SDK.
 */
package com.zentania.xifan.mainFragment;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseFragment;
import com.zentania.xifan.bean.GuestBean;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.db.DatabaseService;
import com.zentania.xifan.tools.AccountingActivity;
import com.zentania.xifan.tools.ProcessActivity;
import com.zentania.xifan.tools.RegistrationActivity;
import com.zentania.xifan.tools.RowSeatActivity;
import com.zentania.xifan.tools.StagesActivity;
import com.zentania.xifan.tools.TaskActivity;
import com.zentania.xifan.tools.datepicker.PickerActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * 工具页面
 */
public class ToolFragment extends BaseFragment {


    @Override
    protected void onNewCreateView(View view) {
        setCenterView(R.layout.fragment_tools);
        ViewUtils.inject(this, view);
        // Writes "2" under ISChang, the same key MyFragment sets to "3".
        saveSharedPreferencesValue(SPManager.ISChang, "2");
        SPManager.setNeedDialog(isNeedDialog);
        // Black text on a white title bar, read from color resources.
        setTitle("喜范更有范", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {

    }

    private boolean isNeedDialog = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Retry hook from BaseFragment; this tab loads no data, so there is nothing to redo.
     */
    @Override
    protected void tryAgain() {


    }

    @OnClick({R.id.ll_invoice, R.id.ll_cards, R.id.ll_registration, R.id.ll_luckyDay, R.id.ll_wechat, R.id.ll_accounting, R.id.ll_wedding, R.id.ll_seat, R.id.shear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invoice:
                startActivity(mContext, TaskActivity.class, false);
                break;
            case R.id.ll_cards:
                startActivity(mContext, StagesActivity.class, false);
                break;
            case R.id.ll_accounting:
                startActivity(mContext, AccountingActivity.class, false);
                break;
            case R.id.ll_luckyDay:
                startActivity(mContext, PickerActivity.class, false);
                break;
            case R.id.ll_wechat:
                showToast("敬请期待！");

                // Each tap inserts the same name, money and remarks values again; nothing here
                // checks for an existing row.
                DatabaseService service = new DatabaseService(mContext);
                ContentValues cv = new ContentValues();
                cv.put(GuestBean.name, "紫藤");
                cv.put(GuestBean.money, "1000");
                cv.put(GuestBean.remarks, "好好学习天天向上");
                service.insert(cv);

                // The count follows five seconds later; the main thread is not held meanwhile.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating with "" turns the count into a String for the toast.
                        showToast(service.getCount() + "");
                    }
                }, 5000);
                break;
            case R.id.ll_wedding:
                startActivity(mContext, ProcessActivity.class, false);

                break;
            case R.id.ll_seat:
                startActivity(mContext, RowSeatActivity.class, false);
                break;
            case R.id.ll_registration:
                startActivity(mContext, RegistrationActivity.class, false);
                break;
        }

    }

    /**
     * Passes every result to UMShareAPI so share flows started from this screen get their
     * callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult( requestCode, resultCode, data);
    }
}

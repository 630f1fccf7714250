/*
 * Computes a flat-interest instalment plan from an amount, a percentage rate and a number of
 * periods typed in by the user. Pressing iv_ok reads the three fields. Only when all three are
 * non-empty does it parse them and write the per-period repayment and the total interest. bt_reset
 * clears the inputs and results, bt_business only shows a toast, and ll_qishu and ll_type fall to
 * the default case.
 */
package com.zentania.xifan.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;

/**
 * 分期小工具
 */
@SuppressLint("ResourceAsColor")
public class StagesActivity extends BaseActivity {

    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.et_rate)
    private EditText et_rate;
    @ViewInject(R.id.tv_time)
    private EditText tv_time;
    @ViewInject(R.id.tv_repayment)
    private TextView tv_repayment;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    /**
     * Each input keeps its raw text alongside its parsed value, and the three results are kept in
     * fields as well.
     */
    String money = "";
    Double moneys = 0.0;
    String time = "";
    int times = 0;
    String rate = "";
    Double rates = 0.0;

    Double everyMoney = 0.0;
    Double everyInterest = 0.0;
    Double total = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_stages);
        ViewUtils.inject(this);
        init();
    }



    private void init() {
        setTitle("分期小工具", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
        setLeftShowOrHidden(true);
        iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);


    }

    @OnClick({R.id.bt_reset, R.id.iv_ok, R.id.ll_qishu, R.id.ll_type, R.id.bt_business})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_ok:
                money = et_money.getText().toString();
                time = tv_time.getText().toString();
                rate = et_rate.getText().toString();
                // Only an empty field is screened out. Text that parseDouble or parseInt rejects
                // throws NumberFormatException, which is not caught here.
                if (!money.equals("") && !time.equals("") && !rate.equals("")) {
                    moneys = Double.parseDouble(money);
                    times = Integer.parseInt(time);
                    rates = Double.parseDouble(rate);
                    // A period count of 0 computes nothing.
                    if (times == 0) {
                        break;
                    }

                    // The rate is entered as a percentage. Example: 12000 over 12 periods at rate
                    // 12 gives rates 0.12, total 1440, everyInterest 120, everyMoney 1000 and
                    // repayment 1120, and tv_total shows 1440 (everyInterest times the periods).
                    rates = rates / 100.00;
                    total = moneys * rates;
                    // The interest per period divides by 12 rather than by times. With the same
                    // inputs over 6 periods, everyInterest stays 120, everyMoney is 2000 and
                    // tv_total shows 720.
                    everyInterest = total / 12;
                    everyMoney = moneys / times;
                    // Concatenating a Double with "" prints Java's default form, so the example
                    // above shows 1120.0.
                    tv_repayment.setText(everyInterest + everyMoney + "");
                    tv_total.setText(everyInterest * times + "");
                }
                break;

            case R.id.bt_reset:
                et_money.setText("");
                tv_time.setText("");
                et_rate.setText("");
                tv_repayment.setText("");
                tv_total.setText("");
                break;
            case R.id.bt_business:
                showToast("敬请期待！");
                break;

            default:
                break;
        }
    }
}

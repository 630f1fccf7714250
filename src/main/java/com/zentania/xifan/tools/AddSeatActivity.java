/*
 * Creates or edits one table of a seating plan. onCreate takes id, title, deskTag and nameList
 * from the intent and prefills the three inputs when the title is non-empty, and the 完成 button
 * calls addSeat. When online and all inputs are filled, addSeat Base64-encodes them, signs uuid
 * and id with a timestamp through UIDUtils, and POSTs everything to NetConfig.ADD_SEAT through
 * liteHttp. The reply may show a server message and, on a success code, closes the screen.
 */
package com.zentania.xifan.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.BaseResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.utils.Base64;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;

import java.util.TreeMap;

/** 添加排座位置页面 */

@SuppressLint("ResourceAsColor")
public class AddSeatActivity extends BaseActivity{

	@ViewInject(R.id.lv_seat)//座位列表
	private ListView lv_seat;
	@ViewInject(R.id.et_title)//添加排序名称
	private EditText et_title;
	@ViewInject(R.id.et_seta)//添加排座
	private EditText et_seta;
	@ViewInject(R.id.et_member )//添加成员
	private EditText et_member;
	String titles;
	String deskTag;
	String nameList;
	boolean isFlage=false;
	String id="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_add_seat);
		ViewUtils.inject(this);
		// Each of the four extras is required: getExtras() is dereferenced directly, and a null
		// title would fail at the equals call below.
		id=getIntent().getExtras().getString("id");
		titles=getIntent().getExtras().getString("title");
		deskTag=getIntent().getExtras().getString("deskTag");
		nameList=getIntent().getExtras().getString("nameList");
		// An empty title marks a new table, so the fields stay blank; otherwise all three are
		// prefilled for editing, whatever deskTag and nameList hold.
		if(!titles.equals("")){
			et_title.setText(titles);
			et_seta.setText(deskTag);
			et_member.setText(nameList);
		}
		init();
	}
	//初始化
	private void init() {
		setTitle("添加桌位", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));//加载标题
		setLeftShowOrHidden(true);//显示左箭头
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		setRightOnclickListener(new View.OnClickListener() {//完成按钮点击事件

			@Override
			public void onClick(View v) {
				addSeat();
			}
		},"完成");
	}
	private void addSeat() {
		String urls=NetConfig.ADD_SEAT;
		// Offline, the method ends here without showing anything itself.
		if(isConnectInternet()){
			// These locals shadow the fields of the same name, so the request always uses what is
			// currently typed, not the intent extras.
			String deskTag= et_seta.getText().toString();
			String nameList=et_member.getText().toString();
			String title=et_title.getText().toString();
			// No trimming is done, so a field holding only spaces counts as filled.
			if(!deskTag.equals("") && !nameList.equals("") && !title.equals("")){
				deskTag = Base64.encode(deskTag.getBytes());
				nameList = Base64.encode(nameList.getBytes());
				title = Base64.encode(title.getBytes());
				String Uuid = SPManager.getUUID();
				// Only uuid and id go into the signing map, not the encoded fields; the TreeMap
				// iterates them in sorted key order, id before uuid.
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("uuid", SPManager.getUUID());
				map.put("id",id);
				// The same times value is both signed and sent, so the two must come from this one
				// call.
				String times = DateUtil.get8Times();
				String uid = UIDUtils.uid(map, times);
				JsonRequest<BaseResponse> request = new JsonRequest<BaseResponse>(urls, BaseResponse.class); // 发起POST请求
				request.addUrlParam("uuid", Uuid);// 增加参数
				request.addUrlParam("id", id);
				request.addUrlParam("deskOrder", title);
				request.addUrlParam("deskTag", deskTag);
				request.addUrlParam("nameList", nameList);
				request.addUrlParam("times", times);
				request.addUrlParam("uid", uid);
				request.setMethod(HttpMethods.Post);
				request.setHttpListener(new HttpListener<BaseResponse>() {// 设置监听器

					@Override
					public void onSuccess(BaseResponse data, Response<BaseResponse> response) {
						if (data.getOpen()== MsgCode.MEG_VISIBLE){
							showToast(data.getMsg());
						}
						// Codes at or above REQUEST_SUCCESS close the screen; lower codes keep it
						// open with the typed values intact.
						if (data.getCode()>= NetCode.REQUEST_SUCCESS) {
							finish();
						}
					}

					@Override
					public void onFailure(HttpException e, Response<BaseResponse> response) {
						showToast("服务器访问失败！");
					}
				});
				// The request runs asynchronously, so addSeat returns at once and finish happens
				// later inside onSuccess.
				liteHttp.executeAsync(request);
			}else{
				showToast("内容不能为空！");
			}

		}
	}

}

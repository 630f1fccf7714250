package com.zentania.xifan.index;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.CitiesResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：the picked city's code and name are stored under SPManager.CITYID / CITYNAME, which
 * the home page and the registration page read on return.
 */
public class RegionActivity extends BaseActivity {
	private List<CitiesResponse.Data> cities = new ArrayList<CitiesResponse.Data>();
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_region);
		setTitle("选择城市", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
		setLeftShowOrHidden(true);
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
		GridView gview = (GridView) findViewById(R.id.gview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		gview.setAdapter(adapter);
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveSharedPreferencesValue(SPManager.CITYID, cities.get(position).getCityCode());
				saveSharedPreferencesValue(SPManager.CITYNAME, cities.get(position).getCityName());
				finish();
			}
		});
		getData();
	}

	private void getData() {
		if (isConnectInternet()) {
			JsonRequest<CitiesResponse> request = new JsonRequest<CitiesResponse>(NetConfig.CITY_LIST, CitiesResponse.class);
			request.setMethod(HttpMethods.Post);
			request.setHttpListener(new HttpListener<CitiesResponse>() {
				@Override
				public void onSuccess(CitiesResponse data, Response<CitiesResponse> response) {
					if (data.getOpen() == MsgCode.MEG_VISIBLE) {
						showToast(data.getMsg());
					}
					if (data.getCode() >= NetCode.REQUEST_SUCCESS && data.getData() != null) {
						cities.clear();
						names.clear();
						for (CitiesResponse.Data city : data.getData()) {
							cities.add(city);
							names.add(city.getCityName());
						}
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(HttpException e, Response<CitiesResponse> response) {
					showErrorView(true, "网络连接失败~");
				}
			});
			liteHttp.executeAsync(request);
		}
	}

	@Override
	protected void tryAgain() {
		getData();
	}
}

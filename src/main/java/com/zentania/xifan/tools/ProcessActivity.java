/*
 * Shows the wedding timeline as four collapsible sections, each made of an ImageView header, a
 * MyListView and a pull bar. Tapping a header flips that section's flag: opening swaps the icon to
 * pull2, shows the list and bar, and binds a new ProcessAdapter over that section's event and time
 * arrays; closing restores the down icon and hides both. Tapping a section's pull bar always
 * closes it. All sections share one onClick and one adapter field but keep separate flags, so they
 * open and close independently.
 */
package com.zentania.xifan.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.views.MyListView;

/**
 *  婚礼流程页面
 */
@SuppressLint("ResourceAsColor")
public class ProcessActivity extends BaseActivity{
	/**
	 * Replaced on every expand; each list keeps the adapter it was given, so this field refers
	 * only to the section opened most recently.
	 */
	ProcessAdapter adapter;//显示列表的适配器，参数可以自定义
	@ViewInject(R.id.iv_01)
	private ImageView iv_01;
	@ViewInject(R.id.iv_02)
	private ImageView iv_02;
	@ViewInject(R.id.iv_03)
	private ImageView iv_03;
	@ViewInject(R.id.iv_04)
	private ImageView iv_04;
	@ViewInject(R.id.lv)
	private MyListView lv;
	@ViewInject(R.id.lv2)
	private MyListView lv2;
	@ViewInject(R.id.lv3)
	private MyListView lv3;
	@ViewInject(R.id.lv4)
	private MyListView lv4;
	@ViewInject(R.id.ll_pull)
	private LinearLayout ll_pull;
	@ViewInject(R.id.ll_pull2)
	private LinearLayout ll_pull2;
	@ViewInject(R.id.ll_pull3)
	private LinearLayout ll_pull3;
	@ViewInject(R.id.ll_pull4)
	private LinearLayout ll_pull4;
	/**
	 * True means expanded; isFlage1 to isFlage3 default to false, and isFlage4 below is set to
	 * false explicitly, so all four sections start collapsed.
	 */
	boolean isFlage1;//收缩标志
	boolean isFlage2;
	boolean isFlage3;
	//以下内容可以自定义，利用自定义的适配器加载进去
	String[] strs1={"新郎新娘起床准备化妆、跟妆师到位","新郎发型做好，跟拍摄像到位"};
	/**
	 * Each time array pairs by index with the event array above it; getView reads both at the same
	 * position while getCount uses only the event array, so a time array needs at least as many
	 * entries and any extra ones are not shown.
	 */
	String[] str1={"7:00","8:00"};
	String[] strs2={"婚车到位，婚车装饰到位","所有婚车到达新娘家","伴郎准备好鲜花、红包","新娘藏好新鞋，等待新郎伴郎","敲门、堵门、盘问、塞红包等游戏","新郎找鞋，向女方家人承诺","新郎新娘喝甜汤，向新娘父母告别","车队出发","车队到达男方家（新人的新房）","新郎抱新娘进门","新娘给男方父母敬茶","新郎新娘出发至酒店或出外景外拍"};
	String[] str2={"10:10","10:30","10:35","10:35","10:40","11:00","11:30","11:40","12:00","12:10","12:15","12:30"};
	String[] strs3={"婚庆到位，现场布置完毕","最后检查酒席安排、司仪、灯光音响、签到处等细节","结婚证书或戒指准备","新娘换装，新郎伴郎伴娘迎宾等人员到位","时间到，奏乐，新人入场","婚礼仪式，交换对戒等","感恩父母环节","新娘换敬酒礼服，敬酒开始"};
	String[] str3={"15:00","17:00","17:10","17:20","18:00","18:30","18:30","19:00","19:15"};
	String[] strs4={"确认烟酒到新娘新郎手上（可准备白开水），伴郎伴娘伴随敬酒","现场婚礼游戏以及抽奖同时进行，嘉宾表演节目","敬酒完毕，婚宴结束，清点所有物品，离开酒店"};
	String[] str4={"19:15","19:15","20：00"};

	boolean isFlage4=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_process2);
		ViewUtils.inject(this);
		init();

	}
	private void init() {
		setTitle("婚礼流程", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));//加载标题
		setLeftShowOrHidden(true);//显示左箭头
		iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
	}

	@OnClick({R.id.iv_01,R.id.iv_02,R.id.iv_03,R.id.iv_04,R.id.ll_pull
			,R.id.ll_pull2,R.id.ll_pull3,R.id.ll_pull4})//按钮点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_01://新郎准备流程
			// Toggle: a false flag expands the section, a true flag collapses it, and the flag
			// flips either way.
			if(!isFlage1){
				isFlage1=true;
				iv_01.setImageResource(R.drawable.pull2);
				lv.setVisibility(View.VISIBLE);
				ll_pull.setVisibility(View.VISIBLE);

				// A fresh adapter is built on each expand, so the rows are rebound from the arrays
				// every time the section opens.
				adapter=new ProcessAdapter();
				adapter.setData(strs1,str1);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				isFlage1=false;
				iv_01.setImageResource(R.drawable.down);
				lv.setVisibility(View.GONE);
				ll_pull.setVisibility(View.GONE);
			}

			break;
		// The pull bar collapses without checking the flag, resetting it to false so the next
		// header tap expands again.
		case R.id.ll_pull:
			isFlage1=false;
			iv_01.setImageResource(R.drawable.down);
			lv.setVisibility(View.GONE);
			ll_pull.setVisibility(View.GONE);
			break;
		case R.id.iv_02://迎亲婚车流程
			if(!isFlage2){
				isFlage2=true;
				iv_02.setImageResource(R.drawable.pull2);
				lv2.setVisibility(View.VISIBLE);
				ll_pull2.setVisibility(View.VISIBLE);
				adapter=new ProcessAdapter();
				adapter.setData(strs2,str2);
				lv2.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				isFlage2=false;
				iv_02.setImageResource(R.drawable.down);
				lv2.setVisibility(View.GONE);
				ll_pull2.setVisibility(View.GONE);
			}

			break;
		case R.id.ll_pull2:
			isFlage2=false;
			iv_02.setImageResource(R.drawable.down);
			lv2.setVisibility(View.GONE);
			ll_pull2.setVisibility(View.GONE);
			break;
		case R.id.iv_03://婚宴流程
			if(!isFlage3){
				isFlage3=true;
				iv_03.setImageResource(R.drawable.pull2);
				lv3.setVisibility(View.VISIBLE);
				ll_pull3.setVisibility(View.VISIBLE);
				adapter=new ProcessAdapter();
				adapter.setData(strs3,str3);
				lv3.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				isFlage3=false;
				iv_03.setImageResource(R.drawable.down);
				lv3.setVisibility(View.GONE);
				ll_pull3.setVisibility(View.GONE);
			}

			break;
		case R.id.ll_pull3:
			isFlage3=false;
			iv_03.setImageResource(R.drawable.down);
			lv3.setVisibility(View.GONE);
			ll_pull3.setVisibility(View.GONE);
			break;
		case R.id.iv_04://敬酒流程
			if(!isFlage4){
				isFlage4=true;
				iv_04.setImageResource(R.drawable.pull2);
				lv4.setVisibility(View.VISIBLE);
				ll_pull4.setVisibility(View.VISIBLE);
				adapter=new ProcessAdapter();
				adapter.setData(strs4,str4);
				lv4.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				isFlage4=false;
				iv_04.setImageResource(R.drawable.down);
				lv4.setVisibility(View.GONE);
				ll_pull4.setVisibility(View.GONE);
			}

			break;
		case R.id.ll_pull4:
			isFlage4=false;
			iv_04.setImageResource(R.drawable.down);
			lv4.setVisibility(View.GONE);
			ll_pull4.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	class ProcessAdapter extends BaseAdapter{//婚礼流程列表适配器
		/**
		 * Both arrays are held by reference; setData must run before the list asks for its count,
		 * as each expand in onClick does.
		 */
		String[] things;
		String[] times;
		/**
		 * Argument order matters: the event text comes first, drives getCount and fills the wide
		 * tv_time cell of item_account; the times come second and fill the narrow tv_thing cell.
		 */
		public void setData(String[] things,String[] times){
			this.things=things;
			this.times=times;
		}
		@Override
		public int getCount() {
			return things.length;
		}

		@Override
		public Object getItem(int position) {
			return things[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder;

			// Rows are inflated only when no recycled view is offered; a recycled view carries its
			// viewHolder in its tag, which saves repeating the findViewById lookups.
			if (convertView == null) {
				// Inflated with a null parent, so the root layout parameters of item_account are
				// not applied against a parent here.
				convertView = View.inflate(mContext, R.layout.item_account, null);
				holder = new viewHolder();
				holder.Tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				holder.Tv_thing=(TextView) convertView.findViewById(R.id.tv_thing);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			holder.Tv_time.setText(things[position]);
			holder.Tv_thing.setText(times[position]);
			return convertView;
		}
	}
	/**
	 * Holds the two text cells of one item_account row so getView can reuse them; the field names
	 * follow the layout ids, not the text each cell receives.
	 */
	class viewHolder{
		TextView Tv_time;
		TextView Tv_thing;
	}

}

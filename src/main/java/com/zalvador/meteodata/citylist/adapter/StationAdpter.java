/*
 * Uses the same row and click pattern as RotAdapter, but over the StationInfo records of one
 * province. Each row shows the station's CNAME and tags its TextView with the V01301 value as the
 * id. A tap builds LData.curr_city from that id, the shown text and the adapter's provinceInfo. If
 * the city is new, it is saved into LData.my_city and the city_info_list preference before control
 * returns to the caller or passes to MainAct.
 */
package com.zalvador.meteodata.citylist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvador.meteodata.R;
import com.zalvador.meteodata.activity.MainAct;
import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.bean.ProvinceInfo;
import com.zalvador.meteodata.bean.StationInfo;
import com.zalvador.meteodata.common.CityConfig;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.WindowUtils;

import java.util.List;

public class StationAdpter extends BaseAdapter {
	private Context ctx;
	private List<StationInfo> stations;
	/**
	 * Supplies the province code and short name written into every city built from a tapped
	 * station; it stays fixed for the adapter's lifetime.
	 */
	private ProvinceInfo provinceInfo;

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            上下文
	 * @param provinceInfo
	 *            省份信息
	 * @param stations
	 *            站点集
	 */
	public StationAdpter(Context ctx, ProvinceInfo provinceInfo, List<StationInfo> stations) {
		super();
		this.ctx = ctx;
		this.stations = stations;
		this.provinceInfo = provinceInfo;
	}

	/**
	 * Swaps in a new station list and redraws; null shows an empty list.
	 */
	public void notifyDataSetChanged(List<StationInfo> stations) {
		this.stations = stations;
		super.notifyDataSetChanged();
	}

	/**
	 * getCount
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return stations == null ? 0 : stations.size();
	}

	/**
	 * getItem
	 * 
	 * @param position
	 *            int
	 * @return StationInfo
	 */
	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	/**
	 * getItemId
	 * 
	 * @param position
	 *            int
	 * @return long
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getView
	 * 
	 * @param position
	 *            int
	 * @param convertView
	 *            View
	 * @param parent
	 *            ViewGroup
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		TextView tv;
		if (convertView == null) {
			RelativeLayout rl = new RelativeLayout(parent.getContext());

			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewGroup vg = (RelativeLayout) v;
					//关键点：等于当前view
					TextView tv = (TextView) vg.getChildAt(0);

					// The id and name come from the view, not from the list: the id from the tag
					// set in getView and the name from the displayed text, so both reflect the
					// last bind of this row.
					String id = tv.getTag().toString();
					String name = tv.getText().toString();
					
					Intent intent = new Intent();
					//获取定位城市
					LData.loc_city.getId();
					SharedPreferences spCity = ctx.getSharedPreferences("city_info",
							Activity.MODE_PRIVATE);
					
					SharedPreferences.Editor edit = spCity.edit();
					
					LData.curr_city = new CityInfo();
					LData.curr_city.setId(id);
					LData.curr_city.setName(name);
					LData.curr_city.setProvinceId(provinceInfo.getPROVINCECODE());
					LData.curr_city.setProvinceName(provinceInfo.getSHORTNAME());
					//检测该城市是否常用
					if(!CityConfig.isContains(LData.my_city,LData.curr_city)){
						
						LData.my_city.add(LData.curr_city);
						edit.putString("city_info_list", JSON.toJSONString(LData.my_city));
						//封装数据，传递到首页，加载新站点数据接口
						
						//首页更改当前城市ID和城市名字，更新首页客户下单
						intent.putExtra("Object", LData.curr_city);
						
					}
					edit.commit();
					
					// LData.id at 0 starts MainAct; otherwise the caller gets RESULT_OK with the
					// intent. Both paths rely on the context being an Activity for the final cast.
					if(LData.id==0){
						ctx.startActivity(new Intent(ctx, MainAct.class));
					}else{
						((Activity) ctx).setResult(Activity.RESULT_OK, intent);
					}
					
					((Activity) ctx).finish();
					
				}
			});
			
			vh = new ViewHolder();
			tv = new TextView(rl.getContext());
			int textSize = WindowUtils.getDimensionSP(ctx,R.dimen.s16);
			tv.setTextSize(textSize);
			// Unlike the city rows, station text is given an explicit text colour.
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setGravity(Gravity.CENTER);
			//获取控件
			vh.tv = tv;
			
			//设置样式
			int height = ctx.getResources().getDimensionPixelOffset(R.dimen.x50);
			RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			lp_tv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp_tv.leftMargin = ctx.getResources().getDimensionPixelOffset(R.dimen.x20);
			rl.addView(tv, lp_tv);
			
			rl.setTag(vh);
			convertView = rl;
		} else {
			vh = (ViewHolder) convertView.getTag();
			tv = vh.tv;
		}
		StationInfo station = stations.get(position);
		tv.setText(station.getCNAME());
		
		String id = station.getV01301();
		// The same id feeds the highlight check and the tag, so the row's highlight matches the
		// station a tap would save.
		if(CityConfig.isContains(LData.my_city,id)){
			convertView.setBackgroundResource(R.color.city_bt_selected);
		}else{
			convertView.setBackgroundResource(R.color.city_bt_normal);
		}
		//把站点ID保存到TextView的tag里面
		tv.setTag(id);

		return convertView;
	}

	public static class ViewHolder {
		public TextView tv;
	}
}

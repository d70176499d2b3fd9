/*
 * Lists CityInfo entries as rows built in code, each a RelativeLayout holding one centred
 * TextView, and turns a tap into the current city choice. A tapped city is copied into
 * LData.curr_city. If it is not already in LData.my_city, it is appended there and the list is
 * saved as JSON under city_info_list in the city_info preferences. The hosting Activity then
 * either starts MainAct (LData.id 0) or returns RESULT_OK, and finishes. Rows whose id is in
 * LData.my_city get the selected background.
 */
package com.zalvador.meteodata.citylist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zalvador.meteodata.common.CityConfig;
import com.zalvador.meteodata.data.LData;
import com.zalvador.meteodata.utils.WindowUtils;

import java.util.List;

/**
 * 热门城市适配器
 */
public class RotAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because the click handler casts it to set the result and to finish.
	 */
	private Context ctx;
	private List<CityInfo> citys;
	private ProvinceInfo provinceInfo;

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            上下文
	 * @param provinceInfo
	 *            省份信息
	 * @param citys
	 *            州市集
	 */
	public RotAdapter(Context ctx, ProvinceInfo provinceInfo, List<CityInfo> citys) {
		super();
		this.ctx = ctx;
		this.citys = citys;
		this.provinceInfo = provinceInfo;
	}

	/**
	 * Replaces the list reference and redraws; passing null makes getCount return 0.
	 */
	public void notifyDataSetChanged(List<CityInfo> citys) {
		this.citys = citys;
		super.notifyDataSetChanged();
	}

	/**
	 * getCount
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return citys == null ? 0 : citys.size();
	}

	/**
	 * getItem
	 * 
	 * @param position
	 *            int
	 * @return CityInfo
	 */
	@Override
	public Object getItem(int position) {
		return citys.get(position);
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
			// A new row gets its click listener once. Because the listener reads the CityInfo from
			// the TextView tag at click time, a recycled row acts on whatever city was bound to it
			// last.
			RelativeLayout rl = new RelativeLayout(parent.getContext());
			//根视图的点击监听
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//关键点：等于当前view
					ViewGroup vg = (RelativeLayout) v;
					TextView tv = (TextView) vg.getChildAt(0);
					
					CityInfo city = (CityInfo) tv.getTag();

					Intent intent = new Intent();
					//获取定位城市
					LData.loc_city.getId();
					SharedPreferences spCity = ctx.getSharedPreferences("city_info",Activity.MODE_PRIVATE);

					SharedPreferences.Editor edit = spCity.edit();

					LData.curr_city = new CityInfo();
					LData.curr_city.setId(city.getId());
					LData.curr_city.setName(city.getName());
					LData.curr_city.setProvinceId(city.getProvinceId());
					LData.curr_city.setProvinceName(city.getProvinceName());
					
					//检测该城市是否有保存了
					if(!CityConfig.isContains(LData.my_city,LData.curr_city)){
						LData.my_city.add(LData.curr_city);
						edit.putString("city_info_list", JSON.toJSONString(LData.my_city));
						//封装数据，传递到首页，加载新站点数据接口
						
						//首页更改当前城市ID和城市名字，更新首页客户下单
						intent.putExtra("Object", LData.curr_city);
					}
					
					// Commit runs even with no edits, in which case the stored list is left as it
					// was.
					edit.commit();

					if (LData.id == 0) {
						ctx.startActivity(new Intent(ctx, MainAct.class));
					} else {
						((Activity) ctx).setResult(Activity.RESULT_OK, intent);
					}
					
					((Activity) ctx).finish();
					
				}
			});
			
			vh = new ViewHolder();
			tv = new TextView(rl.getContext());
			int textSize = WindowUtils.getDimensionSP(ctx,R.dimen.s16);
			tv.setTextSize(textSize);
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
			
			// The row's tag holds the ViewHolder, while the TextView's tag holds the bound
			// CityInfo; getView relies on the first and onClick on the second.
			rl.setTag(vh);
			convertView = rl;
		} else {
			vh = (ViewHolder) convertView.getTag();
			tv = vh.tv;
		}
		final CityInfo city = citys.get(position);
		tv.setText(city.getName());
		
		
		String id = city.getId();
		// The highlight is recomputed on every bind, so a reused row does not keep the colour of
		// its previous city.
		if(CityConfig.isContains(LData.my_city,id)){
			convertView.setBackgroundResource(R.color.city_bt_selected);
		}else{
			convertView.setBackgroundResource(R.color.city_bt_normal);
		}
		//把对象保存到TextView的tag里面
		tv.setTag(city);

		return convertView;
	}

	public static class ViewHolder {
		public TextView tv;
	}
}

/*
 * Fixed set of five satellite-related entries, each pairing a tag equal to the constant's own name
 * with an R.drawable image id and a display name, all read through three getters.
 */
package com.zalvador.meteodata.activity;

import com.zalvador.meteodata.R;

enum WeiXing {
	// 标签，图片id，名字
	weixing_01("weixing_01", R.drawable.weixing_1, "气象卫星"), 
	weixing_02("weixing_02", R.drawable.weixing_2, "极轨气象卫星"),
	weixing_03("weixing_03", R.drawable.weixing_3, "静止气象卫星"),
	weixing_04("weixing_04", R.drawable.weixing_4, "卫星云图"),
	weixing_05("weixing_05", R.drawable.weixing_5, "亮温"),; 

	private int imgResId;
	private String tag;
	private String name;
	
	private WeiXing(String tag, int imgResId, String name){
		this.tag = tag;
		this.imgResId = imgResId;
		this.name = name;
	}
	
	public int getImgResId() {
		return imgResId;
	}
	
	public String getTag() {
		return tag;
	}

	public String getName() {
		return name;
	}
}

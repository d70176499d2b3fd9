/*
 * Fixed set of nine entries for kinds of severe weather, such as rainstorm and typhoon. Each holds
 * a tag equal to the constant's own name, an R.drawable image id and a display name.
 */
package com.zalvador.meteodata.activity;

import com.zalvador.meteodata.R;

enum ZaiHai {
	/**
	 * Declaration order is the order that values() returns.
	 */
	zaihai_01("zaihai_01", R.drawable.zaihai_1, "暴雨"), 
	zaihai_02("zaihai_02", R.drawable.zaihai_2, "高温热浪"),
	zaihai_03("zaihai_03", R.drawable.zaihai_3, "寒潮"),
	zaihai_04("zaihai_04", R.drawable.zaihai_4, "暴风雪"),
	zaihai_05("zaihai_05", R.drawable.zaihai_5, "沙尘暴"),
	zaihai_06("zaihai_06", R.drawable.zaihai_6, "霾"),
	zaihai_07("zaihai_07", R.drawable.zaihai_7, "台风"),
	zaihai_08("zaihai_08", R.drawable.zaihai_8, "冻雨"),
	zaihai_09("zaihai_09", R.drawable.zaihai_9, "雷电"),; 

	private int imgResId;
	private String tag;
	private String name;
	
	private ZaiHai(String tag, int imgResId, String name){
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

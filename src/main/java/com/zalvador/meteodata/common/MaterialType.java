/*
 * Enumerates data material categories. Each has a lookup key, a display label and two drawable
 * ids, and getTypeByToValue finds a constant by its key.
 */
package com.zalvador.meteodata.common;

import android.text.TextUtils;

import com.zalvador.meteodata.R;

public enum MaterialType {

	surface("surface", "地面资料", R.drawable.bt_material_surface_icon, R.drawable.bt_material_surface_icon2) 
	 ,air("air", "高空资料", R.drawable.bt_material_air_icon, R.drawable.bt_material_air_icon2) 
	 ,satellite("satellite", "卫星资料", R.drawable.bt_material_satellite_icon, R.drawable.bt_material_satellite_icon2) 
	 ,radar("radar", "雷达资料", R.drawable.bt_material_radar_icon, R.drawable.bt_material_radar_icon2) 
	 ,data("data", "数值预报", R.drawable.bt_material_data_icon, R.drawable.bt_material_data_icon2);
	
	private String value;
    private String name;
    private int resId1;
    private int resId2;

    MaterialType(String value, String name, int resId1, int resId2) {
        this.value = value;
        this.name = name;
        this.resId1 = resId1;
        this.resId2 = resId2;
    }

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public int getResId1() {
		return resId1;
	}

	public int getResId2() {
		return resId2;
	}

	/**
	 * Linear scan over values() with exact, case-sensitive matching; e.g. "radar" gives radar,
	 * while "Radar", null or an unknown key gives null.
	 */
	public static MaterialType getTypeByToValue(String value){
		MaterialType materialType = null;
		MaterialType[] materialTypes = MaterialType.values();
		for (MaterialType type : materialTypes){
			if (TextUtils.equals(value,type.getValue())){
				materialType = type;
				break;
			}
		}
		return materialType;
	}
}

/*
 * Looks up city data stored as hyphen-separated strings in Constants and maps cities to drawable
 * resources. A station entry has the form id-name-provinceId-provinceName, e.g. "54511-北京-110-北京",
 * and is split on "-" into a CityInfo. Province ids map through CITY_IMAGE to an image name such
 * as "beijing", which is resolved to a drawable id by reflection on R.drawable. Other helpers test
 * list membership by id and find a city's position in the shared LData.my_city list.
 */
package com.zalvador.meteodata.common;

import android.text.TextUtils;

import com.zalvador.meteodata.R;
import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.data.LData;

import java.lang.reflect.Field;
import java.util.List;

public class CityConfig {

	public static final String split = ";";

	/**
	 * 是否包含当前选中城市
	 *
	 * @param cityList
	 * @param cityInfo
	 * @return
	 */
	public static boolean isContains(List<CityInfo> cityList, CityInfo cityInfo) {
		if (cityList != null) {
			for (CityInfo city : cityList) {
				// TextUtils.equals treats two nulls as equal, so a null id matches a city whose id
				// is also null.
				if (TextUtils.equals(city.getId(), cityInfo.getId())) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}


	public static boolean isContains(List<CityInfo> cityList, String id) {
		if (cityList != null) {
			for (CityInfo city : cityList) {
				if (TextUtils.equals(city.getId(), id)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 获取市的信息
	 *
	 * @param
	 * @return
	 */
	public static CityInfo getCityInfo(String id) {
		CityInfo cityInfo = null;
		String[] roadShowCity = Constants.ROT_STATION;
		for (String cityIndex : roadShowCity) {
			String[] citys = cityIndex.split("-");
			// Matches on the first field only; the reads below expect four fields in the entry.
			if (TextUtils.equals(citys[0], id)) {
				cityInfo = new CityInfo();
				cityInfo.setId(id);
				cityInfo.setName(citys[1]);
				cityInfo.setProvinceId(citys[2]);
				cityInfo.setProvinceName(citys[3]);
				break;
			}
		}
		// Null when no station entry has this id.
		return cityInfo;
	}

	public static boolean isCityEmpty(CityInfo cityInfo) {
		return cityInfo == null || TextUtils.isEmpty(cityInfo.getId());
	}

	public static CityInfo getDefaultCity() {
		CityInfo cityInfo = new CityInfo();
		// Always the first ROT_STATION entry, id 54511 (北京).
		String[] citys = Constants.ROT_STATION[0].split("-");
		cityInfo.setId(citys[0]);
		cityInfo.setName(citys[1]);
		cityInfo.setProvinceId(citys[2]);
		cityInfo.setProvinceName(citys[3]);
		return cityInfo;
	}

	public static int getCityImageId(CityInfo city) {
		String cityImage = null;
		if (city != null && !TextUtils.isEmpty(city.getProvinceId())) {
			String proId = city.getProvinceId();
			for (String citys : Constants.CITY_IMAGE) {
				String[] city_image = citys.split("-");
				if (TextUtils.equals(proId, city_image[0])) {
					cityImage = city_image[1];
					break;
				}
			}
		}
		// Province 110 yields "city_beijing". If no province matches, cityImage stays null and the
		// name becomes "city_null", which resolves to -1 unless such a drawable exists.
		return getImageId("city_" + cityImage);
	}

	public static int getCityBGImageId(CityInfo city) {
		String cityImage = null;
		if (city != null && !TextUtils.isEmpty(city.getProvinceId())) {
			String proId = city.getProvinceId();
			for (String citys : Constants.CITY_IMAGE) {
				String[] city_image = citys.split("-");
				if (TextUtils.equals(proId, city_image[0])) {
					cityImage = city_image[1];
					break;
				}
			}
		}
		// Same province lookup with an "_bg" suffix, e.g. province 420 gives "city_hubei_bg".
		return getImageId("city_" + cityImage + "_bg");
	}

	public static int getImageId(String name) {
		int imageId = -1;
		try {
			if (!TextUtils.isEmpty(name)) {
				Field field = R.drawable.class.getField(name);
				// R.drawable fields are static, so the object passed to getInt is ignored.
				imageId = field.getInt(field.getName());
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// -1 means an empty name or no matching drawable; the caught exceptions are only logged.
		return imageId;
	}

	/**
	 * 查找所处城市的位置
	 * @param id
	 * @return
	 */
	public static int getCityIndex(String id){
		// Scans the shared LData.my_city list in order; the first match wins, and -1 means the id
		// is absent.
		int index = -1;
		for (int i=0;i<LData.my_city.size();i++){
			if (TextUtils.equals(LData.my_city.get(i).getId(),id)){
				index = i;
				break;
			}
		}
		return index;
	}
}

/*
 * Turns raw numeric weather strings into display text, and finds the largest or smallest numeric
 * value under one key in a list of maps. Most formatters map null or blank input to "--" and
 * otherwise trim trailing zeros through subZeroAndDot before appending a unit. timeStr instead
 * falls back to today's date when its input is blank.
 */
package com.zalvador.meteodata.common;

import android.text.TextUtils;

import com.zalvador.meteodata.utils.AbDateUtil;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WeatherUtils {
	
	/**
	 * 去除字符串中小数点后面的0，以及去除最后的，如果末尾是.号去除
	 */
	public static String subZeroAndDot(String resStr){     
		// Only strings with a dot past index 0 are touched, so integers like "100" keep their
		// zeros. "12.500" becomes "12.5", and "3.0" becomes "3." and then "3". A leading dot, as
		// in ".50", leaves the string as is.
		if(resStr.indexOf(".") > 0){
			resStr = resStr.replaceAll("0+?$", "");
			resStr = resStr.replaceAll("[.]$", "");
		}
		return resStr;
	}
	public static String visibilityStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = tmpV + "--";
		} else {
			// Float.valueOf throws NumberFormatException on non-numeric input. Below 1000 the
			// value stays in metres, so "850.0" gives "850米". From 1000 up it is divided by 1000
			// and rounded to one decimal, so "12340" gives "12.3公里" and "2000" gives "2公里".
			Float tmp = Float.valueOf(v);
			if (tmp < 1000){
				v = subZeroAndDot(v);
				v = v + "米";
			} else{
				DecimalFormat df = new DecimalFormat("0.0"); 
				v = subZeroAndDot((df.format(tmp / 1000)));
				v = v + "公里";
			}
			tmpV = tmpV + v;
		}
		return tmpV;
	}
	public static String timeStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = AbDateUtil.getCurrentDate("MM-dd"); //默认今天日期
		} else {
			// A full "yyyy-MM-dd HH:mm:ss" timestamp is reduced to its month and day.
			Date d = AbDateUtil.getDateByFormat(v, "yyyy-MM-dd HH:mm:ss");
			tmpV = AbDateUtil.getStringByFormat(d, "MM-dd");
		}
		return tmpV;
	}
	public static String humidityStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = tmpV + "--";
		} else {
			v = subZeroAndDot(v);
			v = v + "%";
			tmpV = tmpV + v;
		}
		return tmpV;
	}
	public static String pressureStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = tmpV + "--";
		} else {
			Float tmp = Float.valueOf(v);
			v = subZeroAndDot(v);
			v = v + "hPa";
			tmpV = tmpV + v;
		}
		return tmpV;
	}
	public static String pressureStr(String v, String patter){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = tmpV + "--";
		} else {
			// The pattern rounds first and the trailing zeros go afterwards, so with "0.0" the
			// value "1013.26" gives "1013.3hPa".
			Float tmp = Float.valueOf(v);
			DecimalFormat df = new DecimalFormat(patter); 
			v = subZeroAndDot((df.format(tmp)));
			v = v + "hPa";
			tmpV = tmpV + v;
		}
		return tmpV;
	}
	public static String windDirStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = tmpV + "--";
		} else {
			tmpV = tmpV + v;
		}
		return tmpV;
	}
	public static String windSpeedStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = tmpV + "--";
		} else {
			v = subZeroAndDot(v);
			v = v + "m/s";
			tmpV = tmpV + v;
		}
		return tmpV;
	}
	public static String windPowerStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = tmpV + "--";
		} else {
			v = subZeroAndDot(v);
			tmpV = tmpV + v;
		}
		return tmpV;
	}
	public static String waterStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {			
			tmpV = tmpV + "--";
		} else {
			v = subZeroAndDot(v);
			// A value with no dot left after trimming is whole, and zero (for example "0.0") shows
			// as "无" instead of "0mm". Integer.parseInt throws for whole values outside the int
			// range.
			if (v.indexOf(".") == -1){
				if (Integer.parseInt(v) == 0){
					v = "无";
				} else{
					v = v + "mm";
				}
			} else{
				v = v + "mm";
			}
			tmpV = tmpV + v;
		}
		return tmpV;
	}
	/**
	 * 去除温度数值末尾多余的0，为空时返回--
	 */
	public static String temperatureStr(String v){
		String tmpV = "";
		if (null == v || v.trim().equals("")) {
			v = "--";
		} else {
			v = subZeroAndDot(v);
		}
		tmpV = tmpV + v;
		return tmpV;
	}
	
	/**
	 * An empty list returns 0. Blank entries are skipped, and the first value that is not blank
	 * seeds max. A null value under key throws.
	 */
	public static float getMaxValue(List<Map> list, String key){
		int len = list.size();
		float max = 0;
		int seen = 0;
		for(int i = 0; i < len; i ++){
			Object obj = list.get(i).get(key);
			if(TextUtils.isEmpty(obj.toString())){
				continue ;
			}
			float f = Float.parseFloat(obj.toString());
			// Seeding from the first non-blank value lets an all-negative column return its true
			// maximum: "-3", "", "-1" gives -1. If every entry is blank the result stays 0.
			if(seen++ == 0) max = f;
			if(f > max){
				max = f;
			}
		}
		return max;
	}
	/**
	 * Same rules as getMaxValue: an empty list returns 0, and the first value that is not blank
	 * seeds min.
	 */
	public static float getMinValue(List<Map> list, String key){
		int len = list.size();
		float min = 0;
		int seen = 0;
		for(int i = 0; i < len; i ++){
			Object obj = list.get(i).get(key);
			if(TextUtils.isEmpty(obj.toString())){
				continue ;
			}
			float f = Float.parseFloat(obj.toString());
			// The same seeding applies here: "5", "2.5", "7" gives 2.5, where starting from 0
			// would return 0.
			if(seen++ == 0) min = f;
			if(f < min){
				min = f;
			}
		}
		return min;
	}
}

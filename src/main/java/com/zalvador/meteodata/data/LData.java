/*
 * Holds app-wide constants and process-wide mutable state as static members. These cover
 * SharedPreferences names and keys, the current and located city, user and version data, and
 * integer codes for navigation and photo actions. The static fields are shared by every screen and
 * are not persisted by this class, so their values are lost when the process ends.
 */
package com.zalvador.meteodata.data;

import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.bean.VersionInfo;
import com.zalvador.meteodata.bean.res.UserInfo;

import java.util.List;

public class LData {

	public static final String GUIDE_INFO = "guide_info";
	public static final String GUIDE_INFO_ID = "guide_id";
	
	public static final String CITY_INFO = "city_info";
	public static final String CITY_INFO_LIST = "city_info_list";
	public static final String CITY_INFO_LOC = "location_city";
	public static final String USER_INFO = "user_info";
	public static final String USER_INFO_ALL = "user_info_ALL";
	public static final String USER_INFO_FIRST_TIME = "user_info_first_time";
	
	/**
	 * ClimateFra uses this as the SharedPreferences file name, with CACHE_INFO_CLIMATE as the key
	 * of its JSON cache string.
	 */
	public static final String CACHE_INFO = "cache_info";
	public static final String CACHE_INFO_SERVICE = "cache_info_service";
	public static final String CACHE_INFO_ORDER = "cache_info_order";
	public static final String CACHE_INFO_ORDER_CONTENT = "cache_info_order_content";
	public static final String CACHE_INFO_SUB_ORDER = "cache_info_sub_order";
	public static final String CACHE_INFO_CLIMATE = "cache_info_climate";
	public static final String CACHE_INFO_HAPPENING = "cache_info_happening";
	public static final String CACHE_INFO_CLIMATE_EXTREMETEMP = "cache_info_climate_extremetemp";
	/**
	 * These are the keys inside each cached chart object, holding the point list and its maximum
	 * and minimum values.
	 */
	public static final String CACHE_INFO_CHART_LIST = "list";
	public static final String CACHE_INFO_CHART_MAX = "max";
	public static final String CACHE_INFO_CHART_MIN = "min";
	
	public static final String CACHE_INFO_HAPPENING_CHART = "cache_info_happening_chart";
	public static final String CACHE_INFO_HAPPENING_WEATHER = "cache_info_happening_weather";
	
	public static final String USER_IMAGE_PATH = "user_image_path";
	public static boolean isCity = true;
	public static String userImagePath;
	/**
	 * ClimateFra reads this when its view is built, and uses its id to key the climate cache and
	 * the chart requests.
	 */
	public static CityInfo curr_city;
	public static CityInfo loc_city;
	public static UserInfo userInfo;
	public static List<CityInfo> my_city;
	public static VersionInfo new_version;
	
	public static String verName;
	public static int verCode;
	public static int id;
	public static int ver_update_tip_flag = 0;
	public static int WIDTH = 640;
	
	
	/**
	 * The integer codes in this class are all distinct; keep new ones distinct from every existing
	 * code so that handlers can tell them apart.
	 */
	public final static int ACT_TO_LoginMainAct = 2000; //去引导登录
	public final static int ACT_TO_LoginAct = 2001; //去登录
	public final static int ACT_TO_CityListAct = 2002; //去城市筛选 
	public final static int ACT_TO_MyCityAct = 2003; //去我的城市
	public final static int ACT_TO_Feedback = 2004; //去意见反馈
	public final static int ACT_TO_About = 2005; //去关于
	
	public final static int ACT_TO_USERINFO = 2006; //去个人资料
	public final static int ACT_TO_LoginAct_USER = 2007; //去登录
	
	public static final int CAMERA_CROP_DATA = 3022; // cropping photos
	public static final int PHOTO_PICKED_WITH_DATA = 2008; //select picture
	public static final int CAMERA_WITH_DATA = 3023; // taking photos
	
}

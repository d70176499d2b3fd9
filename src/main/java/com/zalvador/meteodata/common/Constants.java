/*
 * Holds fixed lookup tables: date format patterns, the station list, image product codes with
 * matching icons and names, province-to-image names, and user review status labels.
 */
package com.zalvador.meteodata.common;

import com.zalvador.meteodata.R;

public class Constants {
    public static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT2 = "yyyy-MM-dd";
    public static final String FORMAT3 = "MM-dd";
    /**
     * Each entry is id-name-provinceId-provinceName; CityConfig splits it on "-".
     */
    public final static String[] ROT_STATION = {
            "54511-北京-110-北京",
            "54527-天津-120-天津",
            "54342-沈阳-210-辽宁",
            "53698-石家庄-130-河北",
            "54662-大连-210-辽宁",
            "59948-三亚-460-海南",
            "59134-厦门-350-福建",
            "59287-广州-440-广东",
            "57494-武汉-420-湖北"};

    /**
     * The same ids as ROT_STATION, in the same order.
     */
    public final static String[] ROT_STATION_ID = {"54511", "54527", "54342",
            "53698", "54662","59948","59134","59287","57494"};
    
    /* 图片素材
     * 0.云图 1.雷达产品 2.小时最高温度 3.小时温度 4.小时最低温度 5.小时降水 6.高空观测500百帕 7.高空观测700百帕 8.高空观测850百帕
     */
    public final static String[] SERVICE_TYPE = {"P_WXCL_ASC_E99_ACHN_LNO_PY",
    	"RAD__B0_CR","SURF_TH1","SURF_T1","SURF_TL1","SURF_R1","P_WEAP-S99-EME-ACHN-L50-P9","P_WEAP-S99-EME-ACHN-L70-P9","P_WEAP-S99-EME-ACHN-L85-P9"};
    
    /**
     * SERVICE_TYPE, SERVICE_IMAGE and SERVICE_NAME are parallel arrays of nine: index i in each
     * describes one product, e.g. index 1 is the radar code, the radar icon and 雷达产品.
     */
    public final static int[] SERVICE_IMAGE = {R.drawable.satellite, R.drawable.radar, R.drawable.surface, R.drawable.surface,
         R.drawable.surface, R.drawable.surface,R.drawable.air, R.drawable.air, R.drawable.air};
    
    public final static String[] SERVICE_NAME = {"卫星云图", "雷达产品", "小时最高温度", "小时温度", 
    	"小时最低温度", "小时降水", "高空观测500百帕","高空观测700百帕","高空观测850百帕"};
    
    /**
     * Entries are provinceId-imageName; CityConfig adds the prefix "city_" to the image name.
     */
    public final static String[] CITY_IMAGE = {"110-beijing", "120-tianjin", "130-hebei", "140-shanxi", "150-neimenggu", "210-liaoning", "220-jilin", "230-heilongjiang",
            "310-shanghai", "320-jiangsu", "330-zhejiang", "340-anhui", "350-fujian", "360-jiangxi", "370-shandong", "410-henan", "420-hubei", "430-hunan",
            "440-guangdong", "450-guangxi", "460-hainan", "500-chongqing", "510-sichuan", "520-guizhou", "530-yunnan", "540-xizang"
            , "610-shanxi_xian", "620-gansu", "630-qinghai", "640-ningxia", "650-xinjiang", "710-taiwan", "810-xianggang", "820-aomen"};

	/**
	 * Indexed by the numeric status string in UserUtils.getStatus, so only 0, 1 and 2 are valid.
	 */
	public final static String[] USER_STATUS = {"待审核", "审核通过", "审核退回"};
}

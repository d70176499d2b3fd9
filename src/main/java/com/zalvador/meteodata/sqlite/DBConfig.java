/*
 * Holds the SQLite settings: file name, version, whether the file lives on external storage, and
 * its folder relative to external storage. getTargetDirectory resolves that folder under external
 * storage, creates it if missing, and returns its path.
 */
package com.zalvador.meteodata.sqlite;

import android.os.Environment;

import java.io.File;

public class DBConfig {
	
	
	public static boolean debug = false;
	
	public static boolean saveOnSDCard = true;
	
	
	
	public static String targetDirectory = "meteodata/sqlite";
	
	
	public static final String DATABASE_NAME = "meteodata.db";
	
	public static final int DATABASE_VERSION = 1;
	
	public static void setSaveOnSDCard(boolean onSDCard) {
		
		saveOnSDCard = onSDCard;
	}

	
	/**
	 *   获取存储路径
	 * @return 
	 */
	public static String getTargetDirectory() {
		
		File base = Environment.getExternalStorageDirectory();
		File targetDir = new File(base, targetDirectory);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		return targetDir.toString();
	}
}

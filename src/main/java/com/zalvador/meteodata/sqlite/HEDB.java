/*
 * Gives one shared SQLite handle for the province and station tables. create() builds the single
 * instance lazily. It opens the database either as a file in DBConfig's external folder or through
 * SQLiteHelper, then runs the create-table statements. Add methods insert each non-null item, and
 * read methods map cursor columns by position into beans and always close the cursor. close()
 * shuts the database and clears the instance so that the next create() reopens it.
 */
package com.zalvador.meteodata.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvador.meteodata.bean.CityInfo;
import com.zalvador.meteodata.bean.ProvinceInfo;
import com.zalvador.meteodata.bean.StationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HEDB {
	
	/**
	 * Opened in the constructor and used by every method; any HEDB reference kept after close()
	 * holds a closed database.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Set by create() and cleared by close().
	 */
	private static HEDB hedb;
	
	private HEDB( Context ctx ) {
		
			 // saveOnSDCard is read only here, so changing it later has no effect on an instance
			 // that already exists.
			 if(DBConfig.saveOnSDCard) {
					
					db = createDbFileOnSDCard(DBConfig.getTargetDirectory(), DBConfig.DATABASE_NAME);
				} 
				else {
					
					SQLiteHelper helper = new SQLiteHelper( ctx );
					db = helper.getWritableDatabase();
				}
			 
			 // The table statements run on every construction, after either open path.
			 db.execSQL(SqlBuilder.getCreateTableProvinceSql());
			 db.execSQL(SqlBuilder.getCreateTableStationSql());
	}
	
	/**
	 * Call order is beginTransaction, writes, commit, then endTransaction in all cases;
	 * endTransaction without commit rolls the writes back.
	 */
	public void beginTransaction () {
		db.beginTransaction();
	}
	
	public void commit(){
		db.setTransactionSuccessful();
	}
	
	public void endTransaction () {
		db.endTransaction();
	}
	
	
	/**
	 * Looks only in the external target folder, whatever saveOnSDCard says, and does not close the
	 * open database or clear hedb. It returns false when the file is missing or is not a plain
	 * file.
	 */
	public static boolean deleteDB() {
		
		File destFile = new File(DBConfig.getTargetDirectory(), DBConfig.DATABASE_NAME);
		
		boolean bRet = false;
		
		if (destFile.exists() && destFile.isFile()) {
			
			bRet = destFile.delete();
		}
		
		return bRet;
	}
	
	
	/**
	 * Synchronized so that concurrent first calls build a single instance; the ctx of later calls
	 * is ignored.
	 */
	public static synchronized HEDB create( Context ctx ) {
		
		if ( hedb == null ) {
			
			hedb = new HEDB(ctx);
		}
		
		return hedb;
	}
	
	
	/**
	 * A null list does nothing and null items are skipped; each row is a separate statement, so a
	 * caller wanting one batch wraps this in the transaction methods.
	 */
	public synchronized void addProvinces( List<ProvinceInfo> provinces ) {
		
		if (provinces != null) {
			
			String sql = null;
			
			for( ProvinceInfo item : provinces ) {
				
				if (item != null) {
					
					sql = SqlBuilder.getProvinceInsertSql();
					
					db.execSQL(sql, SqlBuilder.getProvinceValues(item));
				}
			}
		}
	}
	
	/**
	 *  Delete province
	 */
	public synchronized void deleteProvince() {
		
		db.execSQL(SqlBuilder.getProvinceDeleteSql());
	}
	
	
	public synchronized void deleteStation() {
		
		db.execSQL(SqlBuilder.getStationDeleteSql());		
	}
	
	public List<ProvinceInfo> getProvinces() {
		
		List<ProvinceInfo> provinces = null;
		Cursor cs = null;
		
		try {
			
			Log.d("tag", "getProvinces");
			// Columns are read by position: 0 is the province code, 1 the short name, 2 the flag.
			cs = db.rawQuery(SqlBuilder.getSelectProvinceSql(), null);
			
			Log.d("tag", "getProvinces");
			
			// No rows gives an empty list; null is returned only if the cursor itself is null.
			if (cs != null) {
				
				provinces = new ArrayList<ProvinceInfo>();
				
				while ( cs.moveToNext() ) {
					
					ProvinceInfo province = new ProvinceInfo();
					
					province.setPROVINCECODE(cs.getString(0));
					province.setSHORTNAME(cs.getString(1));
					province.setFlag(cs.getString(2));
					
					provinces.add(province);
				}
			}
			
		} finally {
			
			if( cs != null ) {
				
				cs.close();
			}
		}
		
		return provinces;
	}
	
	
	
	public List<ProvinceInfo> searchProvinces( String name ) {
		
		List<ProvinceInfo> provinces = null;

		String baseSql = SqlBuilder.getSelectProvinceSql();
		// The WHERE is appended with no leading space, so this relies on the base SELECT text
		// ending in whitespace.
		String sql = baseSql + "WHERE SHORTNAME like ?";

		Cursor cs = null;
		
		try {
			
			// The name is wrapped for a substring match, e.g. "Hang" becomes "%Hang%"; a null name
			// becomes "%null%".
			cs = db.rawQuery( sql , new String[] { "%" + name + "%" } );
			
			if (cs != null) {
				
				provinces = new ArrayList<ProvinceInfo>();
				
				while ( cs.moveToNext() ) {
					
					ProvinceInfo province = new ProvinceInfo();
					
					province.setPROVINCECODE(cs.getString(0));
					province.setSHORTNAME(cs.getString(1));
					province.setFlag(cs.getString(2));
					
					provinces.add(province);
				}
			}
			
		} finally {
			
			if( cs != null ) {
				
				cs.close();
			}
		}
		
		return provinces;
	}
	
	
	public synchronized void addStations( List<StationInfo> stations ) {
		
		if (stations != null) {
			
			String sql = null;
			
			for( StationInfo item : stations ) {
				
				if (item != null) {
					
					sql = SqlBuilder.getStationInsertSql();
					db.execSQL(sql, SqlBuilder.getStationValues(item));
				}
			}
		}
	}
	
	/**
	 * 
	 * @param provincecode
	 * @return
	 */
	public List<StationInfo> getStations( String provincecode ) {


			String baseSql = SqlBuilder.getStationSelectSql();
			String sql = baseSql + "WHERE provincecode = ?";
			
			// The query runs before the try, so the finally only closes a cursor that was actually
			// obtained; String.valueOf turns a null code into "null".
			Cursor cs = db.rawQuery(sql, new String[] { String.valueOf(provincecode) });
			
			try {
				
				List<StationInfo> stations = null;
				
				if (cs != null) {
					
					stations = new ArrayList<StationInfo>();
					
					while ( cs.moveToNext() ) {
						
						StationInfo station = new StationInfo();
						
						// Station columns are read by position: 0 is V01301, 1 CNAME, 2
						// PROVINCECODE, 3 flag.
						station.setV01301(cs.getString(0));
						station.setCNAME(cs.getString(1));
						station.setPROVINCECODE(cs.getString(2));
						station.setFlag(cs.getString(3));
						
						stations.add(station);
					}
				}
				
				return stations;
				
			} finally {
				
				if( cs != null ) {
					
					cs.close();
				}
			}
	}
	
	
	public List<StationInfo> searchStations( String name ) {
		
		List<StationInfo> stations = null;

		String baseSql = SqlBuilder.getStationSelectSql();
		String sql = baseSql + "WHERE CNAME like ?";

		Cursor cs = null;
		
		try {
			
			cs = db.rawQuery( sql , new String[] { "%" + name + "%" } );
			
			if (cs != null) {
				
				stations = new ArrayList<StationInfo>();
				
				while ( cs.moveToNext() ) {
					
					StationInfo station = new StationInfo();
					
					station.setV01301(cs.getString(0));
					station.setCNAME(cs.getString(1));
					station.setPROVINCECODE(cs.getString(2));
					station.setFlag(cs.getString(3));
					
					stations.add(station);
				}
			}
			
		} finally {
			
			if( cs != null ) {
				
				cs.close();
			}
		}
		
		return stations;
	}
	
	
	public List<CityInfo> searchCitys( String name ) {
		
		List<CityInfo> cityInfos = null;

		String baseSql = "SELECT  STATION.V01301 , STATION.CNAME , STATION.PROVINCECODE , PROVINCE.SHORTNAME from  STATION ,PROVINCE";
		// It is an inner join on province code, so stations whose code has no PROVINCE row are
		// left out of the results.
		String sql = baseSql + " WHERE STATION.PROVINCECODE = PROVINCE.PROVINCECODE and STATION.CNAME like ?";

		Cursor cs = null;
		
		try {
			
			cs = db.rawQuery( sql , new String[] { "%" + name + "%" } );
			
			if (cs != null) {
				
				cityInfos = new ArrayList<CityInfo>();
				
				while ( cs.moveToNext() ) {
					
                     CityInfo cityInfo = new CityInfo();
                     
                     cityInfo.setId(cs.getString(0));
                     cityInfo.setName(cs.getString(1));
                     cityInfo.setProvinceId(cs.getString(2));
                     cityInfo.setProvinceName(cs.getString(3));
					
                     cityInfos.add(cityInfo);
				}
			}
			
		} finally {
			
			if( cs != null ) {
				
				cs.close();
			}
		}
		
		return cityInfos;
	}
	
	
	 /**
	 * 
	 * @param id
	 * @return
	 */
	public StationInfo getStationById( String id ) {


			String baseSql = SqlBuilder.getStationSelectSql();
			String sql = baseSql + "WHERE V01301 = ?";
			
			Cursor cs = db.rawQuery(sql, new String[] { String.valueOf(id) });
			
			try {
				
				StationInfo station = null;
				
				if (cs != null) {
					
					 // If several rows share the id, the last one read is returned; no row gives
					 // null.
					 while ( cs.moveToNext() ) {
							
							station = new StationInfo();
							
							station.setV01301(cs.getString(0));
							station.setCNAME(cs.getString(1));
							station.setPROVINCECODE(cs.getString(2));
							station.setFlag(cs.getString(3));
							
						}
				}
				
				return station;
				
			} finally {
				
				if( cs != null ) {
					
					cs.close();
				}
			}
			
	}
	
	 
	 /**
	  * 
	  * @param id
	  * @param isSelected
	  */
	public void updateFlag( String id , boolean isSelected) {
			
			// A null id is ignored. The arguments go in the order flag then id, which must match
			// the placeholder order of the update SQL.
			if ( id != null) {
				
				String flag = null;
				
				if ( isSelected ) {
					
					flag = "1";
				} else {
					
					flag = "0";
				}
				
				db.execSQL(SqlBuilder.getStationUpdateSql(), new Object[] { flag, id });
			}
	}
	
	/**
	 * 关闭数据库
	 */
	public void close() {
		
		// hedb is cleared, so a later create() opens the database again.
		db.close();
		hedb = null;
	}
	
	
	
	  /**
	    * 在SD卡上创建数据库文件
	    */
	private SQLiteDatabase createDbFileOnSDCard(String sdcardPath,
			String dbfilename) {
		SQLiteDatabase database = null;
		File dbf = new File(sdcardPath, dbfilename);
		// An existing file is opened as is; a missing one is created first, and if createNewFile
		// returns false, null is returned.
		if (!dbf.exists()) // 指定目录下没有该数据库文件
		{
			try {
				if (dbf.createNewFile()) // 创建该文件
				{
					// 产生SQLiteDatabase 对象
					database = SQLiteDatabase.openOrCreateDatabase(dbf, null);
				}
			} catch (Exception ioex) {
				// On failure, any partly created file is removed before the error is rethrown
				// wrapped in a RuntimeException.
				if (dbf.exists())
					dbf.delete();
				throw new RuntimeException("数据库文件创建失败", ioex);
			}
		} else {
			// 产生SQLiteDatabase 对象
			database = SQLiteDatabase.openOrCreateDatabase(dbf, null);
		}
		return database;
	}
}

/*
 * Returns fixed SQL text for the PROVINCE and STATION tables, plus the argument arrays that match
 * it. Each insert's placeholders and its values array list the columns in the same order.
 */
package com.zalvador.meteodata.sqlite;

import com.zalvador.meteodata.bean.ProvinceInfo;
import com.zalvador.meteodata.bean.StationInfo;

/**
 * The SQL of the province and station tables. Selects end with a space so that HEDB can append
 * its WHERE clause; values go in as parameters.
 */
public class SqlBuilder {

	public static String getCreateTableProvinceSql() {
		return "CREATE TABLE IF NOT EXISTS PROVINCE (PROVINCECODE TEXT, SHORTNAME TEXT, FLAG TEXT)";
	}

	public static String getCreateTableStationSql() {
		// Every column is TEXT and there is no key or unique constraint, so inserting the same
		// station twice yields two rows.
		return "CREATE TABLE IF NOT EXISTS STATION (V01301 TEXT, CNAME TEXT, PROVINCECODE TEXT, FLAG TEXT)";
	}

	public static String getProvinceInsertSql() {
		return "INSERT INTO PROVINCE (PROVINCECODE, SHORTNAME, FLAG) VALUES (?, ?, ?)";
	}

	public static Object[] getProvinceValues(ProvinceInfo item) {
		// Order must match getProvinceInsertSql: code, short name, flag.
		return new Object[] { item.getPROVINCECODE(), item.getSHORTNAME(), item.getFlag() };
	}

	public static String getProvinceDeleteSql() {
		return "DELETE FROM PROVINCE";
	}

	public static String getSelectProvinceSql() {
		return "SELECT PROVINCECODE, SHORTNAME, FLAG FROM PROVINCE ";
	}

	public static String getStationInsertSql() {
		return "INSERT INTO STATION (V01301, CNAME, PROVINCECODE, FLAG) VALUES (?, ?, ?, ?)";
	}

	public static Object[] getStationValues(StationInfo item) {
		// Order must match getStationInsertSql: V01301, CNAME, PROVINCECODE, FLAG.
		return new Object[] { item.getV01301(), item.getCNAME(), item.getPROVINCECODE(), item.getFlag() };
	}

	public static String getStationDeleteSql() {
		// No WHERE clause: every station row is removed.
		return "DELETE FROM STATION";
	}

	public static String getStationSelectSql() {
		return "SELECT V01301, CNAME, PROVINCECODE, FLAG FROM STATION ";
	}

	public static String getStationUpdateSql() {
		// Arguments go flag first, then the V01301 value; every row with that value is changed.
		return "UPDATE STATION SET FLAG = ? WHERE V01301 = ?";
	}
}

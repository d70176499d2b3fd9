/*
 * Supplies the string used for sorting or indexing and the text to display.
 */
package com.zalvador.meteodata.citylist.utils;

public interface ContactItemInterface {

	/**
	 * 设置检索值
	 * @return
	 */
	public String getItemForIndex();

	/**
	 * 设置显示值
	 * @return
	 */
	public String getDisplayInfo();
}

/*
 * Holds a chart setup as element keys: one for the X axis, several plotted on Y, and the ones that
 * the Y-axis maximum and minimum come from.
 */
package com.zalvador.meteodata.bean;

public class DataChartInfo {
	
	private String x_element;			//图列X要素
	/**
	 * The array is stored and returned as the same reference, so changes a caller makes to it show
	 * here.
	 */
	private String[] y_elements;		//y要素
	private String y_max_element;		//Y轴最大值参考的要素
	private String y_min_element;		//Y轴最小值参考的要素

	public String getX_element() {
		return x_element;
	}
	public void setX_element(String x_element) {
		this.x_element = x_element;
	}
	public String[] getY_elements() {
		return y_elements;
	}
	public void setY_elements(String[] y_elements) {
		this.y_elements = y_elements;
	}
	public String getY_max_element() {
		return y_max_element;
	}
	public void setY_max_element(String y_max_element) {
		this.y_max_element = y_max_element;
	}
	public String getY_min_element() {
		return y_min_element;
	}
	public void setY_min_element(String y_min_element) {
		this.y_min_element = y_min_element;
	}

}

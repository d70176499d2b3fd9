/*
 * Holds one order's code, status and time as plain strings; nothing here checks the status or
 * parses the time.
 */
package com.zalvador.meteodata.bean;

public class OrderInfo {

	private String orderCode;
	private String orderStatus;
	private String orderTime;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}

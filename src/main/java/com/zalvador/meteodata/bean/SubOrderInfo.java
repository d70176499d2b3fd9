/*
 * Holds one sub-order as six strings: search condition, searchCondShow, finish time, status,
 * storage type and order code. Each has a plain getter and setter, and the calls need no fixed
 * order.
 */
package com.zalvador.meteodata.bean;

public class SubOrderInfo {
	
	/**
	 * The finish date and status are also plain strings, stored exactly as set with no parsing.
	 */
	private String searchCond;		//查询条件
	private String finishTime;		//完成日期
	private String orderStatus;		//订单状态
	/**
	 * Kept separate from searchCond; setting one leaves the other unchanged.
	 */
	private String searchCondShow;
	private String storageType;		//文件格式
	private String subOrderCode;	//订单编号

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public String getSubOrderCode() {
		return subOrderCode;
	}

	public void setSubOrderCode(String subOrderCode) {
		this.subOrderCode = subOrderCode;
	}

	public String getSearchCondShow() {
		return searchCondShow;
	}

	public void setSearchCondShow(String searchCondShow) {
		this.searchCondShow = searchCondShow;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getSearchCond() {
		return searchCond;
	}

	public void setSearchCond(String searchCond) {
		this.searchCond = searchCond;
	}
	

}

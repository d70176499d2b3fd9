/*
 * Holds a user's account data: login id, SID, name, mail, address, phone, two status values and a
 * registration time. Every field is a String, the statuses and time included, so no dates or codes
 * are checked here.
 */
package com.zalvador.meteodata.bean.res;

public class UserInfo {

	private String loginid;
	/**
	 * The field keeps its capitalised name, and its accessors getSID and setSID follow it.
	 */
	private String SID;
	private String name;
	private String userMail;
	private String address;
	private String phone;
	private String infoStatus;
	private String reviewStatus;
	/**
	 * The registration time is kept as text and not parsed.
	 */
	private String regtime;

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getInfoStatus() {
		return infoStatus;
	}

	public void setInfoStatus(String infoStatus) {
		this.infoStatus = infoStatus;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
}

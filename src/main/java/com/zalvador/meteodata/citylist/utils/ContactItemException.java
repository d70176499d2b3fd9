/*
 * Checked exception that can carry an optional detail message.
 */
package com.zalvador.meteodata.citylist.utils;

public class ContactItemException extends Exception {

	public ContactItemException() {}

	public ContactItemException(String msg) {
		super(msg);
	}
}
